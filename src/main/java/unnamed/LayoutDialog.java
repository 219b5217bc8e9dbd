package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose content is a layout resource, shown with a given style; the caller finds and
 * fills its views after show().
 */
public class LayoutDialog extends Dialog {

    public LayoutDialog(Context context, int layoutRes, int styleRes) {
        super(context, styleRes);
        // The layout is set before any show(), so callers can look up its views at once.
        setContentView(layoutRes);
    }
}
