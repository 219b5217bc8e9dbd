package unnamed;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shows a loaded image by fading it in over the given number of milliseconds
 * (Universal-Image-Loader's FadeInBitmapDisplayer).
 */
public class BitmapDisplayer extends FadeInBitmapDisplayer {

    /**
     * The duration is in milliseconds and goes to the fade unchanged.
     */
    public BitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }
}
