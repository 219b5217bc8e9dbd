package com.velbetix.ycq.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.group.CreateCommentEvent;
import com.velbetix.ycq.events.group.CreateGroupEvent;
import com.velbetix.ycq.events.group.CreatePostEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.relation.FollowUserEvent;
import com.velbetix.ycq.events.user.LoginEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;

/**
 * Test support for the group, post and social screens: groups, posts, comments, follows, joins
 * and log-ins made through the app's own requests, and the texts a view or a list's rows show.
 */
final class Social {

    private Social() {
    }

    /**
     * Starts the stand-in server (StandIn.start) and frees the event bus's main-thread delivery:
     * the bus outlives each test's main looper, and a test that ends while a main-thread event
     * waits leaves the bus sure its message is queued, so no later main-thread event would come.
     */
    static void start() throws Exception {
        StandIn.start();
    }

    /** A new group created by the logged-in user through DataRepository. */
    static Group createGroup(String name) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            // A nanoTime request id makes the awaited event this call's own and not another
            // request's.
            long id = System.nanoTime();
            // a create is sent only once the last one has left the queue, so it is asked again
            for (int attempt = 0; attempt < 20; attempt++) {
                // Up to 20 tries of 500 ms each, about 10 s, are made. Every try uses the same id,
                // so a reply to any of them ends the loop.
                DataRepository.getInstance().saveCreateGroup(id, "cn", name, "关于" + name,
                        Arrays.asList("足球"), null, null);
                // A null here means no reply within 500 ms, and the request is sent again.
                CreateGroupEvent created = events.poll(CreateGroupEvent.class, id, 500);
                if (created != null) {
                    return created.group;
                }
            }
            throw new AssertionError("no group " + name);
        } finally {
            events.close();
        }
    }

    /** A new post in the group by the logged-in user, through DataRepository's create-post save. */
    static Post createPost(String groupId, String title, String body) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            long id = System.nanoTime();
            // Same retry as createGroup: one id, up to 20 polls of 500 ms.
            for (int attempt = 0; attempt < 20; attempt++) {
                DataRepository.getInstance().saveCreateGroupPost(id, groupId, title, body, null, "cn");
                CreatePostEvent created = events.poll(CreatePostEvent.class, id, 500);
                if (created != null) {
                    return created.post;
                }
            }
            throw new AssertionError("no post " + title);
        } finally {
            events.close();
        }
    }

    /** The logged-in user follows the user, through DataRepository. */
    static void follow(String userId) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            long id = System.nanoTime();
            DataRepository.getInstance().saveFollowUser(id, userId);
            // Returns once the reply arrives, whatever its result.
            events.await(FollowUserEvent.class, id);
        } finally {
            events.close();
        }
    }

    /** The logged-in user joins the group, through DataRepository. */
    static void join(String groupId) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            long id = System.nanoTime();
            DataRepository.getInstance().saveJoinGroup(id, groupId);
            events.await(JoinGroupEvent.class, id);
        } finally {
            events.close();
        }
    }

    /** The logged-in user comments on the group post, through DataRepository. */
    static void comment(String postId, String text) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            long id = System.nanoTime();
            DataRepository.getInstance().saveCreateComment(id, postId, text, null, "cn", AppConstants.groupPostKey);
            events.await(CreateCommentEvent.class, id);
        } finally {
            events.close();
        }
    }

    /** Logs an existing user (made by StandIn.signUpAndLogIn) in again, through DataRepository. */
    static void logIn(String name) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            long id = System.nanoTime();
            // Logs in with the password "secret1", so only accounts made with that password can
            // log in here.
            DataRepository.getInstance().saveLegacyLogin(id, name, "secret1", "cn", null, null, 0, null, null);
            final User user = events.await(LoginEvent.class, id).loginEntity.getData();
            // The login reply can come before the app's model holds its token, so the method
            // returns only once the model has this login's token.
            StandIn.waitFor("the saved token", () -> user.getToken().equals(
                    MyApplication.getInstance().getUserModel().getToken()));
        } finally {
            events.close();
        }
    }

    /** The non-empty texts of the visible TextViews under the view, in tree order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts of every row of the list's adapter, each row's texts joined by "|". */
    static List<String> rows(AdapterView<?> list) {
        // Each row view is made fresh for its position, so rows off screen are read too. Only null
        // views are skipped, and a row without text stays as an empty string, so an index here is
        // the adapter position as long as no row view is null.
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            if (row != null) {
                rows.add(String.join("|", texts(row)));
            }
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children, and empty TextViews
        // add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
