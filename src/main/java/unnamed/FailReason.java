package unnamed;

/**
 * Why an image load failed: Universal-Image-Loader's FailReason under the name the app uses.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    /**
     * Built from UIL's own type and cause when ImageLoader passes a failure on.
     */
    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }
}
