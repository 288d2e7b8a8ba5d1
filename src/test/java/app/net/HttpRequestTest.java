/*
 * Runs HttpRequest against a local HTTPS server whose self-signed key keytool creates for each
 * test. The server echoes the raw query, the X-Token header and a fixed non-ASCII suffix, so a
 * single response shows how the parameters were encoded, whether the header was sent and whether
 * the body was decoded as UTF-8. The process-wide default SSL socket factory trusts that key
 * during the test and is restored afterwards.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpRequestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpsServer server;
    private SSLSocketFactory previousFactory;

    @Before
    public void startServer() throws Exception {
        File store = new File(folder.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret123")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A nonzero exit means no usable keystore was written, so the test stops here.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "secret123".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret123".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so the client accepts the server's self-signed
        // certificate.
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 0 picks a free port, which is read back when the URL is built; backlog 0 uses the
        // system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/info", exchange -> {
            byte[] body = (exchange.getRequestURI().getRawQuery() + "|" + exchange.getRequestHeaders().getFirst("X-Token") + "|\u00e9\u2713")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, not the character count, because the suffix takes
            // several bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This default is process-wide, so stopServer puts the previous factory back.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop(0);
    }

    @Test
    public void executeSendsQueryAndHeadersAndReadsUtf8Body() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", null);
        params.put("q r", "a b&c=d");
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/info?x=y";
        HttpResponse response = new HttpRequest(url, params).addHeader("X-Token", "t0k").execute();
        assertEquals(200, response.code());
        // Parameters follow the URL's own query in insertion order: null becomes empty, a space
        // becomes +, and & and = are percent-encoded.
        assertEquals("x=y&a=1&b=&q+r=a+b%26c%3Dd|t0k|\u00e9\u2713", response.body());
    }
}
