/*
 * Opens TeamActivity for a seeded team in two ways: directly, with the extras the data tab sends,
 * and through AppUrlEntranceActivity links. It checks the name, the league rank line, the squad
 * tab and a player page. For links, the intent the entrance starts is built into an activity by
 * hand.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.fragment.TeamMemberFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team page against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheSeededTeamWithItsLeagueRankAndSquad() throws Exception {
        // as the data tab's hot team row starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class);
        intent.putExtra("team_id", "102");
        intent.putExtra("team_name", "红山竞技");
        intent.putExtra("ball_type", "soccer");
        final TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();

        // 红山竞技 has one point from its played matches (lost 1:2, drew 1:1): 4th of the 城超 table
        final TextView description = (TextView) activity.findViewById(R.id.tvDescription);
        // The description stays empty until the team info arrives, so any text means it has
        // loaded.
        StandIn.waitFor("the team info", () -> description.getText().length() > 0);
        assertEquals("红山竞技", ((TextView) activity.findViewById(R.id.tvTeamName)).getText().toString());
        assertEquals("城市足球超级联赛 第4名", description.getText().toString());

        // the 阵容 tab: one section a position, forwards first
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        StandIn.waitFor("the squad tab", () -> activity.getPagerAdapter().getCurrentFragment() instanceof TeamMemberFragment);
        final ListView list = (ListView) activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.listView);
        // SportsViews.rows keeps header rows. Position names and players therefore alternate in
        // the expected list: each header is followed by its player as name|number.
        StandIn.waitFor("the squad", () -> list.getAdapter().getCount() > 2);
        assertEquals(Arrays.asList("前锋", "赵鹏|10号", "中场", "孙杰|6号", "守门员", "周强|1号"),
                SportsViews.rows(list));
    }

    @Test
    public void linksToATeamAndToOneOfItsPlayersOpenTheirPages() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), AppUrlEntranceActivity.class);
        // The link's path names the team's id, the same 102 used in the direct test above.
        link.setData(Uri.parse("velbetix://app/sports/team/102"));
        AppUrlEntranceActivity entrance = Robolectric.buildActivity(AppUrlEntranceActivity.class, link).setup().get();
        final TeamActivity team = Robolectric.buildActivity(TeamActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        final TextView teamName = (TextView) team.findViewById(R.id.tvTeamName);
        StandIn.waitFor("the team", () -> teamName.getText().toString().equals("红山竞技"));

        // The same intent is reused with new data; each entrance is a new activity built from it.
        link.setData(Uri.parse("velbetix://app/sports/member/1021"));
        entrance = Robolectric.buildActivity(AppUrlEntranceActivity.class, link).setup().get();
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        final TextView playerName = (TextView) player.findViewById(R.id.tvPlayerName);
        StandIn.waitFor("the player", () -> playerName.getText().toString().equals("赵鹏"));
        // The player's description must name the team seeded above, linking the two pages.
        assertEquals("红山竞技", ((TextView) player.findViewById(R.id.tvDescription)).getText().toString());
    }
}
