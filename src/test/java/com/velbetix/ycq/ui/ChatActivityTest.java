/*
 * Drives private chat end to end under Robolectric: two users sign up and log in, one opens
 * ChatActivity for the other as the profile and share screens would and sends messages, and the
 * recipient's session list, notification and badges are then checked. Server replies are observed
 * through StandIn.Events, which a test opens before the request that triggers them and closes
 * afterwards, awaiting an event type tagged with a command id or the activity's startTime. The
 * user who logged in last is the writer, so each test signs up the recipient first and later
 * switches back to them with Social.logIn. sendTo and push let the later tests fill a room and
 * deliver its push without using the chat screen.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.chat.GetRoomIdEvent;
import com.velbetix.ycq.events.chat.SendChatEvent;
import com.velbetix.ycq.events.chat.SessionChatListEvent;
import com.velbetix.ycq.gexin.GexinSdkMsgReceiver;
import com.velbetix.ycq.view.CircleImageViewEx;
import com.velbetix.ycq.view.NavigationBar;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConstants;
import unnamed.BadgeDrawable;
import unnamed.DataRepository;
import unnamed.JobState;
import unnamed.NumberBadgeDrawable;

/** Private chat and the session list against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; each test then signs up names with its own prefix (ch_, ch2_,
        // ch3_, ch4_), so accounts made by one test never share a name with another's.
        Social.start();
    }

    @Test
    public void aSentMessageShowsInTheChatAndInTheOtherUsersSessions() throws Exception {
        User bob = StandIn.signUpAndLogIn("ch_bob");
        // Order matters: amy logs in last, so she is the one writing to bob.
        User amy = StandIn.signUpAndLogIn("ch_amy");

        // as the "私信" button of bob's profile starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // The other party's id and display name travel under the AppConstants keys, the same
        // extras sendTo's room lookup shows is keyed by the user id.
        intent.putExtra(AppConstants.userIdKey, bob.getUser_id());
        intent.putExtra(AppConstants.userNameKey, "ch_bob");
        // Opened before the activity is built, so the SessionChatListEvent that setup triggers
        // cannot arrive before anyone listens for it.
        StandIn.Events events = new StandIn.Events();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // the room is found and its (empty) history read before the user writes
        events.await(SessionChatListEvent.class, chat.startTime);
        events.close();

        ((EditText) chat.findViewById(R.id.etText)).setText("ch 周末一起看球吗");
        chat.findViewById(R.id.ivSend).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.listView);
        // The wait ends only when the text is shown and no row still reads 发送中, so a message that
        // is shown but not yet confirmed does not end it.
        StandIn.waitFor("the sent message", () -> {
            String rows = String.join("\n", Social.rows(messages));
            return rows.contains("ch 周末一起看球吗") && !rows.contains("发送中");
        });

        // bob's sessions show amy's message; tapping it opens the chat with amy
        Social.logIn("ch_bob");
        ChatListActivity sessions = Robolectric.buildActivity(ChatListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)).setup().get();
        final ListView list = (ListView) sessions.findViewById(R.id.chat_list_view);
        StandIn.waitFor("the session", () -> list.getAdapter().getCount() > 1);
        List<String> rows = Social.rows(list);
        // Both the sender's name and the last text must be in row 0; the whole row list is the
        // failure message.
        assertTrue(rows.toString(), rows.get(0).contains("ch_amy") && rows.get(0).contains("ch 周末一起看球吗"));
        // performItemClick needs a row view, so the adapter builds row 0 on the spot; the started
        // intent is then read back rather than launched.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(sessions).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(amy.getUser_id(), open.getStringExtra(AppConstants.userIdKey));
    }

    @Test
    public void aSharedPostIsOfferedOnceAndLaterMessagesGoPlain() throws Exception {
        User bob = StandIn.signUpAndLogIn("ch2_bob");
        StandIn.signUpAndLogIn("ch2_amy");

        // as Share2YcqChatActivity starts it when a post is shared to bob
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra(AppConstants.userIdKey, bob.getUser_id());
        intent.putExtra(AppConstants.userNameKey, "ch2_bob");
        // The share text is passed as it stands; with it the screen offers the post in a dialog
        // before anything is typed.
        intent.putExtra("shareModel", "[gpost(42)ch2 周末的球赛]");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        StandIn.waitFor("the share offer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("分享帖子", ((TextView) offer.findViewById(R.id.alert_label)).getText().toString());
        // Confirming the offer sends the post as the first message.
        offer.findViewById(R.id.alert_ok).performClick();

        // a plain message asks for the room id again
        StandIn.Events events = new StandIn.Events();
        try {
            ((EditText) chat.findViewById(R.id.etText)).setText("ch2 到时见");
            chat.findViewById(R.id.ivSend).performClick();
            events.await(GetRoomIdEvent.class, chat.startTime);
        } finally {
            events.close();
        }
        final ListView messages = (ListView) chat.findViewById(R.id.listView);
        StandIn.waitFor("both messages sent", () -> {
            String rows = String.join("\n", Social.rows(messages));
            // Both the shared post and the plain message must be shown, and neither may still read
            // 发送中.
            return rows.contains("ch2 周末的球赛") && rows.contains("ch2 到时见") && !rows.contains("发送中");
        });
        // Still the same dialog and now closed: the plain message raised no second offer, which is
        // what "offered once" means here.
        assertSame(offer, ShadowDialog.getLatestDialog());
        assertFalse(offer.isShowing());
    }

    /** The logged-in user writes to the user through the app's requests; returns their room. */
    private static String sendTo(User user, String text) throws Exception {
        // Fixed ids 61 and 62 keep these replies apart from any the screens send; the second
        // request needs the room id from the first reply.
        StandIn.Events events = new StandIn.Events();
        try {
            DataRepository.getInstance().saveGetRoomId(61, user.getUser_id());
            String roomId = events.await(GetRoomIdEvent.class, 61).data.getRoom_id();
            DataRepository.getInstance().saveSendChat(62, roomId, text);
            events.await(SendChatEvent.class, 62);
            return roomId;
        } finally {
            events.close();
        }
    }

    /** The push SDK hands a new message's payload to the app's receiver. */
    private static void push(String roomId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, GexinSdkMsgReceiver.class);
        push.putExtra("action", 10001);
        // The payload is UTF-8 bytes of a JSON object whose url is an app link to the room; the
        // third test shows the notification's tap following that link to the chat.
        push.putExtra("payload", ("{\"url\":\"velbetix://app/message/room/" + roomId + "\"}").getBytes("UTF-8"));
        app.sendBroadcast(push);
        // The broadcast is delivered on the main looper; idling it runs the receiver before the
        // caller looks at notifications or badges.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPushedMessageShowsANotificationThatOpensTheChat() throws Exception {
        User bob = StandIn.signUpAndLogIn("ch3_bob");
        StandIn.signUpAndLogIn("ch3_amy");
        String roomId = sendTo(bob, "ch3 明天几点");
        // Back as bob, the recipient, so the push concerns his own unread message.
        Social.logIn("ch3_bob");

        // the app is not in front
        push(roomId);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Exactly one notification, so the single push produced no duplicate.
        assertEquals(1, shown.size());
        assertEquals("你收到了一条新私信", shown.get(0).tickerText.toString());

        // tapping it opens the link's screen, which opens the chat
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        AppUrlEntranceActivity entrance = Robolectric.buildActivity(AppUrlEntranceActivity.class, tapped).setup().get();
        Intent open = shadowOf(entrance).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.listView);
        StandIn.waitFor("amy's message", () -> String.join("\n", Social.rows(messages)).contains("ch3 明天几点"));
    }

    /** The number on the home's avatar badge. */
    private static int avatarBadge(MainActivity main) throws Exception {
        // The count lives in a private field of CircleImageViewEx, so it is read by reflection
        // from the navigation bar's icon view.
        Field badge = CircleImageViewEx.class.getDeclaredField("badge");
        badge.setAccessible(true);
        View avatar = ((NavigationBar) main.findViewById(R.id.navigationBar)).getIconImageView();
        return ((NumberBadgeDrawable) badge.get(avatar)).getCount();
    }

    /** Whether the chat count that the app last asked for is still queued or running. */
    private static boolean aChatCountOnItsWay() throws Exception {
        Field key = DataRepository.class.getDeclaredField("cachedSessionUnreadCountKey");
        key.setAccessible(true);
        long job = key.getLong(DataRepository.getInstance());
        // Zero means no count was asked for yet, and the && skips the status lookup then; any
        // status other than JobState.UNKNOWN means the job manager still holds the job.
        return job != 0 && MyApplication.getInstance().getJobManager().getCacheStatus(job, false) != JobState.UNKNOWN;
    }

    @Test
    public void anUnreadMessageShowsOnTheHomeAndProfileBadgesUntilItIsRead() throws Exception {
        User bob = StandIn.signUpAndLogIn("ch4_bob");
        StandIn.signUpAndLogIn("ch4_amy");
        String roomId = sendTo(bob, "ch4 在吗");
        Social.logIn("ch4_bob");

        // on the home, a push tells of the message
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        push(roomId);
        StandIn.waitFor("the home's badge", () -> avatarBadge(main) == 1);

        // the avatar opens the profile, whose 我的私信 shows the count
        main.findViewById(R.id.llIcon).performClick();
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final ImageView badge = (ImageView) profile.get().findViewById(R.id.tvBadgeNum);
        // Visibility is the sign that the count has arrived; the number is then read from the
        // BadgeDrawable.
        StandIn.waitFor("the 我的私信 badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(1, ((BadgeDrawable) badge.getDrawable()).getCount());

        // 我的私信 › the chat: once it is read and the user is back, both badges are gone
        profile.get().findViewById(R.id.llMyChat).performClick();
        ChatListActivity sessions = Robolectric.buildActivity(ChatListActivity.class,
                shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) sessions.findViewById(R.id.chat_list_view);
        StandIn.waitFor("the session", () -> list.getAdapter().getCount() > 1);
        // Row 0 is the one session, with amy; opening it lets the chat read the message.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(sessions).getNextStartedActivity()).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.listView);
        StandIn.waitFor("the message", () -> String.join("\n", Social.rows(messages)).contains("ch4 在吗"));
        // a count asked before the chat read the message may still be on its way, and while one is the
        // app asks for none: the profile is back once it has landed
        StandIn.waitFor("the counts asked before", () -> !aChatCountOnItsWay());
        // Pausing and resuming makes the profile ask for the count again; the home badge is
        // expected to drop to 0 without the home being resumed.
        profile.pause().resume();
        StandIn.waitFor("no 我的私信 badge", () -> badge.getVisibility() == View.GONE);
        StandIn.waitFor("no home badge", () -> avatarBadge(main) == 0);
    }
}
