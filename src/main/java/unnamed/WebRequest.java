package unnamed;

/**
 * The HTTP client as the list requests and the encrypted path use it.
 */
public class WebRequest extends HttpRequest {

    public WebRequest(CharSequence url, String method) {
        super(url, method);
    }

    public static WebRequest get(CharSequence url) {
        return new WebRequest(url, METHOD_GET);
    }

    public static WebRequest post(CharSequence url) {
        return new WebRequest(url, METHOD_POST);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep WebRequest.
     */
    @Override
    public WebRequest send(CharSequence value) {
        super.send(value);
        return this;
    }

    /**
     * Byte bodies go through here so the chain keeps the WebRequest type.
     */
    public WebRequest sendBytes(byte[] value) {
        super.send(value);
        return this;
    }
}
