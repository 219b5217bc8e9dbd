package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A mention tag drawn as an image that ignores taps: used in the editor and where mentions are not
 * clickable.
 */
public class ImageTagSpan extends LinkSpan {

    public ImageTagSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * The abstract click is overridden with no action, so a tap opens no screen.
     */
    @Override
    public void onClick(View widget) {
        // Shown only; the editor keeps the raw tag in its text.
    }
}
