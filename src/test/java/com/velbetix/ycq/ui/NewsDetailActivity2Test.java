/*
 * Robolectric tests that reach the news detail screen three ways: from an intent carrying news_id
 * and comment_id, by tapping the article in the hot content list, and by tapping it in a user's
 * collections. Each test logs a user in through StandIn, writes through DataRepository and waits
 * on StandIn.Events for the matching reply before it builds any screen, because the writes
 * complete asynchronously. The screens are then polled with StandIn.waitFor, and Social.rows turns
 * their list rows into strings for the assertions. Social.start runs before every test.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.collect.CollectEvent;
import com.velbetix.ycq.events.news.CommentNewsEvent;
import com.velbetix.ycq.fragment.PostListFragment;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConstants;
import unnamed.DataRepository;

/** A news article against the stand-in server's seeded news. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivity2Test {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    @Test
    public void showsTheSeededArticleAndTheNotifiedComment() throws Exception {
        StandIn.signUpAndLogIn("nd_reader");
        // Events is opened before the write so the reply is collected even if it comes at once,
        // and it is closed again before the screen is built.
        StandIn.Events events = new StandIn.Events();
        // The first argument, 1, is the number await matches the reply by. The "1" after it is the
        // news id that the intent below also opens.
        DataRepository.getInstance().saveNewsComment(1, "1", "nd 揭幕战踢得漂亮", null);
        // Blocks until the CommentNewsEvent for that number arrives. Its data is the created
        // comment, whose id is handed to the screen.
        Comment comment = events.await(CommentNewsEvent.class, 1).data;
        events.close();

        // as the message list opens a reply to a news comment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity2.class);
        intent.putExtra("news_id", "1");
        intent.putExtra("comment_id", comment.getId());
        ActivityController<NewsDetailActivity2> page = Robolectric.buildActivity(NewsDetailActivity2.class, intent).setup();
        NewsDetailActivity2 activity = page.get();

        final ListView list = (ListView) activity.findViewById(R.id.listView);
        StandIn.waitFor("the article", () -> String.join("\n", Social.rows(list)).contains("联赛第一轮战罢 揭幕战三球大胜"));
        StandIn.waitFor("the comment", () -> String.join("\n", Social.rows(list)).contains("nd 揭幕战踢得漂亮"));
        String rows = String.join("\n", Social.rows(list));
        // This is checked only after both waits, once the rows are loaded. The joined rows carry
        // the article's source name as well as its title.
        assertTrue(rows, rows.contains("体育资讯"));

        // closed, the article's body renderer no longer listens on the bus
        Object renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adapter"), "bodyRenderer");
        page.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(renderer));
    }

    @Test
    public void aDiscussedArticleInTheHotContentOpensItsPage() throws Exception {
        StandIn.signUpAndLogIn("nd_talker");
        StandIn.Events events = new StandIn.Events();
        // three comments make it the hottest item; a create is sent once the last has left the queue
        for (int i = 0; i < 3; i++) {
            CommentNewsEvent sent = null;
            // Each comment gets up to 20 attempts. poll waits 500 ms and gives null when no event
            // came, in which case the write is sent again. With i = 2 the number is 12 and the
            // text ends in " 2", which is the comment the news page is checked for at the end.
            for (int attempt = 0; sent == null && attempt < 20; attempt++) {
                DataRepository.getInstance().saveNewsComment(10 + i, "2", "nd 加时赛太精彩 " + i, null);
                sent = events.poll(CommentNewsEvent.class, 10 + i, 500);
            }
        }
        events.close();

        // 热门内容 as the visitor home's 进入社区 opens it: its 讨论 tab lists the hot posts and news
        HotContentActivity hot = Robolectric.buildActivity(HotContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotContentActivity.class)).setup().get();
        // Keeps the last PostListFragment among the manager's fragments; found stays null if there
        // is none.
        ListView found = null;
        for (Fragment fragment : hot.getSupportFragmentManager().getFragments()) {
            found = fragment instanceof PostListFragment ? (ListView) fragment.getView().findViewById(R.id.collections_listview) : found;
        }
        final ListView list = found;
        // Rows read "title|source", and indexOf on that string then gives the row's position for
        // the tap.
        StandIn.waitFor("the article", () -> Social.rows(list).contains("篮球常规赛：加时险胜 终结三连败|体育资讯"));
        int row = Social.rows(list).indexOf("篮球常规赛：加时险胜 终结三连败|体育资讯");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent intent = shadowOf(hot).getNextStartedActivity();
        assertEquals(NewsDetailActivity2.class.getName(), intent.getComponent().getClassName());
        // The tap hands over the whole article as the serialized News extra "news". Its id must be
        // the "2" that was commented on above.
        assertEquals("2", ((News) intent.getSerializableExtra("news")).getId());
        NewsDetailActivity2 page = Robolectric.buildActivity(NewsDetailActivity2.class, intent).setup().get();
        final ListView comments = (ListView) page.findViewById(R.id.listView);
        StandIn.waitFor("its comments", () -> String.join("\n", Social.rows(comments)).contains("nd 加时赛太精彩 2"));
    }

    @Test
    public void aCollectedArticleOpensItsPageFromTheCollections() throws Exception {
        User user = StandIn.signUpAndLogIn("nd_collector");
        StandIn.Events events = new StandIn.Events();
        // Collects "news.piece:2" under number 20, which is the number awaited next. The same 2
        // comes back as the News id at the end.
        DataRepository.getInstance().saveCollect(20, "news.piece:2");
        events.await(CollectEvent.class, 20);
        events.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectListActivity.class);
        intent.putExtra(AppConstants.userIdKey, user.getUser_id());
        UserCollectListActivity activity = Robolectric.buildActivity(UserCollectListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.collections_listview);
        StandIn.waitFor("the article", () -> Social.rows(list).contains("篮球常规赛：加时险胜 终结三连败|体育资讯"));
        // Row 0 is tapped because the article is the one item this test collected.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", ((News) opened.getSerializableExtra("news")).getId());
    }
}
