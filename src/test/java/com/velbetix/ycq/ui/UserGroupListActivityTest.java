/*
 * Checks that the user-groups screen lists the groups a user joined and the groups they created.
 * One account creates a group, and a second account creates its own group and then joins the
 * first. The activity is launched with the user id extra, the way the profile's group count
 * launches it. page() polls the fragment manager until the GroupMyFragment page of a given list
 * type has its ListView showing an expected row. Type 2 must hold both groups, and type 3 must
 * hold the created one without the joined one.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.fragment.GroupMyFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** A user's groups (joined, managed) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserGroupListActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    /** The rows of the page whose GroupMyFragment has the list type, once it shows the group. */
    private static List<String> page(UserGroupListActivity activity, int type, String shown) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand out the ListView it finds.
        final ListView[] list = new ListView[1];
        StandIn.waitFor("the page of type " + type, () -> {
            // the tabs are pages of the activity's fragment manager
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                // The type argument selects the list; getView() stays null until the page is
                // attached, so pages without a view are passed over and looked at again on the
                // next poll.
                if (page instanceof GroupMyFragment && page.getArguments().getInt("type") == type
                        && page.getView() != null) {
                    list[0] = (ListView) page.getView().findViewById(R.id.group_listview);
                }
            }
            // Waits on the rows' text and not just the view, because rows arrive after the page is
            // attached; the rows are matched as one newline-joined string.
            return list[0] != null && String.join("\n", Social.rows(list[0])).contains(shown);
        });
        // Reads the rows again after the wait, so the returned list reflects the page once the
        // expected text showed.
        return Social.rows(list[0]);
    }

    @Test
    public void listsTheJoinedAndTheManagedGroups() throws Exception {
        StandIn.signUpAndLogIn("ug_other");
        Group joined = Social.createGroup("ug_别人的圈子");
        User user = StandIn.signUpAndLogIn("ug_user");
        Social.createGroup("ug_自己的圈子");
        // Joining last, as ug_user, makes the other account's group a joined one rather than one
        // of the user's own.
        Social.join(joined.getId());

        // as the profile's group count starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserGroupListActivity.class);
        intent.putExtra(AppConstants.userIdKey, user.getUser_id());
        intent.putExtra("gender", 1);
        UserGroupListActivity activity = Robolectric.buildActivity(UserGroupListActivity.class, intent).setup().get();

        // Waiting for the joined group on page 2 and then asserting the user's own group checks
        // that both sit in the same list; page 3 is then waited on for the user's own group and
        // must lack the joined one.
        String all = String.join("\n", page(activity, 2, "ug_别人的圈子"));
        assertTrue(all, all.contains("ug_自己的圈子"));
        String managed = String.join("\n", page(activity, 3, "ug_自己的圈子"));
        assertFalse(managed, managed.contains("ug_别人的圈子"));
    }
}
