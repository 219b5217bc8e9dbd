package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.WebActivity;

/**
 * Span for "url" tags and bare links: opens the address in the in-app web screen.
 */
public class WebLinkSpan extends LinkSpan {

    public WebLinkSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), WebActivity.class);
        // The visible label becomes the screen's title, and the span's data is the address it
        // opens.
        intent.putExtra("title", label);
        intent.putExtra("url", data);
        open(widget, intent);
    }
}
