/*
 * Image span for group tags: a tap starts GroupDetailActivity from the tapped view's context, puts
 * the inherited data value under the group id key, and hands the intent to open.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.GroupDetailActivity;

/**
 * Span for "group" tags: opens the group.
 */
public class GroupDetailSpan extends LinkSpan {

    public GroupDetailSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), GroupDetailActivity.class);
        intent.putExtra(AppConstants.groupIdKey, data);
        open(widget, intent);
    }
}
