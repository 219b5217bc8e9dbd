/*
 * Shows the posts for one match in a pull-to-refresh list with paging and a compose button. Pages
 * are requested from DataRepository with this fragment's requestId. The matching
 * CompetitionPostListEvent arrives through EventBus on the main thread, refills the posts list and
 * hands it to the adapter. The flags isRefreshing and isLoadingMore keep at most one page request
 * running at a time, and every matching result event clears them. Broadcasts and other EventBus
 * events patch single posts in place, while scrolling hides the compose button and a 500 ms idle
 * timer shows it again for logged-in users.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.competition.CompetitionPostListEvent;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PostDetailActivity;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DateUtils;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.DynamicShareAdapter;
import unnamed.DataRepository;

/**
 * 比赛的动态
 */
public class MatchPostFragment extends BaseFragmentV4 implements DynamicActionListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "MatchPostFragment";

    private static final boolean DEBUG = false;

    /**
     * Message code the idle thread sends to messageHandler to show the compose button.
     */
    private static final int MSG_SHOW_COMPOSE = 1;

    private ListView listView;
    private DynamicShareAdapter adapter;
    private DynamicItemBinder paginator;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Read once in initData, so a login that happens while this fragment lives only takes effect
     * once initData runs again; it gates the compose button and the scroll-direction logic.
     */
    private boolean isLoggedIn;

    private boolean isComposeVisible = false;    //动态编辑按钮是否已经显示
    private boolean isScrolling = false;        //列表是否正在滚动

    private boolean isDataLoaded = false;    //数据是否已经加载
    private boolean isRefreshing = false;     //当前是否正在刷新
    private boolean isLoadingMore = false;     //当前是否正在加载更多
    /**
     * Reset to true on each refresh and then set from the size of the last page received;
     * load-more only fires while it is true.
     */
    private boolean hasMore = true;     //是否还有更多数据

    private View emptyView;

    /**
     * Index of the last visible post row, computed in onScroll and compared with the adapter count
     * when scrolling stops.
     */
    private int lastVisibleIndex;
    /**
     * Time of the latest scroll stop; ScrollIdleThread compares it with the clock to tell whether
     * a newer stop happened after it started.
     */
    private long lastScrollTime;
    /**
     * First visible position from the previous touch-scroll callback, used to tell scroll
     * direction.
     */
    private int lastFirstVisibleItem;

    private static final int PAGE_SIZE = 20;

    private ImageButton composeButton;

    private Context mContext;

    // 加载更多视图
    private View footerView;

    /**
     * Taken from the arguments, but replaced by the id in matchInfo when that is present.
     */
    private String mMatchId;
    private String ballType;
    private MatchInfo matchInfo;

    /**
     * Backing list for the adapter; event handlers and the broadcast receiver edit it in place and
     * then call notifyDataSetChanged.
     */
    private List<Post> posts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_match_post, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Order matters: views must exist before listeners are bound, and initData may call
        // onRefresh, which uses swipeRefresh, the footer and the empty view.
        initViews(rootView);
        bindListeners();
        initData();

        registerActionReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logged-in users get the compose button; onStop hides it again.
        if (isLoggedIn) {
            showComposeButton();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hiding on stop resets isComposeVisible, so the next onResume replays the show animation.
        hideComposeButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any failure while unregistering is swallowed, so paginator.release() below still runs.
        try {
            EventBus.getDefault().unregister(this);
            if (actionReceiver != null && mContext != null) {
                mContext.unregisterReceiver(actionReceiver);
            }
        } catch (Throwable throwable) {
        }
        paginator.release();
    }

    /**
     * 初始化View元素
     */
    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.post_listview);
        listView.setDivider(null);  //去除list的分隔线

        composeButton = (ImageButton) view.findViewById(R.id.btn_compose_publish);
        emptyView = view.findViewById(R.id.match_post_empty);

        // Added to the list before initData calls setAdapter, and kept hidden until a full page of
        // posts arrives.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(R.color.purple,
                R.color.purple,
                R.color.purple,
                R.color.purple);
    }

    /**
     * 初始化事件监听器
     */
    private void bindListeners() {
        //编辑按钮被点击事件
        composeButton.setOnClickListener(this);

        //下拉刷新事件
        swipeRefresh.setOnRefreshListener(this);

        //点击列表项操作
        listView.setOnItemClickListener(this);

        //列表滚动监听器
        listView.setOnScrollListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        isLoggedIn = MyApplication.getInstance().getUserModel().isLogin();

        // A MatchInfo argument wins over the separate id and ball type arguments; ball type falls
        // back to "soccer" when neither source gives one.
        matchInfo = (MatchInfo) getArguments().get("matchinfo");
        mMatchId = getArguments().getString(AppConstants.matchIdKey);
        ballType = getArguments().getString("ball_type");

        if (matchInfo != null) {
            mMatchId = matchInfo.getMatch_id();
            if (!TextUtils.isEmpty(matchInfo.getMatch_type())) {
                ballType = matchInfo.getMatch_type();
            }
        }

        if (TextUtils.isEmpty(ballType)) {
            ballType = "soccer";
        }

        // The adapter and its item binder are created once and kept across view recreation; both
        // share requestTag and cmdId so their requests map back to this fragment.
        if (adapter == null) {
            adapter = new DynamicShareAdapter();
            adapter.setContext(mContext);
            adapter.setImageLoader(requestQueue);
            adapter.setPosts(posts);

            paginator = new DynamicItemBinder(adapter, mContext, requestQueue, requestId);
            // Sets this fragment as the binder's action listener, so the binder can reach
            // onItemRemoved.
            paginator.setActionListener(this);

            adapter.setFactory(paginator);
        }

        listView.setAdapter(adapter);

        // On the first call nothing is loaded yet, so a refresh starts; when the view is rebuilt
        // after data already loaded, the kept posts are shown again instead of being fetched.
        if (!isRefreshing && !isDataLoaded) {
            emptyView.setVisibility(View.GONE);
            onRefresh();
        }

        if (isDataLoaded) {
            if (posts.isEmpty()) {    //没有数据
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);

                adapter.setPosts(this.posts);
                adapter.notifyDataSetChanged();
                // Here the footer shows only past one page: for example, 40 kept posts show it,
                // but exactly 20 do not.
                if (posts.size() > PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemRemoved(Object o) {
        // Removal relies on Post's equals, so only an entry equal to o is dropped.
        if (posts != null && posts.size() > 0) {
            posts.remove(o);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

        // Keeps one page request in flight; a refresh asked for during load-more is dropped, not
        // queued.
        if (isLoadingMore || isRefreshing) {
            return; //如果正在刷新或者加载更多，直接返回
        }

        isRefreshing = true;
        hasMore = true;
        // The spinner is turned on 100 ms later by a posted Runnable, and only when it is not
        // already spinning, as it is after the user's own pull gesture.
        if (!swipeRefresh.isRefreshing())
            swipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            }, 100);
        // The false flag asks for the first page; the handler below only accepts a
        // CompetitionPostListEvent whose cmdId equals this requestId.
        DataRepository.getInstance().saveCompetitionPostList(requestId, false, PAGE_SIZE, ballType, mMatchId);

        ((MatchDetailActivity) getActivity()).refreshMatchInfo();
    }

    /**
     * 监听列表视图状态改变事件
     *
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll sets isScrolling; a fling leaves the flag unchanged until
        // the list comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScrolling = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = false;  //当前是否在滚动

            if (isLoggedIn) {
                //显示编辑按钮
                lastScrollTime = System.currentTimeMillis();  //记录上一次滚动停止时间
                // Each stop starts a new thread, and only the newest stop time decides whether the
                // button appears, as traced at ScrollIdleThread.
                new ScrollIdleThread().start();
            }

            //当屏幕停止滚动时为0；当屏幕滚动时为1
            if (lastVisibleIndex >= adapter.getCount() - 1 && hasMore) {
                // lastVisibleIndex is the first visible position plus the visible count minus 2,
                // e.g. 12 + 9 - 2 = 19, one step back from the last visible position. With an
                // adapter count of 20, that triggers load-more, but only if the last page was
                // full.
                loadMore();
            }
        }
    }

    /**
     * 写动态编辑按钮显示或隐藏
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Direction is tracked only during touch scrolls by a logged-in user: moving toward later
        // rows hides the button, and moving back toward earlier rows shows it.
        if (isScrolling && isLoggedIn) {
            if (firstVisibleItem > lastFirstVisibleItem) {
                hideComposeButton();
            }

            if (firstVisibleItem < lastFirstVisibleItem) {
                showComposeButton();
            }

            // An unchanged first row returns early, which also leaves lastVisibleIndex at its
            // previous value.
            if (firstVisibleItem == lastFirstVisibleItem) {
                return;
            }

            lastFirstVisibleItem = firstVisibleItem;
        }
        //确定最后一个可见item的位置
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
    }

    private void loadMore() {
        // Uses the same mutual guard as onRefresh; the true flag marks the request as a next page,
        // which the result handler appends instead of replacing.
        if (!isLoadingMore && !isRefreshing) {
            isLoadingMore = true;
            DataRepository.getInstance().saveCompetitionPostList(requestId, true, PAGE_SIZE, ballType, mMatchId);
        }
    }

    /**
     * 点击条目事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to posts.size() is the footer row, since no header is added and posts
        // fill positions 0 to size-1.
        if (position == posts.size())//如果点击了"加载更多"，直接返回即可
            return;
        Intent intent = new Intent(mContext, PostDetailActivity.class);
        Bundle bundle = new Bundle();
        // The Post goes to PostDetailActivity as a Serializable extra.
        bundle.putSerializable("post", posts.get(position));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compose_publish:
                // Composing needs matchInfo for the title; until it arrives from the arguments or
                // an updateMatchKey broadcast, a toast asks the user to wait.
                if (matchInfo != null) {
                    Intent intent = new Intent(mContext, ComposePublishActivity.class);
                    intent.putExtra("type", AppConstants.competitionPostKey);
                    // The match is passed as ball type and id joined by a colon: a basketball
                    // match with id 42 gives basketball:42.
                    intent.putExtra(AppConstants.matchIdKey, ballType + ":" + mMatchId);
                    intent.putExtra(AppConstants.titleKey, matchInfo.getTeam_A_name() + " vs " + matchInfo.getTeam_B_name());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "正在加载数据，请稍后...", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示编辑按钮
     * 用了一些代码小技巧，防止频繁显示和隐藏
     */
    private void showComposeButton() {
        // The flag stops repeated calls, which come on scroll steps and on resume, from restarting
        // the animation.
        if (!isComposeVisible) {
            composeButton.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_up_show));
            composeButton.setVisibility(View.VISIBLE);
            isComposeVisible = true;
        }
    }

    /**
     * 隐藏编辑按钮
     * 用了一些代码小技巧，防止频繁显示和隐藏
     */
    private void hideComposeButton() {
        if (isComposeVisible) {
            composeButton.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_down_hide));
            composeButton.setVisibility(View.GONE);
            isComposeVisible = false;
        }
    }

    /**
     * Waits 500 ms off the main thread, then asks messageHandler to show the button only if no
     * newer stop was recorded and no touch scroll is running. For example, stops at 0 and 300 ms
     * start two threads: the first wakes at 500, sees 200 ms since the last stop and does nothing,
     * and the second wakes at 800 and shows the button.
     */
    class ScrollIdleThread extends Thread {
        private ScrollIdleThread() {
        }

        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (System.currentTimeMillis() - lastScrollTime >= 500 && !isScrolling) {
                messageHandler.sendEmptyMessage(MSG_SHOW_COMPOSE);
            }
        }
    }

    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * creates the fragment, which is where showComposeButton then runs.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SHOW_COMPOSE:
                    showComposeButton();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs after each accepted page: it stops the spinner, clears both request flags, and switches
     * between the list and the empty view.
     */
    private void onPostsLoaded() {
        isRefreshing = false;
        swipeRefresh.setRefreshing(false);
        isLoadingMore = false;

        if (posts.size() > 0) {
            adapter.setPosts(this.posts);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            /**
             * 如果没有数据，显示没有数据视图
             */
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(CompetitionPostListEvent event) {
        // Comparing cmdId with this fragment's requestId ignores results meant for other
        // requesters.
        if (event.cmdId == this.requestId) {
            // Network results with a non-zero result code are dropped, but cached results are
            // always accepted. A dropped result or a null list stops the spinner and clears
            // isRefreshing and isLoadingMore, so later refresh or load requests can start.
            if (!event.isFromCache && event.result != 0) {
                isRefreshing = false;
                isLoadingMore = false;
                swipeRefresh.setRefreshing(false);
                return;
            }

            // This local posts holds the new page, while this.posts is the kept list.
            List<Post> posts = event.data;

            if (posts == null) {
                isRefreshing = false;
                isLoadingMore = false;
                swipeRefresh.setRefreshing(false);
                return;
            }

            // delete old datas
            if (event.isFromCache) {
                // A cached page always replaces the list; a network page replaces it on refresh
                // and is appended on load-more.
                this.posts.clear();
            } else if (!event.isFetchingMore) {
                this.posts.clear();
            }

            if (posts.size() > 0) {
                for (Post post : posts) {
                    post.setType(AppConstants.competitionPostKey);
                    // create_at is passed through DateUtils.convertDateFormat with the same
                    // pattern on both sides and then parsed; a ParseException leaves create_time
                    // at 0.
                    String utcTime = DateUtils.convertDateFormat(post.getCreate_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                    long localTime = 0;
                    try {
                        localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(utcTime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    post.setCreate_time(localTime);
                    // Posts with no model type get the competition post key, the same value that
                    // type is always set to.
                    if (TextUtils.isEmpty(post.getModel_type())) {
                        post.setModel_type(AppConstants.competitionPostKey);
                    }

                    this.posts.add(post);
                }
            }

            // Only the new page's size decides paging: a page of 20 keeps hasMore true and shows
            // the footer, while a page of 7 ends paging and hides it.
            if (posts.size() < PAGE_SIZE) {
                footerView.setVisibility(View.GONE);
                hasMore = false;
            } else {
                footerView.setVisibility(View.VISIBLE);
                hasMore = true;
            }
            // Marks data as loaded even when the page is empty, so initData on a rebuilt view
            // shows the empty view instead of fetching again.
            isDataLoaded = true;
            onPostsLoaded();
        }
    }

    /**
     * Receives the two actions added in registerActionReceiver: post updates patch the matching
     * entry, and match updates replace matchInfo.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppConstants.updatePostKey)) {
                int type = intent.getIntExtra("type", 0);

                // Type 1004 is ignored before any lookup.
                if (type == 1004) {
                    return;
                }

                String msg_id = intent.getStringExtra(AppConstants.postIdKey);

                // Only the first post with the matching id is handled; the method returns after
                // one notifyDataSetChanged.
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(msg_id)) {
                        switch (type) {
                            // Type 1001 copies support and comment counts and flags from the Post
                            // in the intent, if one is present; 1003 removes the post; any other
                            // type only refreshes the list.
                            case 1001:
                                Post returnedPost = (Post) intent.getSerializableExtra("post");
                                if (returnedPost != null) {
                                    posts.get(i).setSupport_count(returnedPost.getSupport_count());
                                    posts.get(i).setSupported(returnedPost.isSupported());
                                    posts.get(i).setComment_count(returnedPost.getComment_count());
                                    posts.get(i).setCommented(returnedPost.isCommented());
                                }
                                break;
                            case 1003:
                                posts.remove(i);
                                break;
                            default:
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else if (action.equals(AppConstants.updateMatchKey)) {
                // Replaces matchInfo, which onClick needs to open the compose screen.
                matchInfo = (MatchInfo) intent.getSerializableExtra("matchinfo");
            }
        }
    };

    public void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.updatePostKey);
        filter.addAction(AppConstants.updateMatchKey);

        // Only senders holding the app broadcast permission reach the receiver, and the null
        // scheduler runs onReceive on the main thread; onDestroy unregisters it.
        mContext.registerReceiver(actionReceiver, filter, AppConstants.appBroadcastPermission, null);
    }

    /**
     * 取消关注用户事件
     *
     * @param event
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public void onEventMainThread(UnfollowUserEvent event) {
        // Refreshes only for unfollow requests this fragment issued, reloading the first page;
        // onRefresh skips it while another request runs.
        if (event.cmdId == requestId) {
            onRefresh();
        }
    }

    /**
     * Touches only posts sharing a group whose id matches the joined group: the first match is
     * marked followed and its population goes up by one.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        if (event.data == null) {
            return;
        }

        for (Post dat : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(dat.getModel_type())) {
                if ("group".equalsIgnoreCase(dat.getShare_data().getModel_type())) {
                    if (event.data.getGroup_id().equals(dat.getShare_data().getModel().getId())) {
                        dat.getShare_data().getModel().setFollowed(true);
                        dat.getShare_data().getModel().setPopulation(dat.getShare_data().getModel().getPopulation() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mirrors the join handler: the first matching shared group is marked unfollowed and its
     * population drops by one.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        if (event.data == null) {
            return;
        }

        for (Post dat : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(dat.getModel_type())) {
                if ("group".equalsIgnoreCase(dat.getShare_data().getModel_type())) {
                    if (event.data.getGroup_id().equals(dat.getShare_data().getModel().getId())) {
                        dat.getShare_data().getModel().setFollowed(false);
                        dat.getShare_data().getModel().setPopulation(dat.getShare_data().getModel().getPopulation() - 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matches shared posts by comparing the event's uri with the post's model_uri, ignoring case;
     * the first match is marked followed and its count rises by one.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.data == null) {
            return;
        }

        for (Post dat : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(dat.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(dat.getModel_uri())) {
                    dat.getShare_data().getModel().setFollowed(true);
                    dat.getShare_data().getModel().setCount(dat.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Uses the same matching as the like handler and undoes it: followed is cleared and the count
     * is lowered by one.
     */
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.data == null) {
            return;
        }

        for (Post dat : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(dat.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(dat.getModel_uri())) {
                    dat.getShare_data().getModel().setFollowed(false);
                    dat.getShare_data().getModel().setCount(dat.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Applies the same matching and update as the like handler, here for a followed competition.
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.data == null) {
            return;
        }

        for (Post dat : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(dat.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(dat.getModel_uri())) {
                    dat.getShare_data().getModel().setFollowed(true);
                    dat.getShare_data().getModel().setCount(dat.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Reverses the like handler's update, here for an unfollowed competition.
     */
    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.data == null) {
            return;
        }

        for (Post dat : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(dat.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(dat.getModel_uri())) {
                    dat.getShare_data().getModel().setFollowed(false);
                    dat.getShare_data().getModel().setCount(dat.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unlike the other handlers, it applies no cmdId filter and does not stop at the first hit:
     * every post with the event's id is updated, with one notifyDataSetChanged per match.
     */
    public void onEventMainThread(PostStatusEvent_ event) {
        for (Post post : posts) {
            if (event.getPost_id().equals(post.getId())) {
                post.setSupport_count(event.getSupport_count());
                post.setComment_count(event.getComment_count());
                post.setSupported(event.isSupported());
                post.setCommented(event.isCommented());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
