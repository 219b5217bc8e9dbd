package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.TeamActivity;

/**
 * Span for "team" tags: opens the team. The argument must be "ballType:id"; anything else opens
 * nothing.
 */
public class TeamSpan extends LinkSpan {

    public TeamSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void onClick(View widget) {
        // parts[0] is the ball type and parts[1] the id. A null result means data was not in the
        // "ballType:id" form.
        String[] parts = splitTypedId(data);
        if (parts == null) {
            return;
        }
        Intent intent = new Intent(widget.getContext(), TeamActivity.class);
        intent.putExtra("team_id", parts[1]);
        // The name comes from the span's label, not from data.
        intent.putExtra("team_name", label);
        intent.putExtra("ball_type", parts[0]);
        open(widget, intent);
    }
}
