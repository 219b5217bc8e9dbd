package com.velbetix.ycq.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.news.CommentNewsEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        StandIn.Events events = new StandIn.Events();
        DataRepository.getInstance().saveNewsComment(1, "1", "nd 揭幕战踢得漂亮", null);
        Comment comment = events.await(CommentNewsEvent.class, 1).data;
        events.close();

        // as the message list opens a reply to a news comment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity2.class);
        intent.putExtra("news_id", "1");
        intent.putExtra("comment_id", comment.getId());
        NewsDetailActivity2 activity = Robolectric.buildActivity(NewsDetailActivity2.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.listView);
        StandIn.waitFor("the article", () -> String.join("\n", Social.rows(list)).contains("联赛第一轮战罢 揭幕战三球大胜"));
        StandIn.waitFor("the comment", () -> String.join("\n", Social.rows(list)).contains("nd 揭幕战踢得漂亮"));
        String rows = String.join("\n", Social.rows(list));
        assertTrue(rows, rows.contains("体育资讯"));
    }
}
