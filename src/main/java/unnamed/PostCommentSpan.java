/*
 * Opens PostDetailActivity for a shared-data post, using the tag's argument as the post id.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.PostDetailActivity;

/**
 * Span for "spost" tags: opens the shared-data post.
 */
public class PostCommentSpan extends LinkSpan {

    public PostCommentSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), PostDetailActivity.class);
        intent.putExtra(AppConstants.postIdKey, data);
        intent.putExtra("type", AppConstants.sharedataPostKey);
        // Going through LinkSpan.open marks the rich text view as clicked, so its row does not
        // also handle the tap.
        open(widget, intent);
    }
}
