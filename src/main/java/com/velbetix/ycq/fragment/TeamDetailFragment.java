/*
 * Shows a team's squad and its cup or season records in one ListView beneath TeamActivity's shared
 * header, with two tabs that swap adapters and divider heights. syncScroll requests cast details,
 * cup records and team info through DataRepository under this fragment's requestId. The EventBus
 * main-thread handlers fill the squad adapter, the records list and the team shown by the records
 * adapter. Tab taps only swap adapters and never refetch. A header placeholder and a footer sized
 * in onScroll let the header scroll away, and scrolling never asks for more data.
 */
package com.velbetix.ycq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.match.TeamPlayerAppearedInfo;
import com.velbetix.ycq.events.match.TeamCastDetailsEvent;
import com.velbetix.ycq.events.match.TeamCupRecordEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import android.support.annotation.Nullable;
import unnamed.TeamDetailAdapter;
import unnamed.TeamProfileAdapter;
import unnamed.UiUtils;

public class TeamDetailFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment{

    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout loadMoreView;

    private ListView listView;
    private TextView squadTab;
    private TextView cupTab;
    private boolean needsScrollCheck = false;

    private TeamProfileAdapter cupRecordAdapter;
    private TeamDetailAdapter squadAdapter;

    private TeamActivity teamActivity;

    private String teamId;
    private String teamName;
    private String ballType;

    private int lastVisiblePosition;
    private boolean loading = false;
    private boolean loadingMore = false;

    private int footerHeight;

    private int currentTab = 0;
    /**
     * Passed to cupRecordAdapter once in initData; TeamCupRecordEvent changes this list in place
     * and calls notifyDataSetChanged without calling setSeasons again.
     */
    private List<CompetitionSeason> cupRecords = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_competition, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);

        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);

        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadMoreView);
        if (footerHeight != 0) {
            loadMoreView.setHeight(footerHeight);
            loadMoreView.forceLayout();
        }
        // Reuses the competition layout's two tab views with new labels: tvFutureMatch becomes the
        // squad tab and tvPlayedMatch the records tab.
        squadTab = (TextView) rootView.findViewById(R.id.tvFutureMatch);
        squadTab.setText("球队阵容");
        cupTab = (TextView) rootView.findViewById(R.id.tvPlayedMatch);
        cupTab.setText("球队信息");

        squadTab.setOnClickListener(this);
        cupTab.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        teamActivity = (TeamActivity) getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        teamId = arguments.getString("team_id");
        teamName = arguments.getString("team_name");
        ballType = arguments.getString("ball_type");

        // Adapters are built once per fragment instance; the raw ball_type argument is passed on
        // unchanged, null included.
        if (cupRecordAdapter == null) {
            cupRecordAdapter = new TeamProfileAdapter(teamActivity, requestQueue);
            cupRecordAdapter.setSeasons(cupRecords);
            cupRecordAdapter.setSeasonKey(ballType);
        }
        if (squadAdapter == null) {
            squadAdapter = new TeamDetailAdapter(teamActivity, requestQueue);
            squadAdapter.setBallType(ballType);
            squadAdapter.setTeamId(teamId);
        }

        syncScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvFutureMatch :
                // The selected tab is drawn in the full white color and the other at half alpha;
                // the squad list has no dividers and the records list 1px ones.
                squadTab.setTextColor(getResources().getColor(R.color.white_background));
                cupTab.setTextColor(getResources().getColor(R.color.white_text_alpha50));
                listView.setAdapter(squadAdapter);
                listView.setDividerHeight(0);
                loadMoreView.setVisibility(View.INVISIBLE);
                needsScrollCheck = true;
                // One pixel short of single_layout_height so onScroll's check sees a mismatch and
                // resizes the footer for the new adapter.
                loadMoreView.setHeight(getResources().getDimensionPixelSize(R.dimen.single_layout_height) -1);
                squadTab.setSelected(true);
                cupTab.setSelected(false);
                currentTab = 0;
                // No fetch here; both tabs get their data from syncScroll.
                break;
            case R.id.tvPlayedMatch :
                cupTab.setTextColor(getResources().getColor(R.color.white_background));
                squadTab.setTextColor(getResources().getColor(R.color.white_text_alpha50));
                listView.setAdapter(cupRecordAdapter);
                listView.setDividerHeight(1);
                loadMoreView.setVisibility(View.INVISIBLE);
                loadMoreView.setHeight(getResources().getDimensionPixelSize(R.dimen.single_layout_height) -1);
                needsScrollCheck = true;
                cupTab.setSelected(true);
                squadTab.setSelected(false);
                currentTab = 1;
                break;
        }
    }

    private AbsListView.OnScrollListener scrollListener;
    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // Resizes only on a real change, avoiding needless relayouts.
        if(headerPlaceholder != null && headerPlaceholder.getHeight() != height) {
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
        if (getActivity() != null && listView != null) {
            final View masterHeader = teamActivity.getHeader();
            // When the placeholder sits lower than the header's translationY, row 0 is moved to
            // that offset so the list lines up with the header.
            if(headerPlaceholder.getTop() > masterHeader.getTranslationY()) {
                listView.setSelectionFromTop(0, (int) masterHeader.getTranslationY());
            }
        }
    }

    @Override
    public void syncScroll() {
        // Restores the tab view for currentTab before requesting.
        if(currentTab == 0){
            squadTab.setSelected(true);
            cupTab.setSelected(false);
            listView.setAdapter(squadAdapter);
            listView.setDividerHeight(0);
        }else if(currentTab == 1){
            cupTab.setSelected(true);
            squadTab.setSelected(false);
            listView.setAdapter(cupRecordAdapter);
            listView.setDividerHeight(1);
        }
        // There is no in-flight guard, so each call sends all three requests again;
        // TeamCupRecordEvent clears the refreshing indicator.
        if (!teamActivity.isRefreshing()) {
            teamActivity.setRefreshing(true);
        }
        if ("soccer".equalsIgnoreCase(ballType)) {
            DataRepository.getInstance().saveTeamCastDetails(requestId, teamId, "soccer");
            DataRepository.getInstance().saveTeamCupRecord(requestId, teamId, "soccer");
        } else {
            DataRepository.getInstance().saveTeamCastDetails(requestId, teamId, "basketball");
            DataRepository.getInstance().saveTeamCupRecord(requestId, teamId, "basketball");
        }
        // Team info gets the raw ballType, while the two calls above get soccer or basketball.
        DataRepository.getInstance().saveTeamInfo(requestId, teamId ,ballType);
    }

    @Override
    public View getListHeader() {
        return headerPlaceholder;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Only re-arms the footer check; this fragment has no paging.
        needsScrollCheck = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1; // header, footer

        if (needsScrollCheck) {
            needsScrollCheck = false;

            final int h = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Standard height when more than five rows exceed the visible ones; otherwise the
            // footer is stretched to the gap between list plus header height and measured content,
            // never below h. Example: list 800, header 300, content 600, h 100: 700 < 1100, so the
            // footer is max(100, 500) = 500.
            if (loadMoreView.getHeight() != h) {
                if (totalItemCount > visibleItemCount + 5) {
                    footerHeight = h;
                    loadMoreView.setHeight(h);
                    loadMoreView.forceLayout();
                } else {
                    // Stretch the footer so the list can scroll the header out of view
                    final int contentHeight = UiUtils.measureListHeight(listView, teamActivity);

                    final int headerScrolled = teamActivity.getHeader().getHeight();
                    final int diff = listView.getHeight() + headerScrolled- contentHeight;

                    if (contentHeight+h < listView.getHeight()+headerScrolled) {
                        final int newHeight = Math.max(h,diff);
                        footerHeight = newHeight;
                        loadMoreView.setHeight(newHeight);
                        loadMoreView.forceLayout();
                    } else{
                        footerHeight = h;
                        loadMoreView.setHeight(h);
                        loadMoreView.forceLayout();
                    }

                }
            }
        }
    }

    public void onEventMainThread(TeamCastDetailsEvent event) {
        // A non-null player list, even an empty one, replaces the squad and its shirt number
        // color; failed results are dropped without a message.
        if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
            List<TeamPlayerAppearedInfo> players = event.list;
            if (players != null) {
                squadAdapter.setPlayers(players);
                squadAdapter.setColor(event.team_shirtnumber_color);
                squadAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(TeamInfoEvent event) {
        if (event.cmdId == requestId) {
            // A null team is ignored; failed results for this request go to the application's
            // exception handler.
            if (event.isFromCache || event.result == 0) {
                Team team = event.data;
                if(team != null) {
                    cupRecordAdapter.setTeam(team);
                    cupRecordAdapter.notifyDataSetChanged();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(TeamCupRecordEvent event) {
        // Clears the loading flags and the refreshing indicator, and hides the footer with GONE so
        // it takes no space, all before the cmdId check.
        loading = false;
        loadingMore = false;
        teamActivity.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        if (event.cmdId == requestId) {
            if(event.isFromCache || event.result == 0) {
                List<CompetitionSeason> seasons = event.list;
                // Null or empty seasons keep the current records; cached and first-page network
                // data replace the list, and network data flagged isFetchingMore is appended.
                if (seasons != null && seasons.size() != 0) {
                    if(event.isFromCache){
                        cupRecords.clear();
                    }else{
                        if (!event.isFetchingMore) {
                            cupRecords.clear();
                        }
                    }
                    cupRecords.addAll(seasons);
                    cupRecordAdapter.notifyDataSetChanged();
                }
            }else{
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the placeholder height and list position with the activity header on each
        // resume.
        if (getActivity() != null) {
            setHeaderHeight(teamActivity.getHeader().getHeight());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }
    }
}
