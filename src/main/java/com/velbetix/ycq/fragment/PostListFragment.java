/*
 * Lists timeline items in a ListView with pull-to-refresh, and loads the next page when the user
 * stops scrolling at the end. onRefresh and loadMore both call DataRepository.saveHotlineHome, one
 * with the fetch-more flag off and one with it on. The HotlineHomeEvent handler then replaces or
 * appends to timelines, and finishLoading passes that list to the adapter. Other EventBus events
 * edit follow state and counts of matching items in place, then refresh the adapter. A click opens
 * a post or news detail screen, and the adapter's delete callback sends an uncollect request and
 * drops the row at once.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.collect.UncollectEvent;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.hotline.HotlineHomeEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.ui.NewsDetailActivity2;
import com.velbetix.ycq.ui.PostDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.EntityMapper;
import unnamed.HomeTimelineAdapter;

public class PostListFragment extends BaseFragmentV4 implements DynamicActionListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = "PostListFragment";

    private static final int PAGE_SIZE = 20;

    public static final int PAGE_START = 1;

    private Context context;
    private ListView listView;

    private HomeTimelineAdapter timelineAdapter;
    /**
     * Builds each row's view for the adapter and reports item removals back through onItemRemoved;
     * it is released in onDestroy.
     */
    private DynamicItemBinder paginator;

    private SwipeRefreshLayout swipeRefresh;
    private View footerView;

    private int lastVisible;
    /**
     * refreshing and loadingMore keep a refresh and a load-more from overlapping. hasMore is
     * cleared by an empty page and set again by each refresh.
     */
    private boolean refreshing = false, loadingMore = false, hasMore = true;
    private List<HomeTimeline> timelines = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collections_fragemt, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Registration is checked first because registering twice would throw.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initViews(rootView);
        bindListeners();
        setupAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            timelines.clear();
            if(paginator != null){
                paginator.release();
            }
        }catch (Throwable e){}
    }

    private void initViews(View view){
        listView = (ListView) view.findViewById(R.id.collections_listview);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.content_line2)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.large_marginx));
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        // Inflated without a parent and added before setAdapter; it is shown only while loadMore
        // waits for a page.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE); // hidden by default

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void bindListeners(){
        swipeRefresh.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void setupAdapter() {
        timelineAdapter = new HomeTimelineAdapter(context, requestQueue);
        listView.setAdapter(timelineAdapter);
        paginator = new DynamicItemBinder(timelineAdapter, context, requestQueue, requestId);
        paginator.setActionListener(this);
        paginator.setShowActions(false);
        timelineAdapter.setViewFactory(paginator);
        // The first refresh starts as soon as the adapter is wired, unless one is already running.
        if(!refreshing){
            onRefresh();
        }
        timelineAdapter.setOnDeleteListener(new HomeTimelineAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The uncollect key is the item's model type and model id joined by a colon. The
                // row is removed at once without waiting for a reply; only a failed UncollectEvent
                // is reported.
                String key = timelines.get(position).getModel_type() + ":" +timelines.get(position).getModel().getId();
                DataRepository.getInstance().saveUncollect(requestId,key);
                timelines.remove(position);
                timelineAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Ignored while either request is in flight, so repeated pulls send one request. hasMore
        // is reset because a fresh list may have more pages again.
        if (!loadingMore && !refreshing) {
            refreshing = true;
            hasMore = true;
            if(!swipeRefresh.isRefreshing()){
                // The spinner is turned on through postDelayed rather than directly, so the call
                // waits 100 ms on the view's queue.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                }, 100);
            }
            DataRepository.getInstance().saveHotlineHome(requestId, false,10);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops on the last adapter row. With 20 items,
        // firstVisibleItem 12 and 9 visible rows give lastVisible 19, which equals count - 1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                lastVisible == timelineAdapter.getCount() - 1 && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Two is taken off the last visible position, so lastVisible is two less than
        // firstVisibleItem + visibleItemCount.
        lastVisible = firstVisibleItem + visibleItemCount - 1 - 1; // minus one more for header
    }

    private void loadMore() {
        // A page is asked for with the fetch-more flag on; the footer stays visible until
        // finishLoading hides it.
        if (!loadingMore && !refreshing) {
            loadingMore = true;
            footerView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveHotlineHome(requestId, true,10);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position one past the last timeline is the footer row, which opens nothing.
        if (position != timelines.size()){// last is the load_more view
            HomeTimeline timeline = timelines.get(position);
            Intent intent = new Intent(context, PostDetailActivity.class);
            // The post intent is always built first; a news piece then replaces it with a news
            // intent, so exactly one screen opens.
            intent.putExtra("post", EntityMapper.toGroupFromJoined(timeline.getModel(), timeline.getModel_type()));
            // a news article opens the news page
            if (AppConstants.newsPieceKey.equals(timeline.getModel_type())) {
                intent = new Intent(context, NewsDetailActivity2.class);
                intent.putExtra("news", EntityMapper.toNews(timeline.getModel(), timeline.getModel_type()));
            }
            startActivity(intent);
        }
    }

    public void onEventMainThread(HotlineHomeEvent event){
        if(event.cmdId == requestId){
            if(event.isFromCache || event.result == 0){
                List<HomeTimeline> hotlines = event.hotlines;
                // A cached page, or a fresh page that is not fetching more, replaces the list; a
                // fetch-more page is appended.
                if(hotlines != null && hotlines.size() != 0){
                    if(event.isFromCache){
                        timelines.clear();
                    }else if(!event.isFetchingMore){
                        timelines.clear();
                    }
                    if(hotlines.size() > 0){
                        timelines.addAll(hotlines);
                    }
                    finishLoading();
                }else{
                    // An empty or null page still clears the loading state, and it ends paging
                    // until the next refresh.
                    finishLoading();
                    hasMore = false;
                }
            }else{
                finishLoading();
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                // Result codes 5 and 6 also show the no_network string on top of the shared
                // handler.
                if (event.result == 5
                        || event.result == 6) {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Each success or failure ends here. Both flags are reset and timelines is handed to the
     * adapter again before the redraw.
     */
    private void finishLoading(){
        refreshing = false;
        swipeRefresh.setRefreshing(false);
        loadingMore = false;
        footerView.setVisibility(View.GONE);
        timelineAdapter.setTimelines(timelines);
        timelineAdapter.notifyDataSetChanged();
    }

    /////////////// events for action listener ////////////////

    public void onEventMainThread(UncollectEvent event){
        if (event.cmdId == requestId) {
            // Cached results and result 0 pass quietly; other results go to the shared exception
            // handler.
            if (!event.isFromCache && event.result != 0) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    @Override
    public void onItemRemoved(Object item) {
        // Removal uses equals; an item not in the list leaves it unchanged, though the adapter is
        // still notified.
        if (timelines != null && timelines.size() > 0) {
            timelines.remove(item);
            timelineAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(UnfollowUserEvent event){
        // Any UnfollowUserEvent for this requestId reloads the whole list, whatever its result.
        if (event.cmdId == requestId) {
            onRefresh();
        }
    }

    public void onEventMainThread(JoinGroupEvent event){
        if(event.cmdId == requestId) {
            if(event.isFromCache || event.result == 0) {
                if (event.data != null) {
                    for (HomeTimeline timeline : timelines) {
                        // Only shared posts whose shared model is a group are checked. The first
                        // one whose id matches the joined group is marked followed, its population
                        // goes up by one, and the loop stops.
                        if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {
                            if ("group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())) {
                                if (event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
                                    timeline.getModel().getShare_data().getModel().setFollowed(true);
                                    timeline.getModel().getShare_data().getModel().setPopulation(
                                            timeline.getModel().getShare_data().getModel().getPopulation() + 1);
                                    timelineAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(LeaveGroupEvent event){
        // Unlike the join handler, this one does not filter on requestId, so a leave sent from
        // anywhere updates the matching shared group here.
        if(event.data != null){
            for(HomeTimeline timeline : timelines){
                if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
                    if("group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())) {
                        if(event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())){
                            timeline.getModel().getShare_data().getModel().setFollowed(false);
                            timeline.getModel().getShare_data().getModel().setPopulation(
                                    timeline.getModel().getShare_data().getModel().getPopulation() - 1);
                            timelineAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(LikeTeamOrPlayerEvent event){
        if(event.data != null){
            for(HomeTimeline timeline : timelines){
                if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
                    // The match uses the post's own model URI, but the followed flag and count
                    // change on the shared model; only the first match is updated.
                    if(event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(true);
                        timeline.getModel().getShare_data().getModel().setCount(
                                timeline.getModel().getShare_data().getModel().getCount() + 1);
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(UnlikeTeamOrPlayerEvent event){
        if(event.data != null){
            // Mirror of the like handler: the first shared post whose URI matches is unfollowed
            // and its count goes down by one.
            for(HomeTimeline timeline : timelines){
                if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
                    if(event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(false);
                        timeline.getModel().getShare_data().getModel().setCount(
                                timeline.getModel().getShare_data().getModel().getCount() - 1);
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(FollowCompetitionEvent event) {
        if(event.data != null){
            // Same matching as the like handler, but for a followed competition: followed is set
            // and the count goes up by one.
            for(HomeTimeline timeline : timelines){
                if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
                    if(event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(true);
                        timeline.getModel().getShare_data().getModel().setCount(
                                timeline.getModel().getShare_data().getModel().getCount() + 1);
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if(event.data != null){
            // The first matching shared post is marked unfollowed, and its count goes down by one.
            for(HomeTimeline timeline : timelines){
                if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
                    if(event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
                        timeline.getModel().getShare_data().getModel().setFollowed(false);
                        timeline.getModel().getShare_data().getModel().setCount(
                                timeline.getModel().getShare_data().getModel().getCount() - 1);
                        timelineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(PostStatusEvent_ event){
        // There is no break here, so every item with this post id takes the new counts and flags,
        // with one adapter refresh per match.
        for(HomeTimeline timeline : timelines){
            if(event.getPost_id().equals(timeline.getModel().getId())){
                timeline.getModel().setSupport_count(event.getSupport_count());
                timeline.getModel().setComment_count(event.getComment_count());
                timeline.getModel().setSupported(event.isSupported());
                timeline.getModel().setCommented(event.isCommented());
                timelineAdapter.notifyDataSetChanged();
            }
        }
    }
}
