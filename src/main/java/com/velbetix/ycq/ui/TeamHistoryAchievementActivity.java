/*
 * Shows one team's matches in one competition, filled by DataRepository requests whose replies
 * come back as EventBus events tagged with the activity's startTime. onCreate asks for the team
 * info and the first page of played matches. TeamInfoEvent fills the header row through
 * adapter.setTeam. TeamPlayedMatchListEvent replaces or extends the matches list that the adapter
 * reads. Pull-to-refresh and scrolling to the bottom share the loading, loadingMore and hasMore
 * flags, so only one match request runs at a time and paging stops after an empty live page.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.events.match.TeamPlayedMatchListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.TeamCompetitionAdapter;

/**
 * A team's record in one competition, opened from a competition row of the team's 赛事 tab: the
 * competition and the team's placing, then the matches the team has played in it (a tap opens the
 * match), shown with TeamCompetitionAdapter. Extras: "team_id", "ball_type" and
 * AppConstants.competitionIdKey.
 */
public class TeamHistoryAchievementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    private String teamId;
    private String ballType;
    private String competitionId;
    private NavigationBar navigationBar;
    private SwipeRefreshLayout refreshLayout;
    private View loadMoreView;
    private TeamCompetitionAdapter adapter;
    /**
     * The adapter gets this same list in onCreate, so the event handler edits it in place and then
     * only has to call notifyDataSetChanged.
     */
    private List<MatchInfo> matches = new ArrayList<>();
    /**
     * Set by onScroll and read by onScrollStateChanged to tell whether the bottom of the list is
     * on screen.
     */
    private int lastVisiblePosition;
    /**
     * loading marks a refresh in flight and loadingMore a next page; any TeamPlayedMatchListEvent
     * carrying this startTime clears both.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_history_achievement);
        // The registration is guarded because EventBus throws when a subscriber that is already
        // registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        teamId = getIntent().getStringExtra("team_id");
        ballType = getIntent().getStringExtra("ball_type");
        competitionId = getIntent().getStringExtra(AppConstants.competitionIdKey);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("历史战绩");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        ListView listView = (ListView) findViewById(R.id.group_listview);
        // The footer is added before setAdapter, which older Android versions require, and is
        // hidden at once; it is shown only while a next page loads.
        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        adapter = new TeamCompetitionAdapter(this, lifecycleHelper);
        adapter.setBallType(ballType);
        adapter.setMatches(matches);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        // The reply is the TeamInfoEvent handled below, and it fills the header row only when the
        // team's competition is competitionId.
        DataRepository.getInstance().saveTeamInfo(startTime, teamId, ballType);
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onRefresh() {
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        hasMore = true;
        // This is posted rather than called directly, so that when onCreate calls onRefresh the
        // spinner is set after the current pass on the main thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // false marks a first-page request; onScrollStateChanged sends true for a next page.
        DataRepository.getInstance().saveTeamPlayedMatches(startTime, false, teamId, ballType);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A next page is asked for only when scrolling stops at the bottom, more pages may exist
        // and no request is running. Example: 7 match rows with the footer at position 7 and rows
        // 3 to 7 visible gives 3 + 5 - 2 = 6, which is 7 - 1, so the next page loads.
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition >= adapter.getCount() - 1 && hasMore
                && !loading && !loadingMore) {
            loadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveTeamPlayedMatches(startTime, true, teamId, ballType);
        }
    }

    /**
     * Because of the -2, the bottom test in onScrollStateChanged passes only once the footer
     * itself is on screen. While the footer is scrolled out, the last match row is counted one
     * short.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Leaves out the footer row.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
    }

    public void onEventMainThread(TeamInfoEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A failed live reply goes to the app's exception handler; a cached reply is used whatever
        // its result.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        Team team = event.data;
        // The first row shows the team's competition and placing, so it is only filled when the
        // team's own competition is the one shown here.
        if (team != null && competitionId != null && competitionId.equals(team.getCompetition_id())) {
            adapter.setTeam(team);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(TeamPlayedMatchListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Flags, spinner and footer are reset before the result check, so even a failed reply ends
        // the loading state and lets a new request start.
        loading = false;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        List<MatchInfo> list = event.matchInfoList;
        // Only an empty live page ends paging. The test uses the unfiltered list, so a page
        // holding only other competitions' matches adds nothing but keeps paging on.
        if (!event.isFromCache && (list == null || list.isEmpty())) {
            hasMore = false;
        }
        // Cached data and first pages replace the list; a live next page is appended to it.
        if (event.isFromCache || !event.isFetchingMore) {
            matches.clear();
        }
        if (list != null) {
            // The list holds every match the team played; only this competition's are kept.
            for (MatchInfo match : list) {
                if (competitionId == null || competitionId.equals(match.getCompetition_id())) {
                    matches.add(match);
                    if (!TextUtils.isEmpty(match.getCompetition_name())) {
                        // This runs for each kept match that has a name, so the last such name on
                        // the page becomes the title.
                        navigationBar.setTitle(match.getCompetition_name() + " 历史战绩");
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
