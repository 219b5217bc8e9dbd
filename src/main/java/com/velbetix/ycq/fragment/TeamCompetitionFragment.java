/*
 * Shows a team's upcoming and finished matches in one ListView under a shared header owned by
 * TeamActivity, and swaps the adapter when the user taps either tab. Requests go through
 * DataRepository tagged with the fragment's requestId. Results come back as EventBus events
 * handled on the main thread, and events carrying another cmdId are not applied. The loading,
 * loadingMore and hasMore flags gate paging: a reload or page request sets them, each list event
 * clears the first two, and an empty network page clears hasMore. A header placeholder and a
 * resizable footer keep the list tall enough to scroll the shared header away.
 */
package com.velbetix.ycq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.match.TeamFutureMatchListEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.events.match.TeamPlayedMatchListEvent;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import unnamed.DataRepository;
import unnamed.MatchListAdapter;
import android.support.annotation.Nullable;
import unnamed.TeamCompetitionAdapter;
import unnamed.UiUtils;

/**
 * Works as a StickyFragment page: the pager hands in a scroll listener and a header height, and
 * this class reports its list header back.
 */
public class TeamCompetitionFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {

    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout loadMoreView;

    private ListView listView;
    private TextView futureMatchTab;
    private TextView playedMatchTab;
    /**
     * Set by tab switches and scroll-state changes; the next onScroll consumes it and re-evaluates
     * the footer height once.
     */
    private boolean needsScrollCheck = false;

    private MatchListAdapter playedMatchAdapter;
    private TeamCompetitionAdapter futureMatchAdapter;

    private TeamActivity teamActivity;

    /**
     * Both lists are kept across tab switches, so a tab that already has data is only redrawn
     * instead of refetched.
     */
    private final ArrayList<MatchInfo> futureMatches = new ArrayList<>();
    private final ArrayList<MatchInfo> playedMatches = new ArrayList<>();

    private String teamId;
    private String teamName;
    private Team team;
    private String ballType;

    /**
     * Last visible row as an adapter index, updated by onScroll and compared with the adapter
     * count in onScrollStateChanged to start paging.
     */
    private int lastVisiblePosition;
    /**
     * loading covers a full reload and loadingMore a page request; while either is set, syncScroll
     * and loadMore do nothing. Both are cleared by the two match list events.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Turned off when a network page comes back empty; tab switches and syncScroll turn it back
     * on.
     */
    private boolean hasMore = true;

    /**
     * Last footer height chosen by onScroll, kept on the fragment so a recreated view starts with
     * the same footer; zero means none chosen yet.
     */
    private int footerHeight;

    /**
     * 0 is the upcoming-matches tab and 1 the played-matches tab; every branch on the tab tests
     * these two values.
     */
    private int currentTab = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_competition, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(this);

        // Reserves the space covered by the activity's overlaid header; setHeaderHeight resizes it
        // later.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);

        // Shown only while a page request is in flight; its height is tuned in onScroll.
        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadMoreView);
        if (footerHeight != 0) {
            loadMoreView.setHeight(footerHeight);
            loadMoreView.forceLayout();
        }
        futureMatchTab = (TextView) rootView.findViewById(R.id.tvFutureMatch);
        playedMatchTab = (TextView) rootView.findViewById(R.id.tvPlayedMatch);
        futureMatchTab.setOnClickListener(this);
        playedMatchTab.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFutureMatch:
                listView.setAdapter(futureMatchAdapter);
                loadMoreView.setVisibility(View.INVISIBLE);
                hasMore = true;
                needsScrollCheck = true;
                // One pixel short of single_layout_height so onScroll's height check is sure to
                // differ from h; with needsScrollCheck set, the next scroll recomputes the footer
                // for the new adapter's content.
                loadMoreView.setHeight(getResources().getDimensionPixelSize(R.dimen.single_layout_height) - 1);
                playedMatchTab.setSelected(false);
                futureMatchTab.setSelected(true);
                currentTab = 0;
                // Fetches only if this tab has no data yet; otherwise it just redraws.
                loadFutureMatches();
                break;
            case R.id.tvPlayedMatch:
                listView.setAdapter(playedMatchAdapter);
                hasMore = true;
                loadMoreView.setVisibility(View.INVISIBLE);
                loadMoreView.setHeight(getResources().getDimensionPixelSize(R.dimen.single_layout_height) - 1);
                needsScrollCheck = true;
                futureMatchTab.setSelected(false);
                playedMatchTab.setSelected(true);
                currentTab = 1;
                loadPlayedMatches();
                break;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        teamActivity = (TeamActivity) getActivity();
        // greenrobot EventBus throws when one subscriber registers twice, so a repeated
        // onActivityCreated skips registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData runs after teamActivity is set, because the adapters and syncScroll use it.
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Arguments must be set; a null Bundle from getArguments() would throw a
        // NullPointerException here.
        teamId = arguments.getString("team_id");
        teamName = arguments.getString("team_name");
        ballType = arguments.getString("ball_type");

        // Adapters are built once per fragment instance so their data survives view recreation;
        // any ball type other than soccer, null included, is treated as basketball.
        if (futureMatchAdapter == null) {
            futureMatchAdapter = new TeamCompetitionAdapter(teamActivity, requestQueue);
            if ("soccer".equalsIgnoreCase(ballType)) {
                futureMatchAdapter.setBallType("soccer");
            } else {
                futureMatchAdapter.setBallType("basketball");
            }
        }
        if (playedMatchAdapter == null) {
            playedMatchAdapter = new MatchListAdapter(teamActivity, requestQueue);
            if ("soccer".equalsIgnoreCase(ballType)) {
                playedMatchAdapter.setBallType("soccer");
            } else {
                playedMatchAdapter.setBallType("basketball");
            }
        }

        // Sends the first fetch for whichever tab is current.
        syncScroll();
    }

    private void loadFutureMatches() {
        // A missing team also forces a refetch, since the upcoming adapter takes the team from
        // TeamInfoEvent as well as the match list; both requests share requestId.
        if (team == null || futureMatches.size() == 0) {
            teamActivity.setRefreshing(true);
            if ("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamInfo(requestId, teamId, "soccer");  // For team
                DataRepository.getInstance().saveTeamFutureMatchList(requestId, false, teamId, "soccer");
            } else {
                DataRepository.getInstance().saveTeamInfo(requestId, teamId, "basketball");
                DataRepository.getInstance().saveTeamFutureMatchList(requestId, false, teamId, "basketball");
            }
        } else {
            teamActivity.setRefreshing(false);
            futureMatchAdapter.notifyDataSetChanged();
        }
    }

    private void loadPlayedMatches() {
        // The played list only needs its own matches, so no team request is made here.
        if (playedMatches.size() == 0) {
            teamActivity.setRefreshing(true);
            if ("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamPlayedMatches(requestId, false, teamId, "soccer");
            } else {
                DataRepository.getInstance().saveTeamPlayedMatches(requestId, false, teamId, "basketball");
            }
        } else {
            teamActivity.setRefreshing(false);
            playedMatchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set by the pager; each scroll callback is passed to it before this fragment's own handling,
     * so the shared header can follow this list.
     */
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
            // If the placeholder sits lower than the header's translationY, row 0 is moved to that
            // offset so the list lines up with the header; for example, translationY -300 with the
            // placeholder top at 0 puts row 0 at -300.
            if(headerPlaceholder.getTop() > masterHeader.getTranslationY()) {
                listView.setSelectionFromTop(0, (int) masterHeader.getTranslationY());
            }
        }
    }

    @Override
    public void syncScroll() {
        // Ignored while a reload or page request is outstanding; loading stays true until a match
        // list event arrives.
        if (!loading && !loadingMore) {
            loading = true;
            hasMore = true;
            if (!teamActivity.isRefreshing()) {
                teamActivity.setRefreshing(true);
            }
            // Reapplies tab selection and adapter for currentTab, then asks for the first page,
            // passing false for the fetch-more flag where loadMore passes true.
            if (currentTab == 0) {
                futureMatchTab.setSelected(true);
                playedMatchTab.setSelected(false);
                listView.setAdapter(futureMatchAdapter);
                if ("soccer".equalsIgnoreCase(ballType)) {
                    DataRepository.getInstance().saveTeamInfo(requestId, teamId, "soccer");  // For team
                    DataRepository.getInstance().saveTeamFutureMatchList(requestId, false, teamId, "soccer");
                } else {
                    DataRepository.getInstance().saveTeamInfo(requestId, teamId, "basketball");
                    DataRepository.getInstance().saveTeamFutureMatchList(requestId, false, teamId, "basketball");
                }
            } else if (currentTab == 1) {
                playedMatchTab.setSelected(true);
                futureMatchTab.setSelected(false);
                listView.setAdapter(playedMatchAdapter);
                if ("soccer".equalsIgnoreCase(ballType)) {
                    DataRepository.getInstance().saveTeamPlayedMatches(requestId, false, teamId, "soccer");
                } else {
                    DataRepository.getInstance().saveTeamPlayedMatches(requestId, false, teamId, "basketball");
                }
            }

        }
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

        // Paging starts once the last visible row reaches the adapter's last item; for example,
        // with 7 items and lastVisiblePosition 6, 6 >= 6 so loadMore runs while hasMore holds.
        if (currentTab == 0) {
            if (lastVisiblePosition >= futureMatchAdapter.getCount() - 1 && hasMore) {
                loadMore();
            }
        } else if (currentTab == 1) {
            if (lastVisiblePosition >= playedMatchAdapter.getCount() - 1 && hasMore) {
                loadMore();
            }
        }

        // Any scroll state change re-arms the footer check for the next onScroll.
        needsScrollCheck = true;
    }

    public void loadMore() {
        // Skips while any request is pending, so repeated scroll-state callbacks at the bottom
        // send a single page request.
        if (!loading && !loadingMore) {
            loading = false;
            loadingMore = true;
            // The footer acts as the loading indicator; each list event hides it again.
            loadMoreView.setVisibility(View.VISIBLE);
            if (currentTab == 0) {
                if ("soccer".equalsIgnoreCase(ballType)){
                    DataRepository.getInstance().saveTeamFutureMatchList(requestId, true, teamId, "soccer");
                } else {
                    DataRepository.getInstance().saveTeamFutureMatchList(requestId, true, teamId, "basketball");
                }
            } else if (currentTab == 1) {
                if ("soccer".equalsIgnoreCase(ballType)) {
                    DataRepository.getInstance().saveTeamPlayedMatches(requestId, true, teamId, "soccer");
                } else {
                    DataRepository.getInstance().saveTeamPlayedMatches(requestId, true, teamId, "basketball");
                }
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Example: first visible 3 and 8 visible rows gives 3 + 8 - 2 = 9.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1; // header, footer

        if (needsScrollCheck) {
            needsScrollCheck = false;

            final int h = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Runs only when the footer differs from the standard height, which tab switches force
            // by setting it one pixel short.
            if (loadMoreView.getHeight() != h) {
                // More than five rows beyond the visible ones means the content is clearly taller
                // than the list, so the standard footer is enough.
                if (totalItemCount > visibleItemCount+5) {
                    footerHeight = h;
                    loadMoreView.setHeight(h);
                    loadMoreView.forceLayout();
                } else {
                    // Stretch the footer so the list can scroll the header out of view
                    final int contentHeight = UiUtils.measureListHeight(listView, teamActivity);

                    final int headerScrolled = teamActivity.getHeader().getHeight();
                    // diff is the space still missing for the list to scroll by the full header
                    // height.
                    final int diff = listView.getHeight() + headerScrolled- contentHeight;

                    // Example: h 100, list 1000, header 400, content 900: 1000 < 1400, so the
                    // footer becomes max(100, 500) = 500; with content 1350, 1450 is not below
                    // 1400 and the footer stays at 100.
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

    // Finished getting team.
    public void onEventMainThread(TeamInfoEvent event) {
        // Clears the refreshing indicator for every TeamInfoEvent, before the requestId check.
        teamActivity.setRefreshing(false);
        if (event.cmdId == requestId) {
            // A failed network answer leaves the team as it is; only results 5 and 6 also show the
            // no-network toast.
            if (!event.isFromCache && event.result != 0) {
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(teamActivity,
                            getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (event.isFromCache) {
                // Cached data sets the team until fresh data replaces it.
                team = event.data;
                futureMatchAdapter.setTeam(team);
                futureMatchAdapter.notifyDataSetChanged();
            } else {
                team = event.data;
                futureMatchAdapter.setTeam(team);
                futureMatchAdapter.notifyDataSetChanged();
            }
        }
    }

    // Finished getting played match list.
    public void onEventMainThread(TeamPlayedMatchListEvent event) {
        // Ends both loading states and hides the footer before the cmdId check, so a reply to
        // another request also re-enables paging.
        teamActivity.setRefreshing(false);
        loadingMore = false;
        loading = false;
        loadMoreView.setVisibility(View.INVISIBLE);
        // Applies only this fragment's requests that carry cached data or a successful result of
        // 0.
        if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
            // A null or empty network page ends paging; an empty cached list is ignored.
            if(!event.isFromCache
                    && (event.matchInfoList == null || event.matchInfoList.size() == 0)) {
                hasMore = false;
            } else if (event.matchInfoList != null) {
                // Cached and first-page results replace the list; pages fetched by loadMore are
                // appended.
                if (!event.isFetchingMore || event.isFromCache) {
                    playedMatches.clear();
                }
                playedMatches.addAll(event.matchInfoList);
                playedMatchAdapter.setMatches(playedMatches);
                playedMatchAdapter.notifyDataSetChanged();
            }
        }
    }

    // Finished getting future match list.
    public void onEventMainThread(TeamFutureMatchListEvent event) {
        teamActivity.setRefreshing(false);
        loadingMore = false;
        loading = false;
        loadMoreView.setVisibility(View.INVISIBLE);
        if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
            if(!event.isFromCache
                    && (event.matchInfoList == null || event.matchInfoList.size() == 0)) {
                hasMore = false;
            } else if (event.matchInfoList != null && event.matchInfoList.size() > 0) {
                // Only isFetchingMore decides here, so cached data from a fetch-more request is
                // appended rather than replacing the list.
                if(!event.isFetchingMore) {
                    futureMatches.clear();
                }
                futureMatches.addAll(event.matchInfoList);
                futureMatchAdapter.setMatches(futureMatches);
                futureMatchAdapter.notifyDataSetChanged();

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
        // Any exception from unregistering is swallowed.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }
    }
}
