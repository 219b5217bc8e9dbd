/*
 * Drives CompetitionActivity in Robolectric against the seed that StandIn serves, which setUp
 * starts before each test. Each test opens the activity with an intent carrying the competition
 * id, name, format and sport. It then pages the ViewPager to one tab and polls with
 * StandIn.waitFor until that tab's list has the expected rows, because the data arrives
 * asynchronously. SportsViews.rows flattens each row to a pipe-joined string, so a whole table can
 * be compared as one list. The tests then check what a tap starts, the season dialog, a refresh,
 * or a request that fails.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.CompetitionInfoEvent;
import com.velbetix.ycq.events.match.PersonRankEvent;
import com.velbetix.ycq.fragment.CompetitionDataFragment;
import com.velbetix.ycq.fragment.CompetitionDataFragment2;
import com.velbetix.ycq.fragment.CompetitionRankCupFragment;
import com.velbetix.ycq.fragment.CompetitionRankLeagueFragment;
import com.velbetix.ycq.fragment.CompetitionScheduleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConstants;

/** The competition page against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {

    /**
     * Runs before every test, so each test reads the seed as served and does not depend on what
     * another test did.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The competition page as the data tab's hot competition row starts it. */
    private static CompetitionActivity open(String id, String name, String format) {
        // Defaults the sport to soccer, so only the basketball tests need the four-argument form.
        return open(id, name, format, "soccer");
    }

    /**
     * Builds the same intent the app would send; the sport travels under the literal "ball_type"
     * key, the same key the TeamActivity intent is checked for later.
     */
    private static CompetitionActivity open(String id, String name, String format, String ballType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetitionActivity.class);
        intent.putExtra(AppConstants.competitionIdKey, id);
        intent.putExtra(AppConstants.competitionNameKey, name);
        intent.putExtra(AppConstants.competitionFormatKey, format);
        intent.putExtra("ball_type", ballType);
        // setup() drives the activity through create, start and resume. The returned activity
        // therefore already has its views and has already sent its first requests.
        return Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
    }

    /** Taps the board's button on the current tab and waits for a row that shows the text. */
    private static void showBoard(CompetitionActivity activity, final ListView list, int button, final String text)
            throws Exception {
        // The button is looked up in the current fragment's view rather than the activity's, so
        // the caller must first page to the right tab, for example with tab.
        activity.getPagerAdapter().getCurrentFragment().getView().findViewById(button).performClick();
        // The same text serves as the wait's label and as its condition: polling stops once any
        // row string contains it.
        StandIn.waitFor(text, () -> SportsViews.rows(list).toString().contains(text));
    }

    /** Shows the tab once the season has come, and returns its list. */
    private static ListView tab(final CompetitionActivity activity, int index, final Class<?> type) throws Exception {
        // The pager adapter stays null until the competition info has arrived, so paging before
        // this wait would dereference null.
        StandIn.waitFor("the season", () -> activity.getPagerAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
        // setCurrentItem only selects the page, and its fragment may attach later. The wait on the
        // fragment's type ensures the list read next belongs to the requested tab, since each tab
        // has its own R.id.listView.
        StandIn.waitFor("the tab", () -> type.isInstance(activity.getPagerAdapter().getCurrentFragment()));
        return (ListView) activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.listView);
    }

    @Test
    public void theLeagueTableRanksTheTeamsByTheSeedsResultsAndARowOpensItsTeam() throws Exception {
        // For a league format, tab 2 is the league table fragment.
        CompetitionActivity activity = open("8", "城市足球超级联赛", "league");
        final ListView list = tab(activity, 2, CompetitionRankLeagueFragment.class);
        // More than 5 adapter items means the header row plus all five teams are in.
        StandIn.waitFor("the table", () -> list.getAdapter().getCount() > 5);

        // played matches only: 北岸联 won 3, 西湖流浪者 won 1 drew 1, 东港城 drew 2, 红山竞技 drew 1 lost 1
        // (the live match does not count), 南园体育 lost 2; rank | team | won | drawn | lost | points
        assertEquals(Arrays.asList("排名|球队|胜|平|负|积分",
                "1|北岸联|3|0|0|9", "2|西湖流浪者|1|1|0|4", "3|东港城|0|2|1|2",
                "4|红山竞技|0|1|1|1", "5|南园体育|0|0|2|0"), SportsViews.rows(list));

        // Adding the header count turns the adapter position into a list position, so +1 taps the
        // second data row, the second-ranked team, whose seed id is 104.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // getNextStartedActivity pops the intent the click started, so it also proves the tap
        // started something.
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("104", team.getStringExtra("team_id"));
        assertEquals("西湖流浪者", team.getStringExtra("team_name"));
        assertEquals("soccer", team.getStringExtra("ball_type"));
    }

    @Test
    public void theScheduleTabListsTheStartedMatchesNewestFirstAndTheComingOnesSoonestFirst() throws Exception {
        CompetitionActivity activity = open("8", "城市足球超级联赛", "league");
        // Tab 1 is the schedule, which opens on the started matches.
        final ListView list = tab(activity, 1, CompetitionScheduleFragment.class);
        StandIn.waitFor("the schedule", () -> list.getAdapter().getCount() > 5);

        // a date header over each day's matches: today's live one (with its kick-off time), then
        // the played ones with their scores
        List<String> rows = SportsViews.rows(list);
        // Row 0 is today's date header. Row 1 is the live match, which shows a two-digit hour such
        // as 19:00 in place of a score.
        assertTrue(rows.toString(), rows.get(1).matches("红山竞技\\|\\d\\d:00\\|西湖流浪者"));
        // Keeps only rows with a " - " score, which drops the date headers and the live row,
        // leaving the six played results in display order.
        rows.removeIf(row -> !row.contains(" - "));
        assertEquals(Arrays.asList("北岸联|1 - 0|东港城", "西湖流浪者|3 - 1|南园体育", "南园体育|0 - 2|北岸联",
                "红山竞技|1 - 1|东港城", "东港城|0 - 0|西湖流浪者", "北岸联|2 - 1|红山竞技"), rows);

        // the other tab: the coming matches, soonest first
        activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.tvBoard2).performClick();
        // The coming matches carry no scores, so the wait ends once every score row has left the
        // list.
        StandIn.waitFor("the fixtures", () -> !SportsViews.rows(list).toString().contains(" - "));
        List<String> fixtures = new ArrayList<>();
        for (String row : SportsViews.rows(list)) {
            if (row.contains("|")) {
                // The greedy pattern replaces everything from the first pipe to the last, so
                // "A|19:00|B" becomes "A v B". Rows without a pipe are date headers and are
                // skipped.
                fixtures.add(row.replaceAll("\\|.*\\|", " v "));
            }
        }
        assertEquals(Arrays.asList("东港城 v 南园体育", "北岸联 v 西湖流浪者", "南园体育 v 红山竞技"), fixtures);
    }

    @Test
    public void theSeasonRowSwitchesTheTabsToTheEarlierSeason() throws Exception {
        final CompetitionActivity activity = open("8", "城市足球超级联赛", "league");
        final ListView table = tab(activity, 2, CompetitionRankLeagueFragment.class);
        StandIn.waitFor("the table", () -> table.getAdapter().getCount() > 5);

        // The season row opens a dialog, and ShadowDialog hands back the most recent one to read
        // its list.
        activity.findViewById(R.id.llSeasons).performClick();
        ListView seasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> names = SportsViews.rows(seasons);
        // The seed has two seasons; index 1 is the earlier one.
        assertEquals(2, names.size());
        // tvSeason is asserted right after the tap with no wait, so choosing a season must update
        // the label synchronously.
        shadowOf(seasons).performItemClick(1);
        TextView season = (TextView) activity.findViewById(R.id.tvSeason);
        assertEquals(names.get(1), season.getText().toString());

        // the earlier season's four played matches: 南园体育 won both, 红山竞技 won one and drew one
        StandIn.waitFor("the earlier table", () -> SportsViews.rows(table).contains("1|南园体育|2|0|0|6"));
        assertEquals(Arrays.asList("排名|球队|胜|平|负|积分", "1|南园体育|2|0|0|6", "2|红山竞技|1|1|0|4",
                "3|北岸联|0|1|1|1"), SportsViews.rows(table).subList(0, 4));
        // Visits the data tab and then the schedule tab after the switch, to show each of them
        // fetched the earlier season as well.
        final ListView board = tab(activity, 3, CompetitionDataFragment.class);
        StandIn.waitFor("the earlier scorers", () -> SportsViews.rows(board).contains("1|高翔|南园体育|4"));
        final ListView schedule = tab(activity, 1, CompetitionScheduleFragment.class);
        StandIn.waitFor("the earlier schedule", () -> SportsViews.rows(schedule).contains("北岸联|1 - 3|南园体育"));
        // a refresh keeps the season chosen
        StandIn.Events events = new StandIn.Events();
        activity.onRefresh();
        // Each await returns the next CompetitionInfoEvent for that key; replies with isFromCache
        // set are passed over.
        while (events.await(CompetitionInfoEvent.class, activity.startTime).isFromCache) {
            // the network's reply is the one that counts
        }
        events.close();
        // Runs the main-looper work the event posted, so the label assertion sees whatever the
        // reply applied.
        ShadowLooper.idleMainLooper();
        assertEquals(names.get(1), season.getText().toString());
    }

    @Test
    public void theAssistsBoardCountsTheGoalsEachPlayerSetUp() throws Exception {
        CompetitionActivity activity = open("8", "城市足球超级联赛", "league");
        // For soccer, tab 3 holds the player boards; tvBoard2 switches it to assists.
        ListView board = tab(activity, 3, CompetitionDataFragment.class);
        // 王磊 is on the goals board too: the assists board is the one he heads
        showBoard(activity, board, R.id.tvBoard2, "1|王磊|北岸联|3");
        // the started matches' goals that name who set them up (the live one counts)
        assertEquals(Arrays.asList("1|王磊|北岸联|3", "2|孙杰|红山竞技|2", "3|许亮|西湖流浪者|2"),
                SportsViews.rows(board).subList(1, 4));
    }

    @Test
    public void theBasketballBoardsRankThePlayersByTheirAveragesPerGame() throws Exception {
        // A basketball competition gets a different data fragment, CompetitionDataFragment2, on
        // the same tab 3.
        CompetitionActivity activity = open("21", "城市篮球联赛", "league", "basketball");
        ListView board = tab(activity, 3, CompetitionDataFragment2.class);
        // points from the box scores' shots: 徐阳 37 and 35 in his two games
        StandIn.waitFor("the points", () -> SportsViews.rows(board).toString().contains("徐阳"));
        // subList(1, 3) skips the header row and takes the top two players of the points board.
        assertEquals(Arrays.asList("1|徐阳|海港巨人|37.0", "2|杨帆|江城猎豹|36.5"), SportsViews.rows(board).subList(1, 3));
        // tvBoard1 switches to another board; 12.5 appears only there, so waiting for it confirms
        // the switch landed.
        showBoard(activity, board, R.id.tvBoard1, "12.5");
        assertEquals("1|袁博|云岭雄鹰|12.5", SportsViews.rows(board).get(1));
    }

    @Test
    public void aBasketballBoardThatFailsToComeShowsNoneOfTheLastBoardsRows() throws Exception {
        CompetitionActivity activity = open("21", "城市篮球联赛", "league", "basketball");
        ListView board = tab(activity, 3, CompetitionDataFragment2.class);
        StandIn.waitFor("the points", () -> SportsViews.rows(board).toString().contains("徐阳"));
        // requestId is read by reflection from the board fragment; the next board request is
        // expected to carry id + 1.
        long id = ReflectionHelpers.getField(activity.getPagerAdapter().getCurrentFragment(), "requestId");

        // no network: the rebounds board's request fails
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StandIn.Events events = new StandIn.Events();
        activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.tvBoard1).performClick();
        // Awaits the PersonRankEvent keyed id + 1, the reply to the tap just made, and checks its
        // result code.
        assertEquals(5, events.await(PersonRankEvent.class, id + 1).result);
        events.close();
        // Only the rebounds header remains, so the failed request cleared the points board's rows
        // instead of leaving them under the new heading.
        assertEquals(Arrays.asList("排名|球员|球队|篮板"), SportsViews.rows(board));
    }

    @Test
    public void aRecycledCupRowOpensTheMatchItNowShows() throws Exception {
        // For a cup format, tab 2 shows the rounds with CompetitionRankCupFragment.
        CompetitionActivity activity = open("9", "城市足球杯", "cup");
        final ListView list = tab(activity, 2, CompetitionRankCupFragment.class);
        // The adapter is set only once the rounds arrive, so it is null-checked before its rows
        // are read.
        StandIn.waitFor("the rounds", () -> list.getAdapter() != null && SportsViews.rows(list).toString().contains("红山竞技"));
        int first = -1;
        // The ternary sets first to -1 on each non-matching row, and the first < 0 condition ends
        // the loop at the first row that has the team followed by a pipe.
        for (int i = 0; i < list.getAdapter().getCount() && first < 0; i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each index it
            // tests.
            first = String.join("|", SportsViews.texts(list.getAdapter().getView(i, null, list))).contains("北岸联|") ? i : -1;
        }
        // the row of the first match, drawn again for the next one as the list recycles it
        View row = list.getAdapter().getView(first, null, list);
        // Passing the first row back as convertView for position first + 1 reproduces a recycled
        // row. The click must then open the match that row now shows, 5012, not the one it was
        // built for.
        list.getAdapter().getView(first + 1, row, list).performClick();
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("5012", ((MatchInfo) match.getSerializableExtra("matchinfo")).getMatch_id());
    }
}
