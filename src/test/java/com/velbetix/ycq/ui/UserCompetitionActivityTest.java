/*
 * Drives the followed-lists screen under Robolectric. One test signs up a fresh user and follows a
 * competition and a match from their own pages. It then opens UserCompetitionActivity for that
 * user and waits until the match tab and the competition tab list them. The other test opens the
 * screen for an unknown user id and checks that a failed load stops the spinner and can be
 * retried. The helpers poll through StandIn.waitFor instead of asserting at once: page finds a
 * tab's fragment once its view exists, and list reads that fragment's group_listview.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.competition.UserFollowedCompetitionListEvent;
import com.velbetix.ycq.fragment.CompetitionListFragment;
import com.velbetix.ycq.fragment.MatchListFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConstants;

/** Following a competition and a match from their pages, then the user's followed lists. */
@RunWith(RobolectricTestRunner.class)
public class UserCompetitionActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void aFollowedCompetitionAndMatchShowInTheUsersFollowedLists() throws Exception {
        // Taking nanoTime modulo 100000000 keeps at most eight digits while the name still differs
        // between runs; a nanoTime of 123456789012 gives "fc56789012".
        User user = StandIn.signUpAndLogIn("fc" + System.nanoTime() % 100000000);

        Intent competition = new Intent(RuntimeEnvironment.getApplication(), CompetitionActivity.class);
        competition.putExtra(AppConstants.competitionIdKey, "9");
        competition.putExtra(AppConstants.competitionNameKey, "城市足球杯");
        competition.putExtra(AppConstants.competitionFormatKey, "cup");
        competition.putExtra("ball_type", "soccer");
        CompetitionActivity competitionPage = Robolectric.buildActivity(CompetitionActivity.class, competition).setup().get();
        // The follow helper does not click at once; it waits for the button's text to show that
        // the page has loaded its follow state.
        follow((TextView) competitionPage.findViewById(R.id.tvFollow));

        Intent match = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        match.putExtra(AppConstants.matchIdKey, "5013");
        match.putExtra("ball_type", "soccer");
        MatchDetailActivity matchPage = Robolectric.buildActivity(MatchDetailActivity.class, match).setup().get();
        follow((TextView) matchPage.findViewById(R.id.tvFollow));

        // as the own profile's 赛事 row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCompetitionActivity.class);
        intent.putExtra(AppConstants.userIdKey, user.getUser_id());
        UserCompetitionActivity followed = Robolectric.buildActivity(UserCompetitionActivity.class, intent).setup().get();
        final ListView matches = list(followed, MatchListFragment.class);
        // The test waits on one team name of the followed match and then requires the other team
        // in the same rows. The rows text is passed as the assertion message, so a failure shows
        // what the list held.
        StandIn.waitFor("the followed match", () -> SportsViews.rows(matches).toString().contains("北岸联"));
        assertTrue(SportsViews.rows(matches).toString(), SportsViews.rows(matches).toString().contains("东港城"));
        final ListView competitions = list(followed, CompetitionListFragment.class);
        StandIn.waitFor("the followed competition", () -> SportsViews.rows(competitions).toString().contains("城市足球杯"));
        // The adapter's count includes header and footer views, so they are subtracted. With one
        // header and one footer, an adapter count of 3 means exactly one followed competition.
        assertEquals(1, competitions.getAdapter().getCount() - competitions.getHeaderViewsCount() - competitions.getFooterViewsCount());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndALaterPullAsksAgain() throws Exception {
        StandIn.Events events = new StandIn.Events();
        // the followed lists of a user the server does not know: the reply fails
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCompetitionActivity.class);
        intent.putExtra(AppConstants.userIdKey, "999999999");
        UserCompetitionActivity followed = Robolectric.buildActivity(UserCompetitionActivity.class, intent).setup().get();
        CompetitionListFragment competitions = (CompetitionListFragment) page(followed, CompetitionListFragment.class);
        // The fragment's private requestId is read by reflection, so each await below matches only
        // the event produced by this fragment's request.
        long id = ReflectionHelpers.getField(competitions, "requestId");
        assertEquals(4, events.await(UserFollowedCompetitionListEvent.class, id).result);
        // The main looper runs the tasks due within the next second, so the fragment has handled
        // the failed event before the spinner's state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(((SwipeRefreshLayout) competitions.getView().findViewById(R.id.swipe_container)).isRefreshing());

        // onRefresh is called directly, as a pull would call it. The second await uses the id read
        // earlier, so it passes only if the retry's event carries that same requestId and again
        // has result 4.
        competitions.onRefresh();
        assertEquals(4, events.await(UserFollowedCompetitionListEvent.class, id).result);
        events.close();
    }

    /** Taps the page's follow button once its state has come, and waits for the new state. */
    private static void follow(final TextView button) throws Exception {
        // The button shows "关  注" only once its state has come, so the click is not made on a
        // button still waiting for that state.
        StandIn.waitFor("the follow state", () -> "关  注".equals(button.getText().toString()));
        button.performClick();
        StandIn.waitFor("the follow", () -> "已关注".equals(button.getText().toString()));
    }

    private static ListView list(UserCompetitionActivity activity, Class<?> type) throws Exception {
        return (ListView) page(activity, type).getView().findViewById(R.id.group_listview);
    }

    private static Fragment page(UserCompetitionActivity activity, Class<?> type) throws Exception {
        // A one-element array lets the lambda store its find, since a lambda may only capture
        // effectively final locals.
        final Fragment[] found = new Fragment[1];
        StandIn.waitFor("the tab", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Fragments of the type without a view are passed over, so list's
                // getView().findViewById never runs on a null view. If several fragments match,
                // the last one found is kept.
                found[0] = type.isInstance(fragment) && fragment.getView() != null ? fragment : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }
}
