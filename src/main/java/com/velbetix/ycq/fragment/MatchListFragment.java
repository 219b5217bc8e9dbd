/*
 * Shows a paged list of followed matches for the id passed in the fragment arguments, and opens a
 * match's detail screen on tap. After the activity is created, the fragment registers on EventBus,
 * builds the list with a hidden load-more footer, and calls onRefresh, which asks DataRepository
 * for a first page of PAGE_SIZE items. Replies arrive as UserFollowedMatchListEvent on the main
 * thread, are matched to this fragment by requestId, and fill the matches list that MatchAdapter
 * reads. Scrolling to the last row asks for the next page through loadMore, and the refreshing and
 * loadingMore flags keep one request running at a time.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.competition.UserFollowedMatchListEvent;
import com.velbetix.ycq.ui.MatchDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageUrls;

public class MatchListFragment extends BaseFragmentV4 implements
		SwipeRefreshLayout.OnRefreshListener, android.widget.AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private static final String TAG = "MatchListFragment";
	/**
	 * Page size sent with every request; a reply with fewer items than this ends paging.
	 */
	private static final int PAGE_SIZE = 20;
	// ui
	private ListView listView;
	private MatchAdapter adapter;
	private View emptyView;
	private View loadMoreView;
	private SwipeRefreshLayout swipeRefresh;
	private LayoutInflater inflater;
	private LayoutInflater itemInflater;
	// context
	private Context context;
	// data
	private String competitionId;
	/**
	 * The adapter reads this same list object, so it is only changed in place (clear and add) and
	 * then notifyDataSetChanged is called; assigning a new list would leave the adapter on the old
	 * one.
	 */
	private List<MatchInfo> matches = new ArrayList<>();
	// states
	private boolean refreshing = false;
	/**
	 * Set while a next-page request is pending; onRefresh and loadMore each refuse to start while
	 * either flag is set.
	 */
	private boolean loadingMore = false;
	/**
	 * Becomes false once a page comes back shorter than PAGE_SIZE, which stops loadMore; onRefresh
	 * sets it back to true.
	 */
	private boolean hasMore = true;
	/**
	 * Index of the last visible data row, footer excluded, written by onScroll and read when
	 * scrolling stops.
	 */
	private int lastVisibleIndex;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.group_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		////初始化页面内容
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		//获取基本信息
		context = getActivity();
		// Kept apart from the inflater passed to onCreateView; MatchAdapter uses it to inflate
		// rows.
		itemInflater = LayoutInflater.from(context);
		//初始化textview,imagew 等相关内容
		initViews(rootView);
		//设置列表和刷新的监听
		bindListeners();
		//初始化数据
		setupData();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this); // 容错
		} catch (Throwable e) {
			// empty
		}
	}

	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.group_listview);
		// footer
		loadMoreView = inflater.inflate(R.layout.list_load_more, null);
		// The footer is added here, before setupData sets the adapter, because older ListView
		// versions reject footers added after setAdapter. It starts hidden and is shown only when
		// a full page arrives.
		listView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);

		//空列表提示
		emptyView = rootView.findViewById(R.id.group_empty_layout);

		// swipe
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		swipeRefresh.setOnRefreshListener(this);
	}

	private void setupData() {
		emptyView.setVisibility(View.GONE);
		// The adapter is built on the matches list itself, so later changes to matches show after
		// notifyDataSetChanged.
		adapter = new MatchAdapter(matches);
		listView.setAdapter(adapter);
		//参加的比赛
		competitionId = getArguments().getString(AppConstants.userIdKey);
		// auto refresh when created
		if (!loadingMore && !refreshing) {
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;

		// Positions at or past the data size belong to the footer row, which has no match behind
		// it.
		if (position >= matches.size()) { // 底部加载更多项
			return;
		}
		// Only an item with a match id opens MatchDetailActivity, which gets the id and the
		// match's ball type as extras.
		if (!TextUtils.isEmpty(matches.get(position).getMatch_id())) {
			intent = new Intent(context, MatchDetailActivity.class);
			intent.putExtra(AppConstants.matchIdKey, matches.get(position)
					.getMatch_id());
			intent.putExtra("ball_type", matches.get(position).getRealMatchType());
			startActivity(intent);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// refresh
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onRefresh() {
		if (!loadingMore && !refreshing) {
			// hasMore is reset because a fresh first page decides paging again.
			refreshing = true;
			hasMore = true;
			// The spinner is turned on after 100 ms only when the swipe gesture has not already
			// shown it, so the automatic first refresh shows it too.
			if (!swipeRefresh.isRefreshing()) {
				//刷新动作
				swipeRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(true);
					}
				}, 100);
			}
			// false marks a first-page request; the reply arrives later in onEventMainThread,
			// tagged with requestId.
			DataRepository.getInstance().saveUserFollowedMatch(requestId, false,
					PAGE_SIZE, competitionId);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// listview scroll
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: with 20 rows, lastVisibleIndex 19 reaches getCount() - 1 = 19, so the next
			// page is requested once scrolling stops.
			if (lastVisibleIndex >= adapter.getCount() - 1) {
				if (hasMore) {
					loadMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One is taken off for the zero-based index and one more for the footer row. Example:
		// first visible 10 with 11 visible views (10 rows plus footer) gives 10 + 11 - 2 = 19.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1
				- 1;
	}

	private void loadMore() {
		if (!loadingMore && !refreshing) {
			loadingMore = true;
			// true asks for the page after the ones already held; its reply is appended rather
			// than replacing the list.
			DataRepository.getInstance().saveUserFollowedMatch(requestId, true,
					PAGE_SIZE, competitionId);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// data refresh
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * 根据列表事件跟新比赛信息列表
	 */
	public void onEventMainThread(UserFollowedMatchListEvent event) {
		// Replies to other callers share this event type, so only those carrying this fragment's
		// requestId are handled.
		if (event.cmdId != requestId) {
			return;
		}

		// Cached data is used even when result is nonzero; for fresh data, result 0 marks success.
		if (event.isFromCache || event.result == 0) {
			List<MatchInfo> data = event.data;
			// A reply without data leaves the list as it is but still ends the loading state.
			if (data == null) {
				onLoadFinished();
				return;
			}
			// Cached data and fresh first pages replace the list; only a fresh next-page reply is
			// appended.
			if(event.isFromCache){
				matches.clear();
			}else{
				if (!event.isFetchingMore) {
					matches.clear();
				}
			}

			// 过滤脏数据
			for (int i = 0; i < data.size(); i++) {
				MatchInfo item = data.get(i);
				// Items without a match id are dropped, so every row in the list has one.
				if (!TextUtils.isEmpty(item.getMatch_id())) {
					matches.add(item);
				}
			}

			// The raw reply size decides paging, before filtering. Example: 20 items with 2
			// lacking ids add 18 rows and keep hasMore true; 12 items end paging.
			if (data.size() < PAGE_SIZE) { // 没有更多数据
				loadMoreView.setVisibility(View.GONE);
				hasMore = false;
			} else {
				loadMoreView.setVisibility(View.VISIBLE);
				hasMore = true;
			}
			// finish
			onLoadFinished();

		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			// Only results 5 and 6 show the no-network toast. Other failures go only to the shared
			// exception handler. The refreshing and loadingMore flags are reset here as well.
			if (event.result == 5
					|| event.result == 6) {
				Toast.makeText(context, getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}
			onLoadFinished();
		}
	}

	/**
	 * Runs on every path of the event handler, so the flags are always cleared and the next
	 * refresh or load-more can start.
	 */
	private void onLoadFinished() {
		
		refreshing = false;
		loadingMore = false;
		swipeRefresh.setRefreshing(false);
		adapter.notifyDataSetChanged();
	}

	// /////////////////////////////////////////////////////////////////////////
	// list adapter
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Match Adapter 比赛的显示界面
	 */
	class MatchAdapter extends BaseAdapter {

		/**
		 * The fragment's own matches list, handed in by setupData.
		 */
		private List<MatchInfo> matches;

		/**
		 * 构造
		 * @param matches 比赛的信息
		 */
		MatchAdapter(List<MatchInfo> matches) {
			this.matches = matches;
		}

		@Override
		public int getCount() {
			return matches.size();
		}

		@Override
		public Object getItem(int position) {
			return matches.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MatchViewHolder holder;
			if (convertView == null) {
				//item 的布局文件
				convertView = itemInflater.inflate(R.layout.item_data_combat,
						parent, false);
				holder = new MatchViewHolder(convertView);
			} else {
				// Recycled rows carry their holder as the view tag, set in the MatchViewHolder
				// constructor.
				holder = (MatchViewHolder) convertView.getTag();
			}
			holder.bind((MatchInfo) getItem(position));
			return convertView;
		}



		class MatchViewHolder {
			public ImageView homeFlag;
			public TextView homeName;
			public ImageView homeWinIcon;
			public TextView timeText;
			public TextView dateText;
			public ImageView awayFlag;
			public TextView awayName;
			public ImageView awayWinIcon;

			/**
			 * 获取Item的各个组件
			 * @param convertView item的布局文件
			 */
			public MatchViewHolder(View convertView) {
				homeFlag = (ImageView) convertView.findViewById(R.id.ivAflag);
				homeName = (TextView) convertView.findViewById(R.id.tvAname);
				homeWinIcon = (ImageView) convertView.findViewById(R.id.ivAwin);
				timeText = (TextView) convertView.findViewById(R.id.tvTime);
				dateText = (TextView) convertView.findViewById(R.id.tvDate);
				awayFlag = (ImageView) convertView.findViewById(R.id.ivBflag);
				awayName = (TextView) convertView.findViewById(R.id.tvBname);
				awayWinIcon = (ImageView) convertView.findViewById(R.id.ivBwin);

				// save tag
				convertView.setTag(this);
			}

			/**
			 * Fills one row from a match: the score, a dash or the kickoff time goes in timeText
			 * depending on status and time, and the date is set only when DateUtils returns text.
			 */
			public void bind(MatchInfo match) {
				String fulDate = DateUtils.toFullDate(match.getDate_utc(), match.getTime_utc());
				String time = DateUtils.extractTime(match.getDate_utc(),
						match.getTime_utc());
				//如果已经结束显示结束的分数
				if (match.getStatus().equalsIgnoreCase("played")) {
					timeText.setText(match.getS_A() + " - " + match.getS_B());
					//如果没有比赛时间显示---
				} else if (TextUtils.isEmpty(match.getTime_utc())) {
					timeText.setText("---");
				} else if(!TextUtils.isEmpty(time)){
					timeText.setText(time);
				}
				if (!TextUtils.isEmpty(fulDate)) {
					dateText.setText(fulDate);
				}

				homeName.setText(match.getTeam_A_name());
				awayName.setText(match.getTeam_B_name());
				//显示胜利的胜利的标志
				if ("A".equalsIgnoreCase(match.getWinner())) {
					homeWinIcon.setVisibility(View.VISIBLE);
					awayWinIcon.setVisibility(View.GONE);
				} else if ("B".equalsIgnoreCase(match.getWinner())) {
					awayWinIcon.setVisibility(View.VISIBLE);
					homeWinIcon.setVisibility(View.GONE);
				} else if ("D".equalsIgnoreCase(match.getWinner())) {
					awayWinIcon.setVisibility(View.GONE);
					homeWinIcon.setVisibility(View.GONE);
				} else {
					awayWinIcon.setVisibility(View.GONE);
					homeWinIcon.setVisibility(View.GONE);
				}
				//显示球队的标志
				requestQueue.loadImage(ImageUrls.getTeamAvatarUrl(match.getTeam_A_id(),match.getRealMatchType()), homeFlag,
						R.drawable.ic_avatar_team_small);
				requestQueue.loadImage(ImageUrls.getTeamAvatarUrl(match.getTeam_B_id(), match.getRealMatchType()), awayFlag,
						R.drawable.ic_avatar_team_small);
			}
		}
	}

}
