package unnamed;

import org.apache.http.client.methods.HttpPost;

/**
 * Reuses HttpPost, body support included, but reports DELETE as the request method.
 */
public class HttpDeleteRequest extends HttpPost {

    public HttpDeleteRequest() {
        super();
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}
