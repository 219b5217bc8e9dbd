package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbetix.ycq.ui.PlayerActivity;

/**
 * Span for "person" tags: opens the player. The argument must be "ballType:id"; anything else opens
 * nothing.
 */
public class PlayerSpan extends LinkSpan {

    public PlayerSpan(Drawable drawable) {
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
        Intent intent = new Intent(widget.getContext(), PlayerActivity.class);
        intent.putExtra("person_id", parts[1]);
        // The name comes from the span's label, not from data.
        intent.putExtra("person_name", label);
        intent.putExtra("ball_type", parts[0]);
        open(widget, intent);
    }
}
