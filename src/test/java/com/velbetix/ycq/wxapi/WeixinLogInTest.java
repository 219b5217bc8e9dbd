/*
 * Runs WeChat log-in twice for one WeChat account. The first time the account is new, and the
 * entry screen leads to JoinUsActivity with a new user named after the WeChat nickname. After a
 * log-out, the same account logs in again through the debug package's entry, which leads to
 * MainActivity with the same user id. WXAPIFactory.setAccount chooses the WeChat account that
 * answers, and tearDown resets it to null. weixinAnswerToLogIn taps the visitor home's WeChat
 * entry and returns the answering intent, and nextStarted polls a shadow activity until it has
 * started a screen.
 */
package com.velbetix.ycq.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.user.LogoutEvent;
import com.velbetix.ycq.ui.JoinUsActivity;
import com.velbetix.ycq.ui.VisitorMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;
import unnamed.DataRepository;

/**
 * WeChat log-in from the visitor home: WeChat answers to WXEntryActivity (and, in the debug
 * package, to debug.wxapi.WXEntryActivity), which logs in with the WeChat account.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinLogInTest {
    private StandIn.Events events;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
    }

    @After
    public void tearDown() {
        events.close();
        WXAPIFactory.setAccount(null);
    }

    @Test
    public void newWeixinUserJoinsUsThenAKnownOneGoesHome() throws Exception {
        // A nanoTime suffix gives an account the server has never seen, so the first log-in is a
        // new user's.
        WXAPIFactory.setAccount("wx" + System.nanoTime());
        Intent answer = weixinAnswerToLogIn();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        Intent next = nextStarted(entry);
        assertEquals(JoinUsActivity.class.getName(), next.getComponent().getClassName());
        // The join screen receives the created user as a serializable extra, and its new-user flag
        // is checked next.
        User user = (User) next.getSerializableExtra("user");
        assertTrue(user.isNew_user());
        String nickname = AppPreferences.getWeixinUserInfo(MyApplication.getInstance()).getNickname();
        assertEquals(nickname, user.getUsername());
        // The app's user model already holds the new user, so the entry has logged in before the
        // join screen opens.
        assertEquals(user.getUser_id(), MyApplication.getInstance().getUserModel().getUser_id());

        // logged out, the same WeChat account logs in again through the debug package's entry
        DataRepository.getInstance().saveLogout(81);
        events.await(LogoutEvent.class, 81);
        // Waits until the app itself reads logged out, so the second log-in starts from the
        // visitor state.
        StandIn.waitFor("the log-out", () -> !MyApplication.getInstance().getUserModel().isLogin());
        // The account set above is still in place, so this answer is for a user the server already
        // knows.
        answer = weixinAnswerToLogIn();
        com.velbetix.ycq.debug.wxapi.WXEntryActivity debugEntry = Robolectric.buildActivity(
                com.velbetix.ycq.debug.wxapi.WXEntryActivity.class, answer).setup().get();
        next = nextStarted(debugEntry);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUser_id(), MyApplication.getInstance().getUserModel().getUser_id());
    }

    /** Taps the visitor home's WeChat entry; returns the Intent WeChat answers with. */
    private static Intent weixinAnswerToLogIn() throws Exception {
        VisitorMainActivity visitor = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
        // Drains the intents the home started on its own during setup, so the next one started is
        // the WeChat answer.
        while (shadowOf(visitor).getNextStartedActivity() != null) {
            // screens the visitor home opened by itself are not the answer
        }
        visitor.findViewById(R.id.llWeixinLogin).performClick();
        return nextStarted(visitor);
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // Assigns inside the condition to keep the intent found by the poll, because
        // getNextStartedActivity consumes it and a second call would return the following one.
        StandIn.waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
