package unnamed;

/**
 * The HTTP client as the single-object requests use it: a body, then the status code and the
 * reply's body.
 */
public class SimpleHttpRequest extends HttpRequest {

    public SimpleHttpRequest(CharSequence url, String method) {
        super(url, method);
    }

    /**
     * The factories fix the HTTP method, so callers pass only the URL.
     */
    public static SimpleHttpRequest get(String url) {
        return new SimpleHttpRequest(url, METHOD_GET);
    }

    public static SimpleHttpRequest post(String url) {
        return new SimpleHttpRequest(url, METHOD_POST);
    }

    public static SimpleHttpRequest put(String url) {
        return new SimpleHttpRequest(url, METHOD_PUT);
    }

    public static SimpleHttpRequest delete(String url) {
        return new SimpleHttpRequest(url, METHOD_DELETE);
    }

    /**
     * Returns this so the body can be chained with the getters that follow.
     */
    public SimpleHttpRequest setBody(String body) {
        send(body);
        return this;
    }

    /**
     * These accessors rename the HttpRequest calls and add nothing to them.
     */
    public int getStatusCode() {
        return code();
    }

    public String getBody() {
        return body();
    }
}
