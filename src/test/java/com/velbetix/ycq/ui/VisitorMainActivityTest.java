/*
 * Seeds a group and a post as a user who then logs out, then opens VisitorMainActivity. It checks
 * that each hot section shows what the server replied, and that the log-in and sign-up entries
 * open their screens. The test registers itself on the EventBus, so onEvent records every reply.
 * live() polls those replies for the first non-cached event of a type that carries the screen's
 * startTime as its command id, so replies may come in any order. texts() and collectTexts() gather
 * the visible TextView texts under a section, for comparison with those replies. tearDown
 * unregisters from the bus and takes the screen through pause, stop and destroy.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;
import com.velbetix.ycq.events.group.CreateGroupEvent;
import com.velbetix.ycq.events.group.CreatePostEvent;
import com.velbetix.ycq.events.group.HotGroupListEvent;
import com.velbetix.ycq.events.group.HotPostListEvent;
import com.velbetix.ycq.events.match.HotAllListEvent;
import com.velbetix.ycq.events.match.RecentTwoMatchListEvent;
import com.velbetix.ycq.events.user.LogoutEvent;
import com.velbetix.ycq.events.visitor.GroupDiscussEvent;
import com.velbetix.ycq.events.visitor.LatestTimelineEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DataRepository;

/** The visitor home: what the server holds, and the ways to log in or sign up. */
@RunWith(RobolectricTestRunner.class)
public class VisitorMainActivityTest {
    private StandIn.Events events;
    private ActivityController<VisitorMainActivity> screen;
    /**
     * A copy-on-write list, because onEvent may append to it while live() is scanning it.
     */
    private final List<BaseEvent> replies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
    }

    @After
    public void tearDown() {
        events.close();
        // Unregisters so this test instance receives no events after the test ends.
        EventBus.getDefault().unregister(this);
        // screen stays null if the test failed before building it, so it is only torn down when it
        // exists.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void showsTheHotListsAndItsEntriesOpenLogInAndSignUp() throws Exception {
        // a group with a post, made by a user who then logs out
        StandIn.signUpAndLogIn("visitorposter");
        DataRepository repository = DataRepository.getInstance();
        repository.saveCreateGroup(70, "cn", "visitor home group", "about the visitor home", Arrays.asList("足球"), null, null);
        // await returns the reply itself, and the post creation below needs its group id.
        String groupId = events.await(CreateGroupEvent.class, 70).group.getId();
        repository.saveCreateGroupPost(71, groupId, null, "visitor home post", null, "cn");
        // 0 is the result this test treats as success.
        assertEquals(0, events.await(CreatePostEvent.class, 71).result);
        repository.saveLogout(72);
        events.await(LogoutEvent.class, 72);
        // The log-out reply alone does not settle the state, so the user model is polled until it
        // reads logged out, so that the screen opens as a visitor's.
        StandIn.waitFor("the log-out", () -> !MyApplication.getInstance().getUserModel().isLogin());

        // Registered before the screen is built, so no reply to its startup requests is missed.
        EventBus.getDefault().register(this);
        screen = Robolectric.buildActivity(VisitorMainActivity.class).setup();
        VisitorMainActivity visitor = screen.get();
        // The screen tags its requests with its startTime, so every reply below is matched by that
        // id.
        long id = visitor.startTime;
        List<MatchInfo> matches = live(RecentTwoMatchListEvent.class, id).data;
        List<Group> groups = live(HotGroupListEvent.class, id).groups;
        Model post = live(HotPostListEvent.class, id).posts.get(0).getModel();
        List<Model> hot = live(HotAllListEvent.class, id).data;
        assertEquals(0, live(LatestTimelineEvent.class, id).result);
        int discussing = live(GroupDiscussEvent.class, id).data.getUv();
        // Runs the posted main-thread work, so the views show the data of the replies gathered
        // above.
        ShadowLooper.idleMainLooper();

        assertTrue(texts(visitor, R.id.llHotMatch).contains(matches.get(0).getTeam_A_name()));
        assertTrue(texts(visitor, R.id.llHotGroup).contains(groups.get(0).getName()));
        // A post row shows the title, or the body when the title is empty, so the expected text
        // follows the same rule.
        assertTrue(texts(visitor, R.id.llHotPost).contains(TextUtils.isEmpty(post.getTitle()) ? post.getBody() : post.getTitle()));
        assertTrue(texts(visitor, R.id.llHotTeam).contains(firstName(hot, "team")));
        assertTrue(texts(visitor, R.id.llHotPlayer).contains(firstName(hot, "team_member")));
        assertTrue(discussing > 0);
        // The count is checked to be above zero first, so the label comparison cannot pass on an
        // empty count alone.
        assertEquals(discussing + "人正在讨论", ((TextView) visitor.findViewById(R.id.tvSupportNum)).getText().toString());

        // the banner turns to the latest post a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(visitor, R.id.llBanner).contains("圈子 visitor home group"));

        TextView logIn = (TextView) visitor.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, logIn.getVisibility());
        assertEquals("登录", logIn.getText().toString());
        // Each tap's started intent is read right away, since getNextStartedActivity consumes it
        // and the next tap's check must see only its own screen.
        logIn.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
        visitor.findViewById(R.id.llRegist).performClick();
        assertEquals(RegistActivity.class.getName(),
                shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen's live (not cached) reply of that type, whenever it came. */
    private <T extends BaseEvent> T live(final Class<T> type, final long cmdId) throws Exception {
        // A list, because the lambda cannot assign a local; it holds at most one element, since
        // the lambda returns on the first match.
        final List<T> found = new ArrayList<>();
        StandIn.waitFor("a live " + type.getSimpleName(), () -> {
            // Scans a snapshot array, so events appended meanwhile neither disturb nor join this
            // pass; the next poll sees them.
            for (BaseEvent event : replies.toArray(new BaseEvent[0])) {
                // Cached replies are skipped, because the screen may first get a cached event with
                // the same id whose data need not match the server's.
                if (type.isInstance(event) && event.cmdId == cmdId && !event.isFromCache) {
                    found.add(type.cast(event));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Keeps every event posted on the bus, for the replies that come in any order. */
    public void onEvent(BaseEvent event) {
        // Receives every BaseEvent subtype posted on the default bus once the test has registered.
        replies.add(event);
    }

    private static String firstName(List<Model> hot, String modelType) {
        for (Model model : hot) {
            // The first model of the type wins, matching the first row of that hot section.
            if (modelType.equals(model.getModel_type())) {
                // a row shows the short name
                return modelType.equals("team") ? model.getTeam_short() : model.getPerson_short();
            }
        }
        // Reaching here means the hot list had no model of that type, so the row check could not
        // be made.
        throw new AssertionError("no " + modelType + " in the hot list");
    }

    /** The visible texts under the view with that id. */
    private static List<String> texts(VisitorMainActivity visitor, int id) {
        List<String> texts = new ArrayList<>();
        collectTexts(visitor.findViewById(id), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view drops its whole subtree, so the texts of its children are left out as
        // well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews add text; a view that is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
