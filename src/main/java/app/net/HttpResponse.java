/*
 * Immutable pair of an HTTP status code and a response body string, read through code() and
 * body().
 */
package app.net;

public final class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }
}
