/*
 * Shows a player's profile tab in PlayerActivity: a ListView of competition seasons under a header
 * placeholder, with the player's details passed to PlayerProfileAdapter. One refresh asks
 * DataRepository for the person info and the cup record, and the two EventBus answers, matched by
 * requestId, fill the adapter. Layout, header sync and footer padding work as in the dynamic tab,
 * so the list can scroll the shared header away even when it is short.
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
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.events.match.PersonCupRecordEvent;
import com.velbetix.ycq.events.match.PersonInfoEvent;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import android.support.annotation.Nullable;
import unnamed.PlayerProfileAdapter;
import unnamed.UiUtils;

public class PlayerProfileFragment extends BaseFragment implements AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {
    private ListView listView;
    private ScreenHeightLayout headerView;
    private ScreenHeightLayout loadMoreView;

    private PlayerProfileAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is changed in place only.
     */
    private List<CompetitionSeason> seasons = new ArrayList<>();
    private int lastVisibleItem;
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private AbsListView.OnScrollListener scrollListener;

    private PlayerActivity activity;
    private String personId;
    private String personName;
    private String ballType;
    /**
     * Set on every scroll-state change and used by the next onScroll to recompute the footer
     * height once.
     */
    boolean scrolled = false;
    /**
     * Survives view recreation so the rebuilt footer keeps its computed height.
     */
    private int footerHeight;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        headerView = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerView);
        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        // INVISIBLE keeps the footer's space so the list stays scrollable under the header.
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadMoreView);
        if (footerHeight != 0) {
            loadMoreView.setHeight(footerHeight);
            loadMoreView.forceLayout();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (PlayerActivity) getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initData();
    }

    /**
     * Reads the person and sport from the arguments. The adapter is created, and the first load
     * started, only once; a recreated view reuses the adapter and its seasons.
     */
    private void initData() {
        personId = getArguments().getString("person_id");
        personName = getArguments().getString("person_name");
        ballType = getArguments().getString("ball_type");
        if (adapter == null) {
            adapter = new PlayerProfileAdapter(activity, requestQueue);
            adapter.setSeasons(seasons);
            adapter.setLocale(ballType);
            listView.setAdapter(adapter);
            syncScroll();
        } else {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Only results for this fragment's request are used; a null player leaves the adapter
     * unchanged.
     */
    public void onEventMainThread(PersonInfoEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                Player data = event.data;
                if (data != null) {
                    adapter.setPlayer(data);
                    adapter.notifyDataSetChanged();
                }
            } else
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * An empty list stops paging and clears the loading state. Otherwise a cached or first-page
     * result replaces the seasons, while a paging result is appended.
     */
    public void onEventMainThread(PersonCupRecordEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                List<CompetitionSeason> list = event.list;
                if (list == null || list.size() == 0) {
                    hasMore = false;
                    loading = false;
                    loadingMore = false;
                    activity.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                } else {
                    loading = false;
                    loadingMore = false;
                    activity.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    if (event.isFromCache)
                        seasons.clear();
                    else if (!event.isFetchingMore)
                        seasons.clear();
                    seasons.addAll(list);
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

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // The placeholder takes the full given height here, with no divider subtracted, since this
        // list does not set a divider.
        if (headerView != null && headerView.getHeight() != height) {
            headerView.setHeight(height);
            headerView.forceLayout();
        }
        if (null != getActivity() && null != listView) {
            View header = activity.getHeader();
            // Aligns the list with the header when the header is already translated up further
            // than the placeholder's top.
            if (headerView.getTop() > header.getTranslationY())
                listView.setSelectionFromTop(0, (int) header.getTranslationY());
        }
    }

    /**
     * Requests person info and the cup record together; each answer arrives as its own event and
     * clears the loading flags on its own.
     */
    @Override
    public void syncScroll() {
        if (!loading && !loadingMore) {
            loading = true;
            loadingMore = false;
            if (!activity.isRefreshing()) {
                activity.setRefreshing(true);
            }
            DataRepository.getInstance().savePersonInfo(requestId, personId, ballType);
            DataRepository.getInstance().savePersonCupRecord(requestId, personId, ballType);
        }
    }

    public void loadMoreSeasons() {
        if (!loading && loadingMore) {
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
        // Checked on every scroll-state change, not only when idle.
        if (lastVisibleItem >= adapter.getCount() - 1) {
            if (hasMore) {
                loadMoreSeasons();
            }
        }
        scrolled = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Converts the last visible list position to an adapter index by also removing the header
        // placeholder.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
        if (scrolled) {
            scrolled = false;
            int loadMoreHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            if (loadMoreView.getHeight() != loadMoreHeight) {
                // With more than five rows beyond the visible ones, the footer keeps its standard
                // height.
                if (totalItemCount > visibleItemCount + 5) {
                    footerHeight = loadMoreHeight;
                    loadMoreView.setHeight(loadMoreHeight);
                    loadMoreView.forceLayout();
                } else {
                    // A short list pads the footer to max(standard, list height − measured content
                    // + header height) whenever content plus the footer is smaller than header
                    // plus list.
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

        // Brings the placeholder in line with the activity's current header height each time the
        // tab resumes.
        if (null != getActivity()) {
            setHeaderHeight(activity.getHeader().getHeight());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped so a failure there does not break fragment teardown.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {}
    }
}
