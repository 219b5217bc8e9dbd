/*
 * Checks that MoreRelatedGroupActivity, started with a competition's model name, model id and
 * keyword, lists a group that matches and leaves out one that does not. setUp calls Social.start
 * before each test. The test then signs up one user, creates two groups as that user, opens the
 * screen and reads the texts of its list rows.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The groups related to a competition against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class MoreRelatedGroupActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    @Test
    public void listsTheGroupsAboutTheCompetition() throws Exception {
        StandIn.signUpAndLogIn("mr_owner");
        Social.createGroup("mr_城超球迷会");
        // This second group is the control: the assertion below requires that it never appears in
        // the rows.
        Social.createGroup("mr_羽毛球俱乐部");

        // as the "more" row of a competition's related discussions starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreRelatedGroupActivity.class);
        intent.putExtra("model_name", "competition2:soccer");
        intent.putExtra("model_id", "8");
        intent.putExtra("keyword", "城市足球超级联赛");
        MoreRelatedGroupActivity activity = Robolectric.buildActivity(MoreRelatedGroupActivity.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.group_listview);
        // The list fills after setup, so waitFor polls until the first group shows. The absence
        // check runs only after that, so an empty list that is still loading cannot pass it.
        StandIn.waitFor("the related groups", () -> String.join("\n", Social.rows(list)).contains("mr_城超球迷会"));
        assertFalse(String.join("\n", Social.rows(list)).contains("mr_羽毛球俱乐部"));
    }
}
