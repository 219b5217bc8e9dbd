/*
 * Shows a competition's related groups and related posts in a list inside CompetitionActivity,
 * under a placeholder header that tracks the activity's own header. syncScroll asks DataRepository
 * for groups, posts and a message count, and loadMore asks for the next page of posts. EventBus
 * main-thread handlers take only replies carrying this fragment's requestId, fill the groups and
 * timelines lists that the adapter shares, and patch single posts after follow, like, join and
 * status events; a broadcast receiver updates or removes posts too. onCreateView must run before
 * onActivityCreated, because setupAdapter needs listView, and the arguments must hold the
 * competition id, name and "ball_type".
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter.StickyFragment;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LeaveMsgCountEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.RelatedGroupEvent;
import com.velbetix.ycq.events.competition.RelatedPostEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import android.support.annotation.Nullable;
import unnamed.RelatedDiscussAdapter;
import unnamed.UiUtils;

/**
 * The fragment is its own scroll listener, item click listener and presenter action listener, and
 * it acts as the StickyFragment for the pager adapter, which drives setScrollSyncListener,
 * setHeaderHeight, syncScroll and getListHeader.
 */
public class CompetitionDynamicFragment extends BaseFragment
        implements DynamicActionListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickyFragment {
    /**
     * Set in onActivityCreated and null before it, so the handlers and scroll code that use it
     * assume the fragment is attached.
     */
    private CompetitionActivity activity;

    private ListView listView;
    private RelatedDiscussAdapter adapter;
    private ScreenHeightLayout headerView;
    private ScreenHeightLayout loadMoreView;
    /**
     * Given by setScrollSyncListener; every scroll callback goes to it first, before this
     * fragment's own paging and footer logic.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * These same list objects go to the adapter in setupAdapter. Handlers change them in place and
     * then call notifyDataSetChanged, so giving these fields new lists would cut the adapter off
     * from the data.
     */
    private List<HomeTimeline> groups = new ArrayList<>();
    private List<HomeTimeline> timelines = new ArrayList<>();

    private String sportType;
    private String competitionId, competitionName;
    private DynamicItemBinder presenter;

    /**
     * syncScroll sets isLoading and loadMore sets isLoadingMore. Only the RelatedPostEvent handler
     * clears them. While either one is true, both syncScroll and loadMore return at once.
     */
    private boolean isLoading = false, isLoadingMore = false;
    /**
     * footerHeight outlives the view, so a recreated view in onCreateView gets the last computed
     * footer size back.
     */
    private int lastVisibleItem, footerHeight;
    /**
     * hasMore turns false after an empty post page and true again on each syncScroll.
     * isUserScrolling is set by a scroll-state change and used up by the next onScroll.
     */
    private boolean hasMore = true, isUserScrolling = false;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.content_line2)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.large_marginx));
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        // The placeholder is ListView position 0, so adapter rows start at list position 1. Its
        // height is set in setHeaderHeight so the rows begin below the activity's header.
        headerView = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerView);

        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        // INVISIBLE keeps the footer's space in the layout. Later the post handlers switch it to
        // GONE.
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadMoreView);
        // A nonzero value means onScroll sized the footer for an earlier view.
        if (footerHeight != 0) {
            loadMoreView.setHeight(footerHeight);
            loadMoreView.forceLayout();
        }
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This cast throws if the fragment is hosted by any activity other than
        // CompetitionActivity.
        activity = (CompetitionActivity) getActivity();
        // EventBus throws if a subscriber that is already registered is registered again, which
        // can happen when the activity is recreated while this instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerReceiver();

        setupAdapter();
    }

    private void setupAdapter() {
        // The competition name is later passed to the adapter as the keyword.
        competitionId = getArguments().getString(AppConstants.competitionIdKey);
        competitionName = getArguments().getString(AppConstants.competitionNameKey);
        // Any value other than "soccer", in any letter case, is treated as basketball by
        // syncScroll and loadMore, and that includes null.
        sportType = getArguments().getString("ball_type");
        // The adapter outlives the view. When the fragment comes back it is only attached to the
        // new ListView, with no new request, so the lists already loaded are shown again.
        if (adapter == null) {
            adapter = new RelatedDiscussAdapter(activity, requestQueue);
            adapter.setRelatedGroups(groups);
            adapter.setDiscussions(timelines);
            adapter.setKeyword(competitionName);
            adapter.setModelId(competitionId);
            adapter.setModelName(sportType);
            listView.setAdapter(adapter);
            // The presenter becomes the adapter's view factory and reports removed rows back
            // through onItemRemoved.
            presenter = new DynamicItemBinder(adapter, activity, requestQueue, requestId);
            presenter.setActionListener(this);
            adapter.setViewFactory(presenter);
            // The first load starts only when the adapter is created.
            syncScroll();
        } else {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemRemoved(Object item) {
        if (timelines != null && timelines.size() > 0) {
            timelines.remove(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Accepts cached data or a fresh reply with result 0. Cached data or a first page replaces
     * groups, a fetching-more page is added to the end, and entries whose model is null are
     * dropped. Empty data keeps the current groups and only refreshes. Failures go to the app's
     * exception handler. The loading flags are left alone here.
     */
    public void onEventMainThread(RelatedGroupEvent event) {
        if (event.cmdId != requestId) return;
        if (event.isFromCache || event.result == 0) {
            adapter.setLoadFinished(true);
            List<HomeTimeline> data = event.data;
            if (data != null && data.size() != 0) {
                if (event.isFromCache) {
                    groups.clear();
                } else if (!event.isFetchingMore) {
                    groups.clear();
                }
                for (int i = 0; i < data.size(); i++) {
                    HomeTimeline item = data.get(i);
                    if (item.getModel() != null) {
                        groups.add(data.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * Trace: a refresh gives 10 posts and timelines is replaced with them; a load-more page of 10
     * with isFetchingMore is added, giving 20; a later empty page sets hasMore to false, which
     * stops loadMore from onScrollStateChanged until the next syncScroll. Rows whose model is null
     * are skipped.
     */
    public void onEventMainThread(RelatedPostEvent event) {
        if (event.cmdId != requestId) return;
        if (event.isFromCache || event.result == 0) {
            // This is set on every accepted reply, whether or not it holds rows.
            adapter.setNoMoreData(true);
            List<HomeTimeline> data = event.data;
            if (data != null && data.size() != 0) {
                isLoading = false;
                isLoadingMore = false;
                activity.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                if (event.isFromCache) {
                    timelines.clear();
                } else if (!event.isFetchingMore) {
                    timelines.clear();
                }
                for (int i = 0; i < data.size(); i++) {
                    HomeTimeline item = data.get(i);
                    if (item.getModel() != null) {
                        timelines.add(data.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                hasMore = false;
                isLoading = false;
                isLoadingMore = false;
                activity.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Clearing both flags on failure lets a later refresh or load-more run. hasMore stays
            // as it was.
            isLoading = false;
            isLoadingMore = false;
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            activity.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(LeaveMsgCountEvent event) {
        // Together with the next check, only a fresh reply with result 0 gets through. Cached
        // counts and failed replies are both dropped.
        if (!event.isFromCache && event.result != 0) {
            return;
        }
        if (event.isFromCache) {
            return;
        }
        UserXCountEntity.Data data = event.data;
        if (data == null) {
            return;
        }
        // There is no cmdId check, so the reply is matched by URI, without regard to letter case.
        // For example, sportType "soccer" and id "42" must match "competition2:soccer:42".
        if (data.getUri().equalsIgnoreCase("competition2:" + sportType + ":" + competitionId)) {
            int count = data.getCount();
            adapter.setCount(count);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int headerHeight) {
        // The placeholder is set shorter than the given height by list_item_divider. For example,
        // a header of 600 with a divider of 2 gives 598.
        if (headerView != null && headerView.getHeight() != headerHeight) {
            headerView.setHeight(headerHeight - getResources().getDimensionPixelSize(R.dimen.list_item_divider));
            headerView.forceLayout();
        }
        // getActivity() is null once detached, and listView is null before onCreateView.
        if (getActivity() == null || listView == null) {
            return;
        }
        View header = activity.getHeader();
        // Trace: if the activity header is translated to -200 and the placeholder's top is 0, then
        // 0 > -200, so the list jumps to position 0 with offset -200 and lines up with the
        // header's collapsed amount.
        if (headerView.getTop() > header.getTranslationY()) {
            listView.setSelectionFromTop(0, (int) header.getTranslationY());
        }
    }

    @Override
    public void syncScroll() {
        // A refresh is skipped while any post request is still pending.
        if (isLoading || isLoadingMore) return;
        isLoading = true;
        hasMore = true;
        // Sets the spinner only when it is not already showing, for example after a user pull.
        if (!activity.isRefreshing()) {
            activity.setRefreshing(true);
        }
        if ("soccer".equalsIgnoreCase(sportType)) {
            // Refresh passes false as the last argument to saveRelatedPost, where loadMore passes
            // true. All three requests carry requestId so the handlers can pick out their replies.
            DataRepository.getInstance().saveRelatedGroup(requestId, "competition2:soccer", competitionId, competitionName, 3, false);
            DataRepository.getInstance().saveRelatedPost(requestId, "competition2:soccer", competitionId, competitionName, false);
            DataRepository.getInstance().saveLeaveMsgCount(requestId, "competition2:soccer", competitionId);
        } else {
            DataRepository.getInstance().saveRelatedGroup(requestId, "competition2:basketball", competitionId, competitionName, 3, false);
            DataRepository.getInstance().saveRelatedPost(requestId, "competition2:basketball", competitionId, competitionName, false);
            DataRepository.getInstance().saveLeaveMsgCount(requestId, "competition2:basketball", competitionId);
        }
    }

    /**
     * Asks only for more posts; groups and the message count are not asked for again. The footer
     * is shown as the progress row until the post reply hides it.
     */
    public void loadMore() {
        if (isLoading || isLoadingMore) return;
        isLoading = false;
        isLoadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
        if ("soccer".equalsIgnoreCase(sportType)) {
            DataRepository.getInstance().saveRelatedPost(requestId, "competition2:soccer", competitionId, competitionName, true);
        } else {
            DataRepository.getInstance().saveRelatedPost(requestId, "competition2:basketball", competitionId, competitionName, true);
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
        // This runs on any state change, idle included. For example, with 12 adapter rows it fires
        // once lastVisibleItem reaches 11 and hasMore is true.
        if (lastVisibleItem >= (adapter.getCount() - 1) && hasMore) {
            loadMore();
        }
        // This lets the next onScroll size the footer once.
        isUserScrolling = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // One is taken off for the zero-based index and one for the header placeholder. For
        // example, first 0 and visible 13 give adapter index 11.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
        if (isUserScrolling) {
            isUserScrolling = false;
            int singleLayoutHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Work is skipped once the footer already has the single-row height.
            if (loadMoreView.getHeight() != singleLayoutHeight) {
                // With more than five rows beyond what fits on screen, the list is long enough and
                // the footer stays one row tall.
                if (totalItemCount > (visibleItemCount + 5)) {
                    footerHeight = singleLayoutHeight;
                    loadMoreView.setHeight(footerHeight);
                    loadMoreView.forceLayout();
                } else {
                    // For a short list the footer is stretched so rows plus footer reach list
                    // height plus header height. Example: list 1000, header 400, rows 900, single
                    // 100; since 1000 < 1400, v = 500 and footer = max(100, 500) = 500.
                    int height = UiUtils.measureListHeight(listView, activity);
                    int headerHeight = activity.getHeader().getHeight();
                    int listHeight = listView.getHeight();
                    int v = listHeight - height + headerHeight;
                    if ((height + singleLayoutHeight) < (headerHeight + listHeight)) {
                        footerHeight = Math.max(singleLayoutHeight, v);
                        loadMoreView.setHeight(footerHeight);
                        loadMoreView.forceLayout();
                    } else {
                        footerHeight = singleLayoutHeight;
                        loadMoreView.setHeight(footerHeight);
                        loadMoreView.forceLayout();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Brings the placeholder back in line with the activity header's current height each
            // time the fragment resumes.
            setHeaderHeight(activity.getHeader().getHeight());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while unregistering is swallowed, so presenter.release() still runs.
        try {
            EventBus.getDefault().unregister(this);
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Throwable e) {
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.updatePostKey);
        // Only updatePostKey broadcasts from senders that hold appBroadcastPermission arrive. With
        // a null handler they are delivered on the main thread, the same thread as the EventBus
        // handlers that also change timelines.
        activity.registerReceiver(receiver, filter, AppConstants.appBroadcastPermission, null);
    }

    /**
     * The receiver is made when the field is initialized, so it exists before registerReceiver
     * runs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(AppConstants.updatePostKey)) return;
            // 1001 refreshes the post's counters, 1003 removes the post; 1004 is ignored
            int updateType = intent.getIntExtra("type", 0);
            if (updateType == 1004) return;
            String id = intent.getStringExtra(AppConstants.postIdKey);

            // A linear search by post id. Only the first match is handled, and the return right
            // after it keeps the removal from clashing with the loop index.
            for (int i = 0; i < timelines.size(); i++) {
                if (timelines.get(i).getModel().getId().equals(id)) {
                    switch (updateType) {
                        case 1001:
                            Post post = (Post) intent.getSerializableExtra("post");
                            if (post != null) {
                                timelines.get(i).getModel().setSupported(post.isSupported());
                                timelines.get(i).getModel().setSupport_count(post.getSupport_count());
                                timelines.get(i).getModel().setCommented(post.isCommented());
                                timelines.get(i).getModel().setComment_count(post.getComment_count());
                            }
                            break;
                        case 1003:
                            timelines.remove(i);
                            break;
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    };

    public void onEventMainThread(UnfollowUserEvent event) {
        // A full refresh, which the loading guard in syncScroll still governs.
        if (event.cmdId == requestId) {
            syncScroll();
        }
    }

    /**
     * Marks the first shared-group post whose group id matches as followed and raises its
     * population by one. Later matches are left alone, and failed fresh replies go to the
     * exception handler.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId != requestId) return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            for (HomeTimeline timeline : timelines) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                        && "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())
                        && event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                    timeline.getModel().getShare_data().getModel().setFollowed(true);
                    timeline.getModel().getShare_data().getModel()
                            .setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() + 1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void onEventMainThread(LeaveGroupEvent event) {
        // Unlike the join handler, this has no cmdId filter, so any LeaveGroupEvent applies. It
        // undoes the join change on the first matching post.
        if (event.data == null) return;
        for (HomeTimeline timeline : timelines) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())
                    && event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                timeline.getModel().getShare_data().getModel().setFollowed(false);
                timeline.getModel().getShare_data().getModel()
                        .setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() - 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Matches a shared post by comparing its model_uri with the event's URI, ignoring letter case,
     * then changes the shared model's followed flag and count. The three handlers below follow the
     * same pattern for the first match only.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.data == null) return;
        for (HomeTimeline timeline : timelines) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(true);
                timeline.getModel().getShare_data().getModel()
                        .setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.data == null) return;
        for (HomeTimeline timeline : timelines) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(false);
                timeline.getModel().getShare_data().getModel()
                        .setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.data == null) return;
        for (HomeTimeline timeline : timelines) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(true);
                timeline.getModel().getShare_data().getModel()
                        .setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.data == null) return;
        for (HomeTimeline timeline : timelines) {
            if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
                    && event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                timeline.getModel().getShare_data().getModel().setFollowed(false);
                timeline.getModel().getShare_data().getModel()
                        .setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void onEventMainThread(PostStatusEvent_ event) {
        // Unlike the other handlers, this updates every post with the matching id and refreshes
        // the adapter once for each match.
        for (HomeTimeline timeline : timelines) {
            if (event.getPost_id().equals(timeline.getModel().getId())) {
                timeline.getModel().setSupport_count(event.getSupport_count());
                timeline.getModel().setComment_count(event.getComment_count());
                timeline.getModel().setSupported(event.isSupported());
                timeline.getModel().setCommented(event.isCommented());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
