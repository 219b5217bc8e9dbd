/*
 * Subclasses the library's request so that every url passes through escapeNonAscii before the
 * request is built. The get, post and put factories and header all return this subclass, so
 * chained calls keep its type.
 */
package unnamed;

/**
 * The HTTP client of the app's requests.
 */
public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest {

    public HttpRequest(CharSequence url, String method) {
        super(escapeNonAscii(url), method);
    }

    /**
     * Percent-encodes the characters of the url that are not ASCII (search words, names), which the
     * requests paste in raw; the rest of the url is left as the request built it.
     */
    static String escapeNonAscii(CharSequence url) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c < 0x80) {
                escaped.append(c);
                continue;
            }
            // A high surrogate is taken together with the next char, so a supplementary character
            // is encoded as one UTF-8 sequence; the assignment i = end - 1 then steps over the
            // pair.
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            for (byte b : url.subSequence(i, end).toString().getBytes(java.nio.charset.Charset.forName("UTF-8"))) {
                // Each byte is masked to the range 0 to 255 and written as two upper-case hex
                // digits, so é becomes %C3%A9. ASCII characters, spaces and % included, are never
                // touched.
                escaped.append('%').append(String.format("%02X", b & 0xff));
            }
            i = end - 1;
        }
        return escaped.toString();
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(url, METHOD_GET);
    }

    public static HttpRequest post(CharSequence url) {
        return new HttpRequest(url, METHOD_POST);
    }

    public static HttpRequest put(CharSequence url) {
        return new HttpRequest(url, METHOD_PUT);
    }

    @Override
    public HttpRequest header(String name, String value) {
        super.header(name, value);
        return this;
    }
}
