/*
 * Builds the share panel entirely in code as a vertical stack: a row of two targets, a one-pixel
 * divider and a cancel row. Each target carries its resource id, so the caller's single listener
 * can tell the two apart through the clicked view's getId. The cancel row only dismisses the
 * popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetix.ycq.R;

/**
 * The bottom share panel: two targets, R.id.rl_home (share to the dynamic timeline) and
 * R.id.rl_message (send in a private message), whose clicks go to the caller's listener, and a
 * cancel row. The app has no layout for it, so the panel is built in code.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Activity activity, View.OnClickListener itemClickListener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.white_background));

        LinearLayout targets = new LinearLayout(activity);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        // All sizes are given in dp and converted to pixels by dp(); for example, 16 dp at density
        // 2.0 gives 32 px above and below the targets.
        int padding = dp(activity, 16);
        targets.setPadding(0, padding, 0, padding);
        targets.addView(createTarget(activity, R.id.rl_home, R.drawable.ic_activity_share, "分享到动态",
                itemClickListener));
        targets.addView(createTarget(activity, R.id.rl_message, R.drawable.ic_directmessage, "分享到私信",
                itemClickListener));
        root.addView(targets);

        View line = new View(activity);
        line.setBackgroundColor(activity.getResources().getColor(R.color.content_line));
        // The divider height is 1 raw pixel rather than 1 dp, so it stays one pixel thick on every
        // screen.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView cancel = new TextView(activity);
        cancel.setText(activity.getString(R.string.Cancel));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(activity.getResources().getColor(R.color.black_text));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the panel or the back key close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because PopupWindow needs one for outside touches to
        // dismiss it on older platform versions; colour 0 is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** One target: an icon over its label, taking an equal share of the row. */
    private static View createTarget(Activity activity, int id, int iconRes, String label,
                                     View.OnClickListener listener) {
        LinearLayout item = new LinearLayout(activity);
        // The id set here is the one the listener sees through v.getId(), either R.id.rl_home or
        // R.id.rl_home's partner R.id.rl_message.
        item.setId(id);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // The listener sits on the item layout, so a tap on the icon or the label reaches it as a
        // click on the item.
        item.setOnClickListener(listener);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        item.addView(icon, new LinearLayout.LayoutParams(dp(activity, 48), dp(activity, 48)));

        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(activity.getResources().getColor(R.color.grey_text));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setPadding(0, dp(activity, 6), 0, 0);
        item.addView(text);

        // A width of 0 with weight 1 makes both targets split the row equally, whatever the length
        // of their labels.
        item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    private static int dp(Activity activity, int value) {
        // Rounds to the nearest pixel; for example, 48 dp at density 1.5 gives 72 px.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
