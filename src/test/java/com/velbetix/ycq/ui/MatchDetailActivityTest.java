/*
 * Drives MatchDetailActivity and the screens it opens in Robolectric, against the seed StandIn
 * serves. Tests open a match by id and sport, then wait for the header or a tab's rows. On the
 * discussion tab they sync on DiscussListEvent matched by the fragment's requestId, skipping cache
 * replies, so each step acts only after a network load. Messages go out through
 * CreateDiscussActivity, which hands them to CreateDiscussService; the test builds that service
 * itself from the intent the screen recorded. The tests also cover basketball box scores, links
 * routed by AppUrlEntranceActivity, the refusal of an empty message and MatchInfo's two date
 * forms.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.entities.discuss.DiscussListEntity.Discuss;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.discuss.CreateDiscussEvent;
import com.velbetix.ycq.events.discuss.DeleteDiscussEvent;
import com.velbetix.ycq.events.discuss.DiscussListEvent;
import com.velbetix.ycq.fragment.MatchDiscussFragment;
import com.velbetix.ycq.fragment.MatchStatisticsFragment;
import com.velbetix.ycq.service.CreateDiscussService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;

/** The match page against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server before each test; the matches opened below, such as 5001, 5009 and
        // 5101, come from its seed.
        StandIn.start();
    }

    @Test
    public void showsTheTeamsAndScoreAndAMessageWrittenInItsDiscussion() throws Exception {
        // The remainder keeps at most eight digits after the prefix, so each run gets a fresh
        // username of bounded length.
        String name = "md" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(name);
        // as a match list row starts it: the id only, the header comes from the server
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra(AppConstants.matchIdKey, "5001");
        intent.putExtra("ball_type", "soccer");
        StandIn.Events events = new StandIn.Events();
        // The listener was opened before the build, so the discussion tab's first reply cannot be
        // missed.
        final MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();

        final TextView score = (TextView) activity.findViewById(R.id.tvMatchScore);
        // The score text gains its colon only once the match has loaded from the server.
        StandIn.waitFor("the match", () -> score.getText().toString().contains(":"));
        assertEquals("北岸联", ((TextView) activity.findViewById(R.id.tv_a_name)).getText().toString());
        assertEquals("红山竞技", ((TextView) activity.findViewById(R.id.tv_b_name)).getText().toString());
        assertEquals("2 : 1", score.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_comp_state)).getText().toString().startsWith("已结束"));
        // the 讨论 tab's first page is in before the user writes: while it is on its way, the tab
        // takes no other reload, and the one the sent message asks for would be dropped
        try {
            // discussTab finds the fragment whose requestId the replies carry; cache replies are
            // skipped until the network page arrives.
            while (events.await(DiscussListEvent.class, discussTab(activity).requestId).isFromCache) {
            }
        } finally {
            events.close();
        }

        // the 讨论 tab's comment bar opens the compose screen for this match
        activity.findViewById(R.id.llComment).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateDiscussActivity.class.getName(), compose.getComponent().getClassName());
        // Builds the compose screen from the intent the comment bar started, so it gets the same
        // extras the app passes.
        CreateDiscussActivity create = Robolectric.buildActivity(CreateDiscussActivity.class, compose).setup().get();
        final String text = "好球 " + name;
        ((EditText) create.findViewById(R.id.reply_edt)).setText(text);
        // llMenuItem0 is the send item in the compose screen's menu.
        create.findViewById(R.id.llMenuItem0).performClick();
        // The screen finishes at once; the actual sending happens in the service it started.
        assertTrue(create.isFinishing());
        // the screen hands the message to the service that sends it
        Robolectric.buildService(CreateDiscussService.class, shadowOf(create).getNextStartedService()).create().startCommand(0, 1);

        final ListView list = (ListView) activity.findViewById(R.id.match_info_listview);
        // The wait reads the match page's list, because the sent message must reach the discussion
        // tab that was already open.
        StandIn.waitFor("the message in the discussion", () -> SportsViews.rows(list).toString().contains(text));
        String row = null;
        for (String r : SportsViews.rows(list)) {
            // Keeps the last row that contains the text, for the author check below.
            row = r.contains(text) ? r : row;
        }
        // The message row must also show the username, which shows the message is credited to the
        // logged-in user.
        assertTrue(row, row.contains(name));
    }

    @Test
    public void aMessageDeletedWhileTheListReloadsIsTheOneTapped() throws Exception {
        String name = "dl" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(name);
        StandIn.Events events = new StandIn.Events();
        try {
            String first = "先到 " + name;
            long sent = System.nanoTime();
            // The nanoTime value is the send's id, and awaiting the CreateDiscussEvent with that
            // id puts the message on the server before the page opens. The target "soccer:5009"
            // joins sport and match id.
            DataRepository.getInstance().saveCreateDiscuss(sent, "soccer:5009", first, null);
            events.await(CreateDiscussEvent.class, sent);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
            intent.putExtra(AppConstants.matchIdKey, "5009");
            intent.putExtra("ball_type", "soccer");
            MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
            MatchDiscussFragment tab = discussTab(activity);
            // The first network page must be in before the list is searched for the message.
            while (events.await(DiscussListEvent.class, tab.requestId).isFromCache) {
            }
            ListView list = (ListView) activity.findViewById(R.id.match_info_listview);
            int position = 0;
            // List items are Discuss objects; this scans for the position that holds the first
            // message.
            while (!first.equals(((Discuss) list.getItemAtPosition(position)).getText())) {
                position++;
            }
            // Tapping the item opens its action dialog, and tvDelete then opens a confirmation
            // dialog.
            list.performItemClick(null, position, position);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvDelete).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();

            // a newer message comes in while the confirmation is open, and the list reloads with it
            String second = "后到 " + name;
            // sent + 1 gives the second message an id distinct from the first.
            DataRepository.getInstance().saveCreateDiscuss(sent + 1, "soccer:5009", second, null);
            events.await(CreateDiscussEvent.class, sent + 1);
            // The reload puts the newer message into the list and shifts the positions, so the
            // delete confirmed next must still remove the message that was tapped.
            while (events.await(DiscussListEvent.class, tab.requestId).isFromCache) {
            }
            confirm.findViewById(R.id.alert_ok).performClick();
            // The delete reply carries the tab's requestId, and a reload follows it.
            events.await(DeleteDiscussEvent.class, tab.requestId);
            while (events.await(DiscussListEvent.class, tab.requestId).isFromCache) {
            }
            String rows = SportsViews.rows(list).toString();
            assertTrue(rows, !rows.contains(first) && rows.contains(second));
        } finally {
            events.close();
        }
    }

    @Test
    public void turningTheLiveFilterOffReloadsTheDiscussion() throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
            intent.putExtra(AppConstants.matchIdKey, "5001");
            intent.putExtra("ball_type", "soccer");
            MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
            MatchDiscussFragment tab = discussTab(activity);
            while (events.await(DiscussListEvent.class, tab.requestId).isFromCache) {
            }
            // llFilter opens a popup window; rlShowLive in it turns the live filter off.
            activity.findViewById(R.id.llFilter).performClick();
            PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            filter.getContentView().findViewById(R.id.rlShowLive).performClick();
            // as the other two filters do: the room is asked again with the new choice
            while (events.await(DiscussListEvent.class, tab.requestId).isFromCache) {
            }
        } finally {
            events.close();
        }
    }

    /**
     * Returns the first MatchDiscussFragment the fragment manager holds, and fails the test with a
     * clear message if the tab was never created.
     */
    private static MatchDiscussFragment discussTab(MatchDetailActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof MatchDiscussFragment) {
                return (MatchDiscussFragment) page;
            }
        }
        throw new AssertionError("no 讨论 tab");
    }

    @Test
    public void aPlayedBasketballMatchsStatisticsTabShowsEachTeamsBoxScore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra(AppConstants.matchIdKey, "5101");
        intent.putExtra("ball_type", "basketball");
        final MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // One-element arrays let the polling lambda hand back the list and the button it found.
        final ListView[] list = new ListView[1];
        final View[] tab = new View[1];
        StandIn.waitFor("the box score", () -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                // A fragment's view is null until it is created, so such pages are passed over
                // until then.
                if (page instanceof MatchStatisticsFragment && page.getView() != null) {
                    list[0] = (ListView) page.getView().findViewById(R.id.match_info_listview);
                    tab[0] = page.getView().findViewById(R.id.tvBoard2);
                }
            }
            // Ready once the list has three rows. In the first row, 10 field goals with 4 threes
            // give 6×2 + 4×3 = 24, and 8 free throws bring that to 32; 10 of 18 is 55.6%.
            return list[0] != null && SportsViews.rows(list[0]).size() == 3;
        });
        // points from the shots: 张宇 10 field goals with 4 threes and 8 free throws
        assertEquals("张宇|后卫|时间|40|得分|32|投篮|10-18（55.6%）|篮板|4|三分|4-6（66.7%）|助攻|10|罚球|8-9（88.9%）|盖帽|0",
                SportsViews.rows(list[0]).get(0));
        // tvBoard2 switches to the other team's box score. The assertion follows with no wait, so
        // the switch is synchronous.
        tab[0].performClick();
        assertTrue(SportsViews.rows(list[0]).toString(), SportsViews.rows(list[0]).get(0).startsWith("朱磊|后卫|时间|30|得分|30|"));
    }

    @Test
    public void anEmptyMessageIsRefusedAndTheUserIsTold() throws Exception {
        StandIn.signUpAndLogIn("me" + System.nanoTime() % 100000000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra(AppConstants.matchIdKey, "5002");
        intent.putExtra("ball_type", "soccer");
        MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.llComment).performClick();
        CreateDiscussActivity create = Robolectric.buildActivity(CreateDiscussActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // nothing written, no picture: the screen closes and the server refuses the message
        create.findViewById(R.id.llMenuItem0).performClick();
        // The screen closes even with nothing written; the check happens on the server.
        assertTrue(create.isFinishing());
        Robolectric.buildService(CreateDiscussService.class, shadowOf(create).getNextStartedService()).create().startCommand(0, 1);
        // The refusal text is the server's, shown as a toast.
        StandIn.waitFor("the refusal", () -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // as a refused post: kept as a draft, which the notification reopens
        Notification failed = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        // The failed send is kept as a draft, and the notification tells the user the post failed.
        assertEquals("发布失败！（点击查看评论）", String.valueOf(failed.extras.get(Notification.EXTRA_TEXT)));
        // The notification's PendingIntent holds the intent it will fire: the compose screen, with
        // the draft as an extra.
        Intent reopen = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(CreateDiscussActivity.class.getName(), reopen.getComponent().getClassName());
        assertNotNull(reopen.getSerializableExtra("draft"));
    }

    @Test
    public void aLinkToABasketballMatchOpensItsBasketballTabs() throws Exception {
        // as a push or banner opens a match: the link names the match, not its sport
        Intent link = new Intent(RuntimeEnvironment.getApplication(), AppUrlEntranceActivity.class);
        // The link carries only the match id, so the match page must work out the sport on its
        // own.
        link.setData(Uri.parse("velbetix://app/competition/5101"));
        AppUrlEntranceActivity entrance = Robolectric.buildActivity(AppUrlEntranceActivity.class, link).setup().get();
        Intent open = shadowOf(entrance).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), open.getComponent().getClassName());

        final MatchDetailActivity activity = Robolectric.buildActivity(MatchDetailActivity.class, open).setup().get();
        // The tab titles appear once the match has loaded and its sport is known.
        StandIn.waitFor("the tabs", () -> activity.findViewById(R.id.titles) != null);
        assertEquals("江城猎豹", ((TextView) activity.findViewById(R.id.tv_a_name)).getText().toString());
        // Basketball gets these three tabs, statistics among them, which shows the sport was
        // resolved from the match.
        assertEquals(Arrays.asList("讨论", "赛况", "统计"), SportsViews.texts(activity.findViewById(R.id.titles)));
    }

    @Test
    public void aNewsLinkOpensOnlyTheHome() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), AppUrlEntranceActivity.class);
        link.setData(Uri.parse("velbetix://app/competition-news"));
        AppUrlEntranceActivity entrance = Robolectric.buildActivity(AppUrlEntranceActivity.class, link).setup().get();
        // A news link routes to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
        // A second pop returning null shows that the entrance started exactly one activity.
        assertNull(shadowOf(entrance).getNextStartedActivity());
    }

    @Test
    public void aMatchRowsShortDateLeavesTheMatchPagesFullDate() {
        MatchInfo match = new MatchInfo();
        match.setDate_utc("2016-04-02");
        match.setTime_utc("12:00:00");
        // For the same UTC date and time, getDate_local2 must give DateUtils' short form and
        // getDate_local its full form.
        assertEquals(DateUtils.toShortDate("2016-04-02", "12:00:00"), match.getDate_local2());
        assertEquals(DateUtils.toFullDate("2016-04-02", "12:00:00"), match.getDate_local());
    }
}
