/*
 * Drives UserProfileActivity for the logged-in user and for another user, against the server that
 * StandIn starts. Replies are collected through StandIn.Events, which setUp opens and tearDown
 * closes. Each test signs up a fresh account and seeds data through DataRepository or Social. It
 * then opens the profile with open() and polls view texts with StandIn.waitFor, because replies
 * arrive asynchronously. The cases cover cancelling the home team through its confirm dialog, an
 * edit saved and handed back as an activity result, a profile opened from a fans list leaving the
 * other profile's user in place, and the likes total rewritten when a later count arrives.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.group.SupportPostEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConstants;
import unnamed.DataRepository;

/** The own and another user's profile against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    /**
     * Created in setUp and closed in tearDown; tests pass an event class and a command id to await
     * the reply of one request.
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

    /** The profile as a user row opens it, or with no id the own one as the home's menu does. */
    private static UserProfileActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class);
        // A null id is put as it is, and the tests that pass null expect the logged-in user's own
        // profile.
        intent.putExtra(AppConstants.userIdKey, userId);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnProfileShowsItsHomeTeamAndCancelsIt() throws Exception {
        // The nanoTime suffix, kept below eight digits, gives each run a fresh username, so
        // sign-up never meets a name taken in an earlier run against the same server.
        User me = StandIn.signUpAndLogIn("uh" + System.nanoTime() % 100000000);
        // Command id 70 only tags the request so the next line can await its reply; the team
        // arguments pick the team whose name the profile is then expected to show.
        DataRepository.getInstance().saveSetHomeTeam(70, me.getUser_id(), "soccer", "103", true);
        events.await(SetHomeTeamEvent.class, 70);

        final UserProfileActivity profile = open(null);
        // The profile loads asynchronously, so the team label is polled rather than read at once.
        StandIn.waitFor("the home team", () -> "东港城".equals(text(profile, R.id.tvMyTeam)));
        assertEquals("取消主队", text(profile, R.id.tvSetMyTeam));
        profile.findViewById(R.id.tvSetMyTeam).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消主队设置？", ((TextView) confirm.findViewById(R.id.alert_tip)).getText().toString());
        // Confirming sends the cancel request; the labels reset only once its reply arrives, hence
        // the wait that follows.
        confirm.findViewById(R.id.alert_ok).performClick();
        StandIn.waitFor("the home team cancelled", () -> "设置主队".equals(text(profile, R.id.tvSetMyTeam)));
        assertEquals("我的主队", text(profile, R.id.tvMyTeam));
    }

    @Test
    public void aSavedEditShowsOnTheOwnProfile() throws Exception {
        final User me = StandIn.signUpAndLogIn("ue" + System.nanoTime() % 100000000);
        final UserProfileActivity profile = open(null);
        // the edit button takes taps once the own profile has come
        StandIn.waitFor("the own profile", () -> me.getUsername().equals(text(profile, R.id.tvUserName)));
        profile.findViewById(R.id.llMenuItem0).performClick();
        // The edit screen is started for a result, so the test builds it from the recorded intent
        // and later hands its result back.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        // A second fresh name, so the change is visible against the signed-up one.
        final String newName = "ue" + System.nanoTime() % 100000000;
        ((EditText) editor.findViewById(R.id.etName)).setText(newName);
        ((EditText) editor.findViewById(R.id.etDescription)).setText("周末踢球");
        editor.findViewById(R.id.llMenuItem0).performClick();
        // The editor finishes only after the save goes through, so isFinishing marks the point
        // where its result is set.
        StandIn.waitFor("the saved profile", editor::isFinishing);

        // The result is delivered by hand to the profile, with the editor's result code and
        // intent, because the two activities are built separately.
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        StandIn.waitFor("the new name", () -> newName.equals(text(profile, R.id.tvUserName)));
        assertEquals("周末踢球", text(profile, R.id.tvWord));
    }

    @Test
    public void anotherUsersProfileKeepsItsUserWhenTheOwnOpensFromItsFans() throws Exception {
        final User star = StandIn.signUpAndLogIn("us" + System.nanoTime() % 100000000);
        // The second sign-up leaves this account logged in, so it becomes both the follower and
        // the viewer.
        StandIn.signUpAndLogIn("uf" + System.nanoTime() % 100000000);
        Social.follow(star.getUser_id());
        final UserProfileActivity starProfile = open(star.getUser_id());
        StandIn.waitFor("the star's profile", () -> star.getUsername().equals(text(starProfile, R.id.tvUserName)));

        // the fans list, whose only row is the viewer, opens the viewer's own profile
        starProfile.findViewById(R.id.llFansList).performClick();
        SupportActivity fans = Robolectric.buildActivity(SupportActivity.class,
                shadowOf(starProfile).getNextStartedActivity()).setup().get();
        final ListView users = (ListView) fans.findViewById(R.id.support_listview);
        // Waits until the adapter reports more than one entry before tapping the first position.
        StandIn.waitFor("the fans", () -> users.getAdapter().getCount() > 1);
        // Position 0 is clicked with no view; the list's item-click handling starts the viewer's
        // own profile.
        users.performItemClick(null, 0, 0);
        UserProfileActivity own = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(fans).getNextStartedActivity()).setup().get();
        // The own profile sends its request with its startTime as the command id, so awaiting that
        // reply makes sure it has arrived before the star's screen is checked for being left
        // untouched.
        events.await(UserProfileEvent.class, own.startTime);

        assertEquals(star.getUsername(), text(starProfile, R.id.tvUserName));
        // The dynamic label must still show the other-user wording, which it would lose if the own
        // profile's reply had been taken as the star's.
        assertEquals("他的动态", text(starProfile, R.id.tvDynamic));
    }

    @Test
    public void theLikesTotalIsWrittenWhicheverCountComesLast() throws Exception {
        String name = "ul" + System.nanoTime() % 100000000;
        User author = StandIn.signUpAndLogIn(name);
        // The author creates the group, so both posts and the likes they collect count toward the
        // author's total.
        String groupId = Social.createGroup("ul group " + name).getId();
        Post first = Social.createPost(groupId, null, "第一帖");
        Post second = Social.createPost(groupId, null, "第二帖");
        String liker = "ul" + System.nanoTime() % 100000000;
        StandIn.signUpAndLogIn(liker);
        // The liker likes the first post; id 80 only tags the request for the await below.
        DataRepository.getInstance().savePostSupport(80, first.getId(), AppConstants.groupPostKey);
        events.await(SupportPostEvent.class, 80);
        // Logged back in as the author, so open(null) shows the author's profile with one like.
        Social.logIn(name);

        final UserProfileActivity profile = open(null);
        StandIn.waitFor("the likes", () -> "获得1个赞".equals(text(profile, R.id.tvNumSupport)));

        // a later like, whose group-post count comes after the competition-post count
        Social.logIn(liker);
        // A second like, on the other post, raises the total the server holds to 2.
        DataRepository.getInstance().savePostSupport(81, second.getId(), AppConstants.groupPostKey);
        events.await(SupportPostEvent.class, 81);
        // Requests the all-post count again with the profile's startTime as the command id, so the
        // screen takes the reply as its own and must show 2, whichever of its counts lands last.
        DataRepository.getInstance().saveUserAllPostSupportCount(profile.startTime, author.getUser_id());
        StandIn.waitFor("the new total", () -> "获得2个赞".equals(text(profile, R.id.tvNumSupport)));
    }
}
