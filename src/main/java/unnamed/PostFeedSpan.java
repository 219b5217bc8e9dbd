/*
 * Opens PostDetailActivity for a group post, using the tag's argument as the post id.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.PostDetailActivity;

/**
 * Span for "gpost" tags: opens the group post.
 */
public class PostFeedSpan extends LinkSpan {

    public PostFeedSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        // Only the type extra tells this screen apart from the other post tags, which open the
        // same activity.
        Intent intent = new Intent(widget.getContext(), PostDetailActivity.class);
        intent.putExtra(AppConstants.postIdKey, data);
        intent.putExtra("type", AppConstants.groupPostKey);
        open(widget, intent);
    }
}
