/*
 * Drives sign-up as a user would: StartPageActivity opens RegistActivity, and an avatar is picked
 * by feeding a result back to the picker intent. The test then fills the form and taps register.
 * It checks the screen started next, the logged-in model, and the profile the server stores. A
 * second test runs the form's local checks and then a name that is already taken. Every screen
 * built through openFromStartPage is recorded so tearDown can destroy it after closing the event
 * listener.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.user.SignupEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;

import java.io.File;
import java.io.FileOutputStream;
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

/** Sign-up from the entry screen: the new account logs in and is shown the recommended groups. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    /**
     * Receives DataRepository's result events for this test; each await or poll picks an event by
     * the request id given to the matching save call.
     */
    private StandIn.Events events;
    /**
     * Controllers for both the start page and the sign-up screen, kept only so tearDown can end
     * their lifecycles.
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
        // Pauses, stops and destroys each screen this test built, in lifecycle order.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void signUpWithAnAvatarLogsInAndOpensTheRecommendedGroups() throws Exception {
        final RegistActivity regist = openFromStartPage();
        regist.findViewById(R.id.regist_avatar).performClick();
        // Tapping the avatar starts SelectPicActivity. The chosen file comes back as a "paths"
        // string list extra, delivered through receiveResult as if the picker had finished with
        // RESULT_OK.
        Intent pick = shadowOf(regist).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture().getAbsolutePath());
        shadowOf(regist).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("paths", paths));

        fill(regist, "regist_newcomer", "newcomer@example.com", "secret1");
        regist.findViewById(R.id.regist_female_btn).performClick();
        regist.findViewById(R.id.btn_regist).performClick();

        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // just below can still check that it targets RecommendedGroupActivity.
        StandIn.waitFor("the recommended groups", () -> shadowOf(regist).peekNextStartedActivity() != null);
        assertEquals(RecommendedGroupActivity.class.getName(),
                shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
        assertEquals("regist_newcomer", MyApplication.getInstance().getUserModel().getUsername());

        // the account on the server has the chosen gender and the uploaded avatar
        DataRepository.getInstance().saveUserProfile(50);
        User user = events.await(UserProfileEvent.class, 50).user;
        assertEquals("regist_newcomer", user.getUsername());
        assertEquals(2, user.getGender());
        assertNotNull(user.getProfile_picture());
    }

    @Test
    public void itsChecksAndATakenNameShowTheirMessages() throws Exception {
        // Creates the taken account directly under request id 51; the test requires its
        // SignupEvent result to be 0 before using the name.
        DataRepository.getInstance().saveSignup(51, "regist_taken", "secret1", 1, "taken@example.com", "cn", null, null);
        assertEquals(0, events.await(SignupEvent.class, 51).result);

        RegistActivity regist = openFromStartPage();
        // Each case holds a username, mail, password and the expected toast. Each breaks one rule
        // and keeps the others valid, so the toast names the one check that failed; the third
        // case's name must trip the sensitive-word check.
        String[][] cases = {
                {"", "a@example.com", "secret1", "用户名不能为空！"},
                {"regist_mail", "not-an-address", "secret1", "请填写正确格式的电子邮箱!"},
                {"my admin", "a@example.com", "secret1", "内容含有敏感词，请修改后再发送"},
                {"regist_short", "a@example.com", "123", "密码应为 6-18 位数字、字母符号组合"},
        };
        for (String[] c : cases) {
            fill(regist, c[0], c[1], c[2]);
            regist.findViewById(R.id.btn_regist).performClick();
            // The toast is read right after the click with no wait, so these messages must appear
            // during the click itself.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }

        fill(regist, "regist_taken", "other@example.com", "secret1");
        regist.findViewById(R.id.btn_regist).performClick();
        // The taken name passes the local checks, so its message only comes later and is polled
        // for. After it, no user may be logged in and no screen may have been started.
        StandIn.waitFor("the server's message", () -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.getInstance().getUserModel().isLogin());
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    /** Opens the sign-up screen the way the entry screen does. */
    private RegistActivity openFromStartPage() {
        ActivityController<StartPageActivity> start = Robolectric.buildActivity(StartPageActivity.class).setup();
        // The start page is tracked as well, so tearDown also destroys it.
        screens.add(start);
        start.get().findViewById(R.id.start_regist_layout).performClick();
        Intent intent = shadowOf(start.get()).getNextStartedActivity();
        // Asserting the intent's target means a change in the entry screen's navigation fails
        // here.
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RegistActivity> regist = Robolectric.buildActivity(RegistActivity.class, intent).setup();
        screens.add(regist);
        return regist.get();
    }

    /**
     * Sets all three fields every time, so a case never keeps text left by the one before it.
     */
    private static void fill(RegistActivity regist, String username, String mail, String password) {
        ((EditText) regist.findViewById(R.id.regist_username_edit)).setText(username);
        ((EditText) regist.findViewById(R.id.regist_mail_edit)).setText(mail);
        ((EditText) regist.findViewById(R.id.regist_password_edit)).setText(password);
    }

    /** A small picture on disk, as the picture picker hands back. */
    private static File picture() throws Exception {
        // Writes a 64 by 64 solid-colour PNG into the cache dir under a fixed name, overwriting
        // any earlier file, so the upload has a real image to send.
        File file = new File(MyApplication.getInstance().getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
