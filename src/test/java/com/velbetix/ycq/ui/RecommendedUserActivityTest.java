/*
 * Checks that RecommendedUserActivity, started with the same type and title extras the discover
 * page sends, lists a user who has gained two fans. Each follow is made by whichever account
 * signed in most recently.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** The hot users list against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedUserActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    @Test
    public void listsAUserWithFans() throws Exception {
        User star = StandIn.signUpAndLogIn("ru_star");
        // Every sign-up also logs the new account in, so each follow below comes from a different
        // fan.
        StandIn.signUpAndLogIn("ru_fan1");
        Social.follow(star.getUser_id());
        StandIn.signUpAndLogIn("ru_fan2");
        Social.follow(star.getUser_id());

        // as the discover page's "more hot users" row starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendedUserActivity.class);
        intent.putExtra("TYPE", 2);
        intent.putExtra(AppConstants.titleKey, "热门用户");
        RecommendedUserActivity activity = Robolectric.buildActivity(RecommendedUserActivity.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.recommended_user_listview);
        // Passes once any row's texts contain the star's name. waitFor keeps polling while the
        // list loads and fails if the name never appears.
        StandIn.waitFor("the hot users", () -> String.join("\n", Social.rows(list)).contains("ru_star"));
    }
}
