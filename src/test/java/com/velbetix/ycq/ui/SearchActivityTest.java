/*
 * Types a keyword into SearchActivity's navigation bar and checks the "all" results page. A user
 * and a group created just before the search must both appear. Tapping each one starts the profile
 * or group screen with the right id, and a tap at the last position starts nothing. Rows are
 * matched by the text they contain, so the order of results is never asserted.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.fragment.SearchAllFragment;
import com.velbetix.ycq.view.NavigationBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

/** The global search against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    /** Taps the row that shows the text and returns the screen it starts. */
    private static Intent tap(SearchActivity activity, ListView list, String text) {
        // tap taps the first row whose text contains the given string, and fails with the rows it
        // saw when none matches.
        List<String> rows = Social.rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // getNextStartedActivity takes the oldest started intent still queued, so the
                // intent is read straight after its own tap.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    @Test
    public void aKeywordFindsTheUserAndTheGroupMadeInTheApp() throws Exception {
        User user = StandIn.signUpAndLogIn("sxfinder_ming");
        Group group = Social.createGroup("sxfinder 球友会");

        // as the home's search icon starts it
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        NavigationBar bar = (NavigationBar) activity.findViewById(R.id.navigationBar);
        // The keyword is typed first and the bar's right button tapped after, so the search runs
        // with the full text.
        bar.getSearchEditText().setText("sxfinder");
        bar.getRightBtn().performClick();

        // the "全部" page
        ListView found = null;
        // The "type" argument tells the SearchAllFragment pages apart; only the page whose type is
        // "all" is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchAllFragment && "all".equals(fragment.getArguments().getString("type"))) {
                found = (ListView) fragment.getView().findViewById(R.id.listView);
            }
        }
        final ListView list = found;
        // Waits until both the group and the user are among the rows before any tap.
        StandIn.waitFor("the results", () -> String.join("\n", Social.rows(list)).contains("sxfinder 球友会")
                && String.join("\n", Social.rows(list)).contains("sxfinder_ming"));

        Intent profile = tap(activity, list, "sxfinder_ming");
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the user's id under userIdKey, and the group page gets the
        // group's id under groupIdKey.
        assertEquals(user.getUser_id(), profile.getStringExtra(AppConstants.userIdKey));
        Intent groupPage = tap(activity, list, "sxfinder 球友会");
        assertEquals(GroupDetailActivity.class.getName(), groupPage.getComponent().getClassName());
        assertEquals(group.getId(), groupPage.getStringExtra(AppConstants.groupIdKey));
        // the load-more footer is no result: a tap on it opens nothing
        list.performItemClick(null, list.getCount() - 1, 0);
        // The tap at count - 1, with a null view and id 0, must leave no started intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
