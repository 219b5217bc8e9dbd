/*
 * Shows a player's profile as a list inside a pager that has a sticky header. syncScroll asks
 * DataRepository for the person info and the cup records under this fragment's requestId. The
 * results come back as EventBus events, which fill the adapter and the seasons list. Scroll
 * callbacks are passed on to the host's listener. The list's header placeholder follows the
 * activity's header height, and the footer grows so a short list can still scroll far enough.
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
import unnamed.PlayerProfileAltAdapter;
import unnamed.UiUtils;

public class PlayerProfileFragment2 extends BaseFragment implements AbsListView.OnScrollListener,
		StickSlidingPagerAdapter.StickyFragment {

	/**
	 * Set by the host through setScrollSyncListener and null until then; each scroll callback is
	 * forwarded to it.
	 */
	private AbsListView.OnScrollListener scrollListener;

	private PlayerActivity playerActivity;
	private ScreenHeightLayout headerView, loadMoreView;
	private ListView listView;
	private PlayerProfileAltAdapter adapter;

	private List<CompetitionSeason> seasons = new ArrayList<CompetitionSeason>();

	private String personId, personName, ballType;

	/**
	 * loading and loadingMore stop duplicate requests; only the PersonCupRecordEvent handler
	 * clears them, so a lone PersonInfoEvent never re-enables syncScroll.
	 */
	private boolean loading = false, loadingMore = false, hasMore = true;
	boolean scrollPending = false;
	/**
	 * loadMoreHeight is kept in the fragment, not the view, so onCreateView can give a recreated
	 * footer its last computed height. lastVisible is updated on every onScroll.
	 */
	private int loadMoreHeight, lastVisible;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		// Placeholder row that takes up the space under the activity's sticky header;
		// setHeaderHeight sizes it.
		headerView = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
		listView.addHeaderView(headerView);

		loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
		loadMoreView.setVisibility(View.INVISIBLE);
		listView.addFooterView(loadMoreView);

		if (loadMoreHeight != 0) {
			loadMoreView.setHeight(loadMoreHeight);
			loadMoreView.forceLayout();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		playerActivity = (PlayerActivity) getActivity();
		// onActivityCreated can run again for the same instance, and registering twice would
		// throw, so registration is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loadArguments();
	}

	private void loadArguments() {
		personId = getArguments().getString("person_id");
		personName = getArguments().getString("person_name");
		ballType = getArguments().getString("ball_type");

		// The adapter is built and data is requested only the first time. A recreated view just
		// reattaches the existing adapter, with no new fetch.
		if (adapter == null) {
			adapter = new PlayerProfileAltAdapter(playerActivity, requestQueue);
			// seasons is passed in once; later the event handlers change that list and only call
			// notifyDataSetChanged.
			adapter.setSeasons(seasons);

			adapter.setLocale(ballType);
			listView.setAdapter(adapter);
			syncScroll();
		} else {
			listView.setAdapter(adapter);
		}
	}

	public void onEventMainThread(PersonInfoEvent event) {
		if (event.cmdId == requestId) {
			// A cached event, or a fresh one with result 0, counts as success; anything else goes
			// to the shared exception handler.
			if (event.isFromCache || event.result == 0) {
				Player data = event.data;
				if (data != null) {
					adapter.setPlayer(data);
					adapter.notifyDataSetChanged();
				}
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			}
		}
	}

	public void onEventMainThread(PersonCupRecordEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				List<CompetitionSeason> list = event.list;
				// A non-empty page resets the loading state. A cached page, or a fresh page that
				// is not fetching more, replaces seasons; a fetch-more page is appended.
				if (list != null && list.size() != 0) {
					loading = false;
					loadingMore = false;
					playerActivity.setRefreshing(false);
					loadMoreView.setVisibility(View.GONE);
					if (event.isFromCache) {
						seasons.clear();
					} else if (!event.isFetchingMore) {
						seasons.clear();
					}
					seasons.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page ends paging: hasMore stays false from then on.
					hasMore = false;
					loading = false;
					loadingMore = false;
					playerActivity.setRefreshing(false);
					loadMoreView.setVisibility(View.GONE);
				}
			} else {
				loading = false;
				loadingMore = false;
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				playerActivity.setRefreshing(false);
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
		if (headerView != null) {
			if (headerView.getHeight() != height) {
				headerView.setHeight(height);
				headerView.forceLayout();
			}
		}
		if (getActivity() != null && listView != null) {
			View header = playerActivity.getHeader();
			// translationY is compared with the placeholder's top; when the placeholder sits
			// lower, the first row is pinned at that offset so the list lines up with the header.
			if (headerView.getTop() > header.getTranslationY()) {
				listView.setSelectionFromTop(0, (int) header.getTranslationY());
			}
		}
	}

	@Override
	public void syncScroll() {
		// Does nothing while a request is in flight. Both requests share requestId, so each
		// handler filters on it.
		if (!loading && !loadingMore) {
			loading = true;
			loadingMore = false;
			if (!playerActivity.isRefreshing()) {
				playerActivity.setRefreshing(true);
			}
			DataRepository.getInstance().savePersonInfo(requestId, personId, ballType);
			DataRepository.getInstance().savePersonCupRecord(requestId, personId, ballType);
		}
	}

	public void checkLoadMore() {
		if (!loading && loadingMore) {
			return;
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
		if (lastVisible >= adapter.getCount() - 1 && hasMore) {
			checkLoadMore();
		}
		// Marks that onScroll should recheck the footer height once on its next call.
		scrollPending = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Two is taken off, e.g. firstVisibleItem 3 with 6 visible rows gives 7.
		lastVisible = firstVisibleItem + visibleItemCount - 1 - 1; // minus one
																	// more for
																	// header

		if (scrollPending) {
			scrollPending = false;

			int targetLoadMoreHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
			if (loadMoreView.getHeight() != targetLoadMoreHeight) {
				// With more than five rows off screen the list can already scroll, so the footer
				// just gets the standard height.
				if (totalItemCount > visibleItemCount + 5) {
					loadMoreHeight = targetLoadMoreHeight;
					loadMoreView.setHeight(loadMoreHeight);
					loadMoreView.forceLayout();
				} else {
					int listContentHeight = UiUtils.measureListHeight(listView, playerActivity);
					int headerHeight = playerActivity.getHeader().getHeight();
					// Example: list 1000, content 400, header 300, target 100 gives originalTop
					// 900. Since 500 < 1300 the footer becomes 900, so content plus footer equals
					// list plus header and the list can scroll by the full header height.
					int originalTop = listView.getHeight() - listContentHeight + headerHeight;
					if (listContentHeight + targetLoadMoreHeight < headerHeight + listView.getHeight()) {
						loadMoreHeight = Math.max(targetLoadMoreHeight, originalTop);
						loadMoreView.setHeight(loadMoreHeight);
						loadMoreView.forceLayout();
					} else {
						loadMoreHeight = targetLoadMoreHeight;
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
		if (getActivity() != null) {
			setHeaderHeight(playerActivity.getHeader().getHeight());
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
