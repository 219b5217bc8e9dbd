/*
 * Runs the Weibo log-in from StartPageActivity under Robolectric. SsoHandler.setAccount picks the
 * Weibo account each test logs in as, and tearDown clears it. A fresh account leads to
 * JoinUsActivity with a new user; the test fills in the profile there and checks what was saved,
 * and after a log-out the same account leads to MainActivity. Other tests cover an entry screen
 * that was paused and resumed, an avatar import run off the main thread, and a known user's Weibo
 * profile still saved after the log-in screen is destroyed. Each test shares one StandIn.Events,
 * and nextStarted and logOut poll instead of asserting at once.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.user.LogoutEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;
import com.velbetix.ycq.oauth.WeiboLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppPreferences;
import unnamed.DataRepository;

/** Weibo log-in from the entry screen: a new user sets up the profile, a known user goes home. */
@RunWith(RobolectricTestRunner.class)
public class WeiboLogInTest {
    /**
     * Created anew in setUp after StandIn.start() and closed in tearDown. Awaits on it match
     * events by class and request id.
     */
    private StandIn.Events events;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
    }

    @After
    public void tearDown() {
        events.close();
        // Clears the account, so every test must set its own before clicking the Weibo button.
        SsoHandler.setAccount(null);
    }

    @Test
    public void newWeiboUserJoinsUsThenLogsInAgainToTheHome() throws Exception {
        // The nanoTime suffix gives an account not seen before, so the log-in must produce a user
        // whose isNew_user is true.
        SsoHandler.setAccount("weibo" + System.nanoTime());
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        start.findViewById(R.id.weibo_login_layout).performClick();
        Intent next = nextStarted(start);
        assertEquals(JoinUsActivity.class.getName(), next.getComponent().getClassName());
        User weiboUser = (User) next.getSerializableExtra("user");
        assertTrue(weiboUser.isNew_user());

        // the new user picks an avatar and fills in the profile
        JoinUsActivity joinUs = Robolectric.buildActivity(JoinUsActivity.class, next).setup().get();
        assertEquals(weiboUser.getUsername(), text(joinUs, R.id.joinUs_username_edit));
        joinUs.findViewById(R.id.joinUs_avatar).performClick();
        Intent pick = shadowOf(joinUs).getNextStartedActivityForResult().intent;
        // startActivityForResult also lands in the plain started queue. Draining it here makes the
        // later nextStarted(joinUs) return RecommendedGroupActivity, not the picker intent.
        shadowOf(joinUs).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(smallImage(joinUs).getAbsolutePath());
        // The picker's reply is delivered as RESULT_OK, carrying the single image path in a
        // "paths" list.
        shadowOf(joinUs).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
        joinUs.findViewById(R.id.joinUs_female_btn).performClick();
        String name = "wb" + System.nanoTime();
        ((EditText) joinUs.findViewById(R.id.joinUs_username_edit)).setText(name);
        ((EditText) joinUs.findViewById(R.id.joinUs_desc_edit)).setText("爱踢球");
        joinUs.findViewById(R.id.joinUs_football_tv).performClick();
        joinUs.findViewById(R.id.joinUs_done_btn).performClick();
        Intent groups = nextStarted(joinUs);
        assertEquals(RecommendedGroupActivity.class.getName(), groups.getComponent().getClassName());
        // 0 is the value returned when TYPE is absent, so a missing extra fails here as well as a
        // wrong one.
        assertEquals(1, groups.getIntExtra("TYPE", 0));

        // The id 71 tags this request, so the await picks this reply, and the reply's user is the
        // profile as now saved.
        DataRepository.getInstance().saveUserProfile(71);
        User saved = events.await(UserProfileEvent.class, 71).user;
        assertEquals(name, saved.getUsername());
        // The female button was clicked above, and the saved gender must read 2.
        assertEquals(2, saved.getGender());
        assertEquals("爱踢球", saved.getOne_word());
        assertFalse(saved.getProfile_picture() == null || saved.getProfile_picture().isEmpty());

        // logged out, the same Weibo account is a known user and goes to the home
        DataRepository.getInstance().saveLogout(72);
        events.await(LogoutEvent.class, 72);
        // Besides awaiting the event, the test polls until the user model reports logged out
        // before the entry screen is built again.
        StandIn.waitFor("the log-out", () -> !MyApplication.getInstance().getUserModel().isLogin());
        StartPageActivity again = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        again.findViewById(R.id.weibo_login_layout).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        // The logged-in user id must equal the one saved after joining, so the second log-in
        // reached the same account, not a new one.
        assertEquals(saved.getUser_id(), MyApplication.getInstance().getUserModel().getUser_id());
    }

    @Test
    public void aWeiboLogInGoesOnAfterTheEntryScreenWasPausedAndResumed() throws Exception {
        SsoHandler.setAccount("weibo" + System.nanoTime());
        // e.g. a translucent screen came over it and left: paused and resumed, never stopped
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().pause().resume().get();
        start.findViewById(R.id.weibo_login_layout).performClick();
        // Even after a pause and resume with no stop in between, the click must still lead to
        // JoinUsActivity.
        assertEquals(JoinUsActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void aNewWeiboUserWithoutAPictureIsSentOnFromTheMainThread() throws Exception {
        SsoHandler.setAccount("weibo" + System.nanoTime());
        List<Runnable> imports = new CopyOnWriteArrayList<>();
        // Every AsyncTask executed from here is queued in imports instead of run, so the test
        // decides when and on which thread the import runs.
        ShadowPausedAsyncTask.overrideExecutor(imports::add);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        start.findViewById(R.id.weibo_login_layout).performClick();
        StandIn.waitFor("the avatar import", () -> !imports.isEmpty());
        // the import runs on its own thread; the next screen waits for the main one
        Thread worker = new Thread(imports.get(0));
        worker.start();
        worker.join();
        // Right after the worker thread ends, no screen has started yet. The start has to reach
        // the main thread, and only the later polling nextStarted sees JoinUsActivity.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(JoinUsActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void aKnownWeiboUsersProfileIsKeptThoughTheLogInScreenHasClosedFirst() throws Exception {
        SsoHandler.setAccount("weibo" + System.nanoTime());
        StartPageActivity first = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        first.findViewById(R.id.weibo_login_layout).performClick();
        // The first pass leaves a user id; the saved Weibo profile is stored under that id plus
        // "_weibo_user".
        String key = ((User) nextStarted(first).getSerializableExtra("user")).getUser_id() + "_weibo_user";
        // a known user goes home at once, and the screen closes before the bind's reply comes
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(WeiboLoginActivity.class, StartPageActivity.class)) {
            logOut();
            // Each pass logs out and clears the stored value, so the wait below can only pass on a
            // value written during this pass.
            AppPreferences.clearStringValue(first, key);
            ActivityController<? extends Activity> logIn = Robolectric.buildActivity(screen).setup();
            if (screen == StartPageActivity.class) {
                logIn.get().findViewById(R.id.weibo_login_layout).performClick();
            }
            assertEquals(MainActivity.class.getName(), nextStarted(logIn.get()).getComponent().getClassName());
            // The screen is destroyed before the wait, so the profile must still be written when
            // the reply comes after the screen has closed.
            logIn.pause().stop().destroy();
            StandIn.waitFor("the saved Weibo profile", () -> !AppPreferences.getStringValue(first, key).isEmpty());
        }
    }

    private void logOut() throws Exception {
        // A nanoTime id differs on each call, so the await cannot match an earlier log-out event
        // such as the one tagged 72.
        long id = System.nanoTime();
        DataRepository.getInstance().saveLogout(id);
        events.await(LogoutEvent.class, id);
        StandIn.waitFor("the log-out", () -> !MyApplication.getInstance().getUserModel().isLogin());
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the poll stores it in the array
        // as soon as one appears.
        StandIn.waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** A small picture file, as the picker returns one. */
    private static File smallImage(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        // An 8 by 8 bitmap compressed to JPEG at quality 90 makes a real image file that stays
        // tiny.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
