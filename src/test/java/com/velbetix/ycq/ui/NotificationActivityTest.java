package com.velbetix.ycq.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.fragment.MessageFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notifications screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    /** The message tab's list, once its page is up. */
    private static ListView messageList(NotificationActivity activity) throws Exception {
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

    @Test
    public void showsTheCommentAndTheFollowOfAnotherUser() throws Exception {
        User author = StandIn.signUpAndLogIn("nt_author");
        Group group = Social.createGroup("nt_group");
        Post post = Social.createPost(group.getId(), "nt_帖子", "nt 正文");
        StandIn.signUpAndLogIn("nt_fan");
        Social.follow(author.getUser_id());
        Social.comment(post.getId(), "nt 这条评论要通知作者");
        Social.logIn("nt_author");

        // as the home's bell starts it
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup().get();

        final ListView list = messageList(activity);
        StandIn.waitFor("the notifications", () -> Social.rows(list).size() > 2);
        // newest first: the comment on the author's post, then the new fan
        List<String> rows = Social.rows(list);
        assertTrue(rows.toString(), rows.get(0).startsWith("nt_fan|评论了您的帖子|") && rows.get(0).endsWith("|nt_帖子"));
        assertTrue(rows.toString(), rows.get(1).startsWith("nt_fan|"));
    }
}
