package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Span for "video" tags in rich text: it shows the tag and does nothing when tapped.
 */
public class DummySpan extends LinkSpan {

    /**
     * Drawn like any LinkSpan from the given drawable; only the tap differs.
     */
    public DummySpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        // Video tags open nothing from plain rich text.
    }
}
