/*
 * Shows search results for the keyword held by the hosting SearchActivity as a swipe-refreshable,
 * paged list of timeline entries. A keyword change or a pull-to-refresh goes through onRefresh,
 * and scrolling to the end goes through loadMore. Both ask DataRepository.saveSearch under this
 * fragment's requestId, and the reply comes back as a SearchEvent on the main thread, which fills
 * the timelines list rendered by the TimelineAdapter. The loading and loadingMore flags allow one
 * request at a time, and hasMore stops paging after an empty page. Other bus events and a
 * post-update broadcast patch the follow state and counts of entries already on screen, and
 * tapping a row opens a screen chosen by the row's view type.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.events.search.SearchEvent;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.SearchActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserProfileActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import android.support.annotation.Nullable;
import unnamed.TimelineAdapter;

/**
 * The fragment is its own refresh, scroll and click listener, and also the DynamicActionListener
 * that the item binder reports removals to.
 */
public class SearchAllFragment extends BaseFragmentV4 implements DynamicActionListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View loadLayout;
    private View emptyLayout;
    private View loadMoreView;
    private SearchActivity activity;

    /**
     * loading marks a first-page request in flight and loadingMore a next-page request; either one
     * blocks both onRefresh and loadMore, and every SearchEvent carrying this requestId clears
     * both.
     */
    private boolean loading, loadingMore;
    /**
     * Last keyword received through the keyword listener; it starts empty, so a new fragment whose
     * activity already holds a keyword searches at once in onActivityCreated.
     */
    private String keyword = "";
    /**
     * Reset to true by each refresh and set to false by an empty network reply; scrolling to the
     * end pages only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Read from the "type" argument; it goes to the adapter and to every saveSearch call, and the
     * broadcast receiver compares it with "all" and "group".
     */
    private String searchType;

    private TimelineAdapter adapter;
    private DynamicItemBinder presenter;
    /**
     * Mutated in place by the search, follow and post-status handlers and by the receiver, each
     * followed by adapter.notifyDataSetChanged().
     */
    private List<HomeTimeline> timelines = new ArrayList<HomeTimeline>();
    /**
     * Adapter position of the last visible data row, kept by onScroll for onScrollStateChanged.
     */
    private int lastVisibleItem;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_all, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.light_purple, android.R.color.white, R.color.light_purple, android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // The load-more footer is added before the adapter is set in onActivityCreated and stays
        // in the list; it is only made visible while a next-page request is pending.
        loadMoreView = inflater.inflate(R.layout.list_load_more, null);
        loadMoreView.setVisibility(View.GONE);
        listView.addFooterView(loadMoreView);

        loadLayout = rootView.findViewById(R.id.load_layout);
        loadLayout.setVisibility(View.GONE);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a SearchActivity, because the keyword and its listener
        // come from there.
        activity = (SearchActivity) getActivity();
        // The guard avoids registering twice on the default bus, which would otherwise throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with unregisterReceiver in onDestroy.
        registerSearchReceiver();
        Bundle args = getArguments();
        if (args != null) {
            searchType = args.getString("type");
        }
        // The listener stores the new keyword and refreshes; onRefresh itself reads the keyword
        // from the activity, not from this field.
        activity.setKeywordListener(new SearchActivity.OnKeywordChangedListener() {
            @Override
            public void onKeywordChanged() {
                keyword = activity.getKeyword();
                onRefresh();
            }
        });
        // The adapter is built once and keeps the same timelines list, while a new
        // DynamicItemBinder is bound to it each time this method runs.
        if (adapter == null) {
            adapter = new TimelineAdapter();
            adapter.setContext(activity);
            adapter.setImageLoader(requestQueue);
            adapter.setSearchType(searchType);
            adapter.setTimelines(timelines);
        }
        presenter = new DynamicItemBinder(adapter, activity, requestQueue, requestId);
        presenter.setActionListener(this);
        adapter.setTimelineViewFactory(presenter);
        listView.setAdapter(adapter);
        // Example: a new fragment has keyword "", so if the activity holds "abc" a search starts;
        // if the activity still holds the keyword this fragment last saw, nothing is refetched.
        if (!keyword.equals(activity.getKeyword())) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Nothing starts while any request is pending or the activity keyword is empty.
        if (!loading && !loadingMore && !TextUtils.isEmpty(activity.getKeyword())) {
            loading = true;
            hasMore = true;
            // A swipe has already turned the spinner on; for a keyword change it is turned on
            // after 200 ms.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                }, 200);
            }
            // Passes false where loadMore passes true; the reply is matched by requestId in
            // onEventMainThread(SearchEvent), which uses isFetchingMore to choose between
            // replacing and appending.
            DataRepository.getInstance().saveSearch(requestId, false, searchType, activity.getKeyword(), null);
        }
    }

    private void loadMore() {
        if (!loading && !loadingMore) {
            loadingMore = true;
            // The footer is shown until the matching SearchEvent hides it.
            loadMoreView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveSearch(requestId, true, searchType, activity.getKeyword(), null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows, rows 12 to 19 plus the footer visible give firstVisibleItem 12
        // and visibleItemCount 9, so lastVisibleItem is 12 + 9 - 2 = 19, which equals getCount() -
        // 1, and a next page is requested once scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == (adapter.getCount() - 1)) {
            if (hasMore) {
                loadMore();
            }
        }
    }

    /**
     * One is subtracted for the last index and one more for the footer, so the value is off by one
     * whenever the footer is not on screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //last visible position, not counting the load-more footer
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    /**
     * 跳转到个人主页，球队 or 球员主页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer and open nothing.
        if (position >= timelines.size()) {
            return;
        }
        // The view type picks the target: 1 user profile, 2 team, 3 player, 4 group, 5 match; any
        // other type opens nothing.
        int type = adapter.getItemViewType(position);
        Model model = timelines.get(position).getModel();
        String model_type = timelines.get(position).getModel_type();
        switch (type) {
            case 1:
                Intent intent = new Intent(activity, UserProfileActivity.class);
                intent.putExtra(AppConstants.userIdKey, model.getUser_id());
                activity.startActivity(intent);
                break;
            case 2:
                Intent intentTeam = new Intent(activity, TeamActivity.class);
                intentTeam.putExtra("team_id", model.getTeam_id());
                intentTeam.putExtra("team_name", model.getClub_name());
                intentTeam.putExtra("ball_type", model.getMatch_type());
                activity.startActivity(intentTeam);
                break;
            case 3:
                Intent intentPerson = new Intent(activity, PlayerActivity.class);
                intentPerson.putExtra("person_id", model.getPerson_id());
                intentPerson.putExtra("person_name", model.getName());
                intentPerson.putExtra("ball_type", model.getMatch_type());
                activity.startActivity(intentPerson);
                break;
            case 4:
                Intent intentGroup = new Intent(activity, GroupDetailActivity.class);
                intentGroup.putExtra(AppConstants.groupIdKey, model.getId());
                activity.startActivity(intentGroup);
                break;
            case 5:
                // A match row without a match id opens nothing.
                if (!TextUtils.isEmpty(model.getMatch_id())) {
                    Intent intent_match = new Intent(activity, MatchDetailActivity.class);
                    intent_match.putExtra(AppConstants.matchIdKey, model.getMatch_id());
                    intent_match.putExtra("ball_type", model.getMatch_type());
                    activity.startActivity(intent_match);
                }
                break;
        }
    }

    public void onEventMainThread(SearchEvent event) {
        // Replies made for other requestIds are ignored, because every subscriber on the default
        // bus receives each SearchEvent.
        if (event.cmdId == requestId) {
            // Cached data or a result of 0 counts as success; anything else goes to the
            // application's exception handler.
            if (event.isFromCache || event.result == 0) {
                emptyLayout.setVisibility(View.GONE);
                List<HomeTimeline> list = event.data;
                if (list == null || list.isEmpty()) {
                    // An empty cached reply leaves the list and hasMore as they are; only an empty
                    // network reply stops paging, and on a first page it also clears the list and
                    // shows the empty layout.
                    if (!event.isFromCache) {
                        hasMore = false;
                        if (!event.isFetchingMore) {
                            timelines.clear();
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every branch clears the spinner, footer and both flags, so the next refresh
                    // or page can start.
                    refreshLayout.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    loading = false;
                    loadingMore = false;
                } else {
                    // Cached data and a network first page replace the list, while a network next
                    // page appends to it; for example, 20 rows plus a page of 20 gives 40.
                    if (event.isFromCache) {
                        timelines.clear();
                    } else {
                        if (!event.isFetchingMore) {
                            timelines.clear();
                        }
                    }
                    timelines.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    loading = false;
                    loadingMore = false;
                }
            } else {
                // On failure the list is kept as it is.
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                refreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                loading = false;
                loadingMore = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are reset because the fragment instance, with its adapter and list, may be
        // reused.
        loading = false;
        loadingMore = false;
        keyword = "";
        // Errors from unregistering are swallowed, so presenter.release() below still runs;
        // unregisterReceiver throws if the receiver is not registered.
        try {
            EventBus.getDefault().unregister(this);
            if (null != receiver) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Throwable throwable) {
            //don't care about that
        }
        if (null != presenter) {
            presenter.release();
        }
    }

    /**
     * Only the updatePostKey action is accepted, and only from senders holding the app broadcast
     * permission.
     */
    public void registerSearchReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(AppConstants.updatePostKey);
        activity.registerReceiver(receiver, myIntentFilter, AppConstants.appBroadcastPermission, null);
    }

    @Override
    public void onItemRemoved(Object item) {
        if (null != this.timelines && this.timelines.size() > 0) {
            this.timelines.remove(item);
        } else {
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UnfollowUserEvent unfollowUserEvent) {
        // Any unfollow issued under this requestId reruns the whole search, so the result list
        // reflects the change.
        if (unfollowUserEvent.cmdId == requestId) {
            onRefresh();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Post updates are applied only for "all" and "group" searches, and broadcasts whose
            // "type" extra is 1004 are ignored.
            if (searchType.equalsIgnoreCase("all") || searchType.equalsIgnoreCase("group")) {
                if (intent.getAction().equals(AppConstants.updatePostKey)) {
                    String postId = null;
                    Post post = null;
                    int type = intent.getIntExtra("type", 0);
                    if (type != 1004) {
                        postId = intent.getStringExtra(AppConstants.postIdKey);
                        String id, model_type;
                        for (int i = 0; i < timelines.size(); i++) {
                            model_type = timelines.get(i).getModel_type();
                            id = timelines.get(i).getModel().getId();
                            // Only group or competition posts are matched, by id, and the loop
                            // stops at the first match.
                            if ((AppConstants.groupPostKey.equalsIgnoreCase(model_type) || AppConstants.competitionPostKey.equalsIgnoreCase(model_type)) && postId.equals(id)) {
                                switch (type) {
                                    // Type 1001 copies like and comment state from the serialized
                                    // Post; any other type changes nothing but still redraws.
                                    case 1001:
                                        post = (Post) intent.getSerializableExtra("post");
                                        if (post != null) {
                                            timelines.get(i).getModel().setSupported(post.isSupported());
                                            timelines.get(i).getModel().setSupport_count(post.getSupport_count());
                                            timelines.get(i).getModel().setCommented(post.isCommented());
                                            timelines.get(i).getModel().setComment_count(post.getComment_count());
                                        }

                                        break;
                                    default:
                                        break;
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    public void onEventMainThread(JoinGroupEvent joinGroupEvent) {
        // Join results from other requestIds are ignored, but leave events below are applied
        // whatever their origin.
        if (joinGroupEvent.cmdId == requestId) {
            if (joinGroupEvent.isFromCache || joinGroupEvent.result == 0) {
                if (joinGroupEvent.data != null) {
                    HomeTimeline timeline;
                    for (int i = 0; i < timelines.size(); i++) {
                        timeline = timelines.get(i);
                        // Only shared posts whose shared model is a group are matched, by group
                        // id; the first match is marked followed and its population rises by one.
                        if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {//如果是分享帖子
                            if ("group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())) {//如果是群组的分享
                                if (joinGroupEvent.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                                    timeline.getModel().getShare_data().getModel().setFollowed(true);
                                    timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() + 1);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(joinGroupEvent);
            }
        }
    }

    public void onEventMainThread(LeaveGroupEvent event) {
        // The first shared group post with the group id is marked unfollowed and its population
        // falls by one.
        if (event.data != null) {
            HomeTimeline timeline;
            for (int i = 0; i < timelines.size(); i++) {
                timeline = timelines.get(i);
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {//如果是分享帖子
                    if ("group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())) {//如果是群组的分享
                        if (event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                            timeline.getModel().getShare_data().getModel().setFollowed(false);
                            timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() - 1);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    //关注球队，球员
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        // Matching uses the outer model's URI, but the followed flag and count change on the
        // shared model; only the first match is updated.
        if (event.data != null) {
            HomeTimeline timeline;
            for (int i = 0; i < timelines.size(); i++) {
                timeline = timelines.get(i);
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {//如果是分享帖子
                    if (event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(true);
                        timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    //取消关注球队，球员
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        // Mirror of the like handler: the first matching shared post is marked unfollowed and its
        // count falls by one.
        if (event.data != null) {
            HomeTimeline timeline;
            for (int i = 0; i < timelines.size(); i++) {
                timeline = timelines.get(i);
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {//如果是分享帖子
                    if (event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(false);
                        timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    //关注赛程
    public void onEventMainThread(FollowCompetitionEvent event) {
        // Competition follows reuse the URI matching of the team and player handler: followed is
        // set and the count rises by one.
        if (event.data != null) {
            HomeTimeline timeline;
            for (int i = 0; i < timelines.size(); i++) {
                timeline = timelines.get(i);
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {//如果是分享帖子
                    if (event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(true);
                        timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    //取消关注赛程
    public void onEventMainThread(UnfollowCompetitionEvent event) {
        // The first shared post whose URI matches is marked unfollowed and its count falls by one.
        if (event.data != null) {
            HomeTimeline timeline;
            for (int i = 0; i < timelines.size(); i++) {
                timeline = timelines.get(i);
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {//如果是分享帖子
                    if (event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(false);
                        timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(PostStatusEvent_ event) {
        // Unlike the handlers above, every entry whose model id equals the post id is updated,
        // whatever its model type, with one redraw per match.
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
