/*
 * Robolectric tests of a post's page and of its edit screen. The page tests cover the body loaded
 * into a web view, a comment written in the reply box, likes and the likers list, a group creator
 * deleting a member's post, sharing to WeChat Moments, and two pages open at once. The edit tests
 * build ComposeEditActivity from a post or a draft extra and change its pictures, text or place.
 * They then send through PostEditService and read the published post from the notification's
 * content intent. Users and posts are made through StandIn, Social and DataRepository, and screens
 * are polled with StandIn.waitFor because replies arrive asynchronously.
 */
package com.velbetix.ycq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.velbetix.ycq.R;
import com.velbetix.ycq.StandIn;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.CreatePostEvent;
import com.velbetix.ycq.events.group.SupportPostEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.share.Share2WeixinFriendGroupActivity;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.PostDetailAdapter;
import unnamed.UploadManager;
import unnamed.WxRequest;

/**
 * A post's page against the stand-in server: its body, comments and likes, and the edit screen its
 * ⋯ › 编辑 and the drafts list open.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Social.start();
    }

    /** A post by a new user in a new group, then a second user logged in to read it. */
    private static Post postByAnother(String prefix) throws Exception {
        // Only the author is signed up here. Callers sign up the reader after this returns, so the
        // reader is never the post's author.
        StandIn.signUpAndLogIn(prefix + "_author");
        Group group = Social.createGroup(prefix + "_group");
        return Social.createPost(group.getId(), prefix + "_标题", prefix + " 正文第一段");
    }

    /** Opens the post as the group's post list does. */
    private static PostDetailActivity open(Post post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        // The whole Post goes in as the serializable extra "post".
        intent.putExtra("post", post);
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    /** The HTML last loaded into the body row's web view, or "" before there is one. */
    private static String bodyHtml(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only rows whose view type is the adapter's bodyType are built. Each is made afresh
            // with getView, and the last loadDataWithBaseURL of its web view is read from the
            // shadow.
            if (list.getAdapter().getItemViewType(i) == PostDetailAdapter.bodyType) {
                View row = list.getAdapter().getView(i, null, list);
                WebView web = (WebView) row.findViewById(R.id.wvPostBody);
                if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                    return shadowOf(web).getLastLoadDataWithBaseURL().data;
                }
            }
        }
        // An empty string means nothing has been loaded yet, so callers can wait on isEmpty or
        // contains.
        return "";
    }

    /** Opens the title bar's ⋯ menu and returns its item (llOverflowItem0 to 7). */
    private static View overflowItem(PostDetailActivity activity, int itemId) {
        // The ⋯ button is clicked on every call, so each lookup reads the popup that was just
        // opened.
        activity.findViewById(R.id.llOverflow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(itemId);
    }

    /** A post of the logged-in user in the group with the pictures, made as Social.createPost makes one. */
    private static Post postWithPictures(String groupId, String body, String... pictures) throws Exception {
        StandIn.Events events = new StandIn.Events();
        try {
            // The clock gives the write its number. The write is repeated up to 20 times with a
            // 500 ms poll each, since poll gives null when no CreatePostEvent came.
            long id = System.nanoTime();
            for (int attempt = 0; attempt < 20; attempt++) {
                // An empty title, the body and the picture names are written for the group, with
                // "cn" as the last argument.
                DataRepository.getInstance().saveCreateGroupPost(id, groupId, "", body, Arrays.asList(pictures), "cn");
                CreatePostEvent created = events.poll(CreatePostEvent.class, id, 500);
                if (created != null) {
                    return created.post;
                }
            }
            // After 20 attempts without a reply, the helper fails the test.
            throw new AssertionError("no post " + body);
        } finally {
            // Events is closed whether the post came or the helper failed.
            events.close();
        }
    }

    /** The edit screen as the page's ⋯ › 编辑 (the post) or the drafts list (a draft) opens it. */
    private static ComposeEditActivity edit(String extra, Serializable postOrDraft) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposeEditActivity.class);
        // extra is "post" for a post or "draft" for a draft, and the value goes in as a
        // serializable extra.
        intent.putExtra(extra, postOrDraft);
        return Robolectric.buildActivity(ComposeEditActivity.class, intent).setup().get();
    }

    /** Taps the edit screen's send, runs the service it starts and returns the post it published. */
    private static Post send(ComposeEditActivity edit) throws Exception {
        ((NavigationBar) edit.findViewById(R.id.navigationBar)).getMenuItemLayout(ComposeEditActivity.MENU_SEND).performClick();
        // The next started service intent is run as PostEditService, because Robolectric starts no
        // service by itself.
        Intent service = shadowOf(edit).getNextStartedService();
        Robolectric.buildService(PostEditService.class, service).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the text of notification 101 begins with 发布成功. Its content intent carries
        // the published post as "post".
        StandIn.waitFor("the published notification", () -> {
            Notification notification = shadowOf(notifications).getNotification(101);
            return notification != null && String.valueOf(notification.extras.get(Notification.EXTRA_TEXT))
                    .startsWith("发布成功");
        });
        return (Post) shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntent()
                .getSerializableExtra("post");
    }

    @Test
    public void showsTheBodyAndACommentWrittenInTheCommentBox() throws Exception {
        Post post = postByAnother("pd1");
        StandIn.signUpAndLogIn("pd1_reader");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        ActivityController<PostDetailActivity> detail = Robolectric.buildActivity(PostDetailActivity.class, intent.putExtra("post", post)).setup();
        PostDetailActivity activity = detail.get();

        final ListView list = (ListView) activity.findViewById(R.id.compose_detail_list);
        // The body is in the web view rather than the row texts, so bodyHtml is polled for it. The
        // title is in the row texts.
        StandIn.waitFor("the post body", () -> bodyHtml(list).contains("pd1 正文第一段"));
        assertTrue(String.join("\n", Social.rows(list)).contains("pd1_标题"));

        // The reply button opens the box; the text is then set and sent with the send icon.
        activity.findViewById(R.id.compose_bottom_reply).performClick();
        ((EditText) activity.findViewById(R.id.reply_edt)).setText("说得好，同去");
        activity.findViewById(R.id.reply_send_img).performClick();

        StandIn.waitFor("the new comment", () -> String.join("\n", Social.rows(list)).contains("说得好，同去"));
        // The new comment's row also shows the commenter's name.
        assertTrue(String.join("\n", Social.rows(list)).contains("pd1_reader"));

        // closed, the post's body renderer no longer listens on the bus
        Object renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adapter"), "htmlRenderer");
        detail.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(renderer));
    }

    @Test
    public void aLikeShowsTheUserAmongTheLikers() throws Exception {
        Post post = postByAnother("pd2");
        User reader = StandIn.signUpAndLogIn("pd2_reader");
        final PostDetailActivity activity = open(post);
        final ListView list = (ListView) activity.findViewById(R.id.compose_detail_list);
        // The wait needs a loaded body and a non-negative supportersType, because the row search
        // below compares view types with it.
        StandIn.waitFor("the post", () -> PostDetailAdapter.supportersType >= 0 && !bodyHtml(list).isEmpty());

        activity.findViewById(R.id.compose_bottom_support).performClick();
        final TextView likeText = (TextView) activity.findViewById(R.id.compose_bottom_like_text);
        // The like button's label must turn into the supported string.
        StandIn.waitFor("the like", () -> likeText.getText().toString().equals(activity.getString(R.string.supported)));

        // the likers row opens the likers list
        int row = 0;
        // Walks the rows until it reaches the likers row's view type.
        while (list.getAdapter().getItemViewType(row) != PostDetailAdapter.supportersType) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), likers.getComponent().getClassName());
        // The likers screen's title carries the count: one liker.
        assertEquals("1 人赞过", likers.getStringExtra(AppConstants.titleKey));

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, likers).setup().get();
        final ListView users = (ListView) support.findViewById(R.id.support_listview);
        // More than one entry must be listed, and the first must hold the reader's name.
        StandIn.waitFor("the likers", () -> users.getAdapter().getCount() > 1);
        assertTrue(Social.rows(users).toString(), Social.rows(users).get(0).contains(reader.getUsername()));
    }

    @Test
    public void aPostLikedBeforeShowsItsLikersBeforeTheReadersProfileHasCome() throws Exception {
        Post post = postByAnother("pd3");
        StandIn.Events events = new StandIn.Events();
        try {
            // The author, who is still logged in, likes the post under number 31 before the reader
            // exists.
            DataRepository.getInstance().savePostSupport(31, post.getId(), AppConstants.groupPostKey);
            events.await(SupportPostEvent.class, 31);
        } finally {
            events.close();
        }
        // logged in, but no home screen has loaded the reader's profile yet
        StandIn.signUpAndLogIn("pd3_reader");
        PostDetailActivity activity = open(post);

        final ListView list = (ListView) activity.findViewById(R.id.compose_detail_list);
        // The likers row reads 1人赞过 with no space, unlike the likers screen's title 1 人赞过.
        StandIn.waitFor("the likers", () -> String.join("\n", Social.rows(list)).contains("1人赞过"));
    }

    @Test
    public void theGroupsCreatorDeletesAMembersPostFromItsPage() throws Exception {
        StandIn.signUpAndLogIn("pd4_owner");
        Group group = Social.createGroup("pd4_group");
        StandIn.signUpAndLogIn("pd4_member");
        // The member joins the creator's group and posts in it; the creator then opens that post.
        Social.join(group.getId());
        Post post = Social.createPost(group.getId(), "pd4_标题", "pd4 成员的帖子");
        Social.logIn("pd4_owner");
        final PostDetailActivity activity = open(post);
        final ListView list = (ListView) activity.findViewById(R.id.compose_detail_list);
        StandIn.waitFor("the post body", () -> bodyHtml(list).contains("pd4 成员的帖子"));

        View delete = overflowItem(activity, R.id.llOverflowItem7);
        // Overflow item 7 holds only the text 删除帖子.
        assertEquals("[删除帖子]", Social.texts(delete).toString());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's OK button sends the delete.
        confirm.findViewById(R.id.dialog_ok_text).performClick();
        // the page closes once the server has deleted the post
        StandIn.waitFor("the page to close", activity::isFinishing);
    }

    @Test
    public void aPostSharedToWeChatMomentsCarriesItsTextAndLinkAndIsSentToWeChat() throws Exception {
        Post post = postByAnother("pd5");
        StandIn.signUpAndLogIn("pd5_reader");
        final PostDetailActivity activity = open(post);

        // ⋯ › 微信朋友圈, until the share text (asked for once the post has loaded) has come
        final Intent[] share = new Intent[1];
        // Each poll opens the menu, taps item 2 again and takes the started intent. The share text
        // extra stays null until the page has the text, so the tap is repeated until it is there.
        StandIn.waitFor("the share text", () -> {
            overflowItem(activity, R.id.llOverflowItem2).performClick();
            share[0] = shadowOf(activity).getNextStartedActivity();
            return share[0].getStringExtra(Intent.EXTRA_TEXT) != null;
        });
        assertEquals(Share2WeixinFriendGroupActivity.class.getName(), share[0].getComponent().getClassName());
        Share2WeixinFriendGroupActivity screen = Robolectric.buildActivity(Share2WeixinFriendGroupActivity.class, share[0])
                .setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.share_wx_text)).getText().toString().startsWith("pd5_标题"));
        // The link ends with /share/post/ followed by the post's id.
        assertTrue(((TextView) screen.findViewById(R.id.share_wx_link)).getText().toString().endsWith("/share/post/" + post.getId()));

        screen.findViewById(R.id.share_wx_button).performClick();
        // The send button shows a toast, and the last request WXAPIFactory recorded must be the
        // Moments share.
        assertEquals("已发送到微信", ShadowToast.getTextOfLatestToast());
        List<WxRequest> sent = WXAPIFactory.getSentRequests();
        // scene 1 is WeChat's Moments
        assertEquals(1, ((Share2WeixinFriendGroupActivity.ShareRequest) sent.get(sent.size() - 1)).scene);
    }

    @Test
    public void aPostKeepsItsTitleAfterAnotherPostWithoutOneIsOpened() throws Exception {
        StandIn.signUpAndLogIn("pd9_author");
        Group group = Social.createGroup("pd9_group");
        Post titled = Social.createPost(group.getId(), "pd9_标题", "pd9 正文");
        // The second post has an empty title.
        Post untitled = Social.createPost(group.getId(), "", "pd9 无题正文");
        final ListView first = (ListView) open(titled).findViewById(R.id.compose_detail_list);
        StandIn.waitFor("the first post", () -> String.join("\n", Social.rows(first)).contains("pd9_标题"));
        // a link in it opens the second post on top
        final ListView second = (ListView) open(untitled).findViewById(R.id.compose_detail_list);
        StandIn.waitFor("the second post", () -> !bodyHtml(second).isEmpty());
        // The first page's row texts are read again after the second page has loaded, and they
        // must still hold the title.
        assertTrue(String.join("\n", Social.rows(first)).contains("pd9_标题"));
    }

    @Test
    public void aSavedEditShowsEachPictureOnceAndSendsThemAll() throws Exception {
        User author = StandIn.signUpAndLogIn("pd10_author");
        Group group = Social.createGroup("pd10_group");
        Post post = Social.createPost(group.getId(), "pd10_标题", "pd10 正文");
        // the edit kept as a draft: a picture already on the server, one added from the album and one
        // deleted since
        File added = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pd10_added.jpg");
        try (FileOutputStream out = new FileOutputStream(added)) {
            // An 8×8 bitmap is written as JPEG at quality 90, so the file exists for both the
            // upload and the draft.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String kept = UploadManager.getInstance().uploadPostPicture(author.getUser_id() + "pd10", added);
        // Only a path is made here; no file is ever written to it.
        String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pd10_gone.jpg").getAbsolutePath();
        // The draft's three pictures are the uploaded uri, the local file and the missing file,
        // and the post's id comes last.
        Draft draft = DataRepository.getInstance().saveDraftCreate(100, AppConstants.groupPostKey, group.getId(),
                group.getName(), "pd10_标题", "pd10 正文", Arrays.asList(kept, added.getAbsolutePath(), gone), post.getId());

        ComposeEditActivity activity = edit("draft", draft);
        // The draft has three pictures but the screen shows 2/10: the missing file is dropped and
        // each remaining picture is counted once.
        assertEquals("2/10", ((TextView) activity.findViewById(R.id.tvNumImage)).getText().toString());
        List<String> pictures = send(activity).getImage_uris();
        assertEquals(pictures.toString(), 2, pictures.size());
        // Two pictures are published, with the uploaded one first.
        assertEquals(kept, pictures.get(0));
    }

    @Test
    public void aPictureDeletedInThePreviewIsLeftOutOfTheEdit() throws Exception {
        StandIn.signUpAndLogIn("pd11_author");
        Group group = Social.createGroup("pd11_group");
        ComposeEditActivity activity = edit("post", postWithPictures(group.getId(), "pd11 两张图", "pd11_1.jpg", "pd11_2.jpg"));
        // a tap on the first picture opens its preview, whose 删除 deletes it; back hands the rest over
        GridView grid = (GridView) activity.findViewById(R.id.compose_insert_images);
        // The grid's first cell is built and clicked, which starts the preview for that picture.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ImagePagerActivity preview = Robolectric.buildActivity(ImagePagerActivity.class, opened).setup().get();
        ((NavigationBar) preview.findViewById(R.id.navigationBar)).getMenuItemLayout(5).performClick();
        // Back ends the preview and sets its result. receiveResult then passes that result to the
        // edit screen for the intent that opened the preview.
        preview.onBackPressed();
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals("1/10", ((TextView) activity.findViewById(R.id.tvNumImage)).getText().toString());
        // One picture is left, so the count shows 1/10 and only the second name is published.
        assertEquals(Arrays.asList("pd11_2.jpg"), send(activity).getImage_uris());
    }

    @Test
    public void anEditedPostKeepsTheOrderOfItsPictures() throws Exception {
        StandIn.signUpAndLogIn("pd12_author");
        Group group = Social.createGroup("pd12_group");
        ComposeEditActivity activity = edit("post",
                postWithPictures(group.getId(), "pd12 比赛照片", "pd12_上半场.jpg", "pd12_下半场.jpg"));
        ((EditText) activity.findViewById(R.id.compose_edit_content_edt)).setText("pd12 比赛照片，上下半场");
        // Only the text changes, and the pictures are published in the order the post had them.
        assertEquals(Arrays.asList("pd12_上半场.jpg", "pd12_下半场.jpg"), send(activity).getImage_uris());
    }

    @Test
    public void aTeamPickedAsTheDraftsPlaceLeavesTheEditOpen() throws Exception {
        StandIn.signUpAndLogIn("pd13_author");
        Group group = Social.createGroup("pd13_group");
        Post post = Social.createPost(group.getId(), "pd13_标题", "pd13 正文");
        StandIn.Events events = new StandIn.Events();
        try {
            // Team 103 is followed under number 130, so the place chooser lists a team.
            DataRepository.getInstance().saveTeamOrPlayerFollow(130, "103", "team:soccer");
            events.await(LikeTeamOrPlayerEvent.class, 130);
        } finally {
            events.close();
        }
        // an edit kept as a draft before its group was chosen
        ComposeEditActivity activity = edit("draft", DataRepository.getInstance().saveDraftCreate(131,
                AppConstants.groupPostKey, null, null, "pd13_标题", "pd13 正文", null, post.getId()));
        // The draft has no group, and the place row opens the chooser.
        activity.findViewById(R.id.compose_choice_group_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        GroupChoiceActivity choice = Robolectric.buildActivity(GroupChoiceActivity.class, opened).setup().get();
        final ListView list = (ListView) choice.findViewById(R.id.group_choice_listview);
        // The list must reach four entries here, against three in the player share test. The wait
        // holds until the list is visible with all of them.
        StandIn.waitFor("the places", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 4);
        // the team, after the group
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // After the team is handed back, the place label still reads 选择圈子.
        assertEquals("选择圈子", ((TextView) activity.findViewById(R.id.compose_choice_group_name)).getText().toString());
    }
}
