/*
 * Opens DataActivity with no extras, as the visitor home's data entry does, and checks the hot
 * competition, team and player lists filled from the server's seed data, then follows the
 * competition chooser down to one competition. SportsViews.texts and SportsViews.rows turn a
 * container or list into its visible strings, which most checks compare.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** The data tab (DataFragment in DataActivity) and the competition chooser it opens. */
@RunWith(RobolectricTestRunner.class)
public class DataFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheHotCompetitionsTeamsAndPlayersAndChoosesACompetitionByArea() throws Exception {
        // the visitor home's data entry starts it without extras
        final DataActivity activity = Robolectric.buildActivity(DataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataActivity.class)).setup().get();
        final View teams = activity.findViewById(R.id.llHotTeam);
        final View players = activity.findViewById(R.id.llHotPlayer);
        // All three lists are awaited together, so the checks below never read a list that is
        // still empty.
        StandIn.waitFor("the hot lists", () -> !SportsViews.texts(teams).isEmpty() && !SportsViews.texts(players).isEmpty()
                && !SportsViews.texts(activity.findViewById(R.id.llHotCompetition)).isEmpty());
        // every soccer team and player of the seed, the most followed first
        assertEquals(new HashSet<>(Arrays.asList("北岸", "红山", "东港", "西湖", "南园")),
                new HashSet<>(SportsViews.texts(teams)));
        List<String> playerNames = SportsViews.texts(players);
        assertEquals(15, playerNames.size());
        // Fifteen players in all, but only five names are required, in any order.
        assertTrue(playerNames.toString(), playerNames.containsAll(Arrays.asList("陈浩", "赵鹏", "吴斌", "何伟", "罗勇")));
        // Compared as a list, so the order of the two competitions matters.
        assertEquals(Arrays.asList("城超", "城市杯"), SportsViews.texts(activity.findViewById(R.id.llHotCompetition)));

        activity.findViewById(R.id.rlSelectCompetition).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCompetitionActivity.class.getName(), select.getComponent().getClassName());
        SelectCompetitionActivity chooser = Robolectric.buildActivity(SelectCompetitionActivity.class, select).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.listView);
        StandIn.waitFor("the areas", () -> list.getAdapter().getCount() > 0);
        // continent, then its countries; a country row holds its competitions
        assertEquals(Arrays.asList("亚洲", "中国"), SportsViews.rows(list));
        // Row 1 is the country row, built fresh by the adapter; its llMoreContent holds one child
        // per competition, two here.
        ViewGroup china = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.llMoreContent);
        assertEquals(2, china.getChildCount());
        assertEquals("城市足球杯", ((TextView) china.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // Tapping the second competition must start CompetitionActivity carrying its id, name,
        // format and ball type.
        china.getChildAt(1).performClick();
        Intent competition = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CompetitionActivity.class.getName(), competition.getComponent().getClassName());
        assertEquals("9", competition.getStringExtra(AppConstants.competitionIdKey));
        assertEquals("城市足球杯", competition.getStringExtra(AppConstants.competitionNameKey));
        assertEquals("cup", competition.getStringExtra(AppConstants.competitionFormatKey));
        assertEquals("soccer", competition.getStringExtra("ball_type"));
    }
}
