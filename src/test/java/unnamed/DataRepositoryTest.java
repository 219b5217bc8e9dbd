/*
 * Runs requests end to end through DataRepository: each save call queues a request tagged with a
 * command id. StandIn.Events returns the reply event of that class and id, either through await or
 * through poll with a timeout. The tests cover sign-up and log-in keeping the user and its token,
 * and a wrong password coming back as the server's message shown in a toast by the error handler.
 * They also cover the network-error result when no network is active, and joined-group paging by
 * last id, where a repeated first page is answered from the cache before the live reply arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.group.CreateGroupEvent;
import com.velbetix.ycq.events.group.JoinedGroupListEvent;
import com.velbetix.ycq.events.user.LoginEvent;
import com.velbetix.ycq.events.user.SignupEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Requests run through DataRepository, the job queue and HTTP against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    private StandIn.Events events;
    private DataRepository repository;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        events = new StandIn.Events();
        repository = DataRepository.getInstance();
    }

    @After
    public void tearDown() {
        events.close();
    }

    @Test
    public void signUpThenLogInKeepsTheUserAndSendsTheToken() throws Exception {
        User user = StandIn.signUpAndLogIn("alice");
        assertEquals("alice", user.getUsername());
        // A non-empty token is needed for the profile request below, which identifies the caller
        // only by it.
        assertFalse(user.getToken().isEmpty());
        assertTrue(MyApplication.getInstance().getUserModel().isLogin());

        // The profile is the caller's own: the server knows who asks only from t=<token>.
        repository.saveUserProfile(3);
        // Command id 3 ties this reply to the request just queued.
        UserProfileEvent profile = events.await(UserProfileEvent.class, 3);
        assertEquals(0, profile.result);
        assertEquals(user.getUser_id(), profile.user.getUser_id());
    }

    @Test
    public void wrongPasswordComesBackAsTheServersMessage() throws Exception {
        // Signs bob up first, so the wrong password is checked against an existing account.
        repository.saveSignup(4, "bob", "secret1", 1, "bob@example.com", "cn", null, null);
        events.await(SignupEvent.class, 4);
        repository.saveLegacyLogin(5, "bob", "wrong", "cn", null, null, 0, null, null);
        LoginEvent event = events.await(LoginEvent.class, 5);
        // 2 is the result this wrong password gets, and the handler call below turns it into the
        // server's message.
        assertEquals(2, event.result);

        // The handler is called directly with the event, so the toast can be checked without
        // waiting for bus delivery.
        MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
        assertEquals(event.entity.getMsg(), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getInstance().getUserModel().isLogin());
    }

    @Test
    public void withoutNetworkTheRequestPostsTheNetworkError() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the reply must carry RESULT_NETWORK_ERROR rather than a
        // server result.
        shadowOf(manager).setActiveNetworkInfo(null);
        repository.saveUserProfile(6);
        assertEquals(NetworkRequest.RESULT_NETWORK_ERROR, events.await(UserProfileEvent.class, 6).result);
    }

    @Test
    public void listPagesByLastIdAndARepeatFirstServesTheCachedPage() throws Exception {
        User user = StandIn.signUpAndLogIn("carol");
        for (int i = 0; i < 3; i++) {
            // a create is sent only once the last one has left the queue, so it is asked again
            CreateGroupEvent created = null;
            // Up to 20 tries of 500 ms each; a create sent while the previous one is still queued
            // gets no reply, so poll returns null and the loop sends it again.
            for (int attempt = 0; attempt < 20 && created == null; attempt++) {
                repository.saveCreateGroup(10 + i, "cn", "carol group" + i, "about " + i, Arrays.asList("足球"), null, null);
                created = events.poll(CreateGroupEvent.class, 10 + i, 500);
            }
            assertEquals(0, created.result);
        }

        // Page size 2 with three created groups: the first page holds 2 groups, and the fetch-more
        // page below holds the remaining 1.
        repository.saveJoinedGroupList(20, false, 2, user.getUser_id());
        JoinedGroupListEvent first = events.await(JoinedGroupListEvent.class, 20);
        assertFalse(first.isFromCache);
        assertEquals(2, first.groups.size());
        repository.saveJoinedGroupList(20, true, 2, user.getUser_id());
        JoinedGroupListEvent more = events.await(JoinedGroupListEvent.class, 20);
        assertTrue(more.isFetchingMore);
        assertEquals(1, more.groups.size());
        // The next page starts after the last id it was given, so it must not repeat the first
        // page's first group.
        assertFalse(more.groups.get(0).getId().equals(first.groups.get(0).getId()));

        // A new command id for the same first page; the repository answers first from the cache
        // the earlier fetch left, then with the server's reply.
        repository.saveJoinedGroupList(21, false, 2, user.getUser_id());
        JoinedGroupListEvent cached = events.await(JoinedGroupListEvent.class, 21);
        assertTrue(cached.isFromCache);
        assertNotNull(cached.groups);
        // The second reply for id 21 is the live one that follows the cached one.
        assertFalse(events.await(JoinedGroupListEvent.class, 21).isFromCache);
    }
}
