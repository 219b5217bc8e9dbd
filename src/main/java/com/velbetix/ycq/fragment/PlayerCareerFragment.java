package com.velbetix.ycq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.PersonCareerEntity;
import com.velbetix.ycq.events.match.PersonCareerEvent;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DataRepository;
import android.support.annotation.Nullable;
import unnamed.PlayerCareerAdapter;
import unnamed.UiUtils;

public class PlayerCareerFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {

    private String personId;

    private String personName;

    private String ballType;

    private ListView listView;

    private ScreenHeightLayout headerView;

    private RelativeLayout leagueLayout;

    private RelativeLayout cupLayout;

    private RelativeLayout nationalLayout;

    private ImageView leagueIcon;

    private ImageView cupIcon;

    private ImageView nationalIcon;

    private PlayerCareerAdapter adapter;

    private ScreenHeightLayout loadMoreView;

    private int lastVisiblePosition;

    private int footerHeight;

    private AbsListView.OnScrollListener scrollListener;

    private PlayerActivity activity;

    Comparator<PersonCareerEntity.PlayerBattlePerformance> dateComparator = new Comparator<PersonCareerEntity.PlayerBattlePerformance>() {

        @Override
        public int compare(PersonCareerEntity.PlayerBattlePerformance lhs, PersonCareerEntity.PlayerBattlePerformance rhs) {
            int delta = 0;
            if (!TextUtils.isEmpty(rhs.getStart_date()) && !TextUtils.isEmpty(lhs.getStart_date())) {
                delta = rhs.getStart_date().substring(0, 4).compareTo(lhs.getStart_date().substring(0, 4));
            } else if (TextUtils.isEmpty(lhs.getStart_date()) && !TextUtils.isEmpty(rhs.getStart_date())) {
                delta = 1;
            } else if (TextUtils.isEmpty(rhs.getStart_date()) && !TextUtils.isEmpty(lhs.getStart_date())) {
                delta = -1;
            }
            return delta;
        }
    };

    boolean scrollStarted = false;

    private List<PersonCareerEntity.PlayerBattlePerformance> allMatches = new ArrayList<PersonCareerEntity.PlayerBattlePerformance>();

    private List<PersonCareerEntity.PlayerBattlePerformance> leagueMatches = new ArrayList<PersonCareerEntity.PlayerBattlePerformance>();

    private List<PersonCareerEntity.PlayerBattlePerformance> nationalMatches = new ArrayList<PersonCareerEntity.PlayerBattlePerformance>();

    private List<PersonCareerEntity.PlayerBattlePerformance> cupMatches = new ArrayList<PersonCareerEntity.PlayerBattlePerformance>();

    private boolean leagueSelected = true;

    private boolean cupSelected = true;

    private boolean nationalSelected = true;

    private boolean loading = false;

    private boolean loadingMore = false;

    private boolean hasMore = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player_career, null);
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

        leagueLayout = (RelativeLayout) rootView.findViewById(R.id.rlLeague);
        cupLayout = (RelativeLayout) rootView.findViewById(R.id.rlCup);
        nationalLayout = (RelativeLayout) rootView.findViewById(R.id.rlNational);
        leagueLayout.setOnClickListener(this);
        cupLayout.setOnClickListener(this);
        nationalLayout.setOnClickListener(this);

        leagueIcon = (ImageView) rootView.findViewById(R.id.ivLeague);
        cupIcon = (ImageView) rootView.findViewById(R.id.ivCup);
        nationalIcon = (ImageView) rootView.findViewById(R.id.ivNational);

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
            adapter = new PlayerCareerAdapter(activity);
            adapter.setCareerRows(allMatches);
            listView.setAdapter(adapter);
            syncScroll();
        } else {
            if (leagueSelected) {
                leagueIcon.setImageResource(R.drawable.ic_tick_circle);
            } else {
                leagueIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
            }

            if (cupSelected) {
                cupIcon.setImageResource(R.drawable.ic_tick_circle);
            } else {
                cupIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
            }

            if (nationalSelected) {
                nationalIcon.setImageResource(R.drawable.ic_tick_circle);
            } else {
                nationalIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
            }
            listView.setAdapter(adapter);
        }
    }

    public void onEventMainThread(PersonCareerEvent event){
         if(event.cmdId == requestId){
             if (event.isFromCache || event.result == 0) {
                 final PersonCareerEntity.Data data = event.data;
                 if (data != null && data.getList() != null) {
                     loading = false;
                     loadingMore = false;
                     activity.setRefreshing(false);
                     loadMoreView.setVisibility(View.GONE);
                     if (event.isFromCache) {
                         leagueMatches.clear();
                         cupMatches.clear();
                         nationalMatches.clear();
                     } else if (!event.isFetchingMore) {
                         leagueMatches.clear();
                         cupMatches.clear();
                         nationalMatches.clear();
                     }
                     leagueMatches.addAll(data.getList().getLeague());
                     cupMatches.addAll(data.getList().getCup());
                     nationalMatches.addAll(data.getList().getNational());

                     int typeCount=0;
                     allMatches.clear();
                     if (leagueSelected) {
                         leagueIcon.setImageResource(R.drawable.ic_tick_circle);
                         allMatches.addAll(leagueMatches);
                         if (leagueMatches.size() > 0) {
                             typeCount++;
                         }
                     } else {
                         leagueIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
                     }

                     if (cupSelected) {
                         cupIcon.setImageResource(R.drawable.ic_tick_circle);
                         allMatches.addAll(cupMatches);
                         if (cupMatches.size() > 0) {
                             typeCount++;
                         }
                     } else {
                         cupIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
                     }
                     if (nationalSelected) {
                         nationalIcon.setImageResource(R.drawable.ic_tick_circle);
                         allMatches.addAll(nationalMatches);
                         if (nationalMatches.size() > 0) {
                             typeCount++;
                         }
                     } else {
                         nationalIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
                     }
                     Collections.sort(allMatches, dateComparator);

                     adapter.setCompact(typeCount == 1);
                     adapter.setSelectionFlags(leagueSelected, cupSelected, nationalSelected);
                     adapter.setLoaded(true);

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
    public void onClick(View v) {
        int currentView = v.getId();
        switch (currentView) {
            case R.id.rlLeague:
                leagueSelected = !leagueSelected;
                break;
            case R.id.rlCup:
                cupSelected = !cupSelected;
                break;
            case R.id.rlNational:
                nationalSelected = !nationalSelected;
                break;
            default:
                break;
        }

        int typeCount = 0;
        allMatches.clear();
        if (leagueSelected) {
            leagueIcon.setImageResource(R.drawable.ic_tick_circle);
            allMatches.addAll(leagueMatches);
            if (leagueMatches.size() > 0) {
                typeCount++;
            }
        } else {
            leagueIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
        }

        if (cupSelected) {
            cupIcon.setImageResource(R.drawable.ic_tick_circle);
            allMatches.addAll(cupMatches);
            if (cupMatches.size() > 0) {
                typeCount++;
            }
        } else {
            cupIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
        }
        if (nationalSelected) {
            nationalIcon.setImageResource(R.drawable.ic_tick_circle);
            allMatches.addAll(nationalMatches);
            if (nationalMatches.size() > 0) {
                typeCount++;
            }
        } else {
            nationalIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
        }
        if (allMatches.size() > 0) {
            Collections.sort(allMatches, dateComparator);
        }
        adapter.setCompact(typeCount == 1);
        adapter.setSelectionFlags(leagueSelected, cupSelected, nationalSelected);

        adapter.notifyDataSetChanged();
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
