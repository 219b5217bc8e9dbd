/*
 * Follows the home-team setting from end to end. The profile's set-team button starts
 * SetHomeTeamListActivity for a result, and tapping a team finishes it with RESULT_OK. That result
 * goes back to the profile, and DataActivity then shows the same team from the server.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting a home team from the user's own profile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SetHomeTeamListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void aChosenTeamReturnsToTheProfileAndIsTheServersHomeTeam() throws Exception {
        // The suffix is nanoTime modulo 100000000, at most 8 digits, giving each run a different
        // user name.
        StandIn.signUpAndLogIn("ht" + System.nanoTime() % 100000000);
        // the own profile, as the home's menu opens it
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get();
        profile.findViewById(R.id.tvSetMyTeam).performClick();
        // The chooser is started for a result, so its intent is taken from the result queue and
        // later handed back to receiveResult with the chooser's result.
        Intent choose = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(SetHomeTeamListActivity.class.getName(), choose.getComponent().getClassName());

        // the 足球 tab lists the soccer teams; tapping one sets it
        final SetHomeTeamListActivity chooser = Robolectric.buildActivity(SetHomeTeamListActivity.class, choose).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.group_listview);
        // Waits until the adapter holds more than 4 rows, which the test takes as the loaded team
        // list.
        StandIn.waitFor("the teams", () -> list.getAdapter().getCount() > 4);
        List<String> rows = SportsViews.rows(list);
        // Keeps the index of the last row whose texts contain the team. It stays -1 if none match,
        // and the assertion then prints every row.
        int row = -1;
        for (int i = 0; i < rows.size(); i++) {
            row = rows.get(i).contains("东港城") ? i : row;
        }
        assertTrue(rows.toString(), row >= 0);
        list.performItemClick(null, row, 0);
        // Finishing happens after the team is set, so isFinishing is polled before the result code
        // is read.
        StandIn.waitFor("the home team set", chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Returns the chooser's result code and intent to the profile, as the framework does on
        // return. The profile must then show the team and change its button text.
        shadowOf(profile).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("东港城", ((TextView) profile.findViewById(R.id.tvMyTeam)).getText().toString());
        assertEquals("取消主队", ((TextView) profile.findViewById(R.id.tvSetMyTeam)).getText().toString());

        // the data tab shows the server's home team
        DataActivity data = Robolectric.buildActivity(DataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataActivity.class)).setup().get();
        final TextView home = (TextView) data.findViewById(R.id.tvMyHomeTeam);
        // A fresh DataActivity loads the home team on its own, so matching text proves the server
        // kept it.
        StandIn.waitFor("the home team", () -> "东港城".equals(home.getText().toString()));
    }
}
