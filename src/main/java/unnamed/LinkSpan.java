package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import com.velbetix.ycq.view.spanned.RichTextView;

/**
 * A mention tag drawn as an image that reacts to taps. The rich text views fill in the context,
 * the tag's argument (data) and its caption (label); SpanLinkMovementMethod calls onClick.
 */
public abstract class LinkSpan extends ImageSpan {

    protected Context context;
    protected String data;
    protected String label;

    public LinkSpan(Drawable drawable) {
        super(drawable);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getData() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Called when the tag is tapped; widget is the view that shows it.
     */
    public abstract void onClick(View widget);

    /**
     * Opens a screen for this tag and marks the RichTextView as clicked, so its row does not also
     * handle the tap.
     */
    protected void open(View widget, Intent intent) {
        // The view's context is used when none was set.
        Context c = context != null ? context : widget.getContext();
        c.startActivity(intent);
        // Only a RichTextView gets the clicked flag; any other view just starts the screen.
        if (widget instanceof RichTextView) {
            ((RichTextView) widget).setMentionClicked(true);
        }
    }

    /**
     * Splits a "ballType:id" argument, e.g. "soccer:42" gives {"soccer", "42"}. Anything else
     * gives null.
     */
    protected static String[] splitTypedId(String value) {
        if (value == null) {
            return null;
        }
        // split drops trailing empty parts: "soccer:" gives one part and so null, ":42" gives {"",
        // "42"}, "a:b:c" gives three and null.
        String[] parts = value.split(":");
        return parts.length == 2 ? parts : null;
    }
}
