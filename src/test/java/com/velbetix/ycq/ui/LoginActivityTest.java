/*
 * Checks the log-in and forgotten-password screens against accounts made with the sign-up request
 * alone. Every screen is opened through open, which keeps its controller so tearDown can pause,
 * stop and destroy all of them after the test. A shared StandIn.Events listener, opened in setUp,
 * catches the sign-up replies.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velbetix.ycq.R;
import com.velbetix.ycq.events.user.FindPasswordEvent;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.user.SignupEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.DataRepository;

/** Log-in with an account made through sign-up, and the forgotten-password request. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandIn.Events events;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
    }

    @After
    public void tearDown() {
        events.close();
        for (ActivityController<?> screen : screens) {
            // Lifecycle order matters: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void logInOpensTheHomeAsThatUserAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // Command id 60 here and 61 in the other test tell the sign-up replies apart.
        signUp(60, "login_member");
        final LoginActivity login = openFromStartPage();

        type(login, R.id.login_username_et, "login_member");
        type(login, R.id.login_password_et, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor("the server's message", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.getInstance().getUserModel().isLogin());
        // A wrong password leaves the user logged out and the screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.login_password_et, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the start in place, so the wait can poll it; the next line then takes it.
        StandIn.waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("login_member", MyApplication.getInstance().getUserModel().getUsername());
    }

    @Test
    public void forgotPasswordSendsTheRequest() throws Exception {
        signUp(61, "login_forgetful");
        LoginActivity login = openFromStartPage();
        login.findViewById(R.id.forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        final ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, intent);

        type(forget, R.id.regist_email_txt, "nobody_here");
        forget.findViewById(R.id.tvOK).performClick();
        StandIn.waitFor("the server's message", () -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        // This local listener shadows the field and is closed here, so it only serves this
        // recovery request.
        StandIn.Events events = new StandIn.Events();
        try {
            type(forget, R.id.regist_email_txt, "login_forgetful@example.com");
            // The account's e-mail, made from the name at sign-up, is what the server finds.
            forget.findViewById(R.id.tvOK).performClick();
            assertEquals(0, events.await(FindPasswordEvent.class, forget.startTime).result);
        } finally {
            events.close();
        }
    }

    /** Makes an account on the server through the sign-up request, without logging in. */
    private void signUp(long cmdId, String name) throws Exception {
        // The password secret1 set here is the one the log-in test types as correct.
        DataRepository.getInstance().saveSignup(cmdId, name, "secret1", 1, name + "@example.com", "cn", null, null);
        assertEquals(0, events.await(SignupEvent.class, cmdId).result);
        // Sign-up alone must not log the user in, so each test starts logged out.
        assertFalse(MyApplication.getInstance().getUserModel().isLogin());
    }

    /** Opens the log-in screen the way the entry screen does. */
    private LoginActivity openFromStartPage() {
        StartPageActivity start = open(StartPageActivity.class, null);
        start.findViewById(R.id.start_login_layout).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return open(LoginActivity.class, intent);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume, so its views are ready to tap.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
