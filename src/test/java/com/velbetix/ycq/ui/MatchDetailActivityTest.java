package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** The match page against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheTeamsAndScoreAndAMessageWrittenInItsDiscussion() throws Exception {
        String name = "md" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(name);
        // as a match list row starts it: the id only, the header comes from the server
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra(AppConstants.matchIdKey, "5001");
        intent.putExtra("ball_type", "soccer");
        final MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();

        final TextView score = (TextView) activity.findViewById(R.id.tvMatchScore);
        StandIn.waitFor("the match", () -> score.getText().toString().contains(":"));
        assertEquals("北岸联", ((TextView) activity.findViewById(R.id.tv_a_name)).getText().toString());
        assertEquals("红山竞技", ((TextView) activity.findViewById(R.id.tv_b_name)).getText().toString());
        assertEquals("2 : 1", score.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_comp_state)).getText().toString().startsWith("已结束"));

        // the 讨论 tab's comment bar opens the compose screen for this match
        activity.findViewById(R.id.llComment).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateDiscussActivity.class.getName(), compose.getComponent().getClassName());
        CreateDiscussActivity create = Robolectric.buildActivity(CreateDiscussActivity.class, compose).setup().get();
        final String text = "好球 " + name;
        ((EditText) create.findViewById(R.id.reply_edt)).setText(text);
        create.findViewById(R.id.llMenuItem0).performClick();
        assertTrue(create.isFinishing());

        final ListView list = (ListView) activity.findViewById(R.id.match_info_listview);
        StandIn.waitFor("the message in the discussion", () -> SportsViews.rows(list).toString().contains(text));
        String row = null;
        for (String r : SportsViews.rows(list)) {
            row = r.contains(text) ? r : row;
        }
        assertTrue(row, row.contains(name));
    }
}
