package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Span for "emoji" tags: it shows the tag and does nothing when tapped.
 */
public class NoActionSpan extends LinkSpan {

    public NoActionSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * SpanLinkMovementMethod still consumes the tap, so it reaches no other handler.
     */
    @Override
    public void onClick(View widget) {
        // Emoji tags have nothing to open.
    }
}
