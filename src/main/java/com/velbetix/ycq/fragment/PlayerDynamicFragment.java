/*
 * Shows a player's feed in a tab of PlayerActivity: a ListView of posts behind a header
 * placeholder whose height the activity sets, so the list can slide under the activity's shared
 * header. Data arrives in two ways. EventBus events answer the fragment's own DataRepository
 * requests, matched by requestId, and a broadcast receiver takes post updates from elsewhere in
 * the app. Both write into the single posts list that MatchFeedAdapter shows. The loading,
 * loadingMore and hasMore flags control refresh and paging, and scroll callbacks drive paging,
 * footer sizing and the compose button.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.GroupPostListEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.match.PersonInfoEvent;
import com.velbetix.ycq.events.match.PersonThisWeekBasketballMatchEvent;
import com.velbetix.ycq.events.match.PersonThisWeekSoccerMatchEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.MatchFeedAdapter;
import android.support.annotation.Nullable;
import unnamed.ServiceUtils;
import unnamed.UiUtils;

/**
 * Besides its own handling, every scroll callback is passed on to the listener the pager adapter
 * installs, which keeps sibling tabs in step.
 */
public class PlayerDynamicFragment extends BaseFragment implements DynamicActionListener, View.OnClickListener,
        AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {
    /**
     * Positions in this list count the header placeholder at 0 and the load-more footer last, so
     * they are offset by one from adapter indexes.
     */
    private ListView listView;
    private ScreenHeightLayout headerView;
    private ScreenHeightLayout loadMoreView;

    private MatchFeedAdapter adapter;
    private DynamicItemBinder feedLoader;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll/remove), never reassigned.
     */
    private List<Post> posts = new ArrayList<>();
    /**
     * Adapter index of the last visible row, worked out in onScroll and used to decide when to
     * page.
     */
    private int lastVisibleItem;
    /**
     * Only one of loading or loadingMore may start a request; both must be false before syncScroll
     * or loadMorePosts sends anything.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private AbsListView.OnScrollListener scrollListener;

    private PlayerActivity activity;
    private Player player;
    private String cacheKey;
    private String personId;
    private String personName;
    private String ballType;
    /**
     * Set on each scroll-state change so that the next onScroll recomputes the footer height only
     * once.
     */
    private boolean pendingFooterResize = false;
    /**
     * Kept across view recreation so a rebuilt footer starts at the last computed height.
     */
    private int footerHeight;
    private View composeButton;
    private boolean loggedIn;
    private boolean composeVisible = false;
    private int lastFirstVisible;
    private boolean userScrolling = false;
    /**
     * Time of the last idle scroll state; ScrollDelayThread compares against it so that only the
     * newest idle period shows the button.
     */
    private long lastScrollTime;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The footer starts INVISIBLE rather than GONE, so it still takes space and the list can
        // scroll the header away even when there are few posts.
        rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.content_line2)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.large_marginx));
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        headerView = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerView);
        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadMoreView);
        // footerHeight is 0 until onScroll has sized the footer once; after that, a recreated view
        // reuses the value.
        if (footerHeight != 0) {
            loadMoreView.setHeight(footerHeight);
            loadMoreView.forceLayout();
        }

        composeButton = rootView.findViewById(R.id.btn_compose_publish);
        composeButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casting without a check means this fragment can only be hosted by PlayerActivity.
        activity = (PlayerActivity) getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registers the post-update receiver that onDestroy later unregisters.
        registerPostReceiver();

        setupAdapter();
    }

    /**
     * Reads the arguments and builds the cache key, for example ballType "soccer" and personId
     * "42" give "team_member:soccer:42". The adapter and binder are built only the first time.
     * When the view is recreated, the existing adapter, still holding the loaded posts, is set on
     * the new ListView without reloading.
     */
    private void setupAdapter() {
        loggedIn = MyApplication.getInstance().getUserModel().isLogin();
        personId = getArguments().getString("person_id");
        personName = getArguments().getString("person_name");
        ballType = getArguments().getString("ball_type");
        cacheKey = "team_member:" + ballType + ":" + personId;
        if (adapter == null) {
            adapter = new MatchFeedAdapter(activity, requestQueue);
            adapter.setPosts(posts);
            adapter.setRelatedName(personName);
            adapter.setSource(personId);
            adapter.setBallType(ballType);
            listView.setAdapter(adapter);
            // The binder renders posts for the adapter and calls back onItemRemoved when an item
            // is removed from the feed.
            feedLoader = new DynamicItemBinder(adapter, activity, requestQueue, requestId);
            feedLoader.setActionListener(this);
            adapter.setPostRenderer(feedLoader);
            syncScroll();
        } else {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemRemoved(Object item) {
        if (posts != null && posts.size() > 0) {
            posts.remove(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compose_publish:
                // Opening the composer is refused while either publish or edit service is still
                // running, so only one post upload runs at a time.
                if (ServiceUtils.isServiceRunning(activity, PostPublishService.class.getName()) || ServiceUtils.isServiceRunning(activity, PostEditService.class.getName())) {
                    Toast.makeText(activity, "正在发布中，请稍等...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, ComposePublishActivity.class);
                    intent.putExtra("type", AppConstants.groupPostKey);
                    // player is filled by the PersonInfoEvent handler, so it is null until such an
                    // event has arrived.
                    intent.putExtra("player", player);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    /**
     * The composeVisible guard keeps repeated calls from replaying the animation.
     */
    private void showComposeButton() {
        if (!composeVisible) {
            composeButton.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bottom_up_show));
            composeButton.setVisibility(View.VISIBLE);
            composeVisible = true;
        }
    }

    private void hideComposeButton() {
        if (composeVisible) {
            composeButton.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bottom_down_hide));
            composeButton.setVisibility(View.GONE);
            composeVisible = false;
        }
    }

    /**
     * Accepts PersonInfoEvent from any request, not only this fragment's, and only stores the
     * player for the compose intent.
     */
    public void onEventMainThread(PersonInfoEvent event) {
        if (event.isFromCache || event.result == 0)
            player = event.data;
        else
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
        if (headerView != null && headerView.getHeight() != height) {
            int headerHeight = height - getResources().getDimensionPixelSize(R.dimen.list_item_divider);
            headerView.setHeight(headerHeight);
            headerView.forceLayout();
        }
        if (null != getActivity() && null != listView) {
            View header = activity.getHeader();
            // If the placeholder sits lower than the header's current translation, the list is
            // pulled up so that it lines up with a header that is already collapsed.
            if (headerView.getTop() > header.getTranslationY())
                listView.setSelectionFromTop(0, (int) header.getTranslationY());
        }
    }

    /**
     * Starts a full refresh: this week's match for the player's sport, then the first page of 20
     * posts under the cache key. It does nothing while any load is running. Answers come back as
     * the match events and GroupPostListEvent.
     */
    @Override
    public void syncScroll() {
        if (!loading && !loadingMore) {
            loading = true;
            // A new first page may have more pages after it, even if an earlier load ran out.
            hasMore = true;
            if (!activity.isRefreshing()) {
                activity.setRefreshing(true);
            }
            if ("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveThisWeekSoccer(requestId, personId);
            } else {
                DataRepository.getInstance().saveThisWeekBasketball(requestId, personId);
            }
            DataRepository.getInstance().saveGroupPostList(requestId, false, 20, cacheKey);
        }
    }

    /**
     * Requests the next page of 20 for the same cache key and shows the footer as a loading row
     * until GroupPostListEvent hides it.
     */
    public void loadMorePosts() {
        if (!loading && !loadingMore) {
            loading = false;
            loadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveGroupPostList(requestId, true, 20, cacheKey);
        }
    }

    @Override
    public View getListHeader() {
        return headerView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // A touch-scroll marks user scrolling, which onScroll uses to hide or show the compose
        // button by direction.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            userScrolling = true;
        } else if (scrollState == SCROLL_STATE_IDLE) {
            if (loggedIn) {
                userScrolling = false;
                lastScrollTime = System.currentTimeMillis();
                // Each idle state starts a short thread; the button comes back only if no new
                // scroll began and 500 ms have passed since this idle.
                new ScrollDelayThread().start();
            }
            // Paging is triggered when the last visible adapter row is the final one, for example
            // 10 posts (indexes 0–9) and lastVisibleItem 10 when the footer is in view.
            if (lastVisibleItem >= adapter.getCount() - 1) {
                if (hasMore) {
                    loadMorePosts();
                }
            }
        }
        // Set for every state change, so the footer is resized on the following onScroll.
        pendingFooterResize = true;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (userScrolling && loggedIn) {
            // Scrolling down (the first visible row increases) hides the button; scrolling up
            // shows it.
            if (firstVisibleItem > lastFirstVisible)
                hideComposeButton();
            if (firstVisibleItem < lastFirstVisible)
                showComposeButton();
            lastFirstVisible = firstVisibleItem;
        }
        // Last visible list position minus one for the header placeholder gives an adapter index.
        // For example first 5 and count 7 give position 11, the footer, which becomes 10.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
        if (pendingFooterResize) {
            pendingFooterResize = false;
            int loadMoreHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            if (loadMoreView.getHeight() != loadMoreHeight) {
                // With more than five rows beyond what is visible, the list is long enough, so the
                // footer keeps its standard height.
                if (totalItemCount > visibleItemCount + 5) {
                    footerHeight = loadMoreHeight;
                    loadMoreView.setHeight(loadMoreHeight);
                    loadMoreView.forceLayout();
                } else {
                    // For a short list, the footer is padded so the content plus header can fill
                    // the list. For example, list 1000, header 400, measured content 600 and
                    // footer 100: 700 < 1400, so the footer becomes max(100, 1000 − 600 + 400) =
                    // 800.
                    int listContentHeight = UiUtils.measureListHeight(listView, activity);
                    int headerHeight = activity.getHeader().getHeight();
                    int visibleListHeight = listView.getHeight() - listContentHeight + headerHeight;
                    if (listContentHeight + loadMoreHeight < headerHeight + listView.getHeight()) {
                        footerHeight = Math.max(loadMoreHeight, visibleListHeight);
                        loadMoreView.setHeight(footerHeight);
                        loadMoreView.forceLayout();
                    } else {
                        footerHeight = loadMoreHeight;
                        loadMoreView.setHeight(loadMoreHeight);
                        loadMoreView.forceLayout();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loggedIn) {
            showComposeButton();
        }
        if (null != getActivity()) {
            setHeaderHeight(activity.getHeader().getHeight());
        }
        // Each resume reloads the first page for the cache key, so edits made elsewhere show up.
        DataRepository.getInstance().saveGroupPostList(requestId, false, 20, cacheKey);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loggedIn)
            hideComposeButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Failures here, such as a receiver that was never registered, are swallowed so that
        // teardown continues to the binder release.
        try {
            EventBus.getDefault().unregister(this);
            if (postReceiver != null)
                activity.unregisterReceiver(postReceiver);
        } catch (Throwable ignored) {}

        if (feedLoader != null) {
            feedLoader.release();
        }
    }

    /**
     * Only updatePostKey broadcasts are acted on. Type 1004 is ignored. For the first post whose
     * id matches, type 1003 removes it and 1001 copies support and comment flags and counts from
     * the attached post.
     */
    private BroadcastReceiver postReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppConstants.updatePostKey)) {
                int action_type = intent.getIntExtra("type", 0);
                if (action_type == 1004)
                    return;
                String post_id = intent.getStringExtra(AppConstants.postIdKey);
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(post_id)) {
                        switch (action_type) {
                            case 1003:
                                posts.remove(i);
                                break;
                            case 1001:
                                Post updatePost = (Post) intent.getSerializableExtra("post");
                                if (updatePost != null) {
                                    posts.get(i).setSupported(updatePost.isSupported());
                                    posts.get(i).setSupport_count(updatePost.getSupport_count());
                                    posts.get(i).setCommented(updatePost.isCommented());
                                    posts.get(i).setComment_count(updatePost.getComment_count());
                                }
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Stops after the first match, which also keeps the index loop from
                        // running past a removed element.
                        break;
                    }
                }
            }
        }
    };

    public void registerPostReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.updatePostKey);
        // Only senders holding the app's broadcast permission can reach this receiver.
        activity.registerReceiver(postReceiver, filter, AppConstants.appBroadcastPermission, null);
    }

    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId == requestId)
            syncScroll();
    }

    /**
     * Handles both refresh and paging results for this fragment's requests. An empty page ends
     * paging (hasMore false). A cached or first-page result replaces the list, while a paging
     * result is appended. Failures clear both load flags and go to the app's exception handler.
     */
    public void onEventMainThread(GroupPostListEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                // Allows the adapter's empty-state view once some answer, even an empty one, has
                // arrived.
                adapter.setShowEmptyState(true);
                List<Post> list = event.posts;
                if (list == null || list.size() == 0) {
                    hasMore = false;
                    loading = false;
                    loadingMore = false;
                    activity.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    loading = false;
                    loadingMore = false;
                    activity.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    if (event.isFromCache || !event.isFetchingMore)
                        posts.clear();
                    posts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                loading = false;
                loadingMore = false;
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                activity.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first match in the list is shown; an empty or null list leaves the current match as
     * it is.
     */
    public void onEventMainThread(PersonThisWeekBasketballMatchEvent event) {
        if (event.cmdId == requestId && event.matchInfoList != null && event.matchInfoList.size() > 0) {
            adapter.setMatchInfo(event.matchInfoList.get(0));
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PersonThisWeekSoccerMatchEvent event) {
        if (event.cmdId == requestId && event.matchInfoList != null && event.matchInfoList.size() > 0) {
            adapter.setMatchInfo(event.matchInfoList.get(0));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the first shared group post whose group id matches the joined group: it is marked
     * followed and its population goes up by one.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                if (event.data == null)
                    return;
                for (Post item : posts) {
                    if (AppConstants.sharedataPostKey.equalsIgnoreCase(item.getModel_type())) {
                        if ("group".equalsIgnoreCase(item.getShare_data().getModel_type())) {
                            if (event.data.getGroup_id().equals(item.getShare_data().getModel().getId())) {
                                item.getShare_data().getModel().setFollowed(true);
                                item.getShare_data().getModel().setPopulation(item.getShare_data().getModel().getPopulation() + 1);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * Unlike join, this reacts to every LeaveGroupEvent without checking requestId or result, and
     * lowers the matching shared group's population by one.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        if (event.data == null)
            return;
        for (Post item : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(item.getModel_type())) {
                if ("group".equalsIgnoreCase(item.getShare_data().getModel_type())) {
                    if (event.data.getGroup_id().equals(item.getShare_data().getModel().getId())) {
                        item.getShare_data().getModel().setFollowed(false);
                        item.getShare_data().getModel().setPopulation(item.getShare_data().getModel().getPopulation() - 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * For the first shared post whose model URI matches (compared without case), it is marked
     * followed and its count goes up by one. The unlike and competition handlers below mirror this
     * with false or −1.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.data == null)
            return;
        for (Post item : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(item.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(item.getModel_uri())) {
                    item.getShare_data().getModel().setFollowed(true);
                    item.getShare_data().getModel().setCount(item.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.data == null)
            return;
        for (Post item : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(item.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(item.getModel_uri())) {
                    item.getShare_data().getModel().setFollowed(false);
                    item.getShare_data().getModel().setCount(item.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.data == null)
            return;
        for (Post item : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(item.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(item.getModel_uri())) {
                    item.getShare_data().getModel().setFollowed(true);
                    item.getShare_data().getModel().setCount(item.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.data == null)
            return;
        for (Post item : posts) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(item.getModel_type())) {
                if (event.data.getUri().equalsIgnoreCase(item.getModel_uri())) {
                    item.getShare_data().getModel().setFollowed(false);
                    item.getShare_data().getModel().setCount(item.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Without a break, every post with the event's id is updated, and the adapter is notified once
     * for each match.
     */
    public void onEventMainThread(PostStatusEvent_ event) {
        for (Post post : posts) {
            String id = event.getPost_id();
            if (id.equals(post.getId())) {
                post.setSupport_count(event.getSupport_count());
                post.setComment_count(event.getComment_count());
                post.setSupported(event.isSupported());
                post.setCommented(event.isCommented());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs off the main thread and goes back to the UI thread only to show the button. A stale
     * thread finds the time check or userScrolling false and does nothing.
     */
    class ScrollDelayThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() - lastScrollTime >= 500 && !userScrolling) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showComposeButton();
                    }
                });
            }
        }
    }
}
