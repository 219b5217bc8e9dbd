/*
 * Exercises the launcher and the home it leads to, for a visitor and for a signed-in user. Tests
 * set up server data through DataRepository calls, or by writing to StandIn's store, and await
 * each reply on events by type and request id. Every screen is opened through open(), which
 * records its controller so tearDown can take it down. Timeline checks read the rows of
 * DynamicFragment's list through its adapter, and awaitLiveTimeline skips replies served from
 * cache so assertions see the server's answer.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.competition.FollowMatchEvent;
import com.velbetix.ycq.events.group.CreateGroupEvent;
import com.velbetix.ycq.events.group.CreatePostEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.other.LotteryEvent;
import com.velbetix.ycq.events.timeline.HomeTimelineEvent;
import com.velbetix.ycq.events.timeline.IgnoreTimeLineEvent;
import com.velbetix.ycq.events.user.LogoutEvent;
import com.velbetix.ycq.fragment.DynamicFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import standin.Store;
import unnamed.AppConstants;
import unnamed.DataRepository;

/** The launcher: its entries, the visitor's and the signed-in user's way into the home. */
@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    /**
     * Created in setUp and closed in tearDown, so replies from one test are never awaited in
     * another.
     */
    private StandIn.Events events;
    /**
     * Holds every controller open() builds, so tearDown can take each screen down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
    }

    @After
    public void tearDown() {
        events.close();
        // screens left open would keep receiving the next test's events
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy follow the lifecycle back from the resumed state that
            // setup() left.
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity to resumed and visible before the test touches it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void visitorEntersTheHomeAndALikeSendsHimBackToTheStartPage() throws Exception {
        // someone else's post, written before the visitor comes
        StandIn.signUpAndLogIn("startposter");
        // The post is written by another user before the log-out, so the visitor later opens a
        // post that is not his.
        Post post = postInNewGroup("start visitor group", "a post the visitor may see");
        // The log-out goes out under request id 40. The test also waits for the model to report no
        // login, instead of trusting the event alone.
        DataRepository.getInstance().saveLogout(40);
        events.await(LogoutEvent.class, 40);
        StandIn.waitFor("the log-out", () -> !MyApplication.getInstance().getUserModel().isLogin());

        StartPageActivity start = open(StartPageActivity.class, null);
        for (int id : new int[] {R.id.direct_enter_layout, R.id.start_regist_layout, R.id.start_login_layout,
                R.id.weibo_login_layout}) {
            // A visitor must see all four entries: direct entry, sign-up, login and Weibo login.
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
        start.findViewById(R.id.direct_enter_layout).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Starting the home also finishes the launcher.
        assertTrue(start.isFinishing());

        MainActivity main = open(MainActivity.class, home);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // The tab titles are read from the pager's adapter in page order.
        assertEquals(Arrays.asList("动态", "赛事", "发现", "圈子"), titles);
        DynamicFragment timeline = dynamicFragment(main);
        // A visitor's first live page comes back with result 0, no data and no drawn rows.
        HomeTimelineEvent loaded = awaitLiveTimeline(timeline.requestId);
        assertEquals(0, loaded.result);
        assertTrue(loaded.data.isEmpty());
        assertTrue(rowTexts(timeline).isEmpty());

        // a visitor's like on a post opens the start page
        Intent detail = new Intent(main, PostDetailActivity.class);
        // The intent carries both the whole post and its id.
        detail.putExtra("post", post);
        detail.putExtra(AppConstants.postIdKey, post.getId());
        PostDetailActivity postDetail = open(PostDetailActivity.class, detail);
        // the page takes taps once its post has come
        final ListView rows = (ListView) postDetail.findViewById(R.id.compose_detail_list);
        StandIn.waitFor("the post", () -> Social.rows(rows).toString().contains("startposter"));
        // The like only opens the launcher, since the user is a visitor.
        postDetail.findViewById(R.id.compose_bottom_support).performClick();
        assertEquals(StartPageActivity.class.getName(),
                shadowOf(postDetail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesStraightToTheHomeWhoseTimelineShowsHisPost() throws Exception {
        StandIn.signUpAndLogIn("startmember");
        postInNewGroup("start member group", "my first post in my group");

        StartPageActivity start = open(StartPageActivity.class, null);
        // With a logged-in user, the launcher starts the home without any tap.
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = open(MainActivity.class, home);
        final DynamicFragment timeline = dynamicFragment(main);
        // The post may reach the list only after a cached page, so it is waited for, not asserted
        // at once.
        StandIn.waitFor("the post in the timeline", () -> rowTexts(timeline).contains("my first post in my group"));
    }

    @Test
    public void aPullAfterAnEmptyFirstPageShowsThePostOfAGroupJoinedSince() throws Exception {
        StandIn.signUpAndLogIn("refresh_owner");
        Post post = postInNewGroup("refresh group", "a post after an empty page");
        // The newcomer, logged in last, has joined no group yet, so his first pages are empty.
        StandIn.signUpAndLogIn("refresh_newcomer");

        StartPageActivity start = open(StartPageActivity.class, null);
        MainActivity main = open(MainActivity.class, shadowOf(start).getNextStartedActivity());
        final DynamicFragment timeline = dynamicFragment(main);
        // the home asks for its first page twice as it starts (onResume and its first refresh)
        assertTrue(awaitLiveTimeline(timeline.requestId).data.isEmpty());
        // Both start-up replies are taken before the join, so the refresh below is the first
        // request made after it.
        assertTrue(awaitLiveTimeline(timeline.requestId).data.isEmpty());

        // The join goes out under request id 60 and must come back with result 0.
        DataRepository.getInstance().saveJoinGroup(60, post.getGroup_id());
        assertEquals(0, events.await(JoinGroupEvent.class, 60).result);
        // what the layout calls at the end of a pull (its spinner's animation ends on a drawn frame,
        // which Robolectric does not draw)
        timeline.onRefresh();
        // The refreshed page must now hold the joined group's post.
        StandIn.waitFor("the joined group's post", () -> rowTexts(timeline).contains("a post after an empty page"));
    }

    @Test
    public void scrollingToTheEndOfTheTimelineKeepsItsFirstPageAndAddsTheNext() throws Exception {
        StandIn.signUpAndLogIn("start_pager");
        String groupId = Social.createGroup("start pager group").getId();
        // Twenty-five posts do not fit on one page: after the start-up loads, the list holds post
        // 24 but not post 0.
        for (int i = 0; i < 25; i++) {
            Social.createPost(groupId, null, "pager post " + i);
        }
        // The home is opened directly, not through the launcher.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final DynamicFragment timeline = dynamicFragment(main);
        awaitLiveTimeline(timeline.requestId);
        // Both start-up loads are taken first, so the next-page request comes after them.
        awaitLiveTimeline(timeline.requestId);
        assertTrue(rowTexts(timeline).contains("pager post 24"));
        assertFalse(rowTexts(timeline).contains("pager post 0"));
        ListView list = (ListView) timeline.getView().findViewById(R.id.dynamic_listview);
        int count = list.getAdapter().getCount();
        // The fragment's scroll callbacks are called directly. onScroll reports first item 0 with
        // the visible count equal to the total, so the last item counts as visible, and the idle
        // state is reported after it.
        timeline.onScroll(list, 0, count, count);
        timeline.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor("the next page", () -> rowTexts(timeline).contains("pager post 0"));
        // Post 24 is still there, so the next page was added to the first instead of replacing it.
        assertTrue(rowTexts(timeline).contains("pager post 24"));
    }

    @Test
    public void theTimelineHeadsWithTheFollowedLiveMatchTheHomeTeamsNextMatchAndItsPlayers() throws Exception {
        User fan = StandIn.signUpAndLogIn("start_match_fan");
        DataRepository repository = DataRepository.getInstance();
        // 红山竞技 - 西湖流浪者 is played today; 北岸联's next match is against 西湖流浪者
        repository.saveFollowMatch(50, "5007", "competition:soccer");
        // The match is followed under request id 50, and the home team is set under 51 before the
        // home opens.
        events.await(FollowMatchEvent.class, 50);
        repository.saveSetHomeTeam(51, fan.getUser_id(), "soccer", "101", false);
        events.await(SetHomeTeamEvent.class, 51);

        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final ListView list = (ListView) dynamicFragment(main).getView().findViewById(R.id.dynamic_listview);
        // the home team's name (row 2) comes in its own reply
        StandIn.waitFor("the players row and the home team", () -> Social.rows(list).toString().contains("推荐关注的球员")
                && Social.rows(list).toString().contains("北岸联|>|北岸联"));
        // Each row is one string of its texts joined by "|", the form the assertions below
        // compare.
        List<String> rows = Social.rows(list);
        // Once both replies have come, positions 1 to 4 hold the live header, the home team's next
        // match, the live match and the players row.
        assertEquals(rows.toString(), "正在直播", rows.get(1));
        assertTrue(rows.toString(), rows.get(2).startsWith("北岸联|>|北岸联|12:00|") && rows.get(2).endsWith("|西湖流浪者"));
        // The live row shows the one followed match, with its score and its state.
        assertEquals("1场比赛进行中|红山竞技|1 - 0|比赛进行中|0|西湖流浪者", rows.get(3));
        assertTrue(rows.toString(), rows.get(4).startsWith("推荐关注的球员|陈浩|北岸联|"));

        // the live row's one match opens that match
        list.getAdapter().getView(1, null, list).findViewById(R.id.fl_content).performClick();
        // The tap goes through the row view the adapter builds, and the started intent is read
        // from the home.
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        // The started intent carries the MatchInfo under "matchinfo", with the followed match's
        // id.
        assertEquals("5007", ((com.velbetix.ycq.entities.match.MatchInfo) match.getSerializableExtra("matchinfo")).getMatch_id());

        // the players row, once hidden, goes at once and stays away (the home's two first loads may
        // still be on their way, so it is read before the looper runs again)
        list.getAdapter().getView(4, null, list).findViewById(R.id.iv_cancel_recommend).performClick();
        assertFalse(Social.rows(list).toString().contains("推荐关注的球员"));
        // The hide is sent under the fragment's requestId; its reply is awaited so the second home
        // loads after the server has dropped the row.
        events.await(IgnoreTimeLineEvent.class, dynamicFragment(main).requestId);
        // A second home opens over the first; both stay open until tearDown.
        MainActivity again = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final ListView list2 = (ListView) dynamicFragment(again).getView().findViewById(R.id.dynamic_listview);
        // the cached timeline, shown first, still has the row: the server's has it no more
        StandIn.waitFor("the timeline without the players row", () -> Social.rows(list2).toString().contains("正在直播")
                && !Social.rows(list2).toString().contains("推荐关注的球员"));
    }

    /** Keeps what the lottery request tells the home. */
    public static class Lotteries {
        /**
         * A CopyOnWriteArrayList lets the test thread read the answers while events are added from
         * the thread that posts them.
         */
        final List<Boolean> shown = new CopyOnWriteArrayList<>();

        public void onEvent(LotteryEvent event) {
            shown.add(event.showLottery);
        }
    }

    @Test
    public void theHomesLotteryIsOnOnlyWhileTheServerHoldsTheCampaign() throws Exception {
        StandIn.signUpAndLogIn("start_lottery");
        Lotteries lotteries = new Lotteries();
        // Registered on the default bus, and unregistered in finally so later tests do not collect
        // its events.
        EventBus.getDefault().register(lotteries);
        try {
            open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Waiting for exactly one answer ties it to the first home.
            StandIn.waitFor("the lottery answer", () -> lotteries.shown.size() == 1);
            assertFalse(lotteries.shown.get(0));
            // With no campaign, the app is not in debug mode.
            assertFalse(MyApplication.getInstance().isDebugMode());

            Store store = StandIn.server().store;
            String campaign;
            // The store is locked while it changes, as other code holding the same lock may read
            // it at the same time.
            synchronized (store) {
                // The id of the inserted row is kept so the same row can be removed.
                campaign = store.insert("campaigns", Store.obj().put("channel", "wandoujia").put("name", "lottery1412"))
                        .get("id").asText();
            }
            try {
                open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
                StandIn.waitFor("the lottery answer", () -> lotteries.shown.size() == 2);
            } finally {
                synchronized (store) {
                    // The campaign is removed in finally, so later tests run without it.
                    store.remove("campaigns", campaign);
                }
            }
            assertTrue(lotteries.shown.get(1));
            // the home then runs the campaign's mode (its shares say 活动进行中)
            assertTrue(MyApplication.getInstance().isDebugMode());
        } finally {
            EventBus.getDefault().unregister(lotteries);
        }
    }

    /** Creates a group (its creator joins it) and posts in it; returns the post. */
    private Post postInNewGroup(String groupName, String body) throws Exception {
        DataRepository repository = DataRepository.getInstance();
        // The group is created under request id 30 and the post under 31, with a null title; each
        // reply is awaited by that id.
        repository.saveCreateGroup(30, "cn", groupName, "about " + groupName, Arrays.asList("足球"), null, null);
        String groupId = events.await(CreateGroupEvent.class, 30).group.getId();
        repository.saveCreateGroupPost(31, groupId, null, body, null, "cn");
        CreatePostEvent created = events.await(CreatePostEvent.class, 31);
        // A result other than 0 fails here, before a post is handed back.
        assertEquals(0, created.result);
        return created.post;
    }

    /**
     * It throws when no timeline tab exists, instead of returning null.
     */
    private static DynamicFragment dynamicFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DynamicFragment) {
                return (DynamicFragment) fragment;
            }
        }
        throw new AssertionError("no timeline tab");
    }

    /**
     * Replies served from cache come under the same request id, so the loop keeps awaiting until
     * one comes from the server.
     */
    private HomeTimelineEvent awaitLiveTimeline(long requestId) throws Exception {
        while (true) {
            HomeTimelineEvent event = events.await(HomeTimelineEvent.class, requestId);
            if (!event.isFromCache) {
                return event;
            }
        }
    }

    /** The texts of the timeline's rows as the list's adapter draws them. */
    private static List<String> rowTexts(DynamicFragment timeline) {
        ListView list = (ListView) timeline.getView().findViewById(R.id.dynamic_listview);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Header and footer views are skipped: positions run from the header count up to the count
        // minus the footers.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            collectTexts(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only TextViews that are themselves VISIBLE are kept. A TextView's children are never
        // walked, while the children of a hidden ViewGroup still are.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
