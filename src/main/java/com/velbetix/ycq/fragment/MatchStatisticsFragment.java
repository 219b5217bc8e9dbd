/*
 * Shows per-player basketball statistics for one match, one team at a time, with two tab labels to
 * switch between teams. After setup the fragment registers on EventBus and calls onRefresh. That
 * call asks DataRepository for the match stats and tells the hosting MatchDetailActivity to reload
 * its match data. A MatchStatisticsEvent2 reply carrying this fragment's requestId stores a list
 * of team entries in statistics, selectedTab picks which entry StatsAdapter draws, and the tab
 * clicks change it and redraw. The loaded flag keeps a recreated view from asking again.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.Statistics2;
import com.velbetix.ycq.events.match.MatchStatisticsEvent2;
import com.velbetix.ycq.ui.MatchDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;

/**
 * 比赛的绩效
 */
public class MatchStatisticsFragment extends BaseFragmentV4 implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	// ui
	private ListView listView;
	private StatsAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;
	private TextView teamATab;
	private TextView teamBTab;
	// context
	private Context context;

	// data
	private String matchId;
	private String ballType;
	/**
	 * One entry per team, each holding its player rows; the tabs are labelled only when exactly
	 * two entries arrive.
	 */
	private List<Statistics2> statistics;

	// states
	private boolean loaded = false;
	private boolean refreshing = false;
	/**
	 * Index into statistics of the team shown: 0 for the first tab, 1 for the second.
	 */
	private int selectedTab = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_match_statistics, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取初始化页面
		context = getActivity();
		//注册APP事件
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		//初始化信息
		initViews(rootView);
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

	/**
	 * 初始化页面,主要包括List 和at listener
	 */
	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.match_info_listview);
		listView.setDivider(null);
		// swipe
		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeRefresh.setColorSchemeResources(R.color.purple, R.color.purple,
				R.color.purple, R.color.purple);
		swipeRefresh.setOnRefreshListener(this);
		// team tabs
		teamATab = (TextView) rootView.findViewById(R.id.tvBoard1);
		teamBTab = (TextView) rootView.findViewById(R.id.tvBoard2);
		teamATab.setOnClickListener(this);
		teamBTab.setOnClickListener(this);
	}

	/**
	 * 获取球员的信息
	 */
	private void setupData() {
		// Arguments are read only until the first successful reply; a missing ball type falls back
		// to soccer, which is later used to build player image URLs.
		if (!loaded) {
			matchId = getArguments().getString(AppConstants.matchIdKey);
			ballType = getArguments().getString("ball_type");
			if (TextUtils.isEmpty(ballType)) {
				ballType = "soccer"; // 默认类型
			}
		}
		if (adapter == null) {
			adapter = new StatsAdapter();
		}
		listView.setAdapter(adapter);
		// auto refresh when created
		if (!loaded) {
			onRefresh();
		}

		// On a recreated view, the tab labels and the tab selection are restored from the held
		// data and selectedTab.
		if (statistics != null && statistics.size() == 2) {
			teamATab.setText(statistics.get(0).getClub_name());
			teamBTab.setText(statistics.get(1).getClub_name());
		}
        if (selectedTab == 0) {
            teamATab.setSelected(true);
            teamBTab.setSelected(false);
        } else if (selectedTab == 1) {
            teamBTab.setSelected(true);
            teamATab.setSelected(false);
        }
    }

	// /////////////////////////////////////////////////////////////////////////
	// refresh
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onRefresh() {
		if (!refreshing) {
			refreshing = true;
			if (!swipeRefresh.isRefreshing()) {
				swipeRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(true);
					}
				}, 100);
			}
            // The reply comes back as MatchStatisticsEvent2 tagged with requestId; the cast below
            // requires the host to be MatchDetailActivity.
            DataRepository.getInstance().saveBasketballMatchStats(requestId, matchId);
            ((MatchDetailActivity)getActivity()).loadMatchData();
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// board switch
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		//当点击事件的头部的时候
		try {
			switch (v.getId()) {
				case R.id.tvBoard1:
					teamBTab.setSelected(false);
					teamATab.setSelected(true);
					selectedTab = 0;
					// With no team data yet, picking a tab starts a fetch instead of a redraw;
					// onRefresh ignores it if a request is already running.
					if (statistics == null || statistics.size() == 0) {
						onRefresh();
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				case R.id.tvBoard2:
					teamATab.setSelected(false);
					teamBTab.setSelected(true);
					selectedTab = 1;
					if (statistics == null || statistics.size() == 0) {
						onRefresh();
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
			}
		} catch (Exception e) {

		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// data refresh
	// /////////////////////////////////////////////////////////////////////////

	public void onEventMainThread(MatchStatisticsEvent2 event) {
		if (event.cmdId != requestId) {
			return;
		}
		if (event.isFromCache || event.result == 0) {
			// A reply without data stops the spinner but leaves loaded false, so the next setup
			// asks again.
			if (event.data == null) {
				refreshing = false;
				swipeRefresh.setRefreshing(false);
				return;
			}
			refreshing = false;
			swipeRefresh.setRefreshing(false);
			// finish
			loaded = true;
			// The reply's list replaces any earlier one; the adapter reads this field directly on
			// every call.
			statistics = event.data;
			
			if (statistics != null && statistics.size() == 2) {
				teamATab.setText(statistics.get(0).getClub_name());
				teamBTab.setText(statistics.get(1).getClub_name());
			}
			
			adapter.notifyDataSetChanged();
		} else {
            // A failed reply clears the spinner and the refreshing flag, so a later onRefresh
            // can request again.
            refreshing = false;
            swipeRefresh.setRefreshing(false);
        }
	}

	// /////////////////////////////////////////////////////////////////////////
	// list adapter
	// /////////////////////////////////////////////////////////////////////////
	class StatsHolder {

		ImageView avatar;
		TextView nameView;
		TextView positionView;
		TextView value1;
		TextView value2;
		TextView value3;
		TextView value4;
		TextView value5;
		TextView value6;
		TextView value7;
		TextView value8;

		public StatsHolder(View convertView, int key) {
			avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
			nameView = (TextView) convertView.findViewById(R.id.tvName);
			positionView = (TextView) convertView.findViewById(R.id.tvPosition);
			value1 = (TextView) convertView.findViewById(R.id.tvValue1);
			value2 = (TextView) convertView.findViewById(R.id.tvValue2);
			value3 = (TextView) convertView.findViewById(R.id.tvValue3);
			value4 = (TextView) convertView.findViewById(R.id.tvValue4);
			value5 = (TextView) convertView.findViewById(R.id.tvValue5);
			value6 = (TextView) convertView.findViewById(R.id.tvValue6);
			value7 = (TextView) convertView.findViewById(R.id.tvValue7);
			value8 = (TextView) convertView.findViewById(R.id.tvValue8);
			// Stored under the layout id as key rather than the plain tag, and read back the same
			// way in getView.
			convertView.setTag(key, this);
		}

		public void bind(final String playerId, String playName, String position,
				String value1, String value2, String value3, String value4,
				String value5, String value6, String value7, String value8) {
			// Player images use the fragment's ballType, which setupData sets to soccer when it is
			// missing, with a default avatar until loaded.
			requestQueue.loadImage(ImageUrls.getPlayerAvatarUrl(playerId, ballType), avatar,
					R.drawable.ic_user_male);
			nameView.setText(playName);
			positionView.setText(position);
			this.value1.setText(value1);
			this.value2.setText(value2);
			this.value3.setText(value3);
			this.value4.setText(value4);
			this.value5.setText(value5);
			this.value6.setText(value6);
			this.value7.setText(value7);
			this.value8.setText(value8);
		}
	}

	class StatsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// If fewer than two team entries arrived, the selected tab shows no rows.
			return statistics != null
                    && statistics.size() > selectedTab
                    && statistics.get(selectedTab) != null
                    && statistics.get(selectedTab).getList() != null ? statistics.get(selectedTab).getList()
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Meant to be called only when getCount is nonzero; getCount checks the same chain of
			// entries.
			return statistics.get(selectedTab).getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StatsHolder holder;
			// The row layout id doubles as the tag key; View.setTag(int, Object) accepts it
			// because it is an app resource id.
			int type = R.layout.item_basket_match_stats;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(type,
						parent, false);
				holder = new StatsHolder(convertView, type);
			} else {
				// A recycled view without a StatsHolder under that key is not reused; a new row is
				// inflated instead.
				holder = (StatsHolder) convertView.getTag(type);
				if (holder == null) {
					convertView = LayoutInflater.from(context).inflate(type,
							parent, false);
					holder = new StatsHolder(convertView, type);
				}
			}


			Statistics2.StatisticsData2 playerData = statistics.get(selectedTab).getList().get(position);

			String totalValue = playerData.getTotal_points();
			String totalRebounds = playerData.getTotal_rebounds();
			String totalAssists = playerData.getAssists();
			String totalBlocks = playerData.getBlocks();
			String playedTime = playerData.getPlayed_time();
			String value1 = totalValue;
			// Shooting columns read made-attempts followed by the percent in full-width
			// parentheses, e.g. 5, 10 and 50 give 5-10（50%）.
			String value2 = playerData.getField_goals_made() + "-" + playerData.getField_goals_attempts() + "（"+ playerData.getField_goals_percent() +"%）";
			String value3 = totalRebounds;
			String value4 = playerData.getThree_points_in() + "-" + playerData.getThree_points_tries() + "（"+ playerData.getThree_points_percent() +"%）";
			String value5 = totalAssists;
			String value6 = playerData.getFree_throws_in() + "-" + playerData.getFree_throws_tries() + "（"+ playerData.getFree_throws_percent() +"%）";
			String value7 = totalBlocks;


			String playerPosition = playerData.getPosition();
			String playerId = playerData.getPerson_id();
			String playerName = playerData.getPerson_name();

			// The slots are shifted by one from the local names: the first value column gets
			// played time, then points, field goals, rebounds, threes, assists and free throws,
			// with blocks in the eighth.
			holder.bind(playerId, playerName, playerPosition, playedTime, value1, value2, value3, value4, value5, value6, value7);

			return convertView;
		}
	}

}
