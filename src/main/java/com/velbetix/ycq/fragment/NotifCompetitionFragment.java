/*
 * Shows match notifications as a paged list with pull-to-refresh and load-on-scroll, and opens the
 * match screen for a tapped row. Requests go to DataRepository tagged with requestId and come back
 * as CompetitionTimelineEvent on the main thread. There, each timeline is converted into a
 * MatchInfo and stored in matches, which finishLoad passes to the adapter. The isRefreshing and
 * isLoadingMore flags keep refresh and load-more from overlapping.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.timeline.CompetitionTimeline;
import com.velbetix.ycq.events.timeline.CompetitionTimelineEvent;
import com.velbetix.ycq.ui.MatchDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.NotifCompetitionAdapter;

public class NotifCompetitionFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private static final String TAG = "NotifCompetitionFragment";
	private static final boolean DEBUG = true;
	private static final int PAGE_SIZE = 20;

	private LayoutInflater inflater;
	private Context context;

	private NotifCompetitionAdapter adapter;
	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	private View footerView;

	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;
	private boolean hasMore = true;

	/**
	 * Holds converted MatchInfo entries rather than raw timelines; click positions index this list
	 * directly.
	 */
	private List<MatchInfo> matches = new ArrayList<MatchInfo>();

	private int lastVisibleItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.notif_msg_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		initViews(rootView);
		bindListeners();
		setupAdapter();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
			matches.clear();

		} catch (Throwable t) {

		}
	}

	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.notif_msg_listview);
		listView.setDivider(null);
		footerView = inflater.inflate(R.layout.list_load_more, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple,
				R.color.purple, R.color.purple);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row sits just past the adapter's rows, so tapping it opens nothing.
		if (position == adapter.getCount()) {
			return;

		} else {
			MatchInfo matchInfo = matches.get(position);
			if (matchInfo != null) {
				Intent intent = new Intent(context, MatchDetailActivity.class);
				// The whole MatchInfo is handed to the match screen instead of an id.
				intent.putExtra("matchinfo", matchInfo);
				context.startActivity(intent);
			}
		}
	}

	private void setupAdapter() {
		adapter = new NotifCompetitionAdapter(context, requestQueue);
		listView.setAdapter(adapter);
		if (!isLoadingMore && !isRefreshing) {
			onRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == (adapter.getCount() - 1) && hasMore) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One extra is subtracted so that a visible footer row maps to the last adapter index,
		// which is what onScrollStateChanged compares against.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;

	}

	private void loadMore() {
		if (isLoadingMore || isRefreshing) {
			return;
		}
		// Until finishLoad runs, this flag blocks both refresh and any further load-more.
		isLoadingMore = true;
		DataRepository.getInstance().saveCompetitionNews(requestId, true, PAGE_SIZE);
	}

	@Override
	public void onRefresh() {
		if (isRefreshing || isLoadingMore) {
			return;
		}
		// Paging restarts from the first page. The spinner is switched on 100 ms later unless a
		// pull gesture already shows it.
		hasMore = true;
		isRefreshing = true;
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			}, 100);
		}
		
		
		DataRepository.getInstance().saveCompetitionNews(requestId, false, PAGE_SIZE);
	}

	public void onEventMainThread(CompetitionTimelineEvent event) {
		if (event.cmdId == requestId) {
			// Cached data is accepted as is, network data only when result is 0; failures go to
			// the application's exception handler and still end the load.
			if ((!event.isFromCache && event.result == 0) || event.isFromCache == true) {
				List<CompetitionTimeline> timelineList = event.data;
				if (timelineList != null) {
					if (event.isFromCache) {
						matches.clear();
					} else {
						// A fresh network first page clears the list, zeroes the competition
						// unread count and broadcasts the unread update; later pages are appended.
						if (!event.isFetchingMore) {
							matches.clear();
							MyApplication.getInstance().setCompetitionUnreadCount(0);
							Intent intent = new Intent(AppConstants.unreadMsgKey);
							context.sendBroadcast(intent);
						}
					}

					if (timelineList.size() > 0) {
						for (CompetitionTimeline timeline : timelineList) {
							// Timelines that EntityMapper cannot turn into a MatchInfo are
							// skipped, so a page can add fewer than PAGE_SIZE entries.
							MatchInfo matchInfo = EntityMapper.matchInfoFromTimeline(timeline);
							if (matchInfo!=null) {
								matches.add(matchInfo);
							}
						}
					}
					// hasMore follows the raw page size, while the footer shows only once at least
					// PAGE_SIZE matches are stored.
					if (timelineList.size() == 0) {
						hasMore = false;
						footerView.setVisibility(View.GONE);
					} else {
						hasMore = true;
						if (matches.size() < PAGE_SIZE) {
							footerView.setVisibility(View.GONE);
						} else {
							footerView.setVisibility(View
									.VISIBLE);
						}
					}
					finishLoad();
				} else if (!event.isFromCache) {
					finishLoad();
				}
			} else {
				MyApplication.getInstance().getExceptionHandler()
						.onEventMainThread(event);
				finishLoad();
			}
		}
	}

	/**
	 * Clears both busy flags, hides the spinner and redraws the adapter from the matches list.
	 */
	private void finishLoad() {
		isRefreshing = false;
		refreshLayout.setRefreshing(false);
		isLoadingMore = false;
		adapter.setMatches(matches);
		adapter.notifyDataSetChanged();
	}
}
