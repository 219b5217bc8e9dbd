package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.fragment.PlayerProfileFragment;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player page against the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsTheSeededPlayerAndHisProfile() throws Exception {
        // as a squad row of the team page starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("person_id", "1011");
        intent.putExtra("person_name", "陈浩");
        intent.putExtra("ball_type", "soccer");
        final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        final TextView club = (TextView) activity.findViewById(R.id.tvDescription);
        StandIn.waitFor("the player", () -> club.getText().length() > 0);
        assertEquals("北岸联", club.getText().toString());
        assertEquals("陈浩", ((TextView) activity.findViewById(R.id.tvPlayerName)).getText().toString());

        // the 资料 tab: nationality, age (born 1990-05-12) and club; the seed has no height,
        // weight or foot
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        StandIn.waitFor("the profile tab", () -> activity.getPagerAdapter().getCurrentFragment() instanceof PlayerProfileFragment);
        final ListView list = (ListView) activity.getPagerAdapter().getCurrentFragment().getView().findViewById(R.id.listView);
        StandIn.waitFor("the profile", () -> SportsViews.rows(list).toString().contains("北岸联"));
        List<String> rows = SportsViews.rows(list);
        int age = Period.between(LocalDate.of(1990, 5, 12), LocalDate.now(ZoneOffset.UTC)).getYears();
        assertEquals("国籍|中国|年龄|" + age + "|俱乐部|北岸联|身高|体重|惯用脚", rows.get(0));
        // his honours list the competitions his team plays in: the league, then the cup
        assertEquals("荣誉", rows.get(1));
        assertTrue(rows.toString(), rows.get(2).startsWith("城市足球超级联赛") && rows.get(3).startsWith("城市足球杯"));
    }
}
