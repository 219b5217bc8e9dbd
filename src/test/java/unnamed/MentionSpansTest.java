/*
 * Renders one text holding a user tag, a team tag, a group tag and a web link in a RichTextView,
 * calling setText and then refreshSpans, and checks that tapping each one opens its screen. The
 * ids and names taken from each tag must arrive as extras. setUp attaches the view to a plain
 * activity, then measures and lays it out at a wide fixed width. tap() finds the pixel centre of a
 * part of the text from the view's Layout, sends a down and an up touch there, and returns the
 * activity's next started intent. Native graphics mode lets the Layout measure real text widths,
 * so the positions of the tags are real.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.ui.WebActivity;
import com.velbetix.ycq.view.spanned.RichTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mention tags and links of a text rendered by RichTextView the way the post detail renders a
 * comment (setText, then refreshSpans): a tap on each opens its screen with its extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MentionSpansTest {
    /**
     * Tags take the form [kind(id)name], and the team id carries its ball type before a colon; the
     * assertions below read each part back as an extra.
     */
    private static final String TEXT = "看 [user(7)阿明] 和 [team(soccer:102)红山竞技] 在 [group(3)球迷会] 聊 "
            + "http://www.example.com/match?id=5 完";

    private Activity activity;
    private RichTextView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RichTextView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        view.setText(TEXT);
        // refreshSpans follows setText, the same order the post detail uses, so the tags become
        // tappable spans before layout.
        view.refreshSpans();
        // Laying out before any tap gives getLayout a Layout whose offsets map to positions;
        // AT_MOST lets the height wrap the text.
        root.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Taps the middle of the given part of the text; returns the screen that tap opened, or null. */
    private Intent tap(String part) {
        int start = TEXT.indexOf(part);
        int end = start + part.length();
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(start);
        // The midpoint of the part's start and end x on the line of its first character, shifted
        // by the padding because Layout coordinates start inside it; for example, a part from x
        // 100 to 180 with padding 10 is tapped at 150.
        float x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(end)) / 2 + view.getTotalPaddingLeft();
        // The vertical centre of that same line, shifted by the top padding.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point read as a click on the span under
        // that point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Null when the tap started nothing; the call also consumes the intent, so each tap sees
        // only its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTagAndLinkOpensItsScreen() {
        Intent user = tap("[user(7)阿明]");
        assertEquals(UserProfileActivity.class.getName(), user.getComponent().getClassName());
        // The user id extra is the number inside the tag's parentheses, as a string.
        assertEquals("7", user.getStringExtra(AppConstants.userIdKey));

        Intent team = tap("[team(soccer:102)红山竞技]");
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("102", team.getStringExtra("team_id"));
        assertEquals("红山竞技", team.getStringExtra("team_name"));
        // The team tag splits into the ball type before the colon and the team id after it, and
        // the text after the parentheses becomes the team name.
        assertEquals("soccer", team.getStringExtra("ball_type"));

        Intent group = tap("[group(3)球迷会]");
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("3", group.getStringExtra(AppConstants.groupIdKey));

        Intent web = tap("http://www.example.com/match?id=5");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/match?id=5", web.getStringExtra("url"));

        // plain text opens nothing
        assertNull(tap("聊"));
    }
}
