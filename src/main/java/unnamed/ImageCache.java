package unnamed;

/**
 * A second ImageLoader, kept by screens that cancel its loads apart from their main loader.
 */
public class ImageCache extends ImageLoader {
}
