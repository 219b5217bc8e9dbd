/*
 * Shows the discussion list for one match and lets the user filter it by three kinds of entry,
 * post or reply, support, copy and delete items. Requests go out through DataRepository tagged
 * with the inherited requestId. Answers come back as EventBus events on the main thread, where
 * handlers whose cmdId matches rebuild discussList and notify the adapter. The refreshing and
 * loadingMore flags are shared by onRefresh, loadMore and the list handler, so no new list request
 * starts while one is pending. A bottom bar hides while the user scrolls down and reappears on
 * scrolling up; a background thread also brings it back half a second after scrolling stops.
 */
package com.velbetix.ycq.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.discuss.DiscussListEntity.Discuss;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.discuss.CreateDiscussEvent;
import com.velbetix.ycq.events.discuss.DeleteDiscussEvent;
import com.velbetix.ycq.events.discuss.DiscussListEvent;
import com.velbetix.ycq.events.group.SupportDiscussCommentEvent;
import com.velbetix.ycq.ui.CreateDiscussActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.StartPageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.MatchDiscussAdapter;
import unnamed.MentionRenderer;

/**
 * Acts as its own listener for pull-to-refresh, clicks on the filter, post and filter-popup rows,
 * list scrolling and row taps; all these callbacks share the fields below.
 */
public class MatchDiscussFragment extends BaseFragmentV4 implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private static final boolean DEBUG = false;
	private static final String TAG = MatchDiscussFragment.class.getSimpleName();

	/**
	 * Set from getActivity() in onActivityCreated; the receiver registration, the adapter and the
	 * dialogs all use it, so it must be set before them.
	 */
	private Context context;
	

	private MatchDiscussAdapter discussAdapter;
	/**
	 * Handed to the adapter when it is created; every change made here is followed by
	 * notifyDataSetChanged so the list shows it.
	 */
	private List<Discuss> discussList = new ArrayList<Discuss>();

	/**
	 * Filled from the arguments in initData, with matchInfo taking precedence; ballType and
	 * matchId together form the request key, for example "soccer:123".
	 */
	private String matchId;
	private MatchInfo matchInfo;
	private String ballType;
	/**
	 * Id of a comment to scroll to after a full load; it is also passed to the adapter as the
	 * selected id.
	 */
	private String commentId;

	private ListView listView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private View loadMoreView;
	/**
	 * Index of the last row on screen, footer included, as computed in onScroll; it is compared
	 * with the adapter count to decide on loading more.
	 */
	private int lastVisibleItem;

	/**
	 * Becomes true once a list event fills discussList; initData then redisplays the kept list
	 * instead of refreshing again.
	 */
	private boolean dataLoaded = false;

	/**
	 * refreshing and loadingMore are cleared only by a network list result (failure, empty or
	 * filled) or by the all-filters-off path; while either is set, onRefresh and loadMore return
	 * at once.
	 */
	private boolean refreshing = false;

	private boolean loadingMore = false;

	/**
	 * Checked before loading more; the empty-result path sets it back to true.
	 */
	private boolean hasMore = true;

	private View bottomBarLayout;
	/**
	 * Tracks the bar's state so its show and hide animations play only on a real change.
	 */
	private boolean bottomBarVisible = false;
	/**
	 * Time the list last became idle; the delay thread compares against it.
	 */
	private long lastScrollTime;
	private int lastFirstVisibleItem;
	/**
	 * True while a finger drives the scroll; onScroll ignores direction otherwise, and the delay
	 * thread reads it so the bar is not shown mid-drag.
	 */
	private boolean userScrolling = false;

	private View emptyView;

	private PopupWindow filterPopup;
	private TextView filterTextView;
	private TextView showUserTextView;
	private TextView showStatusTextView;
	private TextView showLiveTextView;
	/**
	 * The three filter flags are sent with each list request; when all three are false, onRefresh
	 * clears the list without asking for data.
	 */
	private boolean showUser = true;
	private boolean showStatus = true;
	private boolean showLive = true;

	private LayoutInflater layoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is kept in the inherited rootView field, which onActivityCreated passes to
		// initViews.
		rootView = inflater.inflate(R.layout.fragment_match_discuss, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// context must be set before the receiver is registered and before initData builds the
		// adapter; initViews must run before bindListeners and initData, which use the views it
		// finds.
		context = getActivity();

		// The check keeps a second registration of the same subscriber from being attempted.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		registerRefreshReceiver();

		layoutInflater = LayoutInflater.from(getActivity());

		initViews(rootView);
		bindListeners();
		initData();
	}

	/**
	 * Takes the match info from the update broadcast only while none is known, so the arguments or
	 * the first broadcast win.
	 */
	BroadcastReceiver matchInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (matchInfo == null) {
				matchInfo = (MatchInfo) intent
						.getSerializableExtra("matchinfo");
			}
		}
	};

	public void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.updateMatchKey);
		context.registerReceiver(matchInfoReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// bottomBarVisible starts false, so the first resume slides the bar in.
		showBottomBar();
	}

	@Override
	public void onStop() {
		super.onStop();
		hideBottomBar();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any Throwable is swallowed, so neither call can fail onDestroy; if unregister throws,
		// the receiver is left registered.
		try {
			EventBus.getDefault().unregister(this);
			context.unregisterReceiver(matchInfoReceiver);
		} catch (Throwable ignored) {
		}
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.match_info_listview);
		listView.setDivider(null);
		emptyView = view.findViewById(R.id.match_discuss_empty);

		// On platforms before API 19 a ListView accepts footers only before setAdapter, which
		// initData calls later; the footer starts hidden.
		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.list_load_more, null);
		listView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);

		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(R.color.purple,
				R.color.purple, R.color.purple, R.color.purple);

		view.findViewById(R.id.llFilter).setOnClickListener(this);
		view.findViewById(R.id.llComment).setOnClickListener(this);
		bottomBarLayout = view.findViewById(R.id.llShowComment);

		filterTextView = (TextView) view
				.findViewById(R.id.tvFilter);
		// All three flags are still true here, so this sets the default icon.
		updateFilterIcon();
	}

	private void bindListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	private void initData() {
		// Arguments give the defaults; a MatchInfo, when present, overrides the match id and, if
		// its real match type is non-empty, the ball type. With no type from any source, ballType
		// becomes "soccer".
		matchInfo = (MatchInfo) getArguments().get("matchinfo");
		matchId = getArguments().getString(AppConstants.matchIdKey);
		ballType = getArguments().getString("ball_type");
		commentId = getArguments().getString("comment_id");

		if (matchInfo != null) {
			matchId = matchInfo.getMatch_id();
			if (!TextUtils.isEmpty(matchInfo.getRealMatchType())) {
				ballType = matchInfo.getRealMatchType();
			}
		}

		if (TextUtils.isEmpty(ballType)) {
			ballType = "soccer";
		}

		// The adapter is built once and kept in the field, so a recreated view reuses it along
		// with the same discussList.
		if (discussAdapter == null) {
			discussAdapter = new MatchDiscussAdapter(context, layoutInflater,
					discussList, requestQueue);
		}

		discussAdapter.setRoomType(matchId);
		discussAdapter.setSport(ballType);
		discussAdapter.setFragment(this);
		discussAdapter.setSelectedId(commentId);
		listView.setAdapter(discussAdapter);

		// First load: hide the empty view and start a refresh. Once data has loaded, the kept list
		// is shown again and the empty view follows its size.
		if (!refreshing && !dataLoaded) {
			emptyView.setVisibility(View.GONE);
			onRefresh();
		}

		if (dataLoaded) {
			discussAdapter.notifyDataSetChanged();

			if (discussList.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Returns while a list request is pending, so pulls, filter taps and create or delete
		// events during a load start nothing new.
		if (refreshing || loadingMore)
			return;
		refreshing = true;

		// When the refresh comes from code rather than a pull, the spinner is started 100 ms
		// later.
		if (!swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.postDelayed(new Runnable() {
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			}, 100);
		}

		// With every filter off there is nothing to ask for, so the list is emptied and both flags
		// are cleared here; otherwise a fresh list is requested with fetching-more false, for
		// example for key "basketball:42".
		if (!showUser && !showStatus && !showLive) {
			discussList.clear();
			discussAdapter.notifyDataSetChanged();
			swipeRefreshLayout.setRefreshing(false);
			loadMoreView.setVisibility(View.GONE);
			refreshing = false;
			loadingMore = false;
		} else {
			// In both branches the host is then cast to MatchDetailActivity and asked to reload
			// match data, so this fragment must sit in that activity or the cast throws.
			DataRepository.getInstance().saveDiscussList(requestId, false,
					ballType + ":" + matchId, showUser, showStatus, showLive);
		}
		((MatchDetailActivity)getActivity()).loadMatchData();
	}

	/**
	 * Handles list results, cached and network, for this fragment's requestId only.
	 */
	public void onEventMainThread(DiscussListEvent event) {
		if (event.cmdId != requestId)
			return;
		// Cached results are always taken. Network results with a nonzero result code are dropped;
		// they leave the current list unchanged but end both loading states and the spinner.
		if (!event.isFromCache && event.result != 0) {
			refreshing = false;
			loadingMore = false;
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		// A successful but empty network answer ends loading; a fresh load empties the list, while
		// an empty fetch-more page keeps what is shown.
		if (!event.isFromCache && (event.data == null || event.data.size() == 0)) {
			refreshing = false;
			loadingMore = false;
			hasMore = true;
			if (!event.isFetchingMore) {
				discussList.clear();
				discussAdapter.notifyDataSetChanged();
			}
			swipeRefreshLayout.setRefreshing(false);
			loadMoreView.setVisibility(View.GONE);
			return;
		}

		// Cached data and fresh loads replace the list, and a fetch-more page is appended; items
		// the adapter types as -1 are skipped.
		if (event.isFromCache || !event.isFetchingMore) {
			discussList.clear();
		}

		for (int i = 0; i < event.data.size(); i++) {
			Discuss item = event.data.get(i);
			if (discussAdapter.getDiscussType(item) != -1) {
				// status items carrying a person event are left out of the list
				boolean cross = false;
				if ("competition.room.status"
						.equalsIgnoreCase(item.getModel_type())) {

					if (item.getEvent() != null) {
						if (item.getEvent().getPerson_event() != null
								&& item.getEvent().getPerson_event().PM != null)
							cross = true;
						if (item.getEvent().getPerson_event() != null
								&& item.getEvent().getPerson_event().PS != null)
							cross = true;
					}
				}
				if (!cross) {
					discussList.add(item);
				}
			}
		}

		// Only network results end loading and stop the spinner; a cached result is shown while
		// its request keeps running.
		if (!event.isFromCache) {
			refreshing = false;
			loadingMore = false;
		}

		dataLoaded = true;

		discussAdapter.notifyDataSetChanged();

		if (!event.isFromCache) {
			swipeRefreshLayout.setRefreshing(false);
		}

		if (discussList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		// After a full load, scroll to the comment named by commentId, or to position 0 when none
		// matches. Example: with ids a, b, c and commentId "B", the case-insensitive match gives
		// position 1.
		if (!event.isFetchingMore && !TextUtils.isEmpty(commentId)) {
			int position = 0;
			for (int i = 0; i < discussList.size(); i++) {
				if (commentId.equalsIgnoreCase(discussList.get(i).getId())) {
					position = i;
					break;
				}
			}
			listView.smoothScrollToPosition(position);
		}
	}

	/**
	 * Applies a support result to the first item whose id matches the comment id, ignoring case;
	 * an unknown id changes nothing.
	 */
	public void onEventMainThread(SupportDiscussCommentEvent event) {
		if (event.cmdId != requestId)
			return;
		if (!event.isFromCache && event.result != 0)
			return;
		if (event.data == null)
			return;

		for (int i = 0; i < discussList.size(); i++) {
			if (discussList.get(i).getId()
					.equalsIgnoreCase(event.data.getComment_id())) {
				discussList.get(i).setSupported(event.data.isSupported());
				discussList.get(i)
						.setSupport_count(event.data.getSupport_count());
				discussAdapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Refreshes on any cached or successful create result; unlike the other handlers it does not
	 * check cmdId.
	 */
	public void onEventMainThread(CreateDiscussEvent event) {
		if (event.isFromCache || event.result == 0) {
			onRefresh();
		}
	}

	/**
	 * A delete result for this fragment reloads the whole list rather than removing the row
	 * locally.
	 */
	public void onEventMainThread(DeleteDiscussEvent event) {
		if (event.cmdId != requestId)
			return;
		if (!event.isFromCache && event.result != 0)
			return;

		onRefresh();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// Each filter row flips its flag, reloads with the new filters, then syncs its check
			// state and the filter icon.
			case R.id.rlShowUser:
				showUser = !showUser;
				onRefresh();
				showUserTextView.setSelected(showUser);
				updateFilterIcon();
				break;
			case R.id.rlShowStatus:
				showStatus = !showStatus;
				onRefresh();
				showStatusTextView.setSelected(showStatus);
				updateFilterIcon();
				break;
			case R.id.rlShowLive:
				showLive = !showLive;
				onRefresh();
				showLiveTextView.setSelected(showLive);
				updateFilterIcon();
				break;
			case R.id.llFilter:

				// The popup is built once, as wide as the filter button and three row heights
				// tall, and shown at the bottom left, raised by the bottom bar height; its three
				// options start selected to match the initial flags.
				final View filterView = layoutInflater.inflate(
						R.layout.competition_discuss_filter, null, false);

				if (filterPopup == null) {
					filterPopup = new PopupWindow(filterView, view.getWidth(),
							(int) getResources().getDimension(R.dimen.single_layout_height) * 3, false);
					filterPopup.setFocusable(true);
					filterPopup.setOutsideTouchable(true);

					filterPopup.setBackgroundDrawable(new ColorDrawable(
							getResources().getColor(R.color.white_background)));

					showUserTextView = (TextView) filterView
							.findViewById(R.id.tvShowUser);
					showStatusTextView = (TextView) filterView
							.findViewById(R.id.tvShowStatus);
					showLiveTextView = (TextView) filterView
							.findViewById(R.id.tvShowLive);

					showUserTextView.setSelected(true);
					showStatusTextView.setSelected(true);
					showLiveTextView.setSelected(true);
				}

				filterPopup.showAtLocation(swipeRefreshLayout,
						Gravity.BOTTOM | Gravity.LEFT, 0, (int) getResources()
								.getDimension(R.dimen.data_discuss_bottom_height));

				filterView.findViewById(R.id.rlShowUser).setOnClickListener(this);
				filterView.findViewById(R.id.rlShowStatus)
						.setOnClickListener(this);
				filterView.findViewById(R.id.rlShowLive).setOnClickListener(this);
				break;
			case R.id.llComment:
				// Guests are sent to the start page; a logged-in user opens CreateDiscussActivity
				// with the match id, the ball type and, when the match is known, a title of the
				// form "A vs B".
				if (!MyApplication.getInstance().getUserModel().isLogin()) {
					Intent intent_login = new Intent(context, StartPageActivity.class);
					context.startActivity(intent_login);

				}else{
					Intent intent = new Intent(getActivity(),
							CreateDiscussActivity.class);
					intent.putExtra(AppConstants.matchIdKey, matchId);
					intent.putExtra("ball_type", ballType);
					if (matchInfo != null) {
						intent.putExtra(AppConstants.matchNameKey,
								matchInfo.getTeam_A_name() + " vs "
										+ matchInfo.getTeam_B_name());
					}
					getActivity().startActivity(intent);
				}

				break;
		}
	}

	private void updateFilterIcon() {

		// The eight conditions cover each combination of the three flags once, so each call sets
		// exactly one icon.
		if (showUser == true && showStatus == true && showLive == true)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_nor, 0, 0, 0);
		if (showUser == true && showStatus == true && showLive == false)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_d1, 0, 0, 0);
		if (showUser == true && showStatus == false && showLive == true)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_m1, 0, 0, 0);
		if (showUser == false && showStatus == true && showLive == true)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_t1, 0, 0, 0);
		if (showUser == true && showStatus == false && showLive == false)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_d, 0, 0, 0);
		if (showUser == false && showStatus == true && showLive == false)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_m_hl, 0, 0, 0);
		if (showUser == false && showStatus == false && showLive == true)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_m, 0, 0, 0);
		if (showUser == false && showStatus == false && showLive == false)
			filterTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_chooser_hl, 0, 0, 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A touch scroll marks user scrolling. On idle the time is recorded, the delay thread
		// starts, and more is loaded when the last visible row reaches the adapter's last index
		// and hasMore is set. Example: with an adapter count of 20, a last visible index of 19 or
		// 20 triggers it.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			userScrolling = true;
		} else if (scrollState == SCROLL_STATE_IDLE) {
			userScrolling = false;
			this.lastScrollTime = System.currentTimeMillis();
			new ScrollDelayThread().start();

			if (lastVisibleItem >= discussAdapter.getCount() - 1 && hasMore) {
				loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Direction is tracked only during a drag: a larger first visible index means scrolling
		// down and hides the bar, and a smaller one shows it. An unchanged index returns before
		// lastVisibleItem is updated.
		if (userScrolling) {
			if (firstVisibleItem > lastFirstVisibleItem) {
				hideBottomBar();
			}

			if (firstVisibleItem < lastFirstVisibleItem) {
				showBottomBar();
			}

			if (firstVisibleItem == lastFirstVisibleItem) {
				return;
			}

			lastFirstVisibleItem = firstVisibleItem;
		}

		// Example: first visible 5 with 6 rows on screen gives 10.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	private void showBottomBar() {
		if (!bottomBarVisible) {
			bottomBarLayout.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.anim_bottom_up_show));

			bottomBarLayout.setVisibility(View.VISIBLE);
			bottomBarVisible = true;
		}
	}

	private void hideBottomBar() {
		if (bottomBarVisible) {
			bottomBarLayout.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.anim_bottom_down_hide));

			bottomBarLayout.setVisibility(View.GONE);
			bottomBarVisible = false;
		}
	}

	/**
	 * Requests more with fetching-more true, the same key and the same filters; skipped while any
	 * list request is pending.
	 */
	private void loadMore() {
		if (loadingMore || refreshing)
			return;
		loadingMore = true;

		DataRepository.getInstance().saveDiscussList(requestId, true,
				ballType + ":" + matchId, showUser, showStatus, showLive);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows of view type 1 open the item dialog; this if governs the call after the blank
		// line.
		if (discussAdapter.getItemViewType(position) == 1)

		showItemDialog(position);
	}

	public void showItemDialog(final int position) {
		
		Discuss item = discussList.get(position);

		// A logged-in user may delete their own items, matched by user id ignoring case, and reply
		// to anyone else's; a guest gets no dialog.
		boolean canReply = false;
		boolean canDelete = false;

		if (MyApplication.getInstance().getUserModel().isLogin()) {
			if (item.getCreator().getUser_id()
					.equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
				canDelete = true;
			} else {
				canReply = true;
			}
		}
		final Discuss selected = item;
		if (!canReply && !canDelete) {
		} else {
			View dialog_layout = LayoutInflater.from(context).inflate(
					R.layout.ui_alert_reply_del, null);
			
			 // Support, copy, reply and delete all act on selected, captured when the dialog
			 // opens.
			 final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.setView(dialog_layout);
			if (selected.isSupported())
				((TextView)dialog_layout.findViewById(R.id.tvSupport)).setText("取消赞");
			else 
				((TextView)dialog_layout.findViewById(R.id.tvSupport)).setText("赞");
			dialog_layout.findViewById(R.id.tvSupport).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends 1 to withdraw an existing support and 0 to add one; the answer
							// comes back as a SupportDiscussCommentEvent.
							if (selected.isSupported()) {
								DataRepository.getInstance().saveSupportDiscussComment(requestId,
										selected.getId(), 1);
							} else {
								DataRepository.getInstance().saveSupportDiscussComment(requestId,
										selected.getId(), 0);
							}
							alertDialog.dismiss();
						}
					});
			dialog_layout.findViewById(R.id.tvCopy).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Discuss item = selected;

							// Below API 11 the older text ClipboardManager is used, and newer
							// platforms get a plain-text ClipData; either way MentionRenderer
							// first replaces the mentions in the text.
							if (Build.VERSION.SDK_INT < 11) {
								ClipboardManager cmb = (ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setText(MentionRenderer
										.replaceMentions(item.getText()));
							} else {
								android.content.ClipboardManager cmb = (android.content.ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								cmb.setPrimaryClip(ClipData.newPlainText(
										"Copied Text", MentionRenderer
												.replaceMentions(item.getText())));
							}
							alertDialog.dismiss();
						}
					});
			if (canReply) {
				dialog_layout.findViewById(R.id.tvReply).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The reply is addressed to the item's creator, passed to
								// CreateDiscussActivity as id, label and type "user" next to the
								// match extras.
								Discuss item = selected;

								String userId = item.getCreator().getUser_id();
								String userName = item.getCreator()
										.getUsername();

								Intent intent = new Intent(context,
										CreateDiscussActivity.class);
								intent.putExtra(AppConstants.matchIdKey, matchId);
								intent.putExtra("ball_type", ballType);
								if (matchInfo != null) {
									intent.putExtra(
											AppConstants.matchNameKey,
											matchInfo.getTeam_A_name()
													+ " vs "
													+ matchInfo.getTeam_B_name());
								}

								intent.putExtra("id", userId);
								intent.putExtra("label", userName);
								intent.putExtra("type", "user");
								context.startActivity(intent);

								alertDialog.dismiss();
							}
						});
			}else{
				dialog_layout.findViewById(R.id.tvReply).setVisibility(View.GONE);
				dialog_layout.findViewById(R.id.divider).setVisibility(View.GONE);
			}
			if (canDelete) {
				dialog_layout.findViewById(R.id.tvDelete).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The options dialog closes first, and a separate confirmation
								// dialog asks before deleting.
								alertDialog.dismiss();
								View dialog_layout = LayoutInflater.from(context).inflate(
										R.layout.ui_alert, null);
								final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
								dialog.setView(dialog_layout);
								((TextView)dialog_layout.findViewById(R.id.alert_label)).setText(R.string.reply_options);
								((TextView)dialog_layout.findViewById(R.id.alert_tip)).setText(R.string.confirm_delete_msg);
								((TextView)dialog_layout.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);
								((TextView)dialog_layout.findViewById(R.id.alert_ok)).setText(R.string.OK);
								dialog_layout.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

								dialog_layout.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The row tapped is deleted, even if the list has
										// reloaded since. The result arrives as a
										// DeleteDiscussEvent, which triggers the refresh.
										Discuss item = selected;
										DataRepository.getInstance().saveDeleteDiscuss(requestId, item.getId());
										dialog.dismiss();
									}
								});
								dialog.setCanceledOnTouchOutside(true);
								dialog.show();
							}
						});
			}else{
				// Without delete, the reply row becomes the last one and takes the rounded bottom
				// background.
				dialog_layout.findViewById(R.id.tvDelete).setVisibility(View.GONE);
				dialog_layout.findViewById(R.id.divider).setVisibility(View.GONE);
				dialog_layout.findViewById(R.id.tvReply).setBackgroundResource(R.drawable.item_selector_round_bottom);
			}
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}
		 
	}

	
	
	/**
	 * Message 0, sent by ScrollDelayThread, makes this handler show the bottom bar, so the
	 * background thread never touches the view itself.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					showBottomBar();
					break;
			}
		}
	};

	// shows the bottom bar again once scrolling has been idle for 500 ms
	class ScrollDelayThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Example: idle at 1000 ms wakes this thread near 1500; if the list went idle again at
			// 1300, 1500 - 1300 is under 500, so only the later thread, waking near 1800, shows
			// the bar.
			if (System.currentTimeMillis() - lastScrollTime >= 500) {
				if (!userScrolling) {
					messageHandler.sendEmptyMessage(0);
				}
			}
		}
	}

}
