/*
 * Opens UserProfileActivity for the user whose id the span holds in data when the span is tapped.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.UserProfileActivity;

/**
 * Span for "user" tags: opens the user's profile.
 */
public class UserProfileSpan extends LinkSpan {

    public UserProfileSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), UserProfileActivity.class);
        // data is passed unchanged as the id, with no format check, unlike TeamSpan.
        intent.putExtra(AppConstants.userIdKey, data);
        open(widget, intent);
    }
}
