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
import com.velbetix.ycq.entities.match.PersonCareerEntity;
import com.velbetix.ycq.entities.match.PersonCareerEntity2;
import com.velbetix.ycq.events.match.PersonCareerEvent2;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.List;

import unnamed.BasketCareerAdapter;
import unnamed.DataRepository;
import android.support.annotation.Nullable;
import unnamed.UiUtils;

public class PlayerCareerFragment2 extends BaseFragment implements AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {

    private String personId;

    private String personName;

    private String ballType;

    private ListView listView;

    private ScreenHeightLayout headerView;

    private BasketCareerAdapter adapter;

    private List<PersonCareerEntity2.CompetitionPerformance> performances;

    private ScreenHeightLayout loadMoreView;

    private int lastVisiblePosition;

    private int footerHeight;

    private AbsListView.OnScrollListener scrollListener;

    private PlayerActivity activity;

    Comparator<PersonCareerEntity.PlayerBattlePerformance> dateComparator = new Comparator<PersonCareerEntity.PlayerBattlePerformance>() {

        @Override
        public int compare(PersonCareerEntity.PlayerBattlePerformance lhs, PersonCareerEntity.PlayerBattlePerformance rhs) {
            return rhs.getStart_date().substring(0, 4).compareTo(lhs.getStart_date().substring(0, 4));
        }
    };

    boolean scrollStarted = false;

    private boolean loading = false;

    private boolean loadingMore = false;

    private boolean hasMore = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
        listView = (ListView)rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        headerView = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerView);
        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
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

        bindData();
    }

    private void bindData() {
        personId = getArguments().getString("person_id");
        personName = getArguments().getString("person_name");
        ballType = getArguments().getString("ball_type");

        if (adapter == null) {
            adapter = new BasketCareerAdapter(activity);
            syncScroll();
        }
        listView.setAdapter(adapter);
    }

    public void onEventMainThread(PersonCareerEvent2 event){
        if(event.cmdId == requestId){

            if (event.isFromCache || event.result == 0) {
                List<PersonCareerEntity2.CompetitionPerformance> list = event.data;
                if (list != null && !list.isEmpty()) {
                    loading = false;
                    loadingMore = false;
                    activity.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    performances = list;
                    adapter.setCompetitions(performances);
                    adapter.notifyDataSetChanged();
                } else {
                    hasMore = false;
                    loading = false;
                    loadingMore = false;
                    activity.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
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
    public void setScrollSyncListener(AbsListView.OnScrollListener scrollSyncListener) {
        this.scrollListener = scrollSyncListener;
    }

    @Override
    public void setHeaderHeight(int height) {
        if (headerView != null) {
            if (headerView.getHeight() != height) {
                headerView.setHeight(height);
                headerView.forceLayout();
            }
        }
        if (getActivity() != null) {
            if (listView != null) {
                final View header = activity.getHeader();
                if (headerView.getTop() > header.getTranslationY()) {
                    listView.setSelectionFromTop(0,  (int)header.getTranslationY());
                }
            }
        }
    }

    @Override
    public void syncScroll() {
        if (!loading && !loadingMore) {
            loading = true;
            hasMore = true;
            if (!activity.isRefreshing())
                activity.setRefreshing(true);
            if("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().savePersonCareer(requestId, personId, "soccer");
            } else {
                DataRepository.getInstance().savePersonCareer(requestId, personId, "basketball");
            }
        }
    }

    // No further pages are loaded.
    public void loadNextPage() {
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

        if (lastVisiblePosition >= adapter.getCount() - 1 && hasMore) {
            loadNextPage();
        }

        scrollStarted = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;

        if (scrollStarted) {
            scrollStarted = false;
            int fullFooterHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            if (loadMoreView.getHeight() != fullFooterHeight) {
                if (totalItemCount > visibleItemCount + 5) {
                    footerHeight = fullFooterHeight;
                    loadMoreView.setHeight(fullFooterHeight);
                    loadMoreView.forceLayout();
                } else {
                    int childTotalHeight = UiUtils.getTotalChildHeight(listView, activity);
                    int actualHeight = activity.getHeader().getHeight();
                    int footerOccupy = (listView.getHeight() - childTotalHeight) + actualHeight;
                    if (childTotalHeight + fullFooterHeight < actualHeight + listView.getHeight()) {
                        footerHeight = Math.max(fullFooterHeight, footerOccupy);
                        loadMoreView.setHeight(footerHeight);
                        loadMoreView.forceLayout();
                    } else {
                        footerHeight = fullFooterHeight;
                        loadMoreView.setHeight(fullFooterHeight);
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
            setHeaderHeight(activity.getHeader().getHeight());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {}
    }
}
