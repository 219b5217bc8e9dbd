/*
 * Robolectric tests of the player page, built as the team page's squad rows start it, with
 * person_id, person_name and ball_type extras. They check the seeded club, profile, honours and
 * basketball averages, and how the follow button changes the fans count. They also cover sharing a
 * player to the timeline: the share card's follow sends a follow, an edited share still shows the
 * player, and picking a place for the share leaves the share screen open. Sharing goes from the
 * page's menu and popup into the share screen; send then runs the publishing service by hand and
 * waits for its notification. StandIn.start runs before each test.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.PostDetailEvent;
import com.velbetix.ycq.fragment.DynamicFragment;
import com.velbetix.ycq.fragment.PlayerCareerFragment2;
import com.velbetix.ycq.fragment.PlayerProfileFragment;
import com.velbetix.ycq.fragment.PlayerProfileFragment2;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.view.NavigationBar;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DataRepository;

/** The player page against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The player's page as a squad row of the team page starts it. */
    private static PlayerActivity playerPage(String personId, String name, String sport) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("person_id", personId);
        intent.putExtra("person_name", name);
        intent.putExtra("ball_type", sport);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Sends the share screen's text (its send button), runs the service it starts and returns the
     * notification that tells it is published.
     */
    private static Notification send(CreateShareDataActivity share, String text, Class<?> serviceType) throws Exception {
        ((EditText) share.findViewById(R.id.reply_edt)).setText(text);
        ((NavigationBar) share.findViewById(R.id.navigationBar)).getMenuItemLayout(5).performClick();
        // The share screen can start more than one service, so the loop drops started services
        // until it reaches the one of the wanted type.
        Intent service = shadowOf(share).getNextStartedService();
        while (!service.getComponent().getClassName().equals(serviceType.getName())) {
            service = shadowOf(share).getNextStartedService();
        }
        // Robolectric does not run started services by itself. The chosen service is therefore
        // built here, and its onStartCommand is run once with flags 0 and start id 1.
        if (serviceType == PostPublishService.class) {
            Robolectric.buildService(PostPublishService.class, service).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(PostEditService.class, service).create().startCommand(0, 1);
        }
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Publishing ends asynchronously. The wait ends when the text of notification 101 starts
        // with 发布成功.
        StandIn.waitFor("the published notification", () -> {
            Notification notification = shadowOf(notifications).getNotification(101);
            return notification != null && String.valueOf(notification.extras.get(Notification.EXTRA_TEXT))
                    .startsWith("发布成功");
        });
        Notification published = shadowOf(notifications).getNotification(101);
        // The notification is cancelled after it is read, so a later send in the same test (as in
        // the edit test) waits for its own notification and not this one.
        notifications.cancel(101);
        return published;
    }

    /** Shares the player from his page's share menu (分享到动态) with a comment. */
    private static Notification shareFromPage(String personId, String name, String sport, String text) throws Exception {
        PlayerActivity page = playerPage(personId, name, sport);
        ((NavigationBar) page.findViewById(R.id.navigationBar)).getMenuItemLayout(5).performClick();
        // The share menu opens a popup, and rl_home in that popup leads on. The started intent
        // must name CreateShareDataActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_home).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateShareDataActivity.class.getName(), intent.getComponent().getClassName());
        CreateShareDataActivity share = Robolectric.buildActivity(CreateShareDataActivity.class, intent).setup().get();
        return send(share, text, PostPublishService.class);
    }

    @Test
    public void aSharedPlayersCardShowsHimAndItsFollowButtonFollowsHim() throws Exception {
        StandIn.signUpAndLogIn("pa_sharer");
        shareFromPage("1032", "郑凯", "soccer", "pa 郑凯状态火热");

        // the home's 动态 tab, as the start page opens the home
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Keeps the last DynamicFragment that the home's manager holds.
        DynamicFragment timeline = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            timeline = fragment instanceof DynamicFragment ? (DynamicFragment) fragment : timeline;
        }
        final ListView list = (ListView) timeline.getView().findViewById(R.id.dynamic_listview);
        StandIn.waitFor("the shared card", () -> Social.rows(list).toString().contains("pa 郑凯状态火热"));
        View card = null;
        // Each row is built afresh, and the last one carrying the share's text is kept. A null
        // from getView is skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            card = row != null && Social.texts(row).contains("pa 郑凯状态火热") ? row : card;
        }
        // The card's texts, joined with |, must list the name, club and position, a fans count of
        // 0, and the follow button's label.
        assertTrue(Social.texts(card).toString(), String.join("|", Social.texts(card)).contains("郑凯|东港城|中场|0 人关注|关注"));

        StandIn.Events events = new StandIn.Events();
        try {
            card.findViewById(R.id.tvFollow).performClick();
            // The card's follow is awaited by the fragment's requestId. A result of 0 and the uri
            // team_member:soccer:1032 show that it followed player 1032 in soccer.
            LikeTeamOrPlayerEvent followed = events.await(LikeTeamOrPlayerEvent.class, timeline.requestId);
            assertEquals(0, followed.result);
            assertEquals("team_member:soccer:1032", followed.data.getUri());
        } finally {
            events.close();
        }
    }

    @Test
    public void anEditedShareStillShowsItsPlayer() throws Exception {
        StandIn.signUpAndLogIn("pa_editor");
        Notification published = shareFromPage("2022", "徐阳", "basketball", "pa 徐阳三分手感好");

        // the notification opens the share's page; its ⋯ › 编辑分享 opens the share screen again
        Intent pageIntent = shadowOf(published.contentIntent).getSavedIntent();
        final PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class, pageIntent).setup().get();
        StandIn.waitFor("the share's page", () -> Social.texts(page.getWindow().getDecorView()).contains("徐阳"));
        // Overflow item 6 is the 编辑分享 entry. The edit screen it starts must carry the text 分享球员.
        page.findViewById(R.id.llOverflow).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.llOverflowItem6).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        CreateShareDataActivity edit = Robolectric.buildActivity(CreateShareDataActivity.class, intent).setup().get();
        assertTrue(Social.texts(edit.getWindow().getDecorView()).contains("分享球员"));
        // This second send runs the edit service, and its notification gives the page intent for
        // the edited share.
        Notification edited = send(edit, "pa 徐阳三分手感好，连续命中", PostEditService.class);

        // the page shows its cached post, the share before the edit, until the server's comes
        StandIn.Events events = new StandIn.Events();
        final PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(edited.contentIntent).getSavedIntent()).setup().get();
        // Each PostDetailEvent for this page's startTime is taken in turn. The loop stops at the
        // first one not served from the cache.
        while (events.await(PostDetailEvent.class, again.startTime).isFromCache) {
            // the edited share is the server's reply
        }
        events.close();
        StandIn.waitFor("the edited share's page", () -> Social.texts(again.getWindow().getDecorView()).contains("徐阳"));
        // Besides the player's name, the edited share's page must also show 海港巨人.
        assertTrue(Social.texts(again.getWindow().getDecorView()).contains("海港巨人"));
    }

    @Test
    public void aTeamPickedAsTheSharesPlaceLeavesTheShareOpen() throws Exception {
        StandIn.signUpAndLogIn("pa_placer");
        StandIn.Events events = new StandIn.Events();
        try {
            // Team 103 is followed first, so the place chooser has a team to list.
            DataRepository.getInstance().saveTeamOrPlayerFollow(80, "103", "team:soccer");
            events.await(LikeTeamOrPlayerEvent.class, 80);
        } finally {
            events.close();
        }
        PlayerActivity page = playerPage("1032", "郑凯", "soccer");
        ((NavigationBar) page.findViewById(R.id.navigationBar)).getMenuItemLayout(5).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_home).performClick();
        CreateShareDataActivity share = Robolectric.buildActivity(CreateShareDataActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // 选择圈子 lists the followed team; a tap on it hands it back
        share.findViewById(R.id.rlGroup).performClick();
        Intent opened = shadowOf(share).getNextStartedActivity();
        GroupChoiceActivity choice = Robolectric.buildActivity(GroupChoiceActivity.class, opened).setup().get();
        final ListView list = (ListView) choice.findViewById(R.id.group_choice_listview);
        // Waits until the list is visible with three entries; row 1 is then tapped.
        StandIn.waitFor("the places", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The chooser's result intent is handed back to the share screen as the result for the
        // intent that opened the chooser.
        shadowOf(share).receiveResult(opened, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // After the team comes back, the place label still reads 选择圈子 and the share screen is
        // still there to show it.
        assertEquals("选择圈子", ((TextView) share.findViewById(R.id.tvGroup)).getText().toString());
    }

    @Test
    public void showsTheSeededPlayerAndHisProfile() throws Exception {
        // as a squad row of the team page starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("person_id", "1011");
        intent.putExtra("person_name", "陈浩");
        intent.putExtra("ball_type", "soccer");
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        // tvDescription holds the club. It stays empty until the player reply comes, which the
        // wait polls for.
        final TextView club = (TextView) activity.findViewById(R.id.tvDescription);
        StandIn.waitFor("the player", () -> club.getText().length() > 0);
        assertEquals("北岸联", club.getText().toString());
        assertEquals("陈浩", ((TextView) activity.findViewById(R.id.tvPlayerName)).getText().toString());

        // the 资料 tab: nationality, age (born 1990-05-12) and club; the seed has no height,
        // weight or foot
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        StandIn.waitFor("the profile tab", () -> activity.getPagerAdapter().getCurrentFragment() instanceof PlayerProfileFragment);
        final ListView list = (ListView) activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.listView);
        // the profile and the honours come as two replies
        StandIn.waitFor("the profile and honours", () -> SportsViews.rows(list).toString().contains("北岸联")
                && SportsViews.rows(list).toString().contains("城市足球杯"));
        List<String> rows = SportsViews.rows(list);
        // getYears counts completed years between the seeded birth date and today in UTC. The
        // expected age therefore moves up on the birthday, not at the new year.
        int age = Period.between(LocalDate.of(1990, 5, 12), LocalDate.now(ZoneOffset.UTC)).getYears();
        // The profile row lists label and value pairs. The labels for height, weight and foot
        // follow one another with no value between them.
        assertEquals("国籍|中国|年龄|" + age + "|俱乐部|北岸联|身高|体重|惯用脚", rows.get(0));
        // his honours list the competitions his team plays in: the league, then the cup
        assertEquals("荣誉", rows.get(1));
        assertTrue(rows.toString(), rows.get(2).startsWith("城市足球超级联赛") && rows.get(3).startsWith("城市足球杯"));
    }

    @Test
    public void aBasketballPlayersCareerShowsHisAveragesPerGame() throws Exception {
        final PlayerActivity activity = playerPage("2011", "张宇", "basketball");
        // The pager adapter is null until the page has made its tabs, so this wait comes before
        // the page switch.
        StandIn.waitFor("the tabs", () -> activity.getPagerAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        StandIn.waitFor("the career tab", () -> activity.getPagerAdapter().getCurrentFragment() instanceof PlayerCareerFragment2);
        final ListView list = (ListView) activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.listView);
        // Each average is the mean of the two games: minutes (40 + 32) / 2 = 36.0 and points (32 +
        // 31) / 2 = 31.5. The pattern \d+/\d+ leaves the season's numbers open.
        StandIn.waitFor("the career", () -> SportsViews.rows(list).toString().contains("江城猎豹"));
        // his two played games: 32 and 31 points, 40 and 32 minutes
        assertTrue(SportsViews.rows(list).toString(), SportsViews.rows(list).get(0).matches(
                "城市篮球联赛\\|\\d+/\\d+\\|江城猎豹\\|场均时间\\|36.0\\|场均得分\\|31.5\\|场均篮板\\|3.5\\|场均助攻\\|9.0\\|场均失误\\|2.0\\|场均抢断\\|2.5"));
    }

    @Test
    public void aFollowAndAnUnfollowChangeThePlayersFansCount() throws Exception {
        // The name comes from the clock, so each run signs up a new user, whose follow button
        // starts at 关  注.
        StandIn.signUpAndLogIn("pf" + System.nanoTime() % 100000000);
        PlayerActivity activity = playerPage("1043", "马俊", "soccer");
        final TextView count = (TextView) activity.findViewById(R.id.tvLikedNum);
        final TextView follow = (TextView) activity.findViewById(R.id.tv_follow);
        // the button follows or unfollows by the state it was last told
        StandIn.waitFor("the fans count and the follow state", () -> count.getText().toString().endsWith("人关注")
                && "关  注".equals(follow.getText().toString()));
        // The count shows a number followed by 人关注. For "7人关注", fans is 7; the follow must turn
        // the count into "8人关注" and the unfollow must bring it back to "7人关注".
        final int fans = Integer.parseInt(count.getText().toString().replace("人关注", ""));

        follow.performClick();
        StandIn.waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));
        StandIn.waitFor("one fan more", () -> ((fans + 1) + "人关注").equals(count.getText().toString()));
        follow.performClick();
        StandIn.waitFor("the unfollow", () -> "关  注".equals(follow.getText().toString()));
        StandIn.waitFor("one fan less", () -> (fans + "人关注").equals(count.getText().toString()));
    }

    @Test
    public void aBasketballPlayersProfileTabShowsHisInfo() throws Exception {
        final PlayerActivity activity = playerPage("2012", "杨帆", "basketball");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        StandIn.waitFor("the profile tab", () -> activity.getPagerAdapter().getCurrentFragment() instanceof PlayerProfileFragment2);
        final ListView list = (ListView) activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.listView);
        StandIn.waitFor("the profile", () -> SportsViews.rows(list).toString().contains("江城猎豹"));
        // The same age rule as the soccer profile, with this player's birth date.
        int age = Period.between(LocalDate.of(1993, 8, 6), LocalDate.now(ZoneOffset.UTC)).getYears();
        assertEquals("国籍|中国|年龄|" + age + "|球队|江城猎豹|位置|前锋|身高|体重|大学", SportsViews.rows(list).get(0));
    }
}
