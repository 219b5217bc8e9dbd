/*
 * Shows a team's profile as a list of competition seasons plus the team's details, below a header
 * view taken from the host TeamActivity. initList builds the adapter once and starts the first
 * load. syncScroll asks DataRepository for the cup record of the ball type and for team info, and
 * the matching main-thread events fill seasons or give the adapter its team. syncScroll starts the
 * host's refresh spinner, and every cup-record event for this request stops it.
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
import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.match.TeamCupRecordEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.TeamProfileAdapter;
import unnamed.UiUtils;
import android.support.annotation.Nullable;

public class TeamProfileFragment extends BaseFragment implements AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {
	private ScreenHeightLayout headerPlaceholder, footerLayout;
	/**
	 * onActivityCreated casts the host to TeamActivity, so this fragment runs only inside that
	 * activity.
	 */
	private TeamActivity activity;
	private ListView listView;
	/**
	 * Set on each scroll-state change so that the next onScroll sizes the footer once.
	 */
	boolean needsScrollCheck = false;

	private TeamProfileAdapter adapter;
	private List<CompetitionSeason> seasons = new ArrayList<>();
	/**
	 * refreshing blocks a second reload and is cleared by every TeamCupRecordEvent for this
	 * request; hasMore turns false on an empty cup-record list.
	 */
	private boolean refreshing = false, loadingMore = false, hasMore = true;
	private String teamId;
	private AbsListView.OnScrollListener scrollListener;
	private int lastItemIndex, footerHeight;
	/**
	 * ballType comes from the ball_type argument; it becomes the adapter's season key and chooses
	 * the sport for the cup-record request.
	 */
	private String teamName, ballType;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
		listView.addHeaderView(headerPlaceholder);

		footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
		footerLayout.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerLayout);

		if (footerHeight != 0) {
			footerLayout.setHeight(footerHeight);
			footerLayout.forceLayout();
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
		initList();
	}

	private void initList() {
		// On first creation the adapter is built and a load starts. A rebuilt view only reattaches
		// the existing adapter, keeping the seasons without reloading.
		teamId = getArguments().getString("team_id");
		teamName = getArguments().getString("team_name");
		ballType = getArguments().getString("ball_type");
		if (adapter == null) {
			adapter = new TeamProfileAdapter(activity, requestQueue);
			adapter.setSeasons(seasons);
			adapter.setSeasonKey(ballType);
			listView.setAdapter(adapter);
			syncScroll();
		} else {
			listView.setAdapter(adapter);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(TeamInfoEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				Team team = event.data;
				if (team != null) {
					adapter.setTeam(team);
					adapter.notifyDataSetChanged();
				}
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			}
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(TeamCupRecordEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				List<CompetitionSeason> cs = event.list;
				if (cs == null || cs.size() == 0) {
					hasMore = false;
					refreshing = false;
					loadingMore = false;
					activity.setRefreshing(false);
					footerLayout.setVisibility(View.GONE);
				} else {
					refreshing = false;
					loadingMore = false;
					activity.setRefreshing(false);
					footerLayout.setVisibility(View.GONE);
					if (event.isFromCache) {
						seasons.clear();
					} else if (!event.isFetchingMore) {
						seasons.clear();
					}
					seasons.addAll(cs);
					adapter.notifyDataSetChanged();
				}
			} else {
				refreshing = false;
				loadingMore = false;
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				activity.setRefreshing(false);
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
		if (headerPlaceholder != null && headerPlaceholder.getHeight() != height) {
			headerPlaceholder.setHeight(height);
			headerPlaceholder.forceLayout();
		}

		if (getActivity() != null && listView != null) {
			View tabBar = activity.getHeader();
			float translation = tabBar.getTranslationY();
			if (headerPlaceholder.getTop() > translation) {
				listView.setSelectionFromTop(0, (int) translation);
			}
		}
	}

	@Override
	public void syncScroll() {
		// Starts a reload unless one is already running; refreshing stays true until a
		// TeamCupRecordEvent arrives.
		if (!refreshing && !loadingMore) {
			refreshing = true;
			hasMore = true;
			// The spinner is started unless it is already running.
			if(!activity.isRefreshing()){
				activity.setRefreshing(true);
			}
			// Any ballType other than "soccer", compared ignoring case and including null,
			// requests the basketball record.
			if ("soccer".equalsIgnoreCase(ballType)) {
				DataRepository.getInstance().saveTeamCupRecord(requestId, teamId, "soccer");
			} else {
				DataRepository.getInstance().saveTeamCupRecord(requestId, teamId, "basketball");
			}
			DataRepository.getInstance().saveTeamInfo(requestId, teamId, ballType);
		}
	}

	public void loadMore() {
		if (!refreshing && loadingMore) {
		}
	}

	@Override
	public View getListHeader() {
		return headerPlaceholder;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (lastItemIndex >= adapter.getCount() - 1 && hasMore) {
			loadMore();
		}
		// Makes the next onScroll recompute the footer height once.
		needsScrollCheck = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Position 0 is the header, so this is the adapter index of the last visible row; first 0
		// and visible 10 give 8.
		lastItemIndex = firstVisibleItem + visibleItemCount - 2 + 1 - 1;
		if (needsScrollCheck) {
			needsScrollCheck = false;
			int listHeaderItemHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
			if (footerLayout.getHeight() == listHeaderItemHeight) {
				return;
			}
			// A footer one row tall is used when more than five rows lie beyond the visible ones.
			// Otherwise the footer fills the gap, at least one row tall, so that content plus
			// footer reach the list height plus the header height.
			if (totalItemCount > visibleItemCount + 5) {
				footerHeight = listHeaderItemHeight;
				footerLayout.setHeight(listHeaderItemHeight);
				footerLayout.forceLayout();
			} else {
				int listHeight = UiUtils.measureListHeight(listView, activity);
				int stickyViewHeight = activity.getHeader().getHeight();
				int d = listView.getHeight() - listHeight + stickyViewHeight;
				if (listHeight + listHeaderItemHeight < listView.getHeight() + stickyViewHeight) {
					int height = Math.max(listHeaderItemHeight, d);
					footerHeight = height;
					footerLayout.setHeight(height);
					footerLayout.forceLayout();
				} else {
					footerHeight = listHeaderItemHeight;
					footerLayout.setHeight(listHeaderItemHeight);
					footerLayout.forceLayout();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume only resizes the placeholder; data is loaded once, from initList.
		if (getActivity() != null) {
			setHeaderHeight(activity.getHeader().getHeight());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable ignored) {
		}
	}
}
