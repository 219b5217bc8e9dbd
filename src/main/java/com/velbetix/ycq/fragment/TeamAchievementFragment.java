/*
 * Shows a team's competitions, each followed by its matches, in one list inside TeamActivity,
 * acting as a sticky page for StickSlidingPagerAdapter. A blank header row sized to the activity's
 * header reserves room for it. The footer row is stretched on scroll when the content is short, so
 * the list can still scroll that far. Loading starts from loadArguments through syncScroll, which
 * requests the team's competitions tagged with requestId; the TeamsCompetitionListEvent handler
 * fills the competitions list the adapter shares. Scroll callbacks are passed on to the listener
 * set by the pager.
 */
package com.velbetix.ycq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.TeamsCompetitionListEvent;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.TeamHistoryAchievementActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import android.support.annotation.Nullable;
import unnamed.TeamAchievementAdapter;
import unnamed.UiUtils;

public class TeamAchievementFragment extends BaseFragment
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyFragment {

  private ScreenHeightLayout headerLayout, footerLayout;
  private ListView listView;

  private TeamActivity teamActivity;
  private AbsListView.OnScrollListener scrollListener;
  private String teamId, teamName, ballType;
  /**
   * lastVisibleIndex is an adapter index updated in onScroll. footerHeight survives view
   * recreation so onCreateView can reapply the last computed footer size.
   */
  private int lastVisibleIndex, footerHeight;

  /**
   * The adapter is given this same list, so changes here show after notifyDataSetChanged.
   */
  private List<Competition> competitions = new ArrayList<>();
  private TeamAchievementAdapter competitionAdapter;
  /**
   * isLoading and pendingLoadMore block a second request while one is running; both are cleared by
   * every reply to requestId.
   */
  private boolean isLoading = false, pendingLoadMore = false;
  private boolean hasMore = true;
  /**
   * Set by onScrollStateChanged so the next onScroll recomputes the footer height once.
   */
  boolean scrolled = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
    listView = (ListView) rootView.findViewById(R.id.listView);
    listView.setOnScrollListener(this);

    //动态的header
    headerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
    listView.addHeaderView(headerLayout);

    //listview下方
    footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
    footerLayout.setVisibility(View.INVISIBLE);
    listView.addFooterView(footerLayout);

    // Zero means no footer size has been computed yet, so the layout default is kept.
    if (footerHeight != 0) {
      footerLayout.setHeight(footerHeight);
      footerLayout.forceLayout();
    }

    listView.setOnItemClickListener(this);

    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    teamActivity = (TeamActivity)getActivity();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    loadArguments();
  }

  private void loadArguments() {
    teamId = getArguments().getString("team_id");
    teamName = getArguments().getString("team_name");
    ballType = getArguments().getString("ball_type");
    // The adapter is created once; when the view is recreated the existing adapter and its data
    // are reattached without a new request.
    if (competitionAdapter == null) {
      competitionAdapter = new TeamAchievementAdapter();
      competitionAdapter.setContext(teamActivity);
      competitionAdapter.setCompetitions(competitions);
      competitionAdapter.setTeamId(teamId);
      listView.setAdapter(competitionAdapter);
      syncScroll();
    } else {
      listView.setAdapter(competitionAdapter);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is the header placeholder. Later positions are shifted by one to get the adapter
    // index.
    if (position == 0) {
      return;
    }
    int adapterGroupIndex = competitionAdapter.getGroupIndex(position - 1);
    int adapterChildIndex = competitionAdapter.getChildIndex(position - 1);
    // A child index of -1 marks a competition row, which opens its history only when a season
    // result exists. Indexes of 0 or more are match rows inside that competition.
    if (adapterChildIndex == -1) {
      Competition comp = competitions.get(adapterGroupIndex);
      if (!TextUtils.isEmpty(comp.getSeason_result())) {
        Intent i = new Intent(teamActivity, TeamHistoryAchievementActivity.class);
        i.putExtra(AppConstants.competitionIdKey, comp.getCompetition_id());
        i.putExtra("team_id", teamId);
        i.putExtra("ball_type", ballType);
        teamActivity.startActivity(i);
      }

    } else if (adapterChildIndex >= 0) {
      MatchInfo match = competitions.get(adapterGroupIndex).getMatch().get(adapterChildIndex);
      String matchId = match.getMatch_id();
      if (!TextUtils.isEmpty(matchId)) {
        Intent i = new Intent(teamActivity, MatchDetailActivity.class);
        i.putExtra("matchinfo", match);
        i.putExtra(AppConstants.matchIdKey, matchId);
        i.putExtra("ball_type", ballType);
        teamActivity.startActivity(i);
      }
    }
  }

  public void onEventMainThread(TeamsCompetitionListEvent competitionListEvent) {
    if (competitionListEvent.cmdId != requestId) return;

    if (!competitionListEvent.isFromCache && competitionListEvent.result != 0) {
      isLoading = false;
      pendingLoadMore = false;
      MyApplication.getInstance().getExceptionHandler()
          .onEventMainThread(competitionListEvent);
      teamActivity.setRefreshing(false);
      footerLayout.setVisibility(View.GONE);
    } else {
      List<Competition> comps = competitionListEvent.competitions;
      if (comps != null && comps.size() != 0) {
        isLoading = false;
        pendingLoadMore = false;
        teamActivity.setRefreshing(false);
        footerLayout.setVisibility(View.GONE);
        // Cached data and a fresh network load replace the list; only a network reply flagged
        // isFetchingMore appends.
        if(competitionListEvent.isFromCache){
          competitions.clear();
        }else{
          if(!competitionListEvent.isFetchingMore){
            competitions.clear();
          }
        }
        competitions.addAll(comps);
        competitionAdapter.notifyDataSetChanged();
      } else {
        hasMore = false;
        isLoading = false;
        pendingLoadMore = false;
        teamActivity.setRefreshing(false);
        footerLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
    scrollListener = listener;
  }

  @Override
  public void setHeaderHeight(int height) {
    if (headerLayout != null && headerLayout.getHeight() != height) {
      headerLayout.setHeight(height);
      headerLayout.forceLayout();
    }

    if (getActivity() != null && listView != null) {
      View mHeader = teamActivity.getHeader();
      // When the header is translated upward past the placeholder's top, position 0 is pinned at
      // that offset so the list lines up with the header. For example, a translation of -200
      // against a top of 0 selects position 0 at -200.
      if (headerLayout.getTop() > mHeader.getTranslationY()) {
        listView.setSelectionFromTop(0, (int) mHeader.getTranslationY());
      }
    }
  }

  @Override
  public void syncScroll() {
    // Despite its name this issues the first-page request, with zero for the four numeric
    // arguments. The sport string is "soccer" only for a case-insensitive soccer match and
    // "basketball" for any other value, including null.
    if (!isLoading && !pendingLoadMore) {
      isLoading = true;
      hasMore = true;
      if (!teamActivity.isRefreshing()) {
        teamActivity.setRefreshing(true);
      }
      List<String> teamIds = new ArrayList<>();
      teamIds.add(teamId);
      if ("soccer".equalsIgnoreCase(ballType)) {
        DataRepository.getInstance().saveTeamCompetitions(requestId, teamIds, "soccer",
            0, 0, 0, 0);
      } else {
        DataRepository.getInstance().saveTeamCompetitions(requestId, teamIds,
            "basketball", 0, 0, 0, 0);
      }
    }
  }

  public void loadMore() {
    if (!isLoading && pendingLoadMore) {
    }
  }

  @Override
  public View getListHeader() {
    return headerLayout;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }

    // Triggers loadMore when the last visible row reaches the adapter's final index and more data
    // may exist.
    if (lastVisibleIndex >= competitionAdapter.getCount() - 1 && hasMore) {
      loadMore();
    }

    scrolled = true;
  }

  @Override
  public void onScroll(AbsListView view,
      int firstVisibleItem,
      int visibleItemCount,
      int totalItemCount) {
    if (scrollListener != null) {
      scrollListener
          .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    // Subtracts one for the header and one for the footer. For example, first 0 and 8 visible
    // gives index 6.
    int calciateLast = firstVisibleItem + visibleItemCount - 1 - 1;//header and footer
    lastVisibleIndex = calciateLast;


    if (scrolled) {
      scrolled = false;
      int footerINightial = getResources().getDimensionPixelSize(R.dimen.single_layout_height);

      if (footerLayout.getHeight() != footerINightial) {
        //list content is larger than screen
        //we should leave footer height to initial value
        //and Android will do scroll when pull up
        if (totalItemCount > visibleItemCount + 5) {
        	footerHeight = footerINightial;
          footerLayout.setHeight(footerINightial);
          footerLayout.forceLayout();
        } else {
          int count = UiUtils.measureListHeight(listView, teamActivity);
          int headerHeight = teamActivity.getHeader().getHeight();
          int visibleViewHeight = listView.getHeight();
          // The footer fills the gap so the content plus footer can reach the list height plus the
          // header height. With list 1200, header 400, content 900 and default 100, 900 + 100 <
          // 1600, so the footer becomes max(100, 1200 - 900 + 400) = 700.
          int distanceToTop = visibleViewHeight - count + headerHeight;

          if (count + footerINightial < visibleViewHeight + headerHeight) {
            int footerHeightNew = Math.max(footerINightial, distanceToTop);
            footerHeight = footerHeightNew;
            footerLayout.setHeight(footerHeightNew);
            footerLayout.forceLayout();
          } else {
          	footerHeight = footerINightial;
            footerLayout.setHeight(footerINightial);
            footerLayout.forceLayout();
          }
        }
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() != null) {
      View mHeader = teamActivity.getHeader();
      // Matches the placeholder to the activity header, which may have changed while this page was
      // off screen.
      setHeaderHeight(mHeader.getHeight());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregister failures are swallowed so destruction always completes.
    try {
      EventBus.getDefault().unregister(this);
    } catch (Throwable t) {
      //this may crash if registration did not go through. just be safe
    };
  }
}
