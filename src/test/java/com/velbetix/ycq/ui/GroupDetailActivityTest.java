/*
 * Drives the group screens in Robolectric: the group page, the link entry point and the invite
 * screen. Each test signs up and logs in through StandIn, creates its group and posts through
 * Social, or writes straight into the server's Store. It then builds the activity from the intent
 * the app would send and polls until the expected text appears. The tests cover the group header
 * and post list, a link that opens and joins a group, the handpicked tab refreshed after an empty
 * first page, and a member search that must see members beyond the first page.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.hotline.HotlineGroupPostEvent;
import com.velbetix.ycq.fragment.GroupHandpickFragment2;
import com.velbetix.ycq.view.NavigationBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Store;

/** A group's page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test. Every test creates its own users and groups under its own name
        // prefix, so they do not rely on one another's data.
        Social.start();
    }

    @Test
    public void showsTheGroupAndThePostPublishedInIt() throws Exception {
        StandIn.signUpAndLogIn("gd_owner");
        Group group = Social.createGroup("gd_看球小组");
        Social.createPost(group.getId(), "gd_周末约球", "周六下午三点老地方见");

        // as the "my groups" list starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
        // The whole Group goes in as an extra. The post count still comes from the server, hence
        // the wait on tvGroupCount.
        intent.putExtra("group", group);
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();

        final TextView count = (TextView) activity.findViewById(R.id.tvGroupCount);
        StandIn.waitFor("the group profile", () -> count.getText().toString().contains("帖子 1"));
        assertEquals("gd_看球小组", ((TextView) activity.findViewById(R.id.tvGroupName)).getText().toString());

        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list holds more than the one post, with more than two items once loaded, so the
        // title is looked for anywhere in the joined rows rather than at a fixed position.
        StandIn.waitFor("the group's posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        List<String> rows = Social.rows(list);
        assertTrue(rows.toString(), String.join("\n", rows).contains("gd_周末约球"));
    }

    @Test
    public void aGroupLinkOpensTheGroupAndJoinsIt() throws Exception {
        StandIn.signUpAndLogIn("gd_linker");
        Group group = Social.createGroup("gd_链接小组");
        // Switches to a second user, so the link leads to a group the current user is not yet a
        // member of.
        StandIn.signUpAndLogIn("gd_visitor");

        // a velbetix:// link to the group, as a pushed message or a web page gives it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("velbetix://group/" + group.getId()));
        AppUrlEntranceActivity entrance = Robolectric.buildActivity(AppUrlEntranceActivity.class, link).setup().get();
        // The entrance activity only routes. The group screen is built separately from the intent
        // it started.
        Intent intent = shadowOf(entrance).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();

        final TextView join = (TextView) activity.findViewById(R.id.group_detail_join_btn);
        // Opening by link joins the group, and the button reads 已加入 once the join has gone
        // through.
        StandIn.waitFor("the join", () -> join.getText().toString().equals("已加入"));
        assertEquals("gd_链接小组", ((TextView) activity.findViewById(R.id.tvGroupName)).getText().toString());
        // Two members: the creator and the visitor who joined through the link.
        assertTrue(((TextView) activity.findViewById(R.id.tvGroupCount)).getText().toString().startsWith("成员 2"));
    }

    @Test
    public void aPullOnTheEmptyHandpickedTabShowsThePostWrittenSince() throws Exception {
        StandIn.signUpAndLogIn("gd_picker");
        Group group = Social.createGroup("gd_精华小组");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
        intent.putExtra("group", group);
        // The listener is opened before the activity is built, so the tab's first reply cannot
        // slip past the test.
        StandIn.Events events = new StandIn.Events();
        try {
            final GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
            StandIn.waitFor("the 精华 tab", () -> activity.getPagerAdapter().getCurrentFragment() instanceof GroupHandpickFragment2);
            GroupHandpickFragment2 tab = (GroupHandpickFragment2) activity.getPagerAdapter().getCurrentFragment();
            // its first page comes back empty
            long requestId = ReflectionHelpers.getField(tab, "requestId");
            // Skips cache replies until the network's first page has come back.
            while (events.await(HotlineGroupPostEvent.class, requestId).isFromCache) {
            }
            // The post is written only after the empty page has arrived, so only the refresh that
            // follows can bring it in.
            Social.createPost(group.getId(), "gd_精华帖", "写在空页之后");
            activity.onRefresh();
            final ListView list = (ListView) tab.getView().findViewById(R.id.listView);
            StandIn.waitFor("the post in the 精华 tab", () -> String.join("\n", Social.rows(list)).contains("gd_精华帖"));
        } finally {
            // Closed in finally, so a failed wait does not leave the listener open for later
            // tests.
            events.close();
        }
    }

    @Test
    public void anInviteSearchFlagsAMemberBeyondTheFirstPageOfMembers() throws Exception {
        StandIn.signUpAndLogIn("gi_owner");
        Group group = Social.createGroup("gi_大群");
        // The nanoTime suffix keeps the usernames unique on a store that other tests share.
        String name = "gi" + System.nanoTime();
        Store store = StandIn.server().store;
        // Holds the store's lock while inserting, so the server never reads a user who is not yet
        // linked to the group.
        synchronized (store) {
            // the members come newest first, 20 a page, so the first to join is on the second page
            for (int i = 0; i < 25; i++) {
                // Only the first user, i == 0, gets the "x" suffix, and the others get "_i", so
                // searching name + "x" matches only the member who joined first.
                ObjectNode user = store.insert("users", Store.obj().put("username", name + (i == 0 ? "x" : "_" + i)));
                // Copies the store's generated id into user_id as well.
                user.put("user_id", user.get("id").asText());
                store.link("join", user.get("id").asText(), group.getId());
            }
        }
        // as the group's settings open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInviteMemberActivity.class).putExtra("group", group);
        GroupInviteMemberActivity invite = Robolectric.buildActivity(GroupInviteMemberActivity.class, intent).setup().get();
        // 26 is the owner plus the 25 inserted users, so the wait ends only when every member page
        // has loaded into memberIds.
        StandIn.waitFor("the members", () -> ((List<?>) ReflectionHelpers.getField(invite, "memberIds")).size() == 26);

        EditText search = ((NavigationBar) invite.findViewById(R.id.navigationBar)).getSearchEditText();
        search.setText(name + "x");
        // Fires the keyboard's search action on the field, the same path pressing search on the
        // keyboard takes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) invite.findViewById(R.id.lv_member);
        StandIn.waitFor("the member found", () -> Social.rows(list).toString().contains(name + "x"));
        // 已是成员 marks an existing member, which shows the match from the second page was checked
        // against the full member list.
        assertTrue(Social.rows(list).toString(), Social.rows(list).toString().contains("已是成员"));
    }
}
