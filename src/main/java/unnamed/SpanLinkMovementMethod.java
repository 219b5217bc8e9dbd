package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for the rich text views: a tap on a LinkSpan (an image span) calls its onClick;
 * everything else, ClickableSpans included, is handled as by LinkMovementMethod.
 */
public class SpanLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created on first use. It keeps no per-view state, so one object serves every text view.
     */
    private static SpanLinkMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // A DOWN over a span is consumed as well, so the matching UP comes back here. Only the UP
        // calls onClick.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            LinkSpan span = findSpan(widget, buffer, event);
            if (span != null) {
                if (action == MotionEvent.ACTION_UP) {
                    span.onClick(widget);
                }
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * The LinkSpan under the touch point, or null when the point is outside the text or on plain
     * text.
     */
    private LinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Moves from view coordinates to layout coordinates: the padding is removed and the scroll
        // added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal snaps to the nearest character. Without this bound, a tap in the
        // empty space past a line's end would hit the last span on that line.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
        // Where spans overlap, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
