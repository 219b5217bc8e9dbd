/*
 * Shows the live video links for one match and opens a chosen link in an outside viewer. After the
 * activity is created, the fragment registers on EventBus, reads the match id and ball type from
 * its arguments, and calls onRefresh. That call asks DataRepository for the videos and tells the
 * hosting MatchDetailActivity to reload its match data. A CompetitionVideosEvent reply carrying
 * this fragment's requestId sets the lives list that both the fragment and LiveAdapter read, and
 * the loaded flag lets a recreated view reuse that list without asking again.
 */
package com.velbetix.ycq.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.video.CompetitionVideosEntity;
import com.velbetix.ycq.events.video.CompetitionVideosEvent;
import com.velbetix.ycq.ui.MatchDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;

/**
 * 比赛期间的视频加载管理
 */
public class MatchLiveFragment extends BaseFragmentV4 implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private static final String TAG = "MatchLiveFragment";
	private static final boolean DEBUG = true;
	// ui
	private ListView listView;
	private LiveAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;
	private View loadMoreView;
	private View emptyView;
	// context
	private Context context;

	// data
	private String matchId;
	private String ballType;
	private List<CompetitionVideosEntity.Live> lives = new ArrayList<CompetitionVideosEntity.Live>();
	// states
	private boolean loaded = false;
	private boolean refreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_live_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		initViews(rootView);
		bindListeners();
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
		listView = (ListView) rootView.findViewById(R.id.lives_listview);
		listView.setDivider(null);
		emptyView = rootView.findViewById(R.id.match_live_empty);
		// footer
		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.match_live_footer, null);
		listView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		// swipe
		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		swipeRefresh.setColorSchemeResources(R.color.purple, R.color.purple,
				R.color.purple, R.color.purple);
	}

	private void bindListeners() {
		swipeRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	private void setupData() {
		matchId = (String) getArguments().get(AppConstants.matchIdKey);
		ballType = (String) getArguments().get("ball_type");

		// The adapter is kept when the view is recreated; only the ListView is new.
		if (adapter == null) {
			adapter = new LiveAdapter();
		}
		listView.setAdapter(adapter);

		// auto refresh when created
		if (!refreshing && !loaded) {
			emptyView.setVisibility(View.GONE);
			onRefresh();
		}
		// After a reply, an empty list shows the empty view, and a list that was held is pushed
		// back into the adapter with the footer shown.
		if (loaded) {
			if (lives.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				adapter.setLives(lives);
				adapter.notifyDataSetChanged();
				loadMoreView.setVisibility(View.VISIBLE);
			}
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
			
            // The request key joins ball type and match id with a colon, e.g. soccer and 123 give
            // soccer:123.
            DataRepository.getInstance().saveCompetitionVideos(requestId, ballType + ":" + matchId);
            ((MatchDetailActivity) getActivity()).loadMatchData();
		}
	}

	public void onEventMainThread(CompetitionVideosEvent event) {
		if (event.cmdId != requestId) {
			return;
		}
		// Cached data counts as usable even with a nonzero result.
		if (event.isFromCache || event.result == 0) {
			CompetitionVideosEntity.Data data = event.data;
			if (DEBUG)
				Log.e(TAG, data.toString());
			loaded = true;
			if (data.getLives() != null) {
				// 关联属性
				lives = data.getLives();
				emptyView.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.VISIBLE);
				adapter.setLives(lives);
				adapter.notifyDataSetChanged();
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}

			refreshing = false;
			swipeRefresh.setRefreshing(false);
		} else {
			// A failed reply shows the empty view and still sets loaded, so setupData will not
			// request again on its own; a swipe can.
			emptyView.setVisibility(View.VISIBLE);
			loaded = true;
			refreshing = false;
			swipeRefresh.setRefreshing(false);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// video item click
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits at index lives.size() and does nothing when tapped.
		if (position != lives.size()) { // 最后一项没有作用
			CompetitionVideosEntity.Live live = lives.get(position);
			if (!TextUtils.isEmpty(live.getUri())) {
				Uri uri = Uri.parse(live.getUri());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					// When no app can open the URI, the error is only logged.
					context.startActivity(it);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "no activity to view live uri", e);
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// list adapter
	// /////////////////////////////////////////////////////////////////////////

	class TitleHolder {
		TextView titleView;
	}

	class LiveAdapter extends BaseAdapter {

		/**
		 * Starts empty so getCount works before the first reply; setLives swaps in the reply's
		 * list.
		 */
		private List<CompetitionVideosEntity.Live> lives = new ArrayList<>();
		private LayoutInflater inflater;

		public LiveAdapter() {
			inflater = LayoutInflater.from(context);
		}

		public void setLives(List<CompetitionVideosEntity.Live> lives) {
			this.lives = lives;
		}

		@Override
		public int getCount() {
			return lives.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from the lives list in getView and onItemClick, so nothing
			// here relies on getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TitleHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_match_live, null);
				holder = new TitleHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.item_match_live_title);
				convertView.setTag(holder);
			} else {
				holder = (TitleHolder) convertView.getTag();
			}

			holder.titleView.setText(lives.get(position).getTitle());

			return convertView;
		}
	}

}
