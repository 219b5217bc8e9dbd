/*
 * Robolectric tests of the notifications screen. Other users follow, comment on, mention and like
 * a user's content, and that user then logs back in. The tests check the rows of the message tab,
 * the unread badges on the tabs and the home bell, and which screen each row opens. Data are
 * written through Social and DataRepository while logged in as the acting user, and Social.logIn
 * switches to the receiver before any screen is built. The helpers open the screen, find the
 * message tab's list once its fragment has a view, and tap a row and return the intent it started.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.competition.CreateLeaveMsgEvent;
import com.velbetix.ycq.events.competition.FollowMatchEvent;
import com.velbetix.ycq.events.group.SupportPostEvent;
import com.velbetix.ycq.fragment.MessageFragment;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConstants;
import unnamed.DataRepository;

/** The notifications screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    /** The notifications screen as the home's bell starts it. */
    private static NotificationActivity open() {
        return Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup().get();
    }

    /** The message tab's list, once its page is up. */
    private static ListView messageList(NotificationActivity activity) throws Exception {
        // A one-element array lets the lambda hand the list out, since a lambda cannot assign a
        // local. It stays null until the MessageFragment has created its view, so the wait polls
        // until then.
        final ListView[] list = new ListView[1];
        StandIn.waitFor("the message tab", () -> {
            // the tabs are pages of the activity's fragment manager
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof MessageFragment && page.getView() != null) {
                    list[0] = (ListView) page.getView().findViewById(R.id.notif_msg_listview);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** Taps the row and returns the screen it starts. */
    private static Intent tap(NotificationActivity activity, ListView list, int row) {
        // The item click gets no row view and id 0, so the tap goes by position only.
        // getNextStartedActivity takes the started intent off Robolectric's queue, so each tap
        // returns its own intent.
        list.performItemClick(null, row, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheCommentAndTheFollowOfAnotherUserAndOpensThePostAtTheComment() throws Exception {
        User author = StandIn.signUpAndLogIn("nt_author");
        Group group = Social.createGroup("nt_group");
        Post post = Social.createPost(group.getId(), "nt_帖子", "nt 正文");
        StandIn.signUpAndLogIn("nt_fan");
        Social.follow(author.getUser_id());
        Social.comment(post.getId(), "nt 这条评论要通知作者");
        // The follow and the comment were made while logged in as nt_fan. Logging back in as the
        // author turns them into the author's notifications.
        Social.logIn("nt_author");

        NotificationActivity activity = open();
        final ListView list = messageList(activity);
        StandIn.waitFor("the notifications", () -> Social.rows(list).size() > 2);
        // newest first: the comment on the author's post, then the new fan
        List<String> rows = Social.rows(list);
        // Rows read "user|action|...|post title". The comment row must start with the fan and the
        // comment action and end with the post's title.
        assertTrue(rows.toString(), rows.get(0).startsWith("nt_fan|评论了您的帖子|") && rows.get(0).endsWith("|nt_帖子"));
        assertTrue(rows.toString(), rows.get(1).startsWith("nt_fan|"));

        // the comment's row opens the post at that comment, which the post page finds
        Intent opened = tap(activity, list, 0);
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, opened).setup().get();
        final ListView comments = (ListView) detail.findViewById(R.id.compose_detail_list);
        StandIn.waitFor("the comment", () -> Social.rows(comments).toString().contains("nt 这条评论要通知作者"));
        // No dialog may have been shown by the post page by the time it finds the comment.
        assertNull("no 该评论已删除", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMentionInAPostACommentABoardOrAMatchRoomShowsAndOpensWhereItWasWritten() throws Exception {
        User me = StandIn.signUpAndLogIn("nt_mentioned");
        // The markup [user(id)name] in a text is what makes it a mention of this user.
        String at = "[user(" + me.getUser_id() + ")nt_mentioned]";
        // This first mention is written by nt_mentioned about itself, before nt_mentioner signs
        // up. It must not appear among the rows.
        Social.comment(Social.createPost(Social.createGroup("nt_自提").getId(), "nt 自己", "x").getId(), at + " 自己提到自己");
        StandIn.signUpAndLogIn("nt_mentioner");
        Post post = Social.createPost(Social.createGroup("nt_提到").getId(), "nt 约球", "约上 " + at);
        Social.comment(post.getId(), at + " nt 评论里");
        StandIn.Events events = new StandIn.Events();
        // A board message on model "team:soccer" with id "101" and a discussion on "soccer:5001"
        // are each awaited by their number. The board message's id is kept for the tap on its row.
        DataRepository.getInstance().saveCreateLeaveMsg(7101, "team:soccer", "101", at + " nt 留言里", null);
        String messageId = events.await(CreateLeaveMsgEvent.class, 7101).leaveMsg.getId();
        DataRepository.getInstance().saveCreateDiscuss(7102, "soccer:5001", at + " nt 讨论里", null);
        events.await(com.velbetix.ycq.events.discuss.CreateDiscussEvent.class, 7102);
        events.close();
        Social.logIn("nt_mentioned");

        NotificationActivity activity = open();
        final ListView list = messageList(activity);
        StandIn.waitFor("the mentions", () -> Social.rows(list).size() > 3);
        // newest first; one's own mention of oneself is no notification
        List<String> rows = Social.rows(list);
        // Each row is reduced to its middle: the regex drops the leading "nt_mentioner|" and the
        // time column "|刚刚|". For example, "nt_mentioner|在留言中提到您:|刚刚|" followed by the text
        // becomes "在留言中提到您:|" followed by the text. The expected order is the reverse of the order
        // of the writes.
        assertEquals(rows.toString(), Arrays.asList("在评论中提到您:|" + at + " nt 讨论里", "在留言中提到您:|" + at + " nt 留言里",
                "在评论中提到您:|" + at + " nt 评论里", "在文章中提到您:|nt 约球"),
                Arrays.asList(rows.get(0).replaceAll("^nt_mentioner\\|(.*)\\|刚刚\\|", "$1|"),
                        rows.get(1).replaceAll("^nt_mentioner\\|(.*)\\|刚刚\\|", "$1|"),
                        rows.get(2).replaceAll("^nt_mentioner\\|(.*)\\|刚刚\\|", "$1|"),
                        rows.get(3).replaceAll("^nt_mentioner\\|(.*)\\|刚刚\\|", "$1|")));
        // The adapter must hold exactly five entries, one more than the four rows compared above.
        assertEquals(5, list.getAdapter().getCount());

        Intent room = tap(activity, list, 0);
        assertEquals(MatchDetailActivity.class.getName(), room.getComponent().getClassName());
        // The discussion was written on "soccer:5001", so its row opens the match page with the
        // part after the colon as the match id.
        assertEquals("5001", room.getStringExtra(AppConstants.matchIdKey));
        Intent board = tap(activity, list, 1);
        assertEquals(LeaveMsgListActivity.class.getName(), board.getComponent().getClassName());
        // The board row carries back the model name and id the message was written on, together
        // with the message's own id.
        assertEquals(Arrays.asList("team:soccer", "101", messageId), Arrays.asList(board.getStringExtra("model_name"),
                board.getStringExtra("model_id"), board.getStringExtra("comment_id")));
        Intent comment = tap(activity, list, 2);
        assertEquals(post.getId(), comment.getStringExtra(AppConstants.postIdKey));
        // The comment row's intent is built into the post page itself. That page must show the
        // comment and open no dialog.
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, comment).setup().get();
        final ListView comments = (ListView) detail.findViewById(R.id.compose_detail_list);
        StandIn.waitFor("the comment", () -> Social.rows(comments).toString().contains("nt 评论里"));
        assertNull("no 该评论已删除", ShadowDialog.getLatestDialog());
        // The post's own mention row opens the same post.
        assertEquals(post.getId(), tap(activity, list, 3).getStringExtra(AppConstants.postIdKey));
    }

    @Test
    public void theUnreadCountsAreWhatTheListsShow() throws Exception {
        User me = StandIn.signUpAndLogIn("nt_counted");
        Post post = Social.createPost(Social.createGroup("nt_计数").getId(), "nt 计数", "x");
        StandIn.Events events = new StandIn.Events();
        // nt_counted follows match 5007 itself. The four acts of nt_counter below (follow,
        // comment, mention in a post, like) line up with the badge of 4 and the four list rows
        // checked at the end.
        DataRepository.getInstance().saveFollowMatch(7201, "5007", "competition:soccer");
        events.await(FollowMatchEvent.class, 7201);
        StandIn.signUpAndLogIn("nt_counter");
        Social.follow(me.getUser_id());
        Social.comment(post.getId(), "nt 一");
        Social.createPost(Social.createGroup("nt_计数2").getId(), "nt 二", "[user(" + me.getUser_id() + ")nt_counted]");
        DataRepository.getInstance().savePostSupport(7202, post.getId(), AppConstants.groupPostKey);
        events.await(SupportPostEvent.class, 7202);
        events.close();
        Social.logIn("nt_counted");

        // the home asks for the counts as the launcher opens it
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        StandIn.waitFor("the counts", () -> MyApplication.getInstance().getNotificationUnreadCount() > 0
                && MyApplication.getInstance().getCompetitionUnreadCount() > 0);
        NotificationActivity activity = open();
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(R.id.titles);
        assertEquals("4", tabs.getBadgeView(0).getText().toString());
        assertEquals("1", tabs.getBadgeView(1).getText().toString());
        final ListView list = messageList(activity);
        StandIn.waitFor("the notifications", () -> Social.rows(list).size() > 3);
        // The list holds the four rows plus any footer views, so the badge number matches what the
        // list shows.
        assertEquals(4 + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void theDrawerHomesBellAndSearchOpenTheirScreens() throws Exception {
        StandIn.signUpAndLogIn("nt_drawer_home");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // llMenuItem0 opens the notifications and llMenuItem1 opens search. Each click's intent is
        // taken off the queue before the next click.
        home.findViewById(R.id.llMenuItem0).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.llMenuItem1).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerHomesBellShowsThatThereAreUnreadNotifications() throws Exception {
        User me = StandIn.signUpAndLogIn("nt_drawer_bell");
        StandIn.signUpAndLogIn("nt_drawer_fan");
        Social.follow(me.getUser_id());
        Social.logIn("nt_drawer_bell");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView bell = (ImageView) ((ViewGroup) home.findViewById(R.id.llMenuItem0)).getChildAt(0);
        // The bell is the first child of llMenuItem0. The wait compares the resource the drawable
        // was created from, polling until it is ic_noti_new.
        StandIn.waitFor("the new-notifications bell", () -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_noti_new);
    }
}
