/*
 * Checks the hot groups screen: a group created by one user and joined by a second appears in
 * RecommendedGroupActivity's list. The title passed in the intent must also show in the navigation
 * bar. Each signUpAndLogIn switches the logged-in account, so each later Social call acts as
 * whoever signed in last.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Group;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** The hot groups list against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedGroupActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    @Test
    public void listsAGroupWithItsMembers() throws Exception {
        StandIn.signUpAndLogIn("rg_owner");
        Group group = Social.createGroup("rg_热门球迷圈");
        // Signing in a second account before join gives the group a member besides its owner.
        StandIn.signUpAndLogIn("rg_member");
        Social.join(group.getId());

        // as the discover page's "more hot groups" row starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendedGroupActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra(AppConstants.titleKey, "热门圈子");
        RecommendedGroupActivity activity = Robolectric.buildActivity(RecommendedGroupActivity.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.recommended_group_listview);
        // Rows come in after setup, so the test polls for the group before it checks the title.
        StandIn.waitFor("the hot groups", () -> String.join("\n", Social.rows(list)).contains("rg_热门球迷圈"));
        assertTrue(Social.texts(activity.findViewById(R.id.navigationBar)).contains("热门圈子"));
    }
}
