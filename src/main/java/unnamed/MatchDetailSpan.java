package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.velbetix.ycq.ui.MatchDetailActivity;

/**
 * Span for "competition" tags: opens the match. The argument is the match id, optionally prefixed
 * by its sport ("soccer:123").
 */
public class MatchDetailSpan extends LinkSpan {

    public MatchDetailSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        // An argument that is not in "type:id" form is used whole as the match id, with no ball
        // type.
        String matchId = data;
        String ballType = null;
        String[] parts = splitTypedId(data);
        if (parts != null) {
            ballType = parts[0];
            matchId = parts[1];
        }
        // Only a null or empty argument ends here, since a split id is never empty.
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        Intent intent = new Intent(widget.getContext(), MatchDetailActivity.class);
        intent.putExtra(AppConstants.matchIdKey, matchId);
        // The ball type extra is put even when it is null.
        intent.putExtra("ball_type", ballType);
        open(widget, intent);
    }
}
