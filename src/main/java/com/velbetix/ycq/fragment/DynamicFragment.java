/*
 * Shows a home timeline list with pull-to-refresh, paged loading, an optional header (banner pager
 * and a set-home-team prompt) and a floating compose button. Requests go out through the
 * DataRepository singleton tagged with requestId. Results come back as EventBus events handled by
 * the onEventMainThread overloads, which drop other cmdIds and write into the shared timelines
 * list the adapter displays. onRefresh and loadMore each start only when neither isRefreshing nor
 * isLoadingMore is set. Other events and a broadcast receiver patch counts and follow state on
 * entries in place. onActivityCreated registers the bus and receiver, and onDestroy unregisters
 * both.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.BannerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.other.Banner;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.match.HomeTeamInfoEvent;
import com.velbetix.ycq.events.other.LotteryEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.events.timeline.HomeTimelineEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.SetHomeTeamListActivity;
import com.velbetix.ycq.view.WrapContentHeightViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import unnamed.LotteryRequest;
import unnamed.LoadBannerTask;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.AppConstants;
import unnamed.DeviceIdentity;
import unnamed.ServiceUtils;
import unnamed.AppPreferences;
import unnamed.DateUtils;
import unnamed.DynamicItemBinder;
import unnamed.HomeTimelineAdapter2;

/**
 * Acts as its own refresh, scroll and click listener, and as the action listener for the item
 * binder so removals from a row's menu reach the list.
 */
public class DynamicFragment extends BaseFragmentV4 implements DynamicActionListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Page size sent with every timeline request, both first-page and fetch-more.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Created in initData, installed as the adapter's item builder with this fragment as its
     * action listener, and released in onDestroy.
     */
    private DynamicItemBinder loadMoreHelper;

    private ListView listView;
    /**
     * List footer, visible while a fetch-more is in flight and hidden again by onLoadFinished or
     * by an error or empty result.
     */
    private View loadMoreView;

    /**
     * Shown and hidden only when logged in; composeButtonShown records its state so the show and
     * hide animations do not replay.
     */
    private View composeButton;

    private SwipeRefreshLayout refreshLayout;
    private Context context;

    private HomeTimelineAdapter2 timelineAdapter;
    private WrapContentHeightViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    /**
     * Shared with BannerAdapter, so LotteryEvent adds banners by appending here and notifying the
     * adapter.
     */
    private List<Banner> banners = new ArrayList<Banner>();

    /**
     * True from onRefresh until a network result, error or empty answer arrives; cache results
     * leave it set.
     */
    private boolean isRefreshing = false;

    private static final int MSG_SHOW_COMPOSE = 1;

    private static final int MSG_REFRESH_DONE = 3;

    /**
     * Built with the no-arg constructor, so it dispatches on the looper of the thread that creates
     * the fragment; ScrollIdleThread posts here so the compose button is touched on that thread
     * rather than the worker thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_COMPOSE:
                    showComposeButton();
                    break;
                case MSG_REFRESH_DONE:
                    isRefreshing = false;
                    refreshLayout.setRefreshing(false);
                    timelineAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * isLoadingMore guards fetch-more like isRefreshing guards refresh. hasMore becomes false
     * after an empty network fetch-more page and is reset to true by onRefresh and initData.
     * hasData turns true after the first non-empty result and lets initData skip the automatic
     * refresh.
     */
    private boolean isLoadingMore = false;
    private boolean hasMore = true;
    private boolean hasData = false;

    /**
     * Read once in initData; later login changes are not picked up by this instance.
     */
    private boolean isLoggedIn;
    private boolean composeButtonShown = false;
    /**
     * Set on touch scroll and cleared on idle, but only when logged in; ScrollIdleThread reads it
     * to skip showing the button if scrolling resumed.
     */
    private boolean isScrolling = false;
    /**
     * Previous first visible position, compared in onScroll to tell scroll direction.
     */
    private int lastFirstVisible;

    /**
     * ListView position of the last visible row, counting the header and footer, compared with the
     * adapter count to trigger paging.
     */
    private int lastVisibleItem;
    private long lastScrollTime;

    /**
     * Backing list handed to the adapter and mutated in place, so every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<HomeTimeline> timelines = new ArrayList<HomeTimeline>();

    private View setTeamLayout;

    private Team homeTeam;

    /**
     * Also used as the preference key that decides whether the set-team prompt may show.
     */
    private String userId;

    private TextView setTeamText;

    /**
     * Handles updatePostKey broadcasts. Type 1004 is dropped before any search. Otherwise it finds
     * the first group or competition post whose id matches postIdKey: 1003 removes it, 1001 copies
     * comment and support counts and flags from the serialized Post when present, any other type
     * only refreshes the list.
     */
    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.updatePostKey)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1004) {
                    return;
                }
                String id = intent.getStringExtra(AppConstants.postIdKey);
                // The return after the first match ends the loop, so removing at index i cannot
                // skip or shift a later check.
                for (int i = 0; i < timelines.size(); i++) {
                    if (AppConstants.groupPostKey.equalsIgnoreCase(timelines.get(i).getModel_type())
                            || AppConstants.competitionPostKey.equalsIgnoreCase(timelines.get(i).getModel_type())) {
                        if (timelines.get(i).getModel().getId().equals(id)) {
                            switch (type) {
                                case 1003:
                                    timelines.remove(i);
                                    break;
                                case 1001:
                                    Post post = (Post) intent.getSerializableExtra("post");
                                    if (post != null) {
                                        timelines.get(i).getModel().setComment_count(post.getComment_count());
                                        timelines.get(i).getModel().setSupport_count(post.getSupport_count());
                                        timelines.get(i).getModel().setSupported(post.isSupported());
                                        timelines.get(i).getModel().setCommented(post.isCommented());
                                    }
                                    break;
                                default:
                                    break;
                            }
                            timelineAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is stored in the base class field that onActivityCreated later passes to
        // initViews.
        rootView = inflater.inflate(R.layout.dynamic_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for receiver registration, unregistration and the inflaters and preference calls
        // below.
        context = getActivity();
        // greenrobot EventBus throws when the same subscriber registers twice, so the check covers
        // a recreated view on a retained instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initViews fills the fields that bindListeners and initData dereference,
        // and initData needs listView and loadMoreView.
        initViews(rootView);
        bindListeners();
        initData();
        registerPublishReceiver();
        DataRepository dataRepository = DataRepository.getInstance();
        // Logs an event with the current time (12-hour hh pattern), the device UUID and the tag
        // "hotline".
        dataRepository.saveReportLog(requestId, "event", String.format("%s %s %s",
                DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
                DeviceIdentity.getDeviceUuid(), "hotline"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the home team and the first page again on every resume; these calls skip the
        // isRefreshing and isLoadingMore guards.
        if (isLoggedIn) {
            showComposeButton();
        }
        DataRepository.getInstance().saveHomeTeamInfo(requestId, userId);
        DataRepository.getInstance().saveHomeTimeline(requestId, false, PAGE_SIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLoggedIn) {
            hideComposeButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRefreshing = false;
        isLoadingMore = false;
        // A receiver that is not registered makes unregisterReceiver throw; catching Throwable
        // also hides any bus error, so teardown always reaches release().
        try {
            EventBus.getDefault().unregister(this);
            if (publishReceiver != null) {
                context.unregisterReceiver(publishReceiver);
            }
        } catch (Throwable ignore) {
        }
        if (loadMoreHelper != null) {
            loadMoreHelper.release();
        }
    }

    /**
     * The header is always inflated and its listeners bound, but it is added to the list only for
     * a logged-in user. The banner pager starts hidden until a LotteryEvent supplies banners, and
     * the queued LotteryRequest job is what produces that event.
     */
    private void initViews(View root) {
        listView = (ListView) root.findViewById(R.id.dynamic_listview);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner, null);
        headerView.findViewById(R.id.vpBanner).setVisibility(View.GONE);
        setTeamText = (TextView) headerView.findViewById(R.id.tv_set_team);
        cancelView = (ImageView) headerView.findViewById(R.id.iv_cancel);
        setTeamLayout = headerView.findViewById(R.id.rl_set_team);
        if(MyApplication.getInstance().getUserModel().isLogin()) {
            listView.addHeaderView(headerView, null, true);
            bannerPager = (WrapContentHeightViewPager) headerView.findViewById(R.id.vpBanner);
            bannerAdapter = new BannerAdapter(banners, getActivity().getLayoutInflater(), getActivity());
            bannerPager.setAdapter(bannerAdapter);

            LotteryRequest lotteryRequest = new LotteryRequest();
            MyApplication.getInstance().getJobManager().addJob(lotteryRequest);
        }
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more, null);
        // The footer is added before initData sets the adapter, which older ListView versions
        // require.
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        composeButton = root.findViewById(R.id.btn_compose_publish);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple
                , R.color.purple, R.color.purple, R.color.purple);
    }

    private void bindListeners() {
        composeButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        // Opens the team picker; the prompt itself is hidden only once a HomeTeamInfoEvent reports
        // a team.
        setTeamText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SetHomeTeamListActivity.class);
                startActivity(intent);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Storing false under userId keeps the prompt hidden on later HomeTeamInfoEvents
                // for this user.
                setTeamLayout.setVisibility(View.GONE);
                AppPreferences.setBooleanValue(context, userId, false);
            }
        });
    }

    private void initData() {
        // Decides compose-button behaviour for the rest of this instance's life.
        isLoggedIn = MyApplication.getInstance().getUserModel().isLogin();
        timelineAdapter = new HomeTimelineAdapter2(context, timelines, requestQueue, requestId);
        listView.setAdapter(timelineAdapter);
        // The binder shares the adapter, queue and requestId so its row actions report to the same
        // request stream.
        loadMoreHelper = new DynamicItemBinder(timelineAdapter, context, requestQueue, requestId);
        loadMoreHelper.setActionListener(this);
        loadMoreHelper.setShowMoreMenu(true);
        timelineAdapter.setItemBuilder(loadMoreHelper);
        hasMore = true;
        // On a fresh instance hasData is false and the first page is requested; a reused instance
        // with data shows the footer instead.
        if (!isRefreshing && !isLoadingMore && !hasData) {
            onRefresh();
        }
        if(hasData) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
        // Assigned after the refresh above, so that refresh requests home-team info with the
        // previous userId value (null on first creation); the call right after repeats it with the
        // real id.
        userId = MyApplication.getInstance().getUserModel().getUser_id();
        DataRepository.getInstance().saveHomeTeamInfo(requestId, userId);
    }

    /**
     * The spinner is started only when it is not already spinning, which is the case for calls
     * from initData or UnfollowUserEvent rather than a swipe; it is set through postDelayed 100 ms
     * instead of directly.
     */
    @Override
    public void onRefresh() {
        if (!isRefreshing && !isLoadingMore) {
            isRefreshing = true;
            hasMore = true;
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                }, 100);
            }
            // Passing false asks for the first page, so the result handler clears the list before
            // filling it.
            DataRepository.getInstance().saveHomeTimeline(requestId, false, PAGE_SIZE);
            DataRepository.getInstance().saveHomeTeamInfo(requestId, userId);
        }
    }

    /**
     * Passing true asks for the next page; the result is appended to the existing entries.
     */
    private void loadMore() {
        if (!isLoadingMore && !isRefreshing) {
            isLoadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveHomeTimeline(requestId, true, PAGE_SIZE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On idle, a logged-in user gets a delayed compose-button reshow via ScrollIdleThread.
        // Paging starts when the last visible position reaches count minus 2: with 20 entries the
        // threshold is 18, so reaching list position 18 (the 18th entry when the header is
        // present) triggers loadMore, unless hasMore is false.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScrolling = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            if (isLoggedIn) {
                isScrolling = false;
                lastScrollTime = System.currentTimeMillis();
                new ScrollIdleThread().start();
            }

            if (lastVisibleItem >= timelineAdapter.getCount() - 2 && hasMore) {
                loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int total) {
        // Direction is tracked only during a touch-started scroll (flings included, since the flag
        // clears only at idle); scrolling down hides the button and up shows it. lastVisibleItem
        // is updated on every call.
        if (isScrolling && isLoggedIn) {
            if (first > lastFirstVisible) {
                hideComposeButton();
            }
            if (first < lastFirstVisible) {
                showComposeButton();
            }
            lastFirstVisible = first;
        }
        lastVisibleItem = first + visibleCount - 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compose_publish:
                // Composing is blocked while either the publish or the edit service runs;
                // otherwise the compose screen opens with the group-post type.
                if (ServiceUtils.isServiceRunning(context, PostPublishService.class.getName()) ||
                        ServiceUtils.isServiceRunning(context, PostEditService.class.getName())) {
                    Toast.makeText(context, "正在发布中，请稍等...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, ComposePublishActivity.class);
                intent.putExtra("type", AppConstants.groupPostKey);
                context.startActivity(intent);
                break;
        }
    }

    private void showComposeButton() {
        if (!composeButtonShown) {
            composeButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up_show));
            composeButton.setVisibility(View.VISIBLE);
            composeButtonShown = true;
        }
    }

    private void hideComposeButton() {
        if (composeButtonShown) {
            composeButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_down_hide));
            composeButton.setVisibility(View.GONE);
            composeButtonShown = false;
        }
    }

    /**
     * Drops events for other requests. A network error goes to the app exception handler and
     * clears both flags, spinner and footer; error results from cache fall through to the data
     * path.
     */
    public void onEventMainThread(HomeTimelineEvent event) {
        if (event.cmdId != requestId) {
            return;
        }

        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            isRefreshing = false;
            refreshLayout.setRefreshing(false);
            isLoadingMore = false;
            loadMoreView.setVisibility(View.GONE);
            return;
        }

        List<HomeTimeline> timelines = event.data;
        // On an empty answer the spinner and footer hide. A network fetch-more ends paging by
        // clearing hasMore; a network refresh clears isRefreshing but keeps the current list. An
        // empty cache answer leaves the flags for the network result.
        if (timelines == null || timelines.size() == 0) {
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            if (!event.isFromCache && event.isFetchingMore) {
                hasMore = false;
                isLoadingMore = false;
            } else if (!event.isFromCache) {
                isRefreshing = false;
            }
            return;
        }

        // Live-match entries go first, then all others in their incoming order: an incoming [post
        // A, live B, soccer C] on refresh becomes [B, A, C]. On fetch-more both passes append
        // after existing entries, so live items are not moved to the top.
        if (!event.isFetchingMore) {
            this.timelines.clear();
        }

        if(timelines.size() > 0) {
            hasData = true;
            // 添加对战贴
            Set<String> matchIds = new TreeSet<String>();
            for (HomeTimeline timeline : timelines) {
                if (AppConstants.competitionLiveKey.equalsIgnoreCase(timeline.getModel_type())) {
                    this.timelines.add(timeline);
                }
            }
            // 添加其他不是对战贴的贴
            boolean hasMatch = false;
            // Soccer and basketball entries add their match_id to a sorted set, and ids not yet in
            // preferences are seeded with 0. The set is saved as the read-count matches, and it is
            // cleared when this page held no match.
            for (HomeTimeline timeline : timelines) {
                if ("competition:soccer".equalsIgnoreCase(timeline.getModel_type()) || "competition:basketball".equalsIgnoreCase(timeline.getModel_type())) {
                    String matchId = timeline.getModel().getMatch_id();
                    matchIds.add(matchId);
                    // 把AppPreferences里面没存储的比赛id加进去
                    if (!AppPreferences.hasKey(context, matchId)) {
                        AppPreferences.setIntValue(context, matchId, 0);
                    }
                    hasMatch = true;
                }

                if (!AppConstants.competitionLiveKey.equalsIgnoreCase(timeline.getModel_type())) {
                    this.timelines.add(timeline);
                }
            }
            // 把比赛id集合存到AppPreferences里面
            AppPreferences.setReadCountMatches(context, matchIds);

            if (!hasMatch) {
                // 没有比赛时清除AppPreferences里的比赛id
                AppPreferences.clearReadCountMatches(context);
            }
        }

        // Only a network result stops the refresh; a cache result shows its data but leaves the
        // spinner and isRefreshing for the network answer.
        if (!event.isFromCache) {
            isRefreshing = false;
            refreshLayout.setRefreshing(false);
        }
        onLoadFinished();
    }

    /**
     * Clears isLoadingMore for cache and network results alike and redraws the list.
     */
    private void onLoadFinished() {
        isLoadingMore = false;
        loadMoreView.setVisibility(View.GONE);
        timelineAdapter.notifyDataSetChanged();
    }

    /**
     * When showLottery is set, LoadBannerTask runs loadBanners in doInBackground and hands the
     * result to showBanners in onPostExecute. Banners are appended to the shared list, and the
     * pager shows only if at least one came back. The debug mode flag follows showLottery either
     * way.
     */
    public void onEventMainThread(LotteryEvent event) {
        if(event.showLottery) {
            new LoadBannerTask(getActivity()) {

                @Override
                protected void onPostExecute(Object result) {
                    showBanners((List) result);
                }

                @Override
                protected Object doInBackground() {
                    return loadBanners();
                }

                protected List<Banner> loadBanners() {
                    List<Banner> banners = DataRepository.getInstance().getBanners();
                    return banners;
                }

                protected void showBanners(List<Banner> banners) {
                    if(banners != null && banners.size() > 0) {
                        DynamicFragment.this.banners.addAll(banners);
                        bannerAdapter.notifyDataSetChanged();
                        bannerPager.setVisibility(View.VISIBLE);
                    } else {
                        bannerPager.setVisibility(View.GONE);
                    }
                }
            }.execute(new Void[]{null, null});
        } else {
            bannerPager.setVisibility(View.GONE);
        }

        MyApplication.getInstance().setDebugMode(event.showLottery);
    }

    /**
     * Rebuilds the timeline from the first page; it does nothing when a refresh or fetch-more is
     * already running.
     */
    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId != requestId)
            return;
        onRefresh();
    }

    /**
     * Marks the first shared group card with the joined group id as followed and adds one to its
     * population. Later cards for the same group are left as they are because the loop returns.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId != requestId)
            return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }

        if(event.data == null) {
            return;
        }

        for(HomeTimeline timeline : timelines) {
            if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())
                    && event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                timeline.getModel().getShare_data().getModel().setFollowed(true);
                timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() + 1);
                timelineAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Mirror of the join handler, but with no cmdId or result check, so any leave event with data
     * clears the follow flag and subtracts one from the population.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        if(event.data == null) {
            return;
        }

        for(HomeTimeline timeline : timelines) {
            if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())
                    && event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                timeline.getModel().getShare_data().getModel().setFollowed(false);
                timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() - 1);
                timelineAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Matches on the entry's own model_uri, case-insensitively, but updates the shared model's
     * follow flag and count; only the first match changes.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if(event.data == null) {
            return;
        }

        for(HomeTimeline timeline : timelines) {
            if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(true);
                timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
                timelineAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if(event.data == null) {
            return;
        }

        for(HomeTimeline timeline : timelines) {
            if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(false);
                timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
                timelineAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Same matching and update as the like handler, driven by following a competition.
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
        if(event.data == null) {
            return;
        }

        for(HomeTimeline timeline : timelines) {
            if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(true);
                timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
                timelineAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Same as the unlike handler, driven by unfollowing a competition.
     */
    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if(event.data == null) {
            return;
        }

        for(HomeTimeline timeline : timelines) {
            if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(false);
                timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
                timelineAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Only successful network answers count; cache and error results are ignored. A non-empty
     * team_id is passed to the adapter and hides the prompt. Otherwise the prompt shows only if
     * the preference stored under userId is true.
     */
    public void onEventMainThread(HomeTeamInfoEvent event) {
        if (event.cmdId != requestId) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            return;
        }
        if (event.isFromCache) {
            return;
        }
        boolean isSetTeam = event.data != null && !TextUtils.isEmpty(event.data.getTeam_id());
        boolean needShowSetTeam = AppPreferences.getBooleanValue(context, userId);
        if(isSetTeam) {
            timelineAdapter.setTeam(event.data);
            timelineAdapter.notifyDataSetChanged();
            setTeamLayout.setVisibility(View.GONE);
        } else {
            if(needShowSetTeam) {
                setTeamLayout.setVisibility(View.VISIBLE);
            } else {
                setTeamLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Has no early return, so every entry with that post id is updated, and the adapter is
     * notified once per match.
     */
    public void onEventMainThread(PostStatusEvent_ event) {
        for(HomeTimeline timeline : timelines) {
            if(event.getPost_id().equals(timeline.getModel().getId())) {
                timeline.getModel().setSupport_count(event.getSupport_count());
                timeline.getModel().setComment_count(event.getComment_count());
                timeline.getModel().setSupported(event.isSupported());
                timeline.getModel().setCommented(event.isCommented());
                timelineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by the item binder; removes the entry by equality and redraws.
     */
    @Override
    public void onItemRemoved(Object item) {
        if(timelines != null && timelines.size() > 0) {
            timelines.remove(item);
            timelineAdapter.notifyDataSetChanged();
        }

    }

    // 停止滚动500ms后再显示发布按钮
    class ScrollIdleThread extends Thread {
        /**
         * Waits 500 ms and shows the button only if no newer idle time or scroll has happened
         * since. With idles at 0 and 300 ms, the first thread wakes at 500 and sees 200 ms
         * elapsed, so it does nothing; the second wakes at 800 and shows it. The message is sent
         * through uiHandler rather than touching the view here.
         */
        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() - lastScrollTime >= 500 && !isScrolling) {
                uiHandler.sendEmptyMessage(MSG_SHOW_COMPOSE);
            }
        }
    }

    public void registerPublishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.updatePostKey);
        // Only senders holding the app broadcast permission reach the receiver, and a null
        // scheduler delivers onReceive on the main thread.
        context.registerReceiver(publishReceiver, intentFilter, AppConstants.appBroadcastPermission, null);
    }

    /**
     * Assigned in initViews and bound in bindListeners, despite being declared last.
     */
    private ImageView cancelView;
}
