/*
 * Shows a team's post feed in a ListView that sits beneath the shared header of TeamActivity, and
 * keeps that feed current. Pages are requested from DataRepository under the fragment's requestId.
 * Results come back over EventBus, and only events carrying the same requestId touch the list. The
 * posts list is shared with DynamicAdapter, so every change to it is followed by
 * notifyDataSetChanged. Broadcasts and follow, like and status events patch posts in place. Scroll
 * callbacks are passed on to the pager host, drive load-more and the compose button, and size the
 * footer. onCreateView must run before onActivityCreated, because setupAdapter uses listView.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.DeletePostEvent;
import com.velbetix.ycq.events.group.GroupPostListEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.events.match.TeamThisWeekBasketballMatchEvent;
import com.velbetix.ycq.events.match.TeamThisWeekSoccerMatchEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicAdapter;
import unnamed.DynamicItemBinder;
import android.support.annotation.Nullable;
import unnamed.ServiceUtils;
import unnamed.UiUtils;

/**
 * As a StickyFragment, it lets the pager host set the header placeholder height and receive this
 * list's scroll callbacks.
 */
public class TeamDynamicFragment extends BaseFragment implements DynamicActionListener, View.OnClickListener, AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {

	private DynamicAdapter adapter;
	private ListView listView;
	private TeamActivity activity;

	private String teamId;
	private String teamName;
	private String ballType;
	private String cacheKey;
	private Team team;
	private DynamicItemBinder dataLoader;

	private List<HomeTimeline> homeTimelines = new ArrayList<HomeTimeline>();
	/**
	 * This is the same list instance given to the adapter through setPosts. Mutate it in place
	 * rather than reassigning it, or the adapter keeps showing the old list.
	 */
	private List<Post> posts = new ArrayList<Post>();

	/**
	 * Together with isLoadingMore, this blocks a second request while one is pending. Both flags
	 * are cleared only when a GroupPostListEvent for this requestId arrives, whether it succeeds
	 * or fails.
	 */
	private boolean isLoading = false;
	private boolean isLoadingMore = false;
	/**
	 * Set to false by an empty page, which stops scroll-triggered paging until syncScroll sets it
	 * to true again.
	 */
	private boolean hasMore = true;

	private ScreenHeightLayout headerPlaceholder;
	private ScreenHeightLayout footerLayout;
	/**
	 * Set on every scroll state change, so the next onScroll recomputes the footer height exactly
	 * once.
	 */
	private boolean pendingLayout = false;
	private View composeButton;

	private boolean isComposeButtonShown = false;

	/**
	 * Adapter index of the last visible data row. It is computed in onScroll and read on scroll
	 * idle to decide on load-more.
	 */
	private int lastVisiblePosition;
	private boolean isScrolling = false;

	/**
	 * These are compared with the current first visible row to tell scroll direction.
	 * lastScrollTime is stamped on idle and read by DelayedShowThread.
	 */
	private int lastFirstVisible;
	private long lastScrollTime;

	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Patches or removes a single post when another screen broadcasts a change, matching the post
	 * by id.
	 */
	private BroadcastReceiver postChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConstants.updatePostKey)) {
				int type = intent.getIntExtra("type", 0);
				// Type 1004 is ignored before any lookup takes place.
				if (type == 1004) {
					return;
				}
				String id = intent.getStringExtra(AppConstants.postIdKey);
				// Only the first post with a matching id is touched, because the method returns
				// right after handling it.
				for (int i = 0; i < posts.size(); i++) {
					if (posts.get(i).getId().equals(id)) {

						switch (type) {
							case 1001:
								// Type 1001 copies four fields onto the existing Post object, so
								// the adapter's reference stays valid. A missing extra changes
								// nothing, but the list is still notified.
								Post post = (Post) intent.getSerializableExtra("post");
								if (post != null) {
									posts.get(i).setSupported(post.isSupported());
									posts.get(i).setSupport_count(post.getSupport_count());
									posts.get(i).setCommented(post.isCommented());
									posts.get(i).setComment_count(post.getComment_count());
								}
								break;
							case 1003:
								// Removing inside the index loop is harmless here, because the
								// method returns straight after.
								posts.remove(i);
								break;
							default:
								break;
						}
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_team_dynamic, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		// A blank header whose height setHeaderHeight sets, so the first real row starts below the
		// activity's header.
		headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
		listView.addHeaderView(headerPlaceholder);

		// The footer starts INVISIBLE, so it keeps its space while acting as the load-more
		// indicator.
		footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
		footerLayout.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerLayout);

		// footerHeight is a fragment field and survives view recreation. A computed height is
		// reapplied to the new footer, while 0 means none has been computed yet.
		if (footerHeight != 0) {
			footerLayout.setHeight(footerHeight);
			footerLayout.forceLayout();
		}

		composeButton = rootView.findViewById(R.id.btn_compose_publish);
		composeButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a TeamActivity, otherwise this cast throws.
		activity = (TeamActivity) getActivity();

		// This guard prevents a double registration when the same fragment instance goes through
		// onActivityCreated again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		registerPostReceiver();
		setupAdapter();
	}

	private void setupAdapter() {

		// Read only here. It decides whether the compose button reacts to scrolling, idle, resume
		// and stop.
		isLoggedIn = MyApplication.getInstance().getUserModel().isLogin();

		teamId = getArguments().getString("team_id");
		teamName = getArguments().getString("team_name");
		ballType = getArguments().getString("ball_type");
		// For example, ball_type "soccer" and team_id "42" give "team:soccer:42". Every post-list
		// request passes this key.
		cacheKey = "team:" + ballType + ":" + teamId;
		// Create the adapter once; when the view is recreated, reattach the existing one
		if (adapter == null) {
			adapter = new DynamicAdapter(activity, requestQueue);
			adapter.setPosts(posts);
			adapter.setRelatedName(teamName);
			adapter.setSport(teamId);
			adapter.setBallType(ballType);

			listView.setAdapter(adapter);

			// The binder gets the same adapter, queue and requestId. It becomes the adapter's
			// renderer, and this fragment is its action listener, so onItemRemoved reaches posts.
			dataLoader = new DynamicItemBinder(adapter, activity, requestQueue, requestId);
			dataLoader.setActionListener(this);
			adapter.setPostRenderer(dataLoader);
			// The first load starts only when the adapter is first created. A recreated view just
			// reattaches the adapter.
			syncScroll();
		} else {
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onItemRemoved(Object post) {
		// The post is removed by object equality. An empty list skips both the remove and the
		// notify.
		if (posts != null && posts.size() > 0) {
			posts.remove(post);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_compose_publish:
				// Composing is refused, with a toast, while either the publish service or the edit
				// service is running.
				if (ServiceUtils.isServiceRunning(activity, PostPublishService.class.getName()) ||
						ServiceUtils.isServiceRunning(activity, PostEditService.class.getName())) {
					Toast.makeText(activity, "正在发布中，请稍等...", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(activity, ComposePublishActivity.class);
					intent.putExtra("type", AppConstants.groupPostKey);
					// Passes whatever team the last accepted TeamInfoEvent stored.
					intent.putExtra(AppConstants.teamKey, team);
					activity.startActivity(intent);
				}
				break;
		}
	}

	private void showComposeButton() {
		// The flag makes show and hide idempotent, so repeated scroll callbacks do not restart the
		// animation.
		if (!isComposeButtonShown) {
			composeButton.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bottom_up_show));
			composeButton.setVisibility(View.VISIBLE);
			isComposeButtonShown = true;
		}
	}

	private void hideComposeButton() {
		if (isComposeButtonShown) {
			composeButton.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bottom_down_hide));
			composeButton.setVisibility(View.GONE);
			isComposeButtonShown = false;
		}
	}

	public void onEventMainThread(TeamInfoEvent event) {
		// This handler does not filter by requestId, so any cached or successful team info
		// replaces team.
		if (event.isFromCache || event.result == 0) {
			team = event.data;
		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
		}
	}

	public void onEventMainThread(GroupPostListEvent event) {
		// Events answering other requests on the shared bus are ignored.
		if (event.cmdId != requestId) {
			return;
		}
		if (event.isFromCache || event.result == 0) {
			// The list header is enabled once any cached or successful result arrives, even an
			// empty one.
			adapter.setShowHeader(true);
			List<Post> list = event.posts;
			// An empty page stops paging, clears the flags, hides the footer and keeps the posts
			// already shown.
			if (list == null || list.size() == 0) {
				hasMore = false;
				isLoading = false;
				isLoadingMore = false;

				activity.setRefreshing(false);
				footerLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				isLoading = false;
				isLoadingMore = false;

				activity.setRefreshing(false);
				footerLayout.setVisibility(View.GONE);
				// A cached result or a fresh first page replaces the list, while a fetching-more
				// page appends. For example, with 20 posts shown, a next page of 20 gives 40, and
				// a refresh of 20 gives 20.
				if (event.isFromCache || !event.isFetchingMore) {
					posts.clear();
				}
				posts.addAll(list);
				adapter.notifyDataSetChanged();
			}
		} else {
			// On failure the flags are cleared so a later scroll or refresh can retry. The error
			// goes to the app exception handler, and posts is left unchanged.
			isLoading = false;
			isLoadingMore = false;
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);

			activity.setRefreshing(false);
			footerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void setHeaderHeight(int y) {
		if (headerPlaceholder != null && headerPlaceholder.getHeight() != y) {
			// The height is y minus the list divider, so placeholder plus divider equals y. For
			// example, y=600 with a divider of 2 gives 598.
			headerPlaceholder.setHeight(y - getResources().getDimensionPixelSize(R.dimen.list_item_divider));
			headerPlaceholder.forceLayout();
		}

		if (getActivity() != null && listView != null) {
			View header = this.activity.getHeader();

			// When the placeholder's top is greater than the header's translationY, row 0 is
			// repositioned to that offset, so this list lines up with where the shared header
			// currently sits.
			if (headerPlaceholder.getTop() > header.getTranslationY()) {
				listView.setSelectionFromTop(0, (int) header.getTranslationY());
			}
		}
	}

	@Override
	public void syncScroll() {
		if (isLoading || isLoadingMore) {
			return;
		}
		isLoading = true;
		// hasMore is reset so paging works again after a refresh.
		hasMore = true;
		if (!activity.isRefreshing()) {
			activity.setRefreshing(true);
		}
		// The comparison ignores case. Any other ballType, including null, takes the basketball
		// branch.
		if ("soccer".equalsIgnoreCase(ballType)) {
			DataRepository.getInstance().saveSoccerTeamRecent(requestId, teamId);
		} else {
			DataRepository.getInstance().saveBasketballTeamRecent(requestId, teamId);
		}
		// Requests the first page (not fetching more) of 20 posts under cacheKey.
		DataRepository.getInstance().saveGroupPostList(requestId, false, 20, cacheKey);
	}

	public void loadMorePosts() {
		if (isLoading || isLoadingMore) {
			return;
		}
		isLoading = false;
		// Only isLoadingMore is set, and the visible footer serves as the progress indicator. The
		// next 20 posts are requested with fetching-more set to true.
		isLoadingMore = true;
		footerLayout.setVisibility(View.VISIBLE);
		DataRepository.getInstance().saveGroupPostList(requestId, true, 20, cacheKey);
	}

	@Override
	public View getListHeader() {
		return headerPlaceholder;
	}

	private boolean isLoggedIn;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwarding comes first, so the host receives every state change whatever this list does
		// next.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			isScrolling = true;
		} else if (scrollState == SCROLL_STATE_IDLE) {
			// When logged in, each idle stamps the time and starts a DelayedShowThread that may
			// show the compose button again.
			if (isLoggedIn) {
				isScrolling = false;
				lastScrollTime = System.currentTimeMillis();
				new DelayedShowThread().start();
			}

			// Loads more once the last visible data row reaches the adapter's last item. For
			// example, with 20 items, row 19 visible triggers a load.
			if (lastVisiblePosition >= adapter.getCount() - 1 && hasMore) {
				loadMorePosts();
			}
		}

		pendingLayout = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// Direction is judged only during touch scrolling: moving down the list hides the button,
		// and moving back up shows it.
		if (isScrolling && isLoggedIn) {
			if (firstVisibleItem > lastFirstVisible) {
				hideComposeButton();
			}

			if (firstVisibleItem < lastFirstVisible) {
				showComposeButton();
			}
			lastFirstVisible = firstVisibleItem;
		}

		// This is the list position of the last visible row. The subtraction below removes the one
		// header view, giving an adapter index. For example, first=5 and visible=8 give 12, then
		// 11.
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;

		lastVisiblePosition -= 1;

		if (pendingLayout) {
			pendingLayout = false;

			int minFooterHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);

			if (footerLayout.getHeight() != minFooterHeight) {
				// With more than five rows beyond those visible, the list is long enough and the
				// footer gets the minimum height.
				if (totalItemCount > visibleItemCount + 5) {
					footerHeight = minFooterHeight;
					footerLayout.setHeight(minFooterHeight);
					footerLayout.forceLayout();
				} else {
					int contentHeight = UiUtils.measureListHeight(listView, activity);
					int headerHeight = activity.getHeader().getHeight();
					// For example, a list of 1000, content of 700 and header of 300 give a space
					// of 600. Since 700 plus a minimum of 100 is under 1300, the footer becomes
					// max(100, 600) = 600, which pads short content so it still fills the page
					// plus the header.
					int spaceHeight = listView.getHeight() - contentHeight + headerHeight;

					if (contentHeight + minFooterHeight < headerHeight + listView.getHeight()) {
						// not over one page
						footerHeight = Math.max(minFooterHeight, spaceHeight);
						footerLayout.setHeight(footerHeight);
						footerLayout.forceLayout();
					} else {
						// over one page
						footerHeight = minFooterHeight;
						footerLayout.setHeight(minFooterHeight);
						footerLayout.forceLayout();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isLoggedIn) {
			showComposeButton();
		}

		if (getActivity() != null) {
			setHeaderHeight(activity.getHeader().getHeight());
		}

		// This reload goes straight to DataRepository, so it skips the isLoading guard and the
		// refresh indicator.
		DataRepository.getInstance().saveGroupPostList(requestId, false, 20, cacheKey);
	}

	@Override
	public void onStop() {
		super.onStop();

		if (isLoggedIn) {
			hideComposeButton();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering sits inside a try that swallows any Throwable, so the binder release below
		// still runs.
		try {
			EventBus.getDefault().unregister(this);

			if (postChangeReceiver != null) {
				activity.unregisterReceiver(postChangeReceiver);
			}
		} catch (Throwable e) {
		}

		if (dataLoader != null) {
			dataLoader.release();
		}
	}

	public void registerPostReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.updatePostKey);
		// The permission means only senders holding it can deliver updatePostKey broadcasts here.
		activity.registerReceiver(postChangeReceiver, filter, AppConstants.appBroadcastPermission, null);
	}

	public void onEventMainThread(UnfollowUserEvent event) {
		// Unfollowing a user reloads the whole feed from the first page.
		if (event.cmdId == requestId) {
			syncScroll();
		}
	}

	public void onEventMainThread(DeletePostEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				adapter.notifyDataSetChanged();
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			}
		}
	}

	public void onEventMainThread(TeamThisWeekBasketballMatchEvent event) {
		if (event.cmdId == requestId) {
			// Only the first match info in the list is passed to the adapter.
			if (event.matchInfoList != null && event.matchInfoList.size() > 0) {
				adapter.setMatchInfo(event.matchInfoList.get(0));
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onEventMainThread(TeamThisWeekSoccerMatchEvent event) {
		if (event.cmdId == requestId) {
			if (event.matchInfoList != null && event.matchInfoList.size() > 0) {
				adapter.setMatchInfo(event.matchInfoList.get(0));
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onEventMainThread(JoinGroupEvent event) {
		if (event.cmdId != requestId) {
			return;
		}
		if (event.isFromCache || event.result == 0) {
			// For shared group posts whose group id matches, marks the group followed and adds one
			// to its population. It stops after the first match.
			if( event.data == null ){
				return;
			}
			for(Post post : posts) {
				if( AppConstants.sharedataPostKey.equalsIgnoreCase( post.getModel_type() ) ){
					if( "group".equalsIgnoreCase( post.getShare_data().getModel_type() ) ){
						if( event.data.getGroup_id().equals( post.getShare_data().getModel().getId() ) ){
							post.getShare_data().getModel().setFollowed( true );
							post.getShare_data().getModel().setPopulation( post.getShare_data().getModel().getPopulation() + 1 );
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
		}
	}

	/**
	 * This handler is not filtered by requestId, so actions taken elsewhere update this feed.
	 * Shared posts are matched by model uri, ignoring case, and only the first match is changed,
	 * with its count raised by one.
	 */
	public void onEventMainThread(LikeTeamOrPlayerEvent event) {
		if (event.data == null) {
			return;
		}
		for(Post post : posts) {
			if( AppConstants.sharedataPostKey.equalsIgnoreCase( post.getModel_type() ) ){
				if( event.data.getUri().equalsIgnoreCase( post.getModel_uri() ) ){
					post.getShare_data().getModel().setFollowed(true);
					post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Mirrors the like handler, clearing followed and lowering the count by one on the first
	 * matching shared post.
	 */
	public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
		if (event.data == null) {
			return;
		}
		for(Post post : posts) {
			if( AppConstants.sharedataPostKey.equalsIgnoreCase( post.getModel_type() ) ){
				if( event.data.getUri().equalsIgnoreCase( post.getModel_uri() ) ){
					post.getShare_data().getModel().setFollowed(false);
					post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Same matching rule as the like handler. It marks the first matching shared post followed and
	 * adds one to its count.
	 */
	public void onEventMainThread(FollowCompetitionEvent event) {
		if (event.data == null) {
			return;
		}
		for(Post post : posts) {
			if( AppConstants.sharedataPostKey.equalsIgnoreCase( post.getModel_type() ) ){
				if( event.data.getUri().equalsIgnoreCase( post.getModel_uri() ) ){
					post.getShare_data().getModel().setFollowed(true);
					post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Clears followed and takes one from the count of the first matching shared post.
	 */
	public void onEventMainThread(UnfollowCompetitionEvent event) {
		if (event.data == null) {
			return;
		}
		for(Post post : posts) {
			if( AppConstants.sharedataPostKey.equalsIgnoreCase( post.getModel_type() ) ){
				if( event.data.getUri().equalsIgnoreCase( post.getModel_uri() ) ){
					post.getShare_data().getModel().setFollowed(false);
					post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	public void onEventMainThread(PostStatusEvent_ event) {
		// Unlike the broadcast receiver, this updates every post with the matching id and notifies
		// once per match.
		for (Post post : posts) {
			if (event.getPost_id().equals(post.getId())) {
				post.setSupport_count(event.getSupport_count());
				post.setComment_count(event.getComment_count());
				post.setSupported(event.isSupported());
				post.setCommented(event.isCommented());
				adapter.notifyDataSetChanged();
			}
		}
	}

	private int footerHeight;

	// Shows the compose button again once scrolling has been idle for 500 ms
	class DelayedShowThread extends Thread {
		private DelayedShowThread() {
		}

		@Override
		public void run() {
			try {
				// Sleeps on its own thread. An interruption is only logged, and the check below
				// still runs.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Aborts if a newer idle was stamped within the last 500 ms, or if touch scrolling has
			// restarted. For example, with idles at t=0 and t=300, the first thread wakes at 500,
			// sees 200 < 500 and returns, while the second wakes at 800 and shows the button.
			if (System.currentTimeMillis() - lastScrollTime < 500 || isScrolling) {
				return;
			}
			// showComposeButton changes view state, so it is posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showComposeButton();
				}
			});
		}
	}

}
