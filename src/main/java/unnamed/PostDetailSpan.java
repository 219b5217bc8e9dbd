/*
 * Opens PostDetailActivity for a competition post, using the tag's argument as the post id.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.PostDetailActivity;

/**
 * Span for "cpost" tags: opens the competition post.
 */
public class PostDetailSpan extends LinkSpan {

    public PostDetailSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), PostDetailActivity.class);
        // data is passed through unchecked, so an empty or null argument still opens the screen.
        intent.putExtra(AppConstants.postIdKey, data);
        intent.putExtra("type", AppConstants.competitionPostKey);
        open(widget, intent);
    }
}
