package unnamed;

/**
 * Payload of a push message, read from JSON by the push receiver. url is the link the
 * notification opens; messageId is filled in by the receiver (the last path segment of url).
 */
public class PushMessage {
    public String url;
    /**
     * Filled in by the receiver from url, not read from the payload.
     */
    public String messageId;
}
