/*
 * Builds and runs one HTTPS GET request. The constructor stores a base URL and its query
 * parameters, and addHeader collects request headers in a shared map. execute merges the
 * parameters into the URL through appendQuery, sends every stored header and reads the whole
 * response body as UTF-8 text. It returns the status code and body together as an HttpResponse.
 * Headers must be added before execute, because the map is read only once, while the connection is
 * being set up.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest {

    /**
     * Raw map of header name to value. execute casts each key and value to String, so only strings
     * belong here.
     */
    public final HashMap headers;
    public final Map<String, String> params;
    public final String url;

    public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String paramsStr = "";
        Iterator<Map.Entry<String, String>> one = params.entrySet().iterator();
        Map.Entry<String, String> next;
        // a missing value is sent as an empty one
        if (one.hasNext()) {
            next = one.next();
            paramsStr = paramsStr + URLEncoder.encode(next.getKey(), "UTF-8") + "=" + URLEncoder.encode(next.getValue() != null ? next.getValue() : "", "UTF-8");
        }
        // Each later pair carries a leading "&". The first pair was added without one, so the
        // string never starts with a separator.
        while (one.hasNext()) {
            next = one.next();
            paramsStr = paramsStr + "&" + URLEncoder.encode(next.getKey(), "UTF-8") + "=" + URLEncoder.encode(next.getValue() != null ? next.getValue() : "", "UTF-8");
        }
        if (paramsStr.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            return !url.endsWith("&") ? url + "&" + paramsStr : url + paramsStr;
        } else {
            return url + "?" + paramsStr;
        }
    }

    public HttpRequest(String mUrl, Map<String, String> mParams) {
        url = mUrl;
        params = mParams;
        headers = new HashMap();
    }

    public final HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public final HttpResponse execute() throws IOException {
        String returnBody;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        int responseCode;
        try {
            URL requestUrl = new URL(appendQuery(url, params));
            connection = (HttpsURLConnection) requestUrl.openConnection();
            // Both the read and the connect timeout are 10000 ms.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            Iterator headerIt = headers.entrySet().iterator();
            while (headerIt.hasNext()) {
                Map.Entry pairs = (Map.Entry) headerIt.next();
                connection.addRequestProperty((String) pairs.getKey(), (String) pairs.getValue());
            }
            connection.connect();
            responseCode = connection.getResponseCode();
            // For an error status getInputStream throws an IOException, which sends control to the
            // catch block below; that block cleans up and rethrows.
            inputStream = connection.getInputStream();
            if (inputStream == null) {
                returnBody = null;
            } else {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder stringBuilder = new StringBuilder();
                // Reads in chunks of up to 8192 chars until read returns -1, appending only the
                // len chars each call actually filled.
                while (true) {
                    int len = reader.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    stringBuilder.append(buffer, 0, len);
                }
                returnBody = stringBuilder.toString();
            }
        } catch (Throwable th) {
            // Closes the stream and disconnects before rethrowing, so a failure at any step
            // releases whatever was opened so far. Either one may still be null if the failure
            // came early.
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        // The same cleanup runs on success. connection is non-null here because the cast after
        // openConnection succeeded.
        if (inputStream != null) {
            inputStream.close();
        }
        connection.disconnect();
        return new HttpResponse(responseCode, returnBody);
    }
}
