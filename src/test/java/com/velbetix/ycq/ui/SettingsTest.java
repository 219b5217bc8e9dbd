/*
 * Runs the settings screen against the server for a logged-in user. Setup goes through
 * DataRepository calls whose replies are awaited on events by event type and request id. The first
 * test blocks a user, opens settings from the home's menu, and checks the intent each entry
 * starts. It then switches push off, runs the upgrade check and logs out into a visitor with a
 * fresh token. The second test links a WeChat account first, then checks that the Weibo switch
 * binds Weibo.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.other.BindThirdAccountEvent;
import com.velbetix.ycq.events.relation.BlockUserEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;
import com.velbetix.ycq.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.DataRepository;

/** The settings opened from the home's menu: profile, block list, push, upgrade check, log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created in setUp and closed in tearDown, so each test awaits only the replies to its own
     * requests.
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
    }

    @Test
    public void settingsOpenProfileAndBlockListSwitchPushCheckUpgradeAndLogOut() throws Exception {
        // The nanoTime suffix keeps the usernames apart from those of other tests and runs.
        User blocked = StandIn.signUpAndLogIn("blocked" + System.nanoTime());
        // "me" signs up last, so the block and everything after it are made as this user.
        User me = StandIn.signUpAndLogIn("settings" + System.nanoTime());
        DataRepository.getInstance().saveBlockUser(91, blocked.getUser_id());
        // Request id 91 is the key the reply is awaited under; the test takes a result of 0 as
        // success.
        assertEquals(0, events.await(BlockUserEvent.class, 91).result);

        // the home's overflow menu opens the settings
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home loads the login user after it opens, and the settings entries need that user.
        StandIn.waitFor("the profile", () -> MyApplication.getInstance().getLoginUser() != null);
        // drain throws away the screens the home started by itself, so the next intent read is the
        // one from the menu tap.
        drain(main);
        main.findViewById(R.id.llOverflow).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.llOverflowItem0).performClick();
        // nextStarted keeps checking until an intent is queued instead of reading once.
        Intent open = nextStarted(main);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        settings.findViewById(R.id.llUserProfile).performClick();
        Intent edit = nextStarted(settings);
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The profile editor gets the logged-in user as a Serializable extra under "USER".
        assertEquals(me.getUser_id(), ((User) edit.getSerializableExtra("USER")).getUser_id());

        settings.findViewById(R.id.llBlockList).performClick();
        Intent blockList = nextStarted(settings);
        assertEquals(UserBlockListActivity.class.getName(), blockList.getComponent().getClassName());
        UserBlockListActivity list = Robolectric.buildActivity(UserBlockListActivity.class, blockList).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // The list loads after it opens; exactly one item is expected, the user blocked above.
        StandIn.waitFor("the blocked user", () -> listView.getAdapter().getCount() == 1);
        assertEquals(blocked.getUsername(), ((User) listView.getAdapter().getItem(0)).getUsername());

        // a new user has competition push on: switching it off is kept here and on the server
        ToggleButton push = (ToggleButton) settings.findViewById(R.id.tgPush);
        // The new user's switch starts checked.
        assertTrue(push.isChecked());
        push.performClick();
        StandIn.waitFor("the update", () -> "更新成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After the update toast, the local preference reads off as well.
        assertFalse(AppPreferences.isPushNotification(settings));
        // the screen then asks the server for the profile again; its reply is read before the log-out,
        // which a later reply would undo (the home puts every profile reply's user in the model)
        long screen = ((SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.frame_content)).requestId;
        assertFalse(events.await(UserProfileEvent.class, screen).user.isPush_competition_switch());

        settings.findViewById(R.id.ll_update).performClick();
        // The upgrade check answers with a toast.
        StandIn.waitFor("the upgrade check", () -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

        // The token is read before the log-out so the visitor's token can be compared with it.
        String token = MyApplication.getInstance().getUserModel().getToken();
        settings.findViewById(R.id.llLogout).performClick();
        Intent visitor = nextStarted(settings);
        assertEquals(VisitorMainActivity.class.getName(), visitor.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the visitor screen replace every screen in the task.
        assertTrue((visitor.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(MyApplication.getInstance().getUserModel().isLogin());
        String visitorToken = MyApplication.getInstance().getUserModel().getToken();
        // After log-out the model holds a token that is neither null nor empty and differs from
        // the user's.
        assertFalse(visitorToken == null || visitorToken.isEmpty());
        assertNotEquals(token, visitorToken);
    }

    /**
     * Each getNextStartedActivity call removes one queued intent, so the loop ends once the queue
     * is empty.
     */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens opened before the user acts are not the ones asserted
        }
    }

    /**
     * A one-slot array lets the lambda keep the intent it took, since a lambda cannot assign a
     * local variable; the intent that met the condition is returned.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        StandIn.waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aUserLinkedOnlyToWeChatBindsWeiboWithTheSwitch() throws Exception {
        // The account set here is cleared in finally, so later tests never see it.
        SsoHandler.setAccount("st" + System.nanoTime());
        try {
            StandIn.signUpAndLogIn("wxonly" + System.nanoTime());
            // Links a WeChat account through the repository, under request id 93, before any
            // screen opens.
            DataRepository.getInstance().saveBindThirdAccount(93, 0, "wx-token", "wx" + System.nanoTime(), 2,
                    "{\"nickname\":\"微信昵称\"}");
            assertEquals(0, events.await(BindThirdAccountEvent.class, 93).result);
            Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the loaded profile lists a linked account, so the settings screen starts
            // with WeChat linked and Weibo unlinked.
            StandIn.waitFor("the profile with WeChat", () -> MyApplication.getInstance().getLoginUser() != null
                    && MyApplication.getInstance().getLoginUser().getThird_info_list() != null
                    && !MyApplication.getInstance().getLoginUser().getThird_info_list().isEmpty());
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ToggleButton weibo = (ToggleButton) settings.findViewById(R.id.tgWeibo);
            assertFalse(weibo.isChecked());
            weibo.performClick();
            // requestId is read only after the click.
            long screen = ((SettingsFragment) settings.getSupportFragmentManager()
                    .findFragmentById(R.id.frame_content)).requestId;
            // a bind (requestId), not an unbind (requestId + 1)
            assertEquals(0, events.await(BindThirdAccountEvent.class, screen).result);
            boolean weiboLinked = false;
            // Every linked-account entry is checked; any entry with a non-empty Weibo name counts.
            for (User.Third_Info info : events.await(UserProfileEvent.class, screen).user.getThird_info_list()) {
                // The |= keeps the flag true once any entry has matched.
                weiboLinked |= !TextUtils.isEmpty(info.getWeibo_name());
            }
            assertTrue(weiboLinked);
        } finally {
            SsoHandler.setAccount(null);
        }
    }
}
