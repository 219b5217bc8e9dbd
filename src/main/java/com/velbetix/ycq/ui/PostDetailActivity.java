/*
 * Shows one post with its comments, hot comments and supporters, plus a bottom bar for supporting,
 * collecting and replying. loadData sends a batch of DataRepository requests tagged with
 * startTime. Each result comes back as an EventBus event, and the matching onEventMainThread
 * handler drops events whose cmdId differs. The handlers then update the shared fields (post,
 * comments, hotComments, supporters, supported, collected) and push them into PostDetailAdapter.
 * The loading and loadingMore flags keep refresh and paging from overlapping. Replies can carry
 * one image, which is uploaded before the comment is created. Leaving with unsent reply text
 * offers to save it as a draft.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.app.UserModel;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.collect.CollectStateEntity;
import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.events.collect.CollectEvent;
import com.velbetix.ycq.events.collect.CollectStateEvent;
import com.velbetix.ycq.events.collect.UncollectEvent;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.ShareCompetitionPostEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.draft.CreateDraftEvent;
import com.velbetix.ycq.events.draft.UpdateDraftEvent;
import com.velbetix.ycq.events.group.CancelSupportPostEvent;
import com.velbetix.ycq.events.group.CreateCommentEvent;
import com.velbetix.ycq.events.group.DeleteCommentEvent;
import com.velbetix.ycq.events.group.DeletePostEvent;
import com.velbetix.ycq.events.group.GroupPubinfoEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.group.PostCommentListEvent;
import com.velbetix.ycq.events.group.PostDetailEvent;
import com.velbetix.ycq.events.group.PostHotCommentListEvent;
import com.velbetix.ycq.events.group.PostSupporterListEvent;
import com.velbetix.ycq.events.group.SharePostEvent;
import com.velbetix.ycq.events.group.StickEvent;
import com.velbetix.ycq.events.group.StickStatusEvent;
import com.velbetix.ycq.events.group.SubscribePostCommentEvent;
import com.velbetix.ycq.events.group.SupportPostCommentEvent;
import com.velbetix.ycq.events.group.SupportPostEvent;
import com.velbetix.ycq.events.group.SupportPostStatusEvent;
import com.velbetix.ycq.events.group.UnStickEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;
import com.velbetix.ycq.share.Share2SinaWeiboActivity;
import com.velbetix.ycq.share.Share2TencentWeiboActivity;
import com.velbetix.ycq.share.Share2WeixinContactActivity;
import com.velbetix.ycq.share.Share2WeixinFriendGroupActivity;
import com.velbetix.ycq.share.Share2YcqChatActivity;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.ImageTagSpan;
import unnamed.LayoutDialog;
import unnamed.MentionRenderer;
import unnamed.AppPreferences;
import unnamed.AvatarUrls;
import unnamed.NetworkChecker2;
import unnamed.PostDetailAdapter;
import unnamed.ShareHelper;

/**
 * The activity is its own refresh, scroll, item-click and click listener, so pull-to-refresh,
 * paging, row taps and bottom-bar taps all run against this instance's shared fields.
 */
public class PostDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String logTag = "PostDetailActivity";
    private static final boolean debug = false;
    private static final int pageSize = 20;
    /**
     * Page size for comment requests, used both for the first page and for each load-more page.
     */
    private static final int commentPageSize = 20;
    /**
     * onActivityResult switches on the literal values 1, 2 and 3, which equal these codes; the
     * picture picker and previewer are started with the literals 2 and 3.
     */
    private static final int requestCodeMention = 1;
    private static final int requestCodeSelectPicture = 2;
    private static final int requestCodePreviewPicture = 3;

    //回复
    private RelativeLayout replyBottomLayout;
    /**
     * Holds the reply text with its mention spans; its text becomes the comment body on send and
     * the draft body on save.
     */
    private RichEditText replyEdit;
    private ImageView replySendImage;
    private ImageView replyImage;
    private NavigationBar navigationBar;
    private View loadMoreFooter;
    /**
     * Set in onScroll to one row before the last visible row and compared with adapter.getCount()
     * - 1 to decide when to page.
     */
    private int lastVisiblePosition;
    /**
     * Filled in onResume only while logged in and stays null otherwise; updateOverflowMenu returns
     * early while it is null.
     */
    private User currentUser;
    /**
     * Stays null until the first PostDetailEvent with data; onClick and most menu actions do
     * nothing until then.
     */
    private Post post;
    /**
     * commentId names a comment to highlight on the first page; it is cleared when the show-all
     * row is tapped.
     */
    private String postId, commentId;
    /**
     * Comes from the "type" extra or, failing that, from the post's type or model_type; it picks
     * titles, labels and the "type:id" collect target.
     */
    private String postType;
    /**
     * Local path of the image attached to the reply; empty or null means a text-only reply,
     * otherwise sending uploads the file first.
     */
    private String imagePath;
    /**
     * Set by any collect or uncollect result here; onBackPressed then sends an update broadcast of
     * type 1004.
     */
    private boolean collectChanged;
    /**
     * Draft this screen was opened with; it is deleted once a comment is created and decides
     * between create and update when saving.
     */
    private Draft draft;
    /**
     * These two flags mirror the server state and decide whether the bottom buttons send the on or
     * the off request.
     */
    private boolean collected;
    boolean supported;
    private Context context;
    private ListView listView;
    private PostDetailAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    //底部区
    private View bottomSupportView;
    private View bottomCollectView;
    private View bottomReplyView;
    private TextView supportText;
    private ImageView supportImage;
    private TextView collectText;
    private ImageView collectImage;
    /**
     * Set by onCommentClicked and read by showCommentOptions; needsGroupInfo and isHotComment
     * carry the click across the group info request.
     */
    boolean canReply = false, canDelete = false, needsGroupInfo = false, isHotComment = false;
    /**
     * Index into comments or hotComments, not a list row; -1 means no comment is waiting for
     * options.
     */
    int pendingCommentIndex = -1;

    /**
     * Refresh and paging start only while both flags are false; every comment-list result resets
     * them through refreshCommentList.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Same list object handed to the adapter, so changes here show after notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();
    private List<Comment> hotComments = new ArrayList<>();

    private List<User> supporters = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * One intent reused by every share item; the share handlers fill its content through
     * ShareHelper, and the menu items only set its target class.
     */
    private Intent shareIntent = new Intent();
    /**
     * Created with the activity on the main thread, so posted runnables run there and can touch
     * views and lists.
     */
    private Handler handler = new Handler();
    /**
     * Comments whose deletion was confirmed; they leave comments only when DeleteCommentEvent
     * succeeds.
     */
    private List<Comment> deletedComments = new ArrayList<>();
    /**
     * Comments added locally after creation; a later page that holds the same id replaces the
     * local copy, so it is not listed twice.
     */
    private List<Comment> createdComments = new ArrayList<>();


    //----------------------------------生命周期开始----------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before loadData so results, cached ones included, reach the handlers;
        // the order of the init steps matters because initViews reads postType and loadData needs
        // the adapter and views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_detail);
        context = this;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();
        initViews();
        bindListeners();
        loadData();
    }

    /**
     * Hides the keyboard first, then unregisters so no late event touches the released adapter;
     * the catch swallows any error so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
        try {
            EventBus.getDefault().unregister(this);
            adapter.release();
            if (adapter.getWebView() != null) {
                adapter.getWebView().clearCache(true);
            }
            comments.clear();
            supporters.clear();
            imageUrls.clear();
            post = null;
        } catch (Throwable ignore) {

        }
        super.onDestroy();
    }
    //----------------------------------生命周期结束----------------------------------

    //----------------------------------初始化控件开始----------------------------------
    private void initData() {
        // Built here rather than in initViews because initData already sets whether comments are
        // enabled on it.
        adapter = new PostDetailAdapter(this, lifecycleHelper);
        Intent intent = getIntent();

        // This local post only supplies ids and the comment switch; the post field stays null
        // until the detail event arrives.
        Post post = (Post) intent.getSerializableExtra("post");

        postId = intent.getStringExtra(AppConstants.postIdKey);
        postType = intent.getStringExtra("type");

        commentId = intent.getStringExtra("comment_id");
        // Values from the post fill postId and postType only when the extras left them empty; for
        // the type, getType is tried before getModel_type.
        if (post != null) {
            if (TextUtils.isEmpty(postId) && !TextUtils.isEmpty(post.getId())) {
                postId = post.getId();
            }
            if (TextUtils.isEmpty(postType) && !TextUtils.isEmpty(post.getType())) {
                postType = post.getType();
            }
            if (TextUtils.isEmpty(postType) && !TextUtils.isEmpty(post.getModel_type())) {
                postType = post.getModel_type();
            }

            // Comments are disabled when the creator is known and the viewer is either logged out
            // or is that creator; in every other case they are enabled.
            if (post.getCreator() != null && (!MyApplication.getInstance().getUserModel().isLogin() || MyApplication.getInstance().isCurrentUser(post.getCreator().getUser_id()))) {
                adapter.setCommentsEnabled(false);
            } else {
                adapter.setCommentsEnabled(true);
            }
        }
    }


    /**
     * Builds the overflow menu with item ids 21 to 28 and the list, refresh and bottom-bar views;
     * the reply bar starts hidden.
     */
    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Share posts get no share items, and the private-message item (21) is added only while
        // logged in.
        if (!AppConstants.sharedataPostKey.equals(postType)) {
            if (MyApplication.getInstance().getUserModel().isLogin()) {
                navigationBar.setOverflowItem(21, R.drawable.ic_directmessage, "私信分享");
            }
            navigationBar.setOverflowItem(22, R.drawable.ic_sinaweibo, "新浪微博");
            navigationBar.setOverflowItem(23, R.drawable.ic_wechat, "微信朋友圈");
            navigationBar.setOverflowItem(24, R.drawable.ic_wechat_friend, "微信好友");
            navigationBar.setOverflowItem(25, R.drawable.ic_tencentweibo, "腾讯微博");
        }
        // The stick, edit and delete items are added for every logged-in user; updateOverflowMenu
        // later hides or relabels them once post and currentUser are known.
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            navigationBar.setOverflowItem(26, R.drawable.ic_upon_post, "置顶帖子");
            navigationBar.setOverflowItem(27, R.drawable.ic_edit_post, "编辑帖子");
            navigationBar.setOverflowItem(28, R.drawable.ic_delete_post, "删除帖子");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                switch (itemId) {
                    case 1://返回
                        PostDetailActivity.this.onBackPressed();
                        break;
                    case 21://私信分享
                        // A logged-out tap opens the start page instead of sharing.
                        if (!MyApplication.getInstance().getUserModel().isLogin()) {
                            Intent intent = new Intent(PostDetailActivity.this, StartPageActivity.class);
                            startActivity(intent);
                        } else {
                            // Share text is the title; else the body with mentions replaced, cut
                            // to 30 characters plus "..." (a 45-character body keeps its first
                            // 30); else the picture label when the post has resources.
                            String sharedText = post.getTitle();
                            if (TextUtils.isEmpty(sharedText) && !TextUtils.isEmpty(post.getBody())) {
                                sharedText = MentionRenderer.replaceMentions(post.getBody());
                                if (sharedText.length() > 30) {
                                    sharedText = sharedText.substring(0, 30) + "...";
                                }
                            }
                            if (TextUtils.isEmpty(sharedText)) {
                                if (post.getResources() != null && post.getResources().size() > 0) {
                                    sharedText = "图片";
                                }
                            }
                            // The chat share model is "[gpost(id)text]", "[cpost(id)text]" or
                            // "[spost(id)text]" by post type; a type matching none of them adds no
                            // model.
                            shareIntent.setClass(PostDetailActivity.this, Share2YcqChatActivity.class);
                            if (AppConstants.groupPostKey.equalsIgnoreCase(postType)) {
                                shareIntent.putExtra("shareModel", "[gpost(" + post.getId() + ")" + sharedText + "]");
                            } else if (AppConstants.competitionPostKey.equalsIgnoreCase(postType)) {
                                shareIntent.putExtra("shareModel", "[cpost(" + post.getId() + ")" + sharedText + "]");
                            } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(postType)) {
                                shareIntent.putExtra("shareModel", "[spost(" + post.getId() + ")" + sharedText + "]");
                            }
                            startActivity(shareIntent);
                        }
                        break;
                    case 22://新浪微博
                        // These items only start the target with whatever shareIntent holds at
                        // that moment; SharePostEvent or ShareCompetitionPostEvent fill it after
                        // the detail loads.
                        shareIntent.setClass(PostDetailActivity.this, Share2SinaWeiboActivity.class);
                        startActivity(shareIntent);
                        break;
                    case 23://微信朋友圈
                        shareIntent.setClass(PostDetailActivity.this, Share2WeixinFriendGroupActivity.class);
                        startActivity(shareIntent);
                        break;
                    case 24://微信好友
                        shareIntent.setClass(PostDetailActivity.this, Share2WeixinContactActivity.class);
                        startActivity(shareIntent);
                        break;
                    case 25://腾讯微博
                        shareIntent.setClass(PostDetailActivity.this, Share2TencentWeiboActivity.class);
                        startActivity(shareIntent);
                        break;
                    case 26://置顶帖子
                        if (post != null) {
                            if (!post.isStickied()) {
                                // The request is chosen from the post's current stick flag and
                                // needs a group; StickEvent or UnStickEvent then update the flag
                                // and the item label.
                                DataRepository.getInstance().saveStickPost(startTime, post.getGroup().getId(), post.getId());
                            } else {
                                DataRepository.getInstance().saveUnStick(startTime, post.getGroup().getId(), post.getId());
                            }
                        }
                        break;
                    case 27://编辑
                        if (post != null) {
                            // A body with mentions cannot be edited here, so only an info dialog
                            // is shown.
                            if (MentionRenderer.hasMention(post.getBody())) {
                                View view = getLayoutInflater().inflate(R.layout.ui_alert2, null);
                                final AlertDialog dialog = new AlertDialog.Builder(PostDetailActivity.this).create();
                                dialog.setView(view);
                                view.findViewById(R.id.alert_label).setVisibility(View.GONE);
                                ((TextView) view.findViewById(R.id.alert_tip)).setText(R.string.contains_editor_unsuport_mention_type);
                                ((TextView) view.findViewById(R.id.alert_ok)).setText(R.string.OK);

                                view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            } else {
                                // Group and competition posts open ComposeEditActivity and share
                                // posts open CreateShareDataActivity, each with the post as the
                                // "post" extra.
                                if (AppConstants.groupPostKey.equalsIgnoreCase(postType)) {
                                    Intent intent1 = new Intent(PostDetailActivity.this, ComposeEditActivity.class);
                                    intent1.putExtra("post", post);
                                    startActivity(intent1);
                                } else if (AppConstants.competitionPostKey.equalsIgnoreCase(postType)) {
                                    Intent intent1 = new Intent(PostDetailActivity.this, ComposeEditActivity.class);
                                    intent1.putExtra("post", post);
                                    startActivity(intent1);
                                } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(postType)) {
                                    Intent intent1 = new Intent(PostDetailActivity.this, CreateShareDataActivity.class);
                                    intent1.putExtra("post", post);
                                    startActivity(intent1);
                                }
                            }
                        }
                        break;
                    case 28://删除
                        confirmDeletePost();
                        break;
                }
            }
        });

        listView = (ListView) findViewById(R.id.compose_detail_list);
        listView.setDivider(null);
        // Added as a footer so adapter.getCount() leaves it out; it shows only while a load-more
        // request is running.
        loadMoreFooter = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreFooter);
        loadMoreFooter.setVisibility(View.GONE);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(
                R.color.purple,
                R.color.purple,
                R.color.purple,
                R.color.purple);

        bottomSupportView = findViewById(R.id.compose_bottom_support);
        supportText = (TextView) findViewById(R.id.compose_bottom_like_text);
        supportImage = (ImageView) findViewById(R.id.compose_bottom_like_imgv);

        bottomCollectView = findViewById(R.id.compose_bottom_collect);
        collectText = (TextView) findViewById(R.id.compose_bottom_collect_text);
        collectImage = (ImageView) findViewById(R.id.compose_bottom_collect_imgv);

        bottomReplyView = findViewById(R.id.compose_bottom_reply);

        replyEdit = (RichEditText) findViewById(R.id.reply_edt);
        replyEdit.setDetectInputAt(true);
        replySendImage = (ImageView) findViewById(R.id.reply_send_img);
        replyImage = (ImageView) findViewById(R.id.ivImage);
        replyBottomLayout = (RelativeLayout) findViewById(R.id.reply_bottom_layout);
        // Revealed by the reply button, a restored draft or the "showReply" extra.
        replyBottomLayout.setVisibility(View.GONE);
        replyBottomLayout.setOnClickListener(this);
    }
    //----------------------------------初始化控件结束----------------------------------

    //----------------------------------绑定响应监听器开始----------------------------------
    private void bindListeners() {
        // Every click goes to onClick, which ignores them all until the post has loaded.
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        swipeRefresh.setOnRefreshListener(this);
        bottomSupportView.setOnClickListener(this);
        bottomCollectView.setOnClickListener(this);
        bottomReplyView.setOnClickListener(this);
        replySendImage.setOnClickListener(this);
        replyImage.setOnClickListener(this);
    }

    //----------------------------------绑定响应监听器结束----------------------------------

    //----------------------------------设置控件数据开始----------------------------------
    private void loadData() {
        // The same startTime tags every request here, so only this screen's results pass the cmdId
        // checks in the handlers.
        adapter.setRequestId(startTime);
        listView.setAdapter(adapter);
        if (!TextUtils.isEmpty(postId)) {
            // loading is set before the requests so pull-to-refresh and paging are ignored until a
            // result clears it.
            loading = true;
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                }, 100);
            }

            // Each request is answered by its own event: PostDetailEvent,
            // SubscribePostCommentEvent, CollectStateEvent, SupportPostStatusEvent,
            // PostCommentListEvent and PostHotCommentListEvent.
            DataRepository.getInstance().savePostDetail(startTime, postId, postType);
            DataRepository.getInstance().savePostSubscribeComment(startTime, postId, 3, postType);
            // The collect target joins type and id with a colon, so type T and id 42 give "T:42";
            // onRefresh and onClick build it the same way.
            String targetId = postType + ":" + postId;
            DataRepository.getInstance().saveCollectState(startTime, targetId);
            DataRepository.getInstance().savePostSupportStatus(startTime, postId, postType);
            // The first page is asked for with commentId; the handler then highlights that comment
            // and, when before_count is positive, turns on the show-all row.
            DataRepository.getInstance().savePostCommentList(startTime, false, commentPageSize, postId, commentId, postType);
            DataRepository.getInstance().savePostHotComment(startTime, postId, postType);
            DataRepository.getInstance().savePostSupportStatus(startTime, postId, postType);
            if (AppConstants.groupPostKey.equals(postType)) {
                navigationBar.setTitle(getResources().getString(R.string.compose));
            } else if (AppConstants.competitionPostKey.equals(postType)) {
                navigationBar.setTitle(getResources().getString(R.string.review));
            } else if (AppConstants.sharedataPostKey.equals(postType)) {
                navigationBar.setTitle("分享");
            }
        }

        Intent intent = getIntent();
        draft = (Draft) intent.getSerializableExtra("draft");
        // A restored draft reopens the reply bar with its body, and its first image path becomes
        // the attachment; the preview is loaded only if the file exists.
        if (draft != null) {
            replyBottomLayout.setVisibility(View.VISIBLE);
            replyEdit.requestFocus();
            replyEdit.setText(draft.getData().getBody());

            if (draft.getData().getImage_uris() != null && draft.getData().getImage_uris().size() > 0) {
                imagePath = (String) draft.getData().getImage_uris().get(0);
                File file = new File(imagePath);
                if (file.exists()) {
                    Bitmap bitmap = AvatarUrls.loadBitmap(imagePath);
                    replyImage.setImageBitmap(bitmap);
                }
            }
        }
        // The "showReply" extra opens the reply bar even without a draft.
        if (intent.getBooleanExtra("showReply", false)) {
            replyBottomLayout.setVisibility(View.VISIBLE);
            replyEdit.requestFocus();
        }
    }

    //----------------------------------设置控件数据结束----------------------------------
    @Override
    public void onResume() {
        // currentUser is rebuilt on every resume; when the app has no cached login user, a User is
        // made from the UserModel's id, name and picture.
        super.onResume();
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            currentUser = MyApplication.getInstance().getLoginUser();
            if (currentUser == null) {
                currentUser = new User();
                UserModel userModel = MyApplication.getInstance().getUserModel();
                currentUser.setUser_id(userModel.getUser_id());
                currentUser.setUsername(userModel.getUsername());
                currentUser.setProfile_picture(userModel.getProfilePicture());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Skipped while a load or page is running; it repeats the initial batch except the
        // subscription status and still passes commentId.
        if (!loadingMore && !loading) {
            loadingMore = false;
            loading = true;
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
            DataRepository.getInstance().savePostDetail(startTime, postId, postType);

            String targetId = postType + ":" + postId;
            DataRepository.getInstance().saveCollectState(startTime, targetId);

            DataRepository.getInstance().savePostCommentList(startTime, false, commentPageSize, postId, commentId, postType);
            DataRepository.getInstance().savePostSupportStatus(startTime, postId, postType);
            DataRepository.getInstance().savePostHotComment(startTime, postId, postType);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts when scrolling stops on the last adapter row; with the first visible row
        // at 10, 8 rows visible and 17 adapter rows, onScroll gives 10 + 8 - 2 = 16, which equals
        // 17 - 1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition == adapter.getCount() - 1) {
            if (!loadingMore && !loading) {
                loadMoreFooter.setVisibility(View.VISIBLE);
                loadMoreComments();
            }
        }
    }

    /**
     * visibleItemCount includes the footer, which adapter.getCount() does not, so one extra row is
     * subtracted.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //比最后可见位置再少一行
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }


    /**
     * Later pages pass true and a null commentId; the handler appends them because isFetchingMore
     * is true.
     */
    private void loadMoreComments() {
        if (!loadingMore && !loading) {
            loading = false;
            loadingMore = true;
            DataRepository.getInstance().savePostCommentList(startTime, true, commentPageSize, postId, null, postType);
        }
    }

    /**
     * Redraws the support and collect buttons from the supported and collected flags and resets
     * the title by postType.
     */
    private void updateSupportAndCollectUi(final Post post) {

        if (supported) {
            supportText.setText(getString(R.string.supported));
            supportImage.setImageResource(R.drawable.ic_like_hl);
        } else {
            supportText.setText(getString(R.string.support));
            supportImage.setImageResource(R.drawable.ic_like_nor);
        }

        if (collected) {
            collectText.setText(R.string.collected);
            collectImage.setImageResource(R.drawable.ic_collect_hl);
        } else {
            collectText.setText(R.string.collect);
            collectImage.setImageResource(R.drawable.ic_collect_nor);
        }
        if (AppConstants.groupPostKey.equals(postType)) {
            navigationBar.setTitle(getResources().getString(R.string.compose));
        } else if (AppConstants.competitionPostKey.equals(postType)) {
            navigationBar.setTitle(getResources().getString(R.string.review));
        } else if (AppConstants.sharedataPostKey.equals(postType)) {
            navigationBar.setTitle("分享");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count belong to the footer and are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        int itemType = adapter.getItemViewType(position);
        // The source row opens the group for group posts that have one, otherwise the team or
        // player from the sports data; for competition posts it opens the match.
        if (itemType == PostDetailAdapter.fromType) {
            if (post != null) {
                if (AppConstants.groupPostKey.equals(post.getType())) {
                    if (post.getGroup() != null && !TextUtils.isEmpty(post.getGroup_id())) {
                        Intent intent = new Intent(this, GroupDetailActivity.class);
                        intent.putExtra("group", post.getGroup());
                        startActivity(intent);
                    } else {
                        ShareDataEntity.ShareData shareData = post.getSports_data();
                        Model model = shareData.getModel();
                        if (model != null) {
                            if (TextUtils.equals(shareData.getModel_type(), "team")) {
                                Intent intent = new Intent(this, TeamActivity.class);
                                intent.putExtra("team_id", model.getTeam_id());
                                intent.putExtra("team_name", model.getClub_name());
                                intent.putExtra("ball_type", model.getMatch_type());
                                startActivity(intent);
                            } else if (TextUtils.equals(shareData.getModel_type(), "team_member")) {
                                Intent intent = new Intent(this, PlayerActivity.class);
                                intent.putExtra("person_id", model.getPerson_id());
                                intent.putExtra("person_name", model.getName());
                                intent.putExtra("ball_type", model.getMatch_type());
                                startActivity(intent);
                            }
                        }
                    }
                } else if (AppConstants.competitionPostKey.equals(post.getType())) {
                    if (post.getCompetition() != null
                            && !TextUtils.isEmpty(post.getCompetition().getId())) {
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra(AppConstants.matchIdKey, post.getCompetition().getId());
                        startActivity(intent);
                    }
                } else {
                    return;
                }
            }
        } else if (itemType == PostDetailAdapter.creatorType) {
            if (post != null) {
                Intent intent = new Intent(this, UserProfileActivity.class);
                // The creator row opens that user's profile.
                intent.putExtra(AppConstants.userIdKey, post.getCreator().getUser_id());
                startActivity(intent);
            }
        } else if (itemType == PostDetailAdapter.supportersType) {
            if (post != null) {
                // The supporters row opens the full list, titled with the support count, for
                // example "12 人赞过".
                Intent intent = new Intent(this, SupportActivity.class);
                intent.putExtra("id", postId);
                intent.putExtra("type", postType);
                intent.putExtra(AppConstants.titleKey, post.getSupport_count() + " 人赞过");
                startActivity(intent);
            }
        } else if (itemType == PostDetailAdapter.hotCommentType) {
            onCommentClicked(position, true);
        } else if (itemType == PostDetailAdapter.commentType) {
            onCommentClicked(position, false);
        } else if (itemType == PostDetailAdapter.showAllType) {
            // Show-all drops the highlight and reloads the first page without commentId, so the
            // result replaces the partial list.
            commentId = null;
            adapter.setHighlightId((String) null);
            adapter.setShowAllComments(false);
            DataRepository.getInstance().savePostCommentList(startTime, false, commentPageSize, postId, null, post.getType());
        } else {
            return;
        }
    }

    /**
     * Turns a list row into an index and decides the reply and delete rights before showing
     * options.
     */
    public void onCommentClicked(int position, boolean hot) {

        Comment comment = null;
        if (hot) {
            // The index is the row minus the first row of that view type, so with hot comments
            // starting at row 4, row 6 is hotComments[2].
            pendingCommentIndex = position - adapter.indexOfViewType(PostDetailAdapter.hotCommentType);
            comment = hotComments.get(pendingCommentIndex);
        } else {
            pendingCommentIndex = position - adapter.indexOfViewType(PostDetailAdapter.commentType);
            comment = comments.get(pendingCommentIndex);
        }

        canReply = false;
        canDelete = false;
        needsGroupInfo = false;
        isHotComment = hot;
        // Own comment: delete only. Post creator: reply and delete. Anyone else on a group post:
        // group info is fetched first and the options appear from GroupPubinfoEvent. Logged out:
        // no reply or delete.
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            if (comment.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                canDelete = true;
                canReply = false;
            } else {
                canReply = true;
                if (post.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                    canDelete = true;
                } else {
                    if (post.getGroup() != null && !TextUtils.isEmpty(post.getGroup().getId())) {
                        needsGroupInfo = true;
                        DataRepository.getInstance().saveGroupPubinfo(startTime, post.getGroup().getId());
                        return;
                    } else {
                        canDelete = false;
                    }
                }
            }
        }
        // Reached with both rights false when logged out, so only support and copy are offered.
        showCommentOptions(pendingCommentIndex, hot);

    }

    /**
     * position is an index into hotComments or comments, not a list row; the reply and delete rows
     * are wired or hidden from canReply and canDelete.
     */
    public void showCommentOptions(int position, boolean hot) {
        View view = getLayoutInflater().inflate(R.layout.ui_alert_reply_del, null);
        final AlertDialog dialog = new AlertDialog.Builder(PostDetailActivity.this).create();
        dialog.setView(view);
        final Comment target;
        if (hot) {
            target = hotComments.get(position);
        } else {
            target = comments.get(position);
        }
        if (target.isSupported()) {
            ((TextView) view.findViewById(R.id.tvSupport)).setText("取消赞");
        } else {
            ((TextView) view.findViewById(R.id.tvSupport)).setText("赞");
        }

        view.findViewById(R.id.tvSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().getUserModel().isLogin()) {
                    Intent intent = new Intent(PostDetailActivity.this, StartPageActivity.class);
                    startActivity(intent);
                } else if (target.isSupported()) {
                    // The flag is 1 when the comment is already supported and 0 otherwise;
                    // SupportPostCommentEvent later updates the comment in both lists.
                    DataRepository.getInstance().saveCommentSupport(startTime, target.getId(), 1, postType);
                } else {
                    DataRepository.getInstance().saveCommentSupport(startTime, target.getId(), 0, postType);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Honeycomb only the older text clipboard exists; both paths copy the text
                // with mentions replaced.
                if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(MentionRenderer.replaceMentions(target.getText()));
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", MentionRenderer.replaceMentions(target.getText()));
                    clipboard.setPrimaryClip(clip);
                }
                dialog.dismiss();
            }
        });
        if (canReply) {
            view.findViewById(R.id.tvReply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replying to someone else's comment clears the box and starts it with a
                    // mention of that comment's author.
                    replyBottomLayout.setVisibility(View.VISIBLE);
                    if (target != null && target.getCreator() != null
                            && !target.getCreator().getUser_id().equals(currentUser.getUser_id())) {
                        replyEdit.getText().clear();
                        replyEdit.insertMention("user", target.getCreator().getUser_id(),
                                target.getCreator().getUsername(), ImageTagSpan.class);
                    }
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
                    dialog.dismiss();
                }
            });
        } else {
            // With no reply row its divider goes too; the same divider is hidden when delete is
            // missing.
            view.findViewById(R.id.tvReply).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        if (canDelete) {
            view.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    View confirmView = getLayoutInflater().inflate(R.layout.ui_alert, null);
                    final AlertDialog confirmDialog = new AlertDialog.Builder(PostDetailActivity.this).create();
                    confirmDialog.setView(confirmView);
                    ((TextView) confirmView.findViewById(R.id.alert_label)).setText(R.string.reply_options);
                    ((TextView) confirmView.findViewById(R.id.alert_tip)).setText(R.string.confirm_delete_comment);
                    ((TextView) confirmView.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);
                    ((TextView) confirmView.findViewById(R.id.alert_ok)).setText(R.string.OK);
                    confirmView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment is queued before the request; DeleteCommentEvent removes
                            // every queued comment from the list.
                            deletedComments.add(target);
                            DataRepository.getInstance().saveDeleteComment(startTime, target.getId(), "", postType);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                }
            });
        } else {
            // When delete is hidden the reply row becomes the last row, so it takes the
            // rounded-bottom background.
            view.findViewById(R.id.tvDelete).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            view.findViewById(R.id.tvReply).setBackgroundResource(R.drawable.item_selector_round_bottom);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Network failures go to the app exception handler; successful and cached results set the
     * adapter's subscription state.
     */
    public void onEventMainThread(SubscribePostCommentEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else {
            if (event.data != null) {
                adapter.setSubscribed(event.data.isSubscribed());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cached results and fresh first pages replace the hot list, later pages append; the adapter
     * is updated only when the result has comments, and failures are ignored.
     */
    public void onEventMainThread(PostHotCommentListEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
        } else {
            if (event.isFromCache || !event.isFetchingMore) {
                hotComments.clear();
            }
            if (event.comments != null && !event.comments.isEmpty()) {
                hotComments.addAll(event.comments);
                adapter.setHotComments(hotComments);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the comment by id, ignoring case, in both lists and copies the new support flag and
     * count to the first match in each.
     */
    public void onEventMainThread(SupportPostCommentEvent event) {

        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {

        } else if (event.data != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getId().equalsIgnoreCase(event.data.getComment_id())) {
                    comments.get(i).setSupported(event.data.isSupported());
                    comments.get(i).setSupport_count(event.data.getSupport_count());
                    break;
                }
            }
            for (int i = 0; i < hotComments.size(); i++) {
                if (hotComments.get(i).getId().equalsIgnoreCase(event.data.getComment_id())) {
                    hotComments.get(i).setSupported(event.data.isSupported());
                    hotComments.get(i).setSupport_count(event.data.getSupport_count());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the options that onCommentClicked deferred, using the saved index and hot flag, then
     * clears the pending state; canReply is true and canDelete false, as onCommentClicked left
     * them.
     */
    public void onEventMainThread(GroupPubinfoEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
        } else if (event.group != null) {
            if (needsGroupInfo && pendingCommentIndex != -1) {
                showCommentOptions(pendingCommentIndex, isHotComment);
                needsGroupInfo = false;
                isHotComment = false;
                pendingCommentIndex = -1;
            }
        }
    }

    //----------------------------------空间点击事件响应开始----------------------------------
    @Override
    public void onClick(View v) {
        // Clicks do nothing until the post has loaded.
        if (post != null) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (v.getId()) {
                case R.id.compose_bottom_support://赞
                    if (MyApplication.getInstance().getUserModel().isLogin()) {
                        // The request is chosen from the current flag; the bottom bar changes only
                        // when SupportPostEvent or CancelSupportPostEvent arrives.
                        if (supported) {
                            DataRepository.getInstance().saveCancelSupportPost(startTime, postId, postType);
                        } else {
                            DataRepository.getInstance().savePostSupport(startTime, postId, postType);
                        }
                    } else {
                        openLoginPage();
                    }
                    break;
                case R.id.compose_bottom_collect://收藏
                    if (MyApplication.getInstance().getUserModel().isLogin()) {
                        // The bottom bar flips only when CollectEvent or UncollectEvent arrives.
                        String targetId = postType + ":" + postId;
                        if (collected) {
                            DataRepository.getInstance().saveUncollect(startTime, targetId);
                        } else {
                            DataRepository.getInstance().saveCollect(startTime, targetId);
                        }
                    } else {
                        openLoginPage();
                    }
                    break;
                case R.id.compose_bottom_reply://回复
                    if (MyApplication.getInstance().getUserModel().isLogin()) {
                        replyBottomLayout.setVisibility(View.VISIBLE);
                        replyEdit.requestFocus();
                        imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
                    } else {
                        openLoginPage();
                    }
                    break;
                case R.id.ivImage://对评论图片进行添加或替换或删除
                    imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);

                    // With no image this opens the picker (request 2, no crop); with one it opens
                    // the previewer in delete mode (request 3), and both results share one branch
                    // in onActivityResult.
                    if (TextUtils.isEmpty(imagePath)) {
                        Intent intent = new Intent(this, SelectPicActivity2.class);
                        intent.putExtra("title", "选择图片");
                        intent.putExtra("dontCrop", true);
                        startActivityForResult(intent, 2);
                    } else {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        imagePaths.add(imagePath);
                        Intent intent = new Intent(this, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "big_picture_delete");
                        bundle.putSerializable("paths", imagePaths);
                        bundle.putInt("index", 0);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.reply_send_img://发送回复
                    // With no connection a toast is shown and nothing else happens.
                    NetworkChecker2 networkChecker = new NetworkChecker2(context);
                    if (!networkChecker.isConnected(context)) {
                        Toast.makeText(context, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String reply = replyEdit.getText().toString().trim();
                    // Only content that passes the length and sensitive-word checks closes the bar
                    // and sends.
                    boolean pass = checkReplyContent(reply);
                    if (pass) {
                        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                        replyBottomLayout.setVisibility(View.GONE);
                        // Text-only replies create the comment at once; with an image the file is
                        // uploaded first and UploadPostPicEvent creates the comment; a missing
                        // file sends no request.
                        if (TextUtils.isEmpty(imagePath)) {
                            DataRepository.getInstance().saveCreateComment(startTime, postId, reply, null, "cn", postType);
                        } else {
                            File file = new File(imagePath);
                            if (file.exists()) {
                                DataRepository.getInstance().saveUploadPostPic(startTime, file, 0);
                            }
                        }
                        // Sending stays disabled until CreateCommentEvent arrives, so a second tap
                        // cannot send the same reply again.
                        replySendImage.setEnabled(false);
                    }
                    break;
            }
        }
    }

    /**
     * Opens the start page with a fade, used when a logged-out user taps a bottom-bar action.
     */
    public void openLoginPage() {
        Intent intent = new Intent(this, StartPageActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //----------------------------------空间点击事件响应结束----------------------------------


    private boolean checkReplyContent(String reply) {
        // Up to 4012 characters pass and 4013 fail; then the app's sensitive-word check can reject
        // the text.
        if (reply.length() > 4012) {
            Toast.makeText(context, "评论内容字数不能超过4012字", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (MyApplication.appManager.checkPpcCensor(reply)) {
            Toast.makeText(context, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    //-----------------------------------处理活动返回事件----------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://@用户结果
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Each chosen user is added to the reply as a mention span.
                        ArrayList<User> users = (ArrayList<User>) bundle.getSerializable("userBaseInfos");
                        StringBuilder bodyBuilder = new StringBuilder();
                        for (User userBaseInfo : users) {
                            bodyBuilder.append(userBaseInfo.getUsername() + " ");
                            replyEdit.insertMention("user", userBaseInfo.getUser_id(), userBaseInfo.getUsername(), ImageTagSpan.class);
                        }
                    }
                    break;
                case 2:
                case 3:
                    // Both the picker and the previewer return a "paths" list whose first entry
                    // becomes the attachment; a missing or empty list clears it and restores the
                    // add-picture icon.
                    Bundle extras = data.getExtras();
                    @SuppressWarnings("unchecked")
                    List<String> paths = (ArrayList<String>) extras.getSerializable("paths");
                    if (paths != null && paths.size() > 0) {
                        // An empty first path triggers the warning toast but still leaves
                        // imagePath empty, which sending treats as no image.
                        imagePath = paths.get(0);
                        if (!TextUtils.isEmpty(imagePath)) {
                            File file = new File(imagePath);
                            if (file.exists()) {
                                Bitmap bitmap = AvatarUrls.loadBitmap(imagePath);
                                replyImage.setImageBitmap(bitmap);
                            }
                        } else {
                            Toast.makeText(this, "这张图片有问题", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        imagePath = null;
                        replyImage.setImageResource(R.drawable.ic_compose_post_addpic_2);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //-----------------------------------处理活动返回事件----------------------------------

    //----------------------------------处理网络消息开始----------------------------------
    public void onEventMainThread(PostDetailEvent event) {
        // Result 3 means the post is gone and shows the server's message; results 5 and 6 also
        // show the no-network toast. Any failure clears both load flags.
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            loading = false;
            loadingMore = false;
        } else {
            final Post post = event.post;
            if (post == null) {
                loading = false;
                loadingMore = false;
                return;
            }
            loading = false;
            loadingMore = false;
            // fillPostTime prepares the post for display; the intent's type fills in a post that
            // has none.
            this.post = EntityMapper.fillPostTime(post);
            if (!TextUtils.isEmpty(postType) && TextUtils.isEmpty(this.post.getType())) {
                this.post.setType(postType);
            }

            adapter.setPost(this.post);
            adapter.setLoading(true);

            updateSupportAndCollectUi(this.post);
            updateOverflowMenu();
            // Recomputed from the loaded post with the same rule initData applied to the intent's
            // post.
            if (this.post.getCreator() != null && (!MyApplication.getInstance().getUserModel().isLogin() || MyApplication.getInstance().isCurrentUser(this.post.getCreator().getUser_id()))) {
                adapter.setCommentsEnabled(false);
            } else {
                adapter.setCommentsEnabled(true);
            }

            adapter.setCommentCount(this.post.getComment_count());
            adapter.setSupportCount(this.post.getSupport_count());
            adapter.notifyDataSetChanged();

            // Rebuilds the image list from the freshly stored post.
            collectImageUrls();

            // Supporters are asked for after every detail result, cached ones included; share info
            // is asked for only after network results, and only for competition and group posts.
            DataRepository.getInstance().savePostSupporterList(startTime, false, 0, postId, postType);
            // So is the share text and link, which the share handlers put into shareIntent.
            if (!event.isFromCache && AppConstants.competitionPostKey.equals(this.post.getType())) {
                DataRepository.getInstance().saveShareCompetitionPost(startTime, postId, 0);
            } else if (!event.isFromCache && AppConstants.groupPostKey.equals(this.post.getType())) {
                DataRepository.getInstance().savePostShare(startTime, postId, 0);
            }
        }
    }

    /**
     * Collects image links from inline body tokens, then from the post's image list, in that
     * order.
     */
    private void collectImageUrls() {
        // The scan runs off the main thread into a local list. imageUrls is then cleared and
        // refilled on the main thread and handed to the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                if (post != null) {
                    if (!TextUtils.isEmpty(post.getBody())) {
                        // Matches tokens such as "[image(a.jpg)]" with no whitespace inside; the
                        // link is taken between the first "(" and the last ")", giving "a.jpg".
                        Matcher matcher = Pattern.compile("(\\[image\\(\\S*?\\)])").matcher(post.getBody());
                        while (matcher.find()) {
                            String imageText = matcher.group();
                            int startIndex = imageText.indexOf('(');
                            int endIndex = imageText.lastIndexOf(')');
                            String imageUrl = imageText.substring(startIndex + 1, endIndex);
                            urls.add(imageUrl);
                        }
                    }
                    List<String> postImages = post.getImage_uris();
                    if (postImages != null && !postImages.isEmpty()) {
                        urls.addAll(postImages);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageUrls.clear();
                            imageUrls.addAll(urls);
                            if (adapter != null) {
                                adapter.setImageUris(imageUrls);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Once the upload returns a link, the comment is created with the reply text as it is now and
     * that link, and the attachment is cleared.
     */
    public void onEventMainThread(UploadPostPicEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {

        } else if (!TextUtils.isEmpty(event.url)) {
            List<String> imagePaths = new ArrayList<String>();
            imagePaths.add(event.url);
            String reply = replyEdit.getText().toString().trim();
            DataRepository.getInstance().saveCreateComment(startTime, postId, reply, imagePaths, "cn", postType);
            imagePath = null;
            replyImage.setImageResource(R.drawable.ic_compose_post_addpic_2);
        }

    }

    /**
     * The collect button is drawn straight from the favorited flag.
     */
    public void onEventMainThread(CollectStateEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loading = false;
            loadingMore = false;
        } else {
            CollectStateEntity.Data data = event.data;
            collected = data.isFavorited();
            if (data.isFavorited()) {
                collectText.setText(getString(R.string.collected));
                collectImage.setImageResource(R.drawable.ic_collect_hl);
            } else {
                collectText.setText(getString(R.string.collect));
                collectImage.setImageResource(R.drawable.ic_collect_nor);
            }
        }
    }


    /**
     * Keeps supported and the adapter's liked state in step, then redraws the support button.
     */
    public void onEventMainThread(SupportPostStatusEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loading = false;
            loadingMore = false;
        } else {
            supported = event.data.isSupported();
            adapter.setLiked(supported);
            if (supported) {
                supportText.setText(getString(R.string.supported));
                supportImage.setImageResource(R.drawable.ic_like_hl);
            } else {
                supportText.setText(getString(R.string.support));
                supportImage.setImageResource(R.drawable.ic_like_nor);
            }

        }
    }

    /**
     * Cached results and fresh first pages replace the list and later pages append; an empty fresh
     * first page ends at once with the missing-comment hint.
     */
    public void onEventMainThread(PostCommentListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            loading = false;
            loadingMore = false;
            loadMoreFooter.setVisibility(View.GONE);
        } else {
            loadMoreFooter.setVisibility(View.GONE);

            List<Comment> list = event.comments;
            if (event.isFromCache) {
                comments.clear();
            } else {
                if (!event.isFetchingMore) {
                    comments.clear();
                    if (list == null || list.isEmpty()) {
                        refreshCommentList();
                        showCommentMissingHint();
                        return;
                    }
                }
            }

            // The highlight applies only while commentId is set; before_count above zero marks
            // that earlier comments are hidden behind the show-all row.
            if (!TextUtils.isEmpty(commentId)) {
                adapter.setHighlightId(commentId);
                if (event.before_count > 0) {
                    adapter.setShowAllComments(true);
                    adapter.setHiddenCount(event.before_count);
                }
            }

            if (list == null) list = new ArrayList<>();
            for (Comment comment : list) {
                // A locally created comment whose id shows up in this page is dropped, so the
                // server copy is the only one kept.
                for (Comment createdComment : createdComments) {
                    if (createdComment.getId().equalsIgnoreCase(comment.getId())) {
                        comments.remove(createdComment);
                    }
                }
                comments.add(comment);
            }

            refreshCommentList();
            if (!event.isFetchingMore && !event.isFromCache) {
                showCommentMissingHint();
            }
        }
    }

    /**
     * After one second the list scrolls to the first comment row, 100 pixels from the top; if the
     * target id is not among the loaded comments, a deleted-comment dialog appears.
     */
    public void showCommentMissingHint() {
        if (!TextUtils.isEmpty(commentId)) {
            Runnable scrollTask = new Runnable() {
                public void run() {
                    int index = adapter.indexOfViewType(PostDetailAdapter.commentType);
                    listView.setSelectionFromTop(index, 100);

                }
            };

            handler.postDelayed(scrollTask, 1000);

            boolean missing = true;
            for (Comment comment : comments) {
                if (commentId.equalsIgnoreCase(comment.getId())) {
                    missing = false;
                    break;
                }
            }

            if (missing) {
                View view = getLayoutInflater().inflate(R.layout.ui_alert_data_deleted, null);
                final AlertDialog dialog = new AlertDialog.Builder(PostDetailActivity.this).create();
                dialog.setView(view);
                ((TextView) view.findViewById(R.id.tvInfo)).setText("该评论已删除");
                view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * An empty or missing supporter list leaves the current one unchanged.
     */
    public void onEventMainThread(PostSupporterListEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loading = false;
            loadingMore = false;
        } else {
            List<User> list = event.users;
            if (list == null || list.isEmpty()) {
                return;
            }
            supporters.clear();
            for (User s : list) {
                supporters.add(s);
            }

            refreshSupporters();
        }
    }


    /**
     * Sending is re-enabled for every result, failures included.
     */
    public void onEventMainThread(CreateCommentEvent event) {
        if (event.cmdId != startTime) return;

        replySendImage.setEnabled(true);
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            // Only network results change state: the new comment is added and remembered, the
            // count goes up by one and any restored draft is deleted.
            if (!event.isFromCache) {

                Comment comment = event.comment;
                post.setCommented(true);

                replyEdit.setText("");
                comments.add(comment);
                createdComments.add(comment);
                post.setComment_count(post.getComment_count() + 1);
                adapter.setCommentCount(post.getComment_count());
                refreshCommentList();

                if (draft != null) {
                    DataRepository.getInstance().deleteDraft(startTime, draft.getId());
                    draft = null;
                }

                Runnable scrollTask = new Runnable() {
                    public void run() {
                        // After one second the list scrolls to the new last comment: the first
                        // comment row plus the list size minus one.
                        int index = adapter.indexOfViewType(PostDetailAdapter.commentType) + comments.size() - 1;
                        listView.setSelectionFromTop(index, 100);
                    }
                };
                handler.postDelayed(scrollTask, 1000);
            }
        }
    }

    private void refreshSupporters() {
        adapter.setSupporters(supporters);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every comment-list update ends here, so both load flags clear and the footer hides.
     */
    private void refreshCommentList() {
        loading = false;
        loadingMore = false;
        loadMoreFooter.setVisibility(View.GONE);
        adapter.setComments(comments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Cached results are ignored; a non-empty user id marks success, and the supported check keeps
     * a repeated result from counting twice.
     */
    public void onEventMainThread(SupportPostEvent event) {
        if (event.cmdId != startTime) return;
        if (event.isFromCache) return;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            if (!TextUtils.isEmpty(event.data.getUser_id())) {
                if (!supported) {
                    supportImage.setImageResource(R.drawable.ic_like_hl);
                    supportText.setText(R.string.supported);
                    supported = true;
                    post.setSupport_count(post.getSupport_count() + 1);
                    adapter.setSupportCount(post.getSupport_count());

                    // The current user is put first in the supporters without waiting for a new
                    // supporter list.
                    supporters.add(0, currentUser);
                    adapter.setSupporters(supporters);
                    adapter.setLiked(supported);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Undoes SupportPostEvent's local changes: lowers the count and removes the current user from
     * the supporters.
     */
    public void onEventMainThread(CancelSupportPostEvent event) {
        if (event.cmdId != startTime) return;
        if (event.isFromCache) return;

        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            if (event.data != null) {
                if (!TextUtils.isEmpty(event.data.getUser_id())) {
                    if (supported) {
                        supportImage.setImageResource(R.drawable.ic_like_nor);
                        supportText.setText(R.string.support);
                        supported = false;
                        post.setSupport_count(post.getSupport_count() - 1);
                        adapter.setSupportCount(post.getSupport_count());

                        // Removing during a for-each loop is allowed only because the loop breaks
                        // right after, before the iterator moves on.
                        for (User user : supporters) {
                            if (user.getUser_id().equals(currentUser.getUser_id())) {
                                supporters.remove(user);
                                break;
                            }
                        }
                        adapter.setLiked(supported);
                        adapter.setSupporters(supporters);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * collectChanged is set before the result check, so a failed attempt still triggers the
     * broadcast on back.
     */
    public void onEventMainThread(CollectEvent event) {
        if (event.cmdId != startTime) return;
        collectChanged = true;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            collectImage.setImageResource(R.drawable.ic_collect_hl);
            collectText.setText(R.string.collected);
            collected = true;
        }
    }

    /**
     * Like CollectEvent, this marks a change whatever the result.
     */
    public void onEventMainThread(UncollectEvent event) {
        if (event.cmdId != startTime) return;
        collectChanged = true;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            collectImage.setImageResource(R.drawable.ic_collect_nor);
            collectText.setText(R.string.collect);
            collected = false;
        }
    }

    /**
     * Relabels or hides the delete (28), edit (27) and stick (26) items once both post and
     * currentUser are known.
     */
    private void updateOverflowMenu() {
        if (post == null || currentUser == null) return;

        String label = "";
        // Delete shows for a remove entitlement or for the creator, labelled by post type;
        // otherwise the item is set hidden through the false argument.
        if ((post.getEntitled() != null && post.getEntitled().getRemove() != null)
                || post.getCreator().getUser_id().equals(currentUser.getUser_id())) {
            if (AppConstants.groupPostKey.equals(postType)) {
                label = "删除帖子";
            } else if (AppConstants.competitionPostKey.equals(postType)) {
                label = "删除点评";
            } else if (AppConstants.sharedataPostKey.equals(postType)) {
                label = "删除分享";
            }
            navigationBar.setOverflowItem(28, R.drawable.ic_delete_post, label);
        } else {
            navigationBar.setOverflowItem(28, R.drawable.ic_delete_post, "", false);
        }
        // Only the creator can edit.
        if (post.getCreator().getUser_id().equals(currentUser.getUser_id())) {
            if (AppConstants.groupPostKey.equals(postType)) {
                label = "编辑帖子";
            } else if (AppConstants.competitionPostKey.equals(postType)) {
                label = "编辑点评";
            } else if (AppConstants.sharedataPostKey.equals(postType)) {
                label = "编辑分享";
            }

            navigationBar.setOverflowItem(27, R.drawable.ic_edit_post, label);
        } else {
            navigationBar.setOverflowItem(27, R.drawable.ic_edit_post, label, false);
        }

        // The group creator or a manage entitlement triggers a stick-status request whose event
        // sets the stick label; everyone else has the item hidden.
        if (post.getGroup() != null && ((post.getGroup().getCreator_id() != null && post.getGroup().getCreator_id().equalsIgnoreCase(currentUser.getUser_id())) ||
                (post.getEntitled() != null && post.getEntitled().getManage() != null))) {
            DataRepository.getInstance().saveStickStatus(startTime, post.getGroup().getId(), post.getId());
        } else {
            navigationBar.setOverflowItem(26, R.drawable.ic_edit_post, "", false);
        }
    }

    /**
     * The OK button sends the same delete request in both branches; DeletePostEvent then
     * broadcasts the removal and closes the screen.
     */
    private void confirmDeletePost() {
        final LayoutDialog dialog = new LayoutDialog(this, R.layout.custom_dialog, R.style.custom_dialog);
        dialog.show();
        TextView cancelText = (TextView) dialog.findViewById(R.id.dialog_cancel_text);
        TextView okText = (TextView) dialog.findViewById(R.id.dialog_ok_text);
        TextView contentText = (TextView) dialog.findViewById(R.id.dialog_content_text);
        cancelText.setText("取消");
        okText.setText("确定");
        if (AppConstants.groupPostKey.equals(postType)) {
            contentText.setText("确定删除该帖子吗?");
        } else if (AppConstants.competitionPostKey.equals(postType)) {
            contentText.setText("确定删除该点评吗?");
        } else if (AppConstants.sharedataPostKey.equals(postType)) {
            contentText.setText("确定删除该分享吗?");
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (post != null && post.getEntitled() != null && post.getEntitled().getRemove() != null
                        && "post_creator".equals(post.getEntitled().getRemove().getRole())) {
                    DataRepository.getInstance().saveDeletePost(startTime, postId, "", postType);
                } else {
                    DataRepository.getInstance().saveDeletePost(startTime, postId, "", postType);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only network results with data fill shareIntent; without a link ShareHelper gets null and
     * true instead of the link and false.
     */
    public void onEventMainThread(SharePostEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {

        } else {
            if (!event.isFromCache) {
                if (event.data == null) return;

                PostShareEntity.Data data = event.data;
                String shareTxt = data.getText();
                String url = data.getLink();
                String ycqName = getResources().getString(R.string.share_from_ycq);
                // In debug mode a different suffix is appended to the share text.
                if (MyApplication.getInstance().isDebugMode()) {
                    ycqName = getResources().getString(R.string.share_from_ycq_ongoing_activity);
                }
                if (!TextUtils.isEmpty(url)) {
                    ShareHelper.share(shareIntent, this, shareTxt + ycqName, post.getTitle(), url, shareTxt, false);
                } else {
                    ShareHelper.share(shareIntent, this, shareTxt + ycqName, post.getTitle(), null, shareTxt, true);
                }
            }
        }

    }

    /**
     * Fills shareIntent the same way for competition posts, using cached and network results
     * alike.
     */
    public void onEventMainThread(ShareCompetitionPostEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {

        } else {
            PostShareEntity.Data data = event.data;
            String shareTxt = data.getText();
            String url = data.getLink();
            String ycqName = getResources().getString(R.string.share_from_ycq);
            if (MyApplication.getInstance().isDebugMode()) {
                ycqName = getResources().getString(R.string.share_from_ycq_ongoing_activity);
            }
            if (!TextUtils.isEmpty(url)) {
                ShareHelper.share(shareIntent, this, shareTxt + ycqName, post.getTitle(), url, shareTxt, false);
            } else {
                ShareHelper.share(shareIntent, this, shareTxt + ycqName, post.getTitle(), null, shareTxt, true);
            }
        }

    }

    /**
     * A type 1003 broadcast carries the post id so other screens can drop the post before this one
     * finishes.
     */
    public void onEventMainThread(DeletePostEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loading = false;
            loadingMore = false;
        } else {
            Intent intent1 = new Intent();
            intent1.setAction(AppConstants.updatePostKey);
            intent1.putExtra("type", 1003);
            intent1.putExtra(AppConstants.postIdKey, postId);
            sendBroadcast(intent1);

            finish();
        }
    }

    /**
     * The comment count drops only for network results; all queued deletions leave the list, then
     * the detail is reloaded with the spinner showing.
     */
    public void onEventMainThread(DeleteCommentEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loading = false;
            loadingMore = false;
        } else {
            if (!event.isFromCache) {
                post.setComment_count(post.getComment_count() - 1);
                adapter.setCommentCount(post.getComment_count());
            }
            for (Comment comment : deletedComments) {
                comments.remove(comment);
            }
            deletedComments.clear();
            refreshCommentList();


            swipeRefresh.setRefreshing(true);
            DataRepository.getInstance().savePostDetail(startTime, postId, postType);
        }
    }


    /**
     * Saves the support state into the post and posts PostStatusEvent_ on every back press; then
     * it closes the emoji panel, offers to save typed text as a draft, hides an empty reply bar,
     * or leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (post == null) {
            super.onBackPressed();
            return;
        }

        post.setSupported(supported);
        // Sent only when collect state changed here, with type 1004 and the post id.
        if (collectChanged) {
            Intent intent1 = new Intent();
            intent1.putExtra(AppConstants.postIdKey, postId);
            intent1.setAction(AppConstants.updatePostKey);
            intent1.putExtra("type", 1004);
            sendBroadcast(intent1);
        }

        EventBus.getDefault().post(new PostStatusEvent_(post.getId(), post.getSupport_count(), post.isSupported(), post.getComment_count(), post.isCommented()));

        if (replyBottomLayout.getVisibility() == View.VISIBLE && replyEdit.isPanelShowing()) {
            replyEdit.hidePanel();
        } else if (replyBottomLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(replyEdit.getText())) {
                View view = getLayoutInflater().inflate(R.layout.ui_alert, null);
                final AlertDialog draftDialog = new AlertDialog.Builder(PostDetailActivity.this).create();
                draftDialog.setView(view);
                ((TextView) view.findViewById(R.id.alert_label)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.alert_tip)).setText("是否保存为草稿？");
                ((TextView) view.findViewById(R.id.alert_cancel)).setText("舍弃");
                ((TextView) view.findViewById(R.id.alert_ok)).setText("保存");

                view.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyBottomLayout.setVisibility(View.GONE);
                        replyEdit.setText("");
                        draftDialog.dismiss();
                    }
                });
                view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        draftDialog.dismiss();

                        // The draft type follows the post type, and it stays empty when none
                        // matches.
                        String typeString = "";
                        if (AppConstants.groupPostKey.equalsIgnoreCase(postType)) {
                            typeString = AppConstants.groupPostCommentKey;
                        } else if (AppConstants.competitionPostKey.equalsIgnoreCase(postType)) {
                            typeString = AppConstants.competitionPostCommentKey;
                        } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(postType)) {
                            typeString = AppConstants.sharedataPostCommentKey;
                        }

                        List<String> sourceImages = null;
                        if (!TextUtils.isEmpty(imagePath)) {
                            sourceImages = new ArrayList<>();
                            sourceImages.add(imagePath);
                        }
                        // A new draft is created unless the screen was opened from one; either
                        // result event closes the screen.
                        if (draft == null) {
                            DataRepository.getInstance().saveDraftCreate(startTime, typeString, postId, null, post.getTitle(), replyEdit.getText().toString(), sourceImages, null);
                        } else {
                            DataRepository.getInstance().saveDraftUpdate(startTime, draft.getId(), typeString, postId, null, post.getTitle(), replyEdit.getText().toString(), sourceImages, null);
                        }
                    }
                });
                draftDialog.setCanceledOnTouchOutside(true);
                draftDialog.show();
            } else {
                replyBottomLayout.setVisibility(View.GONE);
                replyEdit.setText("");
            }
        } else {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    /**
     * Any result refreshes the draft list and closes the screen, failures included.
     */
    public void onEventMainThread(CreateDraftEvent event) {
        if (event.cmdId != startTime) return;
        DataRepository.getInstance().publishDraftList(startTime);
        finish();
    }


    /**
     * Same as CreateDraftEvent, for an updated draft.
     */
    public void onEventMainThread(UpdateDraftEvent event) {
        if (event.cmdId != startTime) return;
        DataRepository.getInstance().publishDraftList(startTime);
        finish();
    }


    /**
     * Appends a return prompt to the server message; OK also closes the screen, while tapping
     * outside only dismisses the dialog.
     */
    private void showPostDeletedDialog(String info) {
        View view = getLayoutInflater().inflate(R.layout.ui_alert_data_deleted, null);
        final AlertDialog dialog = new AlertDialog.Builder(PostDetailActivity.this).create();
        dialog.setView(view);
        ((TextView) view.findViewById(R.id.tvInfo)).setText(info + "，点击确定返回上一页");
        view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The first time the user is not subscribed, a tip dialog is shown once, and its OK sends 0;
     * after that, 1 is sent when subscribed and 0 when not.
     */
    public void showSubscribeDialog() {
        if (!adapter.isSubscribed() && AppPreferences.isVirginSubscribeComment(this)) {
            AppPreferences.setVirginSubscribeComment(this, false);
            View view = getLayoutInflater().inflate(R.layout.ui_alert2, null);
            final AlertDialog dialog = new AlertDialog.Builder(PostDetailActivity.this).create();
            dialog.setView(view);
            ((TextView) view.findViewById(R.id.alert_label)).setText(R.string.subscribe_comment);
            ((TextView) view.findViewById(R.id.alert_tip)).setText(R.string.subscribe_comment_tip);
            ((TextView) view.findViewById(R.id.alert_ok)).setText(R.string.OK);
            view.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataRepository.getInstance().savePostSubscribeComment(startTime, postId, 0, postType);
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            if (adapter.isSubscribed()) {
                DataRepository.getInstance().savePostSubscribeComment(startTime, postId, 1, postType);
            } else {
                DataRepository.getInstance().savePostSubscribeComment(startTime, postId, 0, postType);
            }
        }
    }

    /**
     * Only network results with data set the stick flag and switch item 26 between its stick and
     * unstick labels.
     */
    public void onEventMainThread(StickStatusEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            if (!event.isFromCache) {
                if (event.data == null) return;
                post.setStickied(event.data.isStickied());
                if (!post.isStickied()) {
                    navigationBar.setOverflowItem(26, R.drawable.ic_upon_post, "置顶帖子");
                } else {
                    navigationBar.setOverflowItem(26, R.drawable.ic_down_post, "取消置顶");
                }
            }
        }
    }

    /**
     * Same label update as StickStatusEvent, from the stick request's result.
     */
    public void onEventMainThread(StickEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            if (!event.isFromCache) {
                if (event.data == null) return;
                final boolean stickied = event.data.isStickied();
                post.setStickied(stickied);
                if (!stickied) {
                    navigationBar.setOverflowItem(26, R.drawable.ic_upon_post, "置顶帖子");
                } else {
                    navigationBar.setOverflowItem(26, R.drawable.ic_down_post, "取消置顶");
                }
            }
        }
    }

    /**
     * Same label update, from the unstick request's result.
     */
    public void onEventMainThread(UnStickEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            if (event.result != 3) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                showPostDeletedDialog(event.entity.getMsg());
            }
            loading = false;
            loadingMore = false;
        } else {
            if (!event.isFromCache) {
                if (event.data == null) return;
                final boolean stickied = event.data.isStickied();
                post.setStickied(stickied);
                if (!stickied) {
                    navigationBar.setOverflowItem(26, R.drawable.ic_upon_post, "置顶帖子");
                } else {
                    navigationBar.setOverflowItem(26, R.drawable.ic_down_post, "取消置顶");
                }
            }
        }
    }

    /**
     * When the post shares a group with the joined id, that card is marked followed and its
     * population goes up by one.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId != startTime) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null && post != null && post.getShare_data() != null
                && "group".equalsIgnoreCase(post.getShare_data().getModel_type())
                && event.data.getGroup_id().equals(post.getShare_data().getModel().getId())) {
            post.getShare_data().getModel().setFollowed(true);
            post.getShare_data().getModel().setPopulation(post.getShare_data().getModel().getPopulation() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * There is no cmdId check, so leaving the shared group from any screen updates this card.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        if (event.data != null && post != null && post.getShare_data() != null
                && "group".equalsIgnoreCase(post.getShare_data().getModel_type())
                && event.data.getGroup_id().equals(post.getShare_data().getModel().getId())) {
            post.getShare_data().getModel().setFollowed(false);
            post.getShare_data().getModel().setPopulation(post.getShare_data().getModel().getPopulation() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches a uri built as model_type:match_type:id, for example "team:X:7", where the id is the
     * person id for team members and the team id for teams; a match marks the card followed and
     * adds one.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.data != null && post != null && post.getShare_data() != null) {
            if ("team_member".equalsIgnoreCase(post.getShare_data().getModel_type())) {
                String uri = post.getShare_data().getModel_type() + ":" + post.getShare_data().getModel().getMatch_type() + ":" + post.getShare_data().getModel().getPerson_id();
                if (event.data.getUri().equalsIgnoreCase(uri)) {
                    post.getShare_data().getModel().setFollowed(true);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
            if ("team".equalsIgnoreCase(post.getShare_data().getModel_type())) {
                String uri = post.getShare_data().getModel_type() + ":" + post.getShare_data().getModel().getMatch_type() + ":" + post.getShare_data().getModel().getTeam_id();
                if (event.data.getUri().equalsIgnoreCase(uri)) {
                    post.getShare_data().getModel().setFollowed(true);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Mirror of LikeTeamOrPlayerEvent: a matching uri marks the card unfollowed and lowers the
     * count by one.
     */
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.data != null && post != null && post.getShare_data() != null) {
            if ("team_member".equalsIgnoreCase(post.getShare_data().getModel_type())) {
                String uri = post.getShare_data().getModel_type() + ":" + post.getShare_data().getModel().getMatch_type() + ":" + post.getShare_data().getModel().getPerson_id();
                if (event.data.getUri().equalsIgnoreCase(uri)) {
                    post.getShare_data().getModel().setFollowed(false);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
            if ("team".equalsIgnoreCase(post.getShare_data().getModel_type())) {
                String uri = post.getShare_data().getModel_type() + ":" + post.getShare_data().getModel().getMatch_type() + ":" + post.getShare_data().getModel().getTeam_id();
                if (event.data.getUri().equalsIgnoreCase(uri)) {
                    post.getShare_data().getModel().setFollowed(false);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Only team cards react, using the same uri form as the like handlers.
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.data != null && post != null && post.getShare_data() != null && "team".equalsIgnoreCase(post.getShare_data().getModel_type())) {
            String uri = post.getShare_data().getModel_type() + ":" + post.getShare_data().getModel().getMatch_type() + ":" + post.getShare_data().getModel().getTeam_id();
            if (event.data.getUri().equalsIgnoreCase(uri)) {
                post.getShare_data().getModel().setFollowed(true);
                post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of FollowCompetitionEvent for team cards.
     */
    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.data != null && post != null && post.getShare_data() != null && "team".equalsIgnoreCase(post.getShare_data().getModel_type())) {
            String uri = post.getShare_data().getModel_type() + ":" + post.getShare_data().getModel().getMatch_type() + ":" + post.getShare_data().getModel().getTeam_id();
            if (event.data.getUri().equalsIgnoreCase(uri)) {
                post.getShare_data().getModel().setFollowed(false);
                post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                adapter.notifyDataSetChanged();
            }
        }
    }
    //----------------------------------处理网络消息结束----------------------------------
}
