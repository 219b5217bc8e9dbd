package unnamed;

/**
 * WeChat's answer to a request (the WeChat SDK's base response, under the name the code uses).
 * errCode 0 is success.
 */
public abstract class WxResponse {
    public int errCode;

    /**
     * The kind of request this answers.
     */
    public abstract int getType();
}
