package unnamed;

/**
 * How a loaded image is scaled down when decoded: the values of Universal-Image-Loader's
 * ImageScaleType, under the name the app uses.
 */
public enum ImageScaleType {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

    /** The same value in Universal-Image-Loader. */
    com.nostra13.universalimageloader.core.assist.ImageScaleType toLibrary() {
        // Relies on every constant here having the same name in the library; a mismatch makes
        // valueOf throw IllegalArgumentException.
        return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
    }
}
