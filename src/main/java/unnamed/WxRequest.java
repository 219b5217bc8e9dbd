package unnamed;

/**
 * A request that the app sends to WeChat (the WeChat SDK's base request, under the name the
 * code uses). Each kind names its type.
 */
public abstract class WxRequest {

    /**
     * The kind of request each subclass stands for.
     */
    public abstract int getType();
}
