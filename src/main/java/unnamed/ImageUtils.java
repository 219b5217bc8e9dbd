package unnamed;

/**
 * AvatarUrls under the name the sign-up screen uses.
 */
public class ImageUtils extends AvatarUrls {

    /**
     * The same as compressImage, under the name this screen calls.
     */
    public static void compress(String src, String dst, int maxKb) {
        compressImage(src, dst, maxKb);
    }
}
