/*
 * Shows one team's members as a list under a shared sticky header in the team screen's pager. The
 * list starts with a placeholder header the size of the activity's header, and its footer is grown
 * when needed so the list can scroll far enough for the header to slide away. Scroll callbacks are
 * passed on to the pager's sync listener. Data is requested with syncScroll through
 * DataRepository, and the TeamMembersEvent answer is sorted by playing position and shown through
 * TeamMembersAdapter.
 */
package com.velbetix.ycq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.PlacePerson;
import com.velbetix.ycq.events.match.TeamMembersEvent;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DataRepository;
import android.support.annotation.Nullable;
import unnamed.TeamMembersAdapter;
import unnamed.UiUtils;

/**
 * 球队成员Fragment
 */
public class TeamMemberFragment extends BaseFragment implements AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {
    private String teamId;
    private String teamName;
    private String ballType;
    private TeamActivity activity;
    /**
     * Set by each scroll-state change so the next onScroll call works out the footer height once.
     */
    boolean scrollPending = false;
    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerView;
    private ListView listView;
    private TeamMembersAdapter adapter;
    private AbsListView.OnScrollListener scrollListener;
    private List<PlacePerson> members = new ArrayList<>();
    private int lastVisibleIndex;
    private boolean isLoading = false;
    private boolean isLoadingMore = false;
    private boolean hasMore = true;
    /**
     * Last computed footer height, kept so a recreated view can get it back in onCreateView.
     */
    private int footerHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);

        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);

        footerView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);

        // Zero means no height has been worked out yet, so the layout's own footer height is kept.
        if (footerHeight != 0) {
            footerView.setHeight(footerHeight);
            footerView.forceLayout();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (TeamActivity) getActivity();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initAdapter();

    }

    private void initAdapter() {
        teamId = getArguments().getString("team_id");
        teamName = getArguments().getString("team_name");
        ballType = getArguments().getString("ball_type");
        // Only the first creation loads data; when the view is recreated the existing adapter and
        // members are attached again with no new request.
        if (adapter == null) {
            adapter = new TeamMembersAdapter(activity, requestQueue);
            adapter.setPlacePersons(members);
            // setTeamId is given teamId here.
            adapter.setTeamId(teamId);
            adapter.setBallType(ballType);
            listView.setAdapter(adapter);
            syncScroll();
        } else {
            listView.setAdapter(adapter);
        }

    }

    public void onEventMainThread(TeamMembersEvent event) {
        // Only answers to this fragment's own requests are handled.
        if (event.cmdId != requestId) return;

        if (!event.isFromCache && event.result != 0) {
            isLoading = false;
            isLoadingMore = false;
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            activity.setRefreshing(false);
            footerView.setVisibility(View.GONE);
            return;
        }

        List<PlacePerson> data = event.data;
        // An empty answer, cached or not, ends paging and returns before clearing, so the rows
        // already shown stay.
        if (data == null || data.size() == 0) {
            hasMore = false;
            isLoading = false;
            isLoadingMore = false;
            activity.setRefreshing(false);
            footerView.setVisibility(View.GONE);
            return;
        }
        isLoading = false;
        isLoadingMore = false;
        activity.setRefreshing(false);
        footerView.setVisibility(View.GONE);
        // Cached data and first pages replace the list, while load-more pages are appended.
        if (event.isFromCache) {
            members.clear();
        } else {
            if (!event.isFetchingMore) {
                members.clear();
            }
        }
        // Gives forwards 0, midfielders 1, defenders 2, goalkeepers 3 and coaches 4; a member with
        // any other position keeps the sort index it already had.
        for (int i = 0; i < data.size(); i++) {
            if ("前锋".equals(data.get(i).getPosition())) {
                data.get(i).setSortIndex(0);
            } else if ("中场".equals(data.get(i).getPosition())) {
                data.get(i).setSortIndex(1);
            } else if ("后卫".equals(data.get(i).getPosition())) {
                data.get(i).setSortIndex(2);
            } else if ("守门员".equals(data.get(i).getPosition())) {
                data.get(i).setSortIndex(3);
            } else if ("教练".equals(data.get(i).getPosition())) {
                data.get(i).setSortIndex(4);
            }
        }
        members.addAll(data);
        // Collections.sort is stable, so members with the same index keep the order the server
        // sent them in.
        Collections.sort(members, new Comparator<PlacePerson>() {
            @Override
            public int compare(PlacePerson lhs, PlacePerson rhs) {
                return lhs.getSortIndex() - rhs.getSortIndex();
            }
        });
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // Resizes the placeholder only when its height really changed, so that calls with the same
        // height cause no extra layout pass.
        if (headerPlaceholder != null && headerPlaceholder.getHeight() != height) {
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
        if (getActivity() == null || listView == null) return;

        View header = activity.getHeader();
        // When the placeholder's top lies below the header's translation (for example top 0 with
        // the header moved up by 200), the list is scrolled so its first row sits at that offset,
        // matching how far the header has been pushed up.
        if (headerPlaceholder.getTop() > header.getTranslationY()) {
            listView.setSelectionFromTop(0, (int) header.getTranslationY());
        }
    }

    @Override
    public void syncScroll() {
        // Acts as the first-page load and is skipped while a load is running; it also reopens
        // paging.
        if (!isLoading && !isLoadingMore) {
            isLoading = true;
            hasMore = true;
            if (!activity.isRefreshing()) activity.setRefreshing(true);
            // "soccer" in any case asks for soccer members, and any other ball type, null
            // included, asks for basketball.
            if ("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamMembers(requestId, teamId, "soccer");
            } else {
                DataRepository.getInstance().saveTeamMembers(requestId, teamId, "basketball");
            }
        }
    }

    public void loadMore() {
        if (!isLoading && isLoadingMore) {

        }
    }

    @Override
    public View getListHeader() {
        return headerPlaceholder;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
        // Uses the last position computed in onScroll, which leaves out the footer row.
        if (lastVisibleIndex >= adapter.getCount() - 1 && hasMore) {
            loadMore();
        }
        scrollPending = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Visible positions include the placeholder header, so the last visible index is one less
        // than the plain count.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;

        if (scrollPending) {
            scrollPending = false;
            int footerHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);

            // A footer already at the standard single-row height is left alone.
            if (this.footerView.getHeight() == footerHeight) return;

            // With more than five rows beyond the visible ones, the content is taken as tall
            // enough and the footer gets the standard height.
            if (totalItemCount > visibleItemCount + 5) {
                this.footerHeight = footerHeight;
                footerView.setHeight(footerHeight);
                footerView.forceLayout();
                return;
            }

            int listHeight = UiUtils.measureListHeight(listView, activity);
            int headerHeight = activity.getHeader().getHeight();
            // Gap that would remain if the list had to scroll by the full header height, for
            // example list view 1000, content 400 and header 300 give 900.
            int offset = listView.getHeight() - listHeight + headerHeight;
            // If content plus a standard footer already covers the list view height plus the
            // header height, the standard footer is enough.
            if (listHeight + footerHeight >=  headerHeight + listView.getHeight()) {
                this.footerHeight = footerHeight;
                footerView.setHeight(footerHeight);
                footerView.forceLayout();
                return;
            }

            // Otherwise the footer fills the gap, at least the standard height; in the example
            // above it becomes 900, so content plus footer equals 1300, the list view height plus
            // the header.
            this.footerHeight = Math.max(footerHeight, offset);
            footerView.setHeight(this.footerHeight);
            footerView.forceLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) return;

        // Applies the header's current height again on each resume, which also lines up the scroll
        // position with the header.
        setHeaderHeight(activity.getHeader().getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignore) {
        }

    }
}
