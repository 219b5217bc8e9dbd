/*
 * Robolectric tests that sign users up on the StandIn server, open the compose screen from a group
 * page or from the timeline, pick where to post, fill the post in and publish it, then look for
 * the post where it should appear. Activities that a screen starts for a result are built by hand
 * from the recorded intent, and their result intent is fed back to the compose screen. publish
 * runs PostPublishService itself and waits for the service's success notification. Every check on
 * loaded data polls with StandIn.waitFor, since the pages load asynchronously.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.UploadManager;

/** Writing a group post and publishing it through PostPublishService, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ComposePublishActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    /** The group's page as the "my groups" list opens it, once its posts have loaded. */
    private static GroupDetailActivity groupPage(Group group) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
        intent.putExtra("group", group);
        // setup() creates and resumes the page; the list's adapter appears only after the posts
        // have loaded.
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.listView);
        StandIn.waitFor("the group's posts", () -> list.getAdapter() != null);
        return page;
    }

    /** The compose screen as the group page's compose button opens it. */
    private static ComposePublishActivity compose(Group group) throws Exception {
        GroupDetailActivity page = groupPage(group);
        // The compose button is clicked on the real page, so the intent carries whatever extras
        // that page puts in.
        page.findViewById(R.id.btn_compose_publish).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ComposePublishActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from that same intent gives the compose screen the group the page
        // passed.
        return Robolectric.buildActivity(ComposePublishActivity.class, intent).setup().get();
    }

    /** Taps send and runs the publishing service the screen starts, until it reports success. */
    private static void publish(ComposePublishActivity activity) throws Exception {
        ((NavigationBar) activity.findViewById(R.id.navigationBar)).getMenuItemLayout(ComposePublishActivity.MENU_SEND)
                .performClick();
        // Sending finishes the compose screen straight away, and the post goes out through the
        // service it starts.
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PostPublishService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is created
        // here and given its start command with start id 1.
        Robolectric.buildService(PostPublishService.class, service).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Success is seen only through notification 101, whose text must start with 发布成功.
        StandIn.waitFor("the published notification", () -> {
            Notification notification = shadowOf(notifications).getNotification(101);
            return notification != null && String.valueOf(notification.extras.get(Notification.EXTRA_TEXT))
                    .startsWith("发布成功");
        });
    }

    /** The rows of the group's post list, once one shows the text. */
    private static String groupRowsShowing(Group group, final String text) throws Exception {
        final ListView list = (ListView) groupPage(group).findViewById(R.id.listView);
        // The group page is rebuilt so its list loads fresh from the server, and the list is then
        // polled until the post's text appears.
        StandIn.waitFor("the post in the group", () -> String.join("\n", Social.rows(list)).contains(text));
        return String.join("\n", Social.rows(list));
    }

    /** The compose screen as the timeline's compose button opens it: a group post, no place yet. */
    private static ComposePublishActivity composeFromTimeline() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposePublishActivity.class);
        // No group extra is set, so the post has no place until one is chosen.
        intent.putExtra("type", AppConstants.groupPostKey);
        return Robolectric.buildActivity(ComposePublishActivity.class, intent).setup().get();
    }

    /** Opens 选择圈子 from the compose screen and waits for its rows (header and footer included). */
    private static GroupChoiceActivity choosePlace(ComposePublishActivity activity, int rows) throws Exception {
        activity.findViewById(R.id.compose_choice_group_layout).performClick();
        // The choice screen is started for a result, and the test builds it from the recorded
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GroupChoiceActivity.class.getName(), pick.intent.getComponent().getClassName());
        GroupChoiceActivity choice = Robolectric.buildActivity(GroupChoiceActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) choice.findViewById(R.id.group_choice_listview);
        // The count includes the list's header and footer, so callers pass the number of places
        // plus two.
        StandIn.waitFor("the places", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == rows);
        return choice;
    }

    /** Taps the list's first place and hands the choice back to the compose screen. */
    private static void pickFirst(ComposePublishActivity activity, GroupChoiceActivity choice) {
        ListView list = (ListView) choice.findViewById(R.id.group_choice_listview);
        // Position 1 skips the header row at position 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The result intent is handed straight to onActivityResult with request code 0.
        activity.onActivityResult(0, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
    }

    @Test
    public void aPostFromTheTimelineGoesToTheGroupFoundInTheGroupChoice() throws Exception {
        // The host creates the group, then a second user joins it and creates one of its own, so
        // the second user has two places to choose from.
        StandIn.signUpAndLogIn("cp_host");
        Group group = Social.createGroup("cp_周末球友会");
        StandIn.signUpAndLogIn("cp_chooser");
        Social.join(group.getId());
        Social.createGroup("cp_我的小组");

        ComposePublishActivity activity = composeFromTimeline();
        GroupChoiceActivity choice = choosePlace(activity, 4);
        final ListView list = (ListView) choice.findViewById(R.id.group_choice_listview);
        // The header row counts the user's groups.
        assertEquals("你有  2  个圈子,想发布在哪里?", Social.rows(list).get(0));
        EditText search = ((NavigationBar) choice.findViewById(R.id.navigationBar)).getSearchEditText();
        search.setText("球友");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching leaves the header, the one matching group and the footer.
        StandIn.waitFor("the search", () -> list.getAdapter().getCount() == 3);
        assertTrue(Social.rows(list).toString(), Social.rows(list).get(1).startsWith("cp_周末球友会"));

        pickFirst(activity, choice);
        // The chosen group's name fills the compose screen's place label.
        assertEquals("cp_周末球友会", ((TextView) activity.findViewById(R.id.compose_choice_group_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.compose_edit_content_edt)).setText("cp 周六下午约球");
        publish(activity);
        // The post is looked for in the group picked from the search, not in the user's own group.
        groupRowsShowing(group, "cp 周六下午约球");
    }

    @Test
    public void aPostAboutAFollowedTeamShowsInTheTeamsFeed() throws Exception {
        StandIn.signUpAndLogIn("cp_team_fan");
        // The listener is opened before the follow is saved so its event cannot be missed, and it
        // is closed in finally even when await fails.
        StandIn.Events events = new StandIn.Events();
        try {
            // Following team 103 makes the team a place to post, and await matches the event by
            // the same 70 given here.
            DataRepository.getInstance().saveTeamOrPlayerFollow(70, "103", "team:soccer");
            events.await(LikeTeamOrPlayerEvent.class, 70);
        } finally {
            events.close();
        }

        ComposePublishActivity activity = composeFromTimeline();
        // With no groups, the places are the header, the followed team and the footer.
        GroupChoiceActivity choice = choosePlace(activity, 3);
        // The team's row shows its name and its kind, 球队.
        assertTrue(Social.rows((ListView) choice.findViewById(R.id.group_choice_listview)).get(1).startsWith("东港城|球队"));
        pickFirst(activity, choice);
        ((EditText) activity.findViewById(R.id.compose_edit_content_edt)).setText("cp 东港城主场必胜");
        publish(activity);

        // the team page's 动态 tab, as a standings row opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class);
        intent.putExtra("team_id", "103");
        intent.putExtra("team_name", "东港城");
        intent.putExtra("ball_type", "soccer");
        // The whole window's texts are then searched for the post's content.
        final TeamActivity team = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        StandIn.waitFor("the post in the team's feed",
                () -> Social.texts(team.getWindow().getDecorView()).contains("cp 东港城主场必胜"));
    }

    @Test
    public void aPublishedPostShowsInTheGroup() throws Exception {
        StandIn.signUpAndLogIn("cp_writer");
        Group group = Social.createGroup("cp_发帖小组");

        ComposePublishActivity activity = compose(group);
        ((EditText) activity.findViewById(R.id.compose_edit_title_edt)).setText("cp 周日比赛战报");
        ((EditText) activity.findViewById(R.id.compose_edit_content_edt)).setText("cp 三比一取胜，下周再战");
        publish(activity);

        String rows = groupRowsShowing(group, "cp 周日比赛战报");
        // The row also shows who wrote the post.
        assertTrue(rows, rows.contains("cp_writer"));
    }

    @Test
    public void aMentionedFriendIsPutIntoThePost() throws Exception {
        // The logins switch between the two users so that each follows the other, ending logged in
        // as the writer.
        User friend = StandIn.signUpAndLogIn("cp_friend");
        User writer = StandIn.signUpAndLogIn("cp_mentioner");
        Social.follow(friend.getUser_id());
        Social.logIn("cp_friend");
        Social.follow(writer.getUser_id());
        Social.logIn("cp_mentioner");
        Group group = Social.createGroup("cp_提到小组");

        ComposePublishActivity activity = compose(group);
        // The mention button opens MentionUserActivity for a result.
        activity.findViewById(R.id.compose_mention_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MentionUserActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the friend list, then a tap on the friend
        MentionUserActivity mention = Robolectric.buildActivity(MentionUserActivity.class, pick.intent).setup().get();
        final ListView friends = (ListView) mention.findViewById(R.id.mention_user_list);
        StandIn.waitFor("the friends", () -> String.join("\n", Social.rows(friends)).contains("cp_friend"));
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(mention).getResultCode());
        // receiveResult delivers the result through the activity's own result path, matched to the
        // intent it started.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(mention).getResultIntent());

        EditText content = (EditText) activity.findViewById(R.id.compose_edit_content_edt);
        // The mention is inserted as a [user(id)name] tag followed by a space, ahead of anything
        // typed after it.
        assertEquals("[user(" + friend.getUser_id() + ")cp_friend] ", content.getText().toString());
        content.append("cp 一起来看球");
        publish(activity);
        groupRowsShowing(group, "cp 一起来看球");
    }

    @Test
    public void aPictureFoundOnlineIsAddedToThePost() throws Exception {
        User writer = StandIn.signUpAndLogIn("cp_picturer");
        Group group = Social.createGroup("cp_配图小组");
        // a picture the server keeps, uploaded as a post's picture is
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cp_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String name = writer.getUser_id() + "1700000000000";
        UploadManager.getInstance().uploadPostPicture(name, file);

        ComposePublishActivity activity = compose(group);
        activity.findViewById(R.id.llSearchOnlineImage).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        final SearchOnlineImageActivity search = Robolectric.buildActivity(SearchOnlineImageActivity.class, opened.intent)
                .setup().get();
        SearchEditText keyword = (SearchEditText) search.findViewById(R.id.online_image_search);
        final TextView empty = (TextView) search.findViewById(R.id.online_image_empty);
        // A name with one extra character finds nothing and shows the empty text.
        keyword.setText(name + "x");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor("no picture", () -> "没有找到相关图片".contentEquals(empty.getText()));
        keyword.setText(name);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final GridView grid = (GridView) search.findViewById(R.id.online_image_grid);
        // The exact name finds just the one picture, and the empty text is hidden.
        StandIn.waitFor("the picture", () -> grid.getAdapter().getCount() == 1 && empty.getVisibility() == View.GONE);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The search screen copies the tapped picture before it finishes, so the test waits for it
        // to finish before reading its result.
        StandIn.waitFor("its copy", search::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The counter shows that one picture is attached.
        assertEquals("1/10", ((TextView) activity.findViewById(R.id.tvNumImage)).getText().toString());
    }

    @Test
    public void aPostGoesToTheLastPlaceChosen() throws Exception {
        StandIn.signUpAndLogIn("cp_switcher");
        Social.createGroup("cp_先选的小组");
        StandIn.Events events = new StandIn.Events();
        try {
            DataRepository.getInstance().saveTeamOrPlayerFollow(71, "103", "team:soccer");
            events.await(LikeTeamOrPlayerEvent.class, 71);
        } finally {
            events.close();
        }

        ComposePublishActivity activity = composeFromTimeline();
        // The first pick is the group, at position 1.
        pickFirst(activity, choosePlace(activity, 4));
        // then the team, the second place in the list
        GroupChoiceActivity choice = choosePlace(activity, 4);
        ListView list = (ListView) choice.findViewById(R.id.group_choice_listview);
        // Position 2 is the team, which comes after the header and the group.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // This second result replaces the first place on the compose screen.
        activity.onActivityResult(0, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        ((EditText) activity.findViewById(R.id.compose_edit_content_edt)).setText("cp 改发到球队");
        publish(activity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class);
        intent.putExtra("team_id", "103");
        intent.putExtra("team_name", "东港城");
        intent.putExtra("ball_type", "soccer");
        final TeamActivity team = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        // The post must show up in the team's feed, which proves the last choice won.
        StandIn.waitFor("the post in the team's feed",
                () -> Social.texts(team.getWindow().getDecorView()).contains("cp 改发到球队"));
    }

    @Test
    public void aPostWhosePictureIsGoneIsPublishedWithoutIt() throws Exception {
        StandIn.signUpAndLogIn("cp_lost_pic");
        Group group = Social.createGroup("cp_丢图小组");
        ComposePublishActivity activity = compose(group);
        ((EditText) activity.findViewById(R.id.compose_edit_title_edt)).setText("cp 图没了");
        ((EditText) activity.findViewById(R.id.compose_edit_content_edt)).setText("cp 图片已删");
        // a picture picked from the album for the post, and deleted before it is sent
        activity.findViewById(R.id.llAlbum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        // The path names a file in the cache dir that is never written, so the picture does not
        // exist when the post is sent.
        paths.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cp_gone.jpg").getAbsolutePath());
        // The album's result is passed as a paths list extra.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("paths", paths));
        publish(activity);
        // The post is still published and appears in the group, without the picture.
        groupRowsShowing(group, "cp 图没了");
    }
}
