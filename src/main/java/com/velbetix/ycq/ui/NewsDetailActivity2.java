/*
 * Shows one news article and keeps its comments, hot comments, likers, like state, collect state
 * and comment subscription in step with server replies. loadAll sends every request tagged with
 * this screen's startTime. The matching onEventMainThread handlers refill the three shared lists
 * or flags, then notify the adapter, which renders from those same list objects. Cached replies
 * count as successes, so the screen fills early and is filled again when the server answers.
 * Likes, collection, subscription, comment likes and new comments all go out through
 * DataRepository and come back as events, except comment deletion, which is sent as a job and
 * removed from the lists at once.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.collect.CollectEvent;
import com.velbetix.ycq.events.collect.CollectStateEvent;
import com.velbetix.ycq.events.collect.UncollectEvent;
import com.velbetix.ycq.events.news.CancelSupportNewsEvent;
import com.velbetix.ycq.events.news.CommentNewsEvent;
import com.velbetix.ycq.events.news.DeleteNewsCommentEvent;
import com.velbetix.ycq.events.news.NewsCommentListEvent;
import com.velbetix.ycq.events.news.NewsDetailEvent;
import com.velbetix.ycq.events.news.NewsHotCommentListEvent;
import com.velbetix.ycq.events.news.NewsSupporterListEvent;
import com.velbetix.ycq.events.news.SubscribeNewsCommentEvent;
import com.velbetix.ycq.events.news.SupportNewsCommentEvent;
import com.velbetix.ycq.events.news.SupportNewsEvent;
import com.velbetix.ycq.events.news.SupportNewsStateEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DeleteNewsCommentRequest;
import unnamed.EntityMapper;
import unnamed.NewsDetailAdapter;

/**
 * A news article with its likers, hot comments and comments, over NewsDetailAdapter (which calls
 * back stopRefreshing, showSubscribeDialog and showCommentMenu). The bottom bar likes the article
 * and sends a comment; the title bar collects it. Extras: "news_id", or "news" (a News from the
 * collections); "comment_id" (a notification's comment, highlighted, with the comments loaded
 * around it); "draft" (a saved comment draft, put back into the reply box and deleted once sent).
 */
public class NewsDetailActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Number of comments asked for in each page, both for the first load and for each
     * scroll-triggered page after it.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * A "news" extra that carries an id replaces this value in onCreate. Every request for the
     * article, its comments and its collect key is keyed by it.
     */
    private String newsId;
    /**
     * Comment to centre the comment list on. It stays set for every later page until the "show
     * all" row clears it.
     */
    private String commentId;
    private Draft draft;
    /**
     * Stays null until a "news" extra or a detail reply fills it. After that it is handed to the
     * adapter to render the article body.
     */
    private News news;

    private NavigationBar navigationBar;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private EditText replyEdit;
    private ImageView supportImage;
    private TextView supportText;
    private NewsDetailAdapter adapter;

    /**
     * The adapter holds these three list instances, not copies. They are cleared and refilled in
     * place, never reassigned, so a single notifyDataSetChanged is enough to redraw.
     */
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Comment> hotComments = new ArrayList<Comment>();
    private final List<User> supporters = new ArrayList<User>();

    /**
     * Mirrors the server's like and collect state for the article. The toggles read these flags to
     * choose which request to send, so they change only when a reply arrives, not when the button
     * is tapped.
     */
    private boolean supported = false;
    private boolean collected = false;
    /**
     * Set when a comment is sent and cleared by any CommentNewsEvent for this screen. While it is
     * set, further taps on send are ignored.
     */
    private boolean sending = false;
    /**
     * loadingMore blocks overlapping page requests. hasMore turns false once a server page comes
     * back empty.
     */
    private boolean loadingMore = false;
    private boolean hasMore = true;
    /**
     * Index of the last row on screen, written by onScroll and read when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail2);

        Intent intent = getIntent();
        // A News from the collections can be shown before the detail reply arrives. Its id takes
        // precedence over the "news_id" extra.
        news = (News) intent.getSerializableExtra("news");
        newsId = intent.getStringExtra("news_id");
        if (news != null && news.getId() != null) {
            newsId = news.getId();
        }
        commentId = intent.getStringExtra("comment_id");
        draft = (Draft) intent.getSerializableExtra("draft");

        // The check keeps EventBus from throwing if this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // Must come after initViews, because the adapter does not exist before it.
        if (news != null) {
            adapter.setNews(news);
            adapter.notifyDataSetChanged();
        }
        // Puts a saved draft's text back into the reply box. The draft itself is deleted only
        // after a comment is sent successfully.
        if (draft != null && draft.getData() != null) {
            replyEdit.setText(draft.getData().getBody());
        }
        loadAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            adapter.release();
        } catch (Throwable e) {
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("资讯");
        // Menu item 5 is the collect icon. showCollected swaps its drawable later, once the
        // collect state is known.
        navigationBar.setMenuItem(5, R.drawable.ic_collect_nor, "");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                } else if (itemId == 5) {
                    toggleCollect();
                }
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        adapter = new NewsDetailAdapter(this, lifecycleHelper);
        adapter.setComments(comments);
        adapter.setHotComments(hotComments);
        adapter.setSupporters(supporters);
        // Tells the adapter which comment to highlight, taken from the notification's
        // "comment_id".
        adapter.setHighlightCommentId(commentId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        replyEdit = (EditText) findViewById(R.id.etNewsReply);
        supportImage = (ImageView) findViewById(R.id.ivNewsSupport);
        supportText = (TextView) findViewById(R.id.tvNewsSupport);
        findViewById(R.id.llNewsSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSupport();
            }
        });
        findViewById(R.id.tvNewsSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /** Loads the article and everything around it. */
    private void loadAll() {
        // The 100 ms delay lets the layout attach before the spinner is shown. stopRefreshing, or
        // a failed detail load, hides it again.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 100);
        // A pull to refresh reloads page one, so paging has to be allowed again even if an earlier
        // page came back empty.
        hasMore = true;
        DataRepository repository = DataRepository.getInstance();
        repository.saveNewsDetail(startTime, newsId);
        // First page: fetchingMore is false, and commentId, when set, is the comment the page is
        // built around.
        repository.saveNewsCommentList(startTime, false, PAGE_SIZE, newsId, commentId);
        repository.saveNewsHotCommentList(startTime, newsId);
        repository.saveNewsSupporterList(startTime, false, 0, newsId);
        // Like state, comment subscription and collect state belong to the user, so they are only
        // requested when someone is logged in.
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            repository.saveSupportNewsState(startTime, newsId);
            // The last argument is 3 here. The subscribe dialog sends 1 or 0 instead.
            repository.saveSubscribeNewsComment(startTime, newsId, 3);
            repository.saveCollectState(startTime, collectId());
        }
    }

    /**
     * Collect key for this article: the collect prefix, a colon, then newsId. Collect, uncollect
     * and collect-state requests all use it.
     */
    private String collectId() {
        return AppConstants.newsPieceKey + ":" + newsId;
    }

    /**
     * Opens StartPageActivity and returns false when nobody is logged in. Callers return at once
     * in that case, so no request goes out.
     */
    private boolean checkLogin() {
        if (!MyApplication.getInstance().getUserModel().isLogin()) {
            startActivity(new Intent(this, StartPageActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        loadAll();
    }

    /** Called by the adapter once the article body is laid out. */
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /** Called by the adapter's "订阅评论" switch: subscribes or unsubscribes the comments. */
    public void showSubscribeDialog() {
        if (!checkLogin()) {
            return;
        }
        // Read once when the dialog opens. The button text and the 1/0 value sent back both follow
        // this snapshot, with 1 meaning unsubscribe.
        final boolean subscribed = adapter.isSubscribed();
        new AlertDialog.Builder(this)
                .setMessage(subscribed ? "取消订阅这篇资讯的评论？" : "订阅后有新评论时会通知你")
                .setPositiveButton(subscribed ? "取消订阅" : "订阅", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataRepository.getInstance().saveSubscribeNewsComment(startTime, newsId, subscribed ? 1 : 0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Called by the adapter when a comment is tapped (position = list position). */
    public void showCommentMenu(int position, boolean hot) {
        // Turns a list position into an index inside the chosen list by subtracting the first row
        // of that row type. For example, position 12 with comments starting at row 8 gives
        // comments.get(4). An index outside the list ends the method with no menu.
        int index = position - adapter.findFirstPosition(hot ? adapter.hotCommentType
                : adapter.commentType);
        List<Comment> list = hot ? hotComments : comments;
        if (index < 0 || index >= list.size()) {
            return;
        }
        final Comment comment = list.get(index);
        String userId = MyApplication.getInstance().getUserModel().getUser_id();
        // The tapped comment is the user's own only when both ids exist and match. Own comments
        // get "删除" instead of "回复".
        final boolean own = comment.getCreator() != null && userId != null
                && userId.equals(comment.getCreator().getUser_id());
        // The handler below matches on the chosen item's text, so items are built as a list and
        // the tapped index is looked up in it.
        final List<String> items = new ArrayList<String>();
        if (!own && comment.getCreator() != null) {
            items.add("回复");
        }
        items.add(comment.isSupported() ? "取消赞" : "赞");
        items.add("复制");
        if (own) {
            items.add("删除");
        }
        new AlertDialog.Builder(this).setItems(items.toArray(new String[items.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item = items.get(which);
                        if ("回复".equals(item)) {
                            // Fills the box with a "回复@name: " prefix and moves the cursor after
                            // it. Nothing is sent until send is tapped.
                            replyEdit.setText("回复@" + comment.getCreator().getUsername() + ": ");
                            replyEdit.setSelection(replyEdit.getText().length());
                            replyEdit.requestFocus();
                        } else if ("复制".equals(item)) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(comment.getText());
                        } else if ("删除".equals(item)) {
                            DeleteNewsCommentRequest request = new DeleteNewsCommentRequest();
                            request.setCmdId(startTime);
                            request.setCommentId(comment.getId());
                            // The comment is removed from both lists straight away, without
                            // waiting for the delete reply. DeleteNewsCommentEvent only reports a
                            // server failure.
                            MyApplication.getInstance().getJobManager().submit(request);
                            comments.remove(comment);
                            hotComments.remove(comment);
                            adapter.notifyDataSetChanged();
                        } else if (checkLogin()) {
                            DataRepository.getInstance().saveSupportNewsComment(startTime, comment.getId(),
                                    comment.isSupported() ? 1 : 0);
                        }
                    }
                }).show();
    }

    private void toggleSupport() {
        if (!checkLogin()) {
            return;
        }
        if (supported) {
            DataRepository.getInstance().saveCancelSupportNews(startTime, newsId);
        } else {
            DataRepository.getInstance().saveSupportNews(startTime, newsId);
        }
    }

    private void toggleCollect() {
        if (!checkLogin()) {
            return;
        }
        if (collected) {
            DataRepository.getInstance().saveUncollect(startTime, collectId());
        } else {
            DataRepository.getInstance().saveCollect(startTime, collectId());
        }
    }

    private void sendComment() {
        // Both the login check and the sending flag stop a second request while a first is still
        // outstanding.
        if (!checkLogin() || sending) {
            return;
        }
        String text = replyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Text the sensitive-word check flags is never sent.
        if (MyApplication.appManager.checkPpcCensor(text)) {
            Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        sending = true;
        DataRepository.getInstance().saveNewsComment(startTime, newsId, text, null);
    }

    private void showSupported() {
        supportImage.setImageResource(supported ? R.drawable.ic_like_hl : R.drawable.ic_like_nor);
        supportText.setText(supported ? getString(R.string.supported) : getString(R.string.support));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = adapter.getItemViewType(position);
        // The "show all" row drops the anchor comment and reloads the comments from the first one.
        // Later pages then also run without an anchor.
        if (type == adapter.showAllType) {
            // "查看全部": the comments are loaded again from the first one.
            commentId = null;
            hasMore = true;
            adapter.setShowAll(false);
            DataRepository.getInstance().saveNewsCommentList(startTime, false, PAGE_SIZE, newsId, null);
        } else if (type == adapter.supportersType) {
            // Opens the full likers list. The title shows how many likers are currently loaded,
            // for example "12 人赞过".
            Intent intent = new Intent(this, SupportActivity.class);
            intent.putExtra("id", newsId);
            intent.putExtra("type", "news");
            intent.putExtra(AppConstants.titleKey, supporters.size() + " 人赞过");
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A next page is asked for only when scrolling has stopped on the last row, more may
        // exist, a first page has loaded and no page is in flight. For example, rows 10 through 14
        // on screen with 15 rows in total gives 14 >= 14.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= adapter.getCount() - 1 && hasMore
                && !comments.isEmpty() && !loadingMore) {
            loadingMore = true;
            DataRepository.getInstance().saveNewsCommentList(startTime, true, PAGE_SIZE, newsId, commentId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 10 with 5 rows visible gives 14.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    // ---- events ----

    public void onEventMainThread(NewsDetailEvent event) {
        // Replies tagged with another screen's startTime are ignored. The same check opens every
        // handler below.
        if (event.cmdId != startTime) {
            return;
        }
        if ((event.isFromCache || event.result == 0) && event.newsDetail != null) {
            // Uses the time-filled copy from EntityMapper, and falls back to the raw reply if that
            // returns null.
            News filled = EntityMapper.fillNewsTime(event.newsDetail);
            news = filled != null ? filled : event.newsDetail;
            adapter.setNews(news);
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.setRefreshing(false);
            // A cached reply with no data only stops the spinner. Only a failed server reply goes
            // to the exception handler.
            if (!event.isFromCache && event.result != 0) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(NewsCommentListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            // A cached page or a first page replaces the list and resets the "show all" row from
            // before_count. A server page fetched by scrolling is appended instead.
            if (event.isFromCache || !event.isFetchingMore) {
                comments.clear();
                adapter.setShowAll(event.before_count > 0);
                adapter.setHiddenCount(event.before_count);
            }
            if (event.data != null) {
                comments.addAll(event.data);
            }
            // Only an empty server page ends paging. An empty cached page leaves hasMore as it is.
            if (!event.isFromCache && (event.data == null || event.data.isEmpty())) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
        // Only a server reply unlocks paging, so a cache hit cannot start a second overlapping
        // page request.
        if (!event.isFromCache) {
            loadingMore = false;
        }
    }

    public void onEventMainThread(NewsHotCommentListEvent event) {
        if (event.cmdId != startTime || !(event.isFromCache || event.result == 0)) {
            return;
        }
        hotComments.clear();
        if (event.comments != null) {
            hotComments.addAll(event.comments);
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(NewsSupporterListEvent event) {
        if (event.cmdId != startTime || !(event.isFromCache || event.result == 0)) {
            return;
        }
        supporters.clear();
        if (event.data != null) {
            supporters.addAll(event.data);
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(SupportNewsStateEvent event) {
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0) && event.data != null) {
            supported = event.data.isSupported();
            showSupported();
        }
    }

    public void onEventMainThread(SupportNewsEvent event) {
        // Like and unlike replies go through one path, success being a cached reply or result 0.
        onSupportChanged(event.cmdId, event.isFromCache || event.result == 0, event.data, event);
    }

    public void onEventMainThread(CancelSupportNewsEvent event) {
        onSupportChanged(event.cmdId, event.isFromCache || event.result == 0, event.data, event);
    }

    private void onSupportChanged(long cmdId, boolean ok, SupportNewsEntity.Data data,
                                  com.velbetix.ycq.events.BaseEvent event) {
        if (cmdId != startTime) {
            return;
        }
        if (ok) {
            // A reply without data keeps the current flag and only redraws the button. The likers
            // list is reloaded either way, so the new like shows among them.
            if (data != null) {
                supported = data.isSupported();
            }
            showSupported();
            DataRepository.getInstance().saveNewsSupporterList(startTime, false, 0, newsId);
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(CommentNewsEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Cleared before checking the result, so a failed send can be retried.
        sending = false;
        if (event.isFromCache || event.result == 0) {
            replyEdit.setText("");
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
            if (draft != null) {
                DataRepository.getInstance().deleteDraft(startTime, draft.getId());
                draft = null;
            }
            // A returned comment is appended to the end of the list. Without one, the first page
            // is loaded again.
            if (event.data != null) {
                comments.add(event.data);
                adapter.notifyDataSetChanged();
            } else {
                DataRepository.getInstance().saveNewsCommentList(startTime, false, PAGE_SIZE, newsId, null);
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(SubscribeNewsCommentEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if ((event.isFromCache || event.result == 0) && event.data != null) {
            // Both the initial query and the dialog's replies land here and set the switch the
            // adapter draws.
            adapter.setSubscribed(event.data.isSubscribed());
            adapter.notifyDataSetChanged();
        } else if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(SupportNewsCommentEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if ((event.isFromCache || event.result == 0) && event.data != null) {
            // The same comment can sit in both lists, so every match in a combined copy is
            // updated: its like flag and its count.
            List<Comment> all = new ArrayList<Comment>(comments);
            all.addAll(hotComments);
            for (Comment comment : all) {
                if (comment.getId() != null && comment.getId().equals(event.data.getComment_id())) {
                    comment.setSupported(event.data.isSupported());
                    comment.setSupport_count(event.data.getSupport_count());
                }
            }
            adapter.notifyDataSetChanged();
        } else if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(DeleteNewsCommentEvent event) {
        // Deletion was already applied locally, so only a failed server reply needs handling.
        if (event.cmdId == startTime && !event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(CollectStateEvent event) {
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0) && event.data != null) {
            // Server state replaces the local flag. CollectEvent and UncollectEvent instead set it
            // directly from which request succeeded.
            collected = event.data.isFavorited();
            showCollected();
        }
    }

    public void onEventMainThread(CollectEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            collected = true;
            showCollected();
            Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(UncollectEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            collected = false;
            showCollected();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    private void showCollected() {
        navigationBar.setMenuItem(5, collected ? R.drawable.ic_collect_hl : R.drawable.ic_collect_nor, "");
    }
}
