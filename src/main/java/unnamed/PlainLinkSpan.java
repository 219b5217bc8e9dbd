package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Span for "image" tags: hands the image address to whatever app views it.
 */
public class PlainLinkSpan extends LinkSpan {

    public PlainLinkSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        // An empty address would build a view intent with an empty Uri, so the tap is ignored
        // instead.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Any app that handles ACTION_VIEW for this Uri may receive it.
        open(widget, new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
    }
}
