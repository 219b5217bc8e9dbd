/*
 * Checks that one follow appears on both sides. The star's fans count and the fan's follows count
 * each start SupportActivity with a title, and the first row of each list must name the other
 * user. profile builds a profile screen for a user id; openList taps a count, checks the started
 * intent and waits for the list to load.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.User;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** The user lists of SupportActivity opened from a profile's counts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    private static UserProfileActivity profile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class);
        // The user id goes in the userIdKey extra; it picks whose counts the profile shows.
        intent.putExtra(AppConstants.userIdKey, userId);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    /** Taps the count, opens the list it starts and returns the list's rows once loaded. */
    private static List<String> openList(UserProfileActivity activity, int countId, String title) throws Exception {
        activity.findViewById(countId).performClick();
        // The click only records the start, so the intent is read from the shadow and built into a
        // SupportActivity by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra(AppConstants.titleKey));
        SupportActivity list = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        final ListView users = (ListView) list.findViewById(R.id.support_listview);
        // Waits for more than one adapter row before reading, so the callers' row 0 is loaded
        // data.
        StandIn.waitFor("the users of " + title, () -> users.getAdapter().getCount() > 1);
        return Social.rows(users);
    }

    @Test
    public void aFollowShowsInTheFansAndTheFollowsLists() throws Exception {
        User star = StandIn.signUpAndLogIn("sa_star");
        // The fan signs in last, so the follow below is made by the fan.
        User fan = StandIn.signUpAndLogIn("sa_fan");
        Social.follow(star.getUser_id());

        List<String> fans = openList(profile(star.getUser_id()), R.id.llFansList, "粉丝");
        assertTrue(fans.toString(), fans.get(0).contains("sa_fan"));

        List<String> follows = openList(profile(fan.getUser_id()), R.id.llFollowList, "关注");
        assertTrue(follows.toString(), follows.get(0).contains("sa_star"));
    }
}
