/*
 * Lists a user's collect list with pull-to-refresh and pages of 20. onRefresh and loadMore call
 * DataRepository.saveUserCollectList under this fragment's requestId. The UserCollectListEvent
 * reply, delivered through EventBus, replaces or extends timelines, and finishLoading then pushes
 * the list to HomeTimelineAdapter. The loading and loadingMore flags keep only one request in
 * flight. A broadcast receiver and several EventBus handlers patch entries in place, and rows are
 * drawn by a DynamicItemBinder set as the adapter's view factory.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.collect.UncollectEvent;
import com.velbetix.ycq.events.collect.UserCollectListEvent;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.ui.NewsDetailActivity2;
import com.velbetix.ycq.ui.PostDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.EntityMapper;
import unnamed.HomeTimelineAdapter;

/**
 * 我的收藏fragment
 * 
 */
public class CollectionsFragment2 extends BaseFragmentV4 implements
		DynamicActionListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	private static final String TAG = "CollectionsFragment2";
	private static final boolean DEBUG = false;
	
	/**
	 * When the "type" argument equals this, the list is for the user id passed in the arguments;
	 * otherwise it is for the logged-in user.
	 */
	public static final int TYPE_USER = 1;
	
	private static final int PAGE_SIZE = 20;

	private ListView listView;
	
	private SwipeRefreshLayout swipeRefreshLayout;

	private View footerView;
	/**
	 * Adapter position of the last visible data row, kept by onScroll and read by
	 * onScrollStateChanged.
	 */
	private int lastVisibleItem;

	private boolean loading = false;
	private boolean loadingMore = false;
	/**
	 * Cleared once a page comes back empty; onRefresh sets it again.
	 */
	private boolean hasMore = true;

	/**
	 * Shared by the paging, delete, broadcast and event handlers; each change is followed by an
	 * adapter notify.
	 */
	private List<HomeTimeline> timelines = new ArrayList<>();

	private HomeTimelineAdapter adapter;
	private DynamicItemBinder timelineLoader;

	private Context context;
	
	private int type;
	
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.collections_fragemt, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The guard keeps a repeated onActivityCreated on the same instance from registering
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Order matters: the listeners need the views that initViews looks up, and initAdapter
		// calls onRefresh, which uses swipeRefreshLayout.
		initViews(rootView);
		bindListeners();
		initAdapter();
		registerReceiver2();
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs first, so the base class clears requestId's data and recycles
		// rootView before the receiver and binder are released; any exception in the block below
		// is swallowed.
		super.onDestroy();

		try {
			EventBus.getDefault().unregister(this);
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
			timelines.clear();
			if (timelineLoader != null) {
				timelineLoader.release();
			}
		} catch (Throwable e) {

		}
	}
	
	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.collections_listview);
		
		footerView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more, null);
		// The footer adds one row after the data rows, which onScroll and onItemClick allow for.
		// It stays hidden until loadMore shows it.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
	}

	private void bindListeners() {
		swipeRefreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}
	
	private void initAdapter() {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		// With no arguments, type stays 0, so the list falls back to the logged-in user's id.
		if(type == TYPE_USER){
			userId = getArguments().getString(AppConstants.userIdKey);
		}
		else{
			userId = MyApplication.getInstance().getUserModel().getUser_id();
		}

		adapter = new HomeTimelineAdapter(context, requestQueue);
		listView.setAdapter(adapter);

		// Built with the same image loader and requestId as the list requests, and given this
		// fragment as its DynamicActionListener, whose onItemRemoved is below.
		timelineLoader = new DynamicItemBinder(adapter, context,
				requestQueue, requestId);
		timelineLoader.setActionListener(this);
		timelineLoader.setShowActions(false);

		adapter.setViewFactory(timelineLoader);
		
		// loading is still false on a fresh instance, so the first page is requested here.
		if (!loading) {
			onRefresh();
		}
		
		adapter.setOnDeleteListener(new HomeTimelineAdapter.OnDeleteListener() {
			
			@Override
			public void onDelete(int position) {
				// The uncollect key is "model_type:id", e.g. type T with id 42 gives "T:42". The
				// row is removed locally at once rather than after UncollectEvent, which only
				// reports failures.
				String itemId = timelines.get(position).getModel_type() + ":" + timelines.get(position).getModel().getId();
				DataRepository.getInstance().saveUncollect(requestId, itemId);
				timelines.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onRefresh() {
		// A refresh is dropped while any request, whether first page or next page, is in flight.
		if (loadingMore || loading) {
			return;
		}
		loading = true;
		hasMore = true;

		if(!swipeRefreshLayout.isRefreshing()) {
			// When the refresh is started in code rather than by a pull, the spinner is shown
			// after 100 ms.
			swipeRefreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			}, 100);
		}

		// The second argument is false here and true in loadMore. The handler below accepts only a
		// UserCollectListEvent whose cmdId matches the requestId passed here.
		DataRepository.getInstance().saveUserCollectList(requestId, false, PAGE_SIZE,userId);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page when scrolling stops with the last data row showing. Example: 20
		// rows in the adapter give getCount() - 1 = 19, so lastVisibleItem must be 19.
		if (scrollState == SCROLL_STATE_IDLE && 
				lastVisibleItem == adapter.getCount() - 1 && 
				hasMore) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The extra - 1 drops the footer, which counts in visibleItemCount. Example: first visible
		// 15 with 6 rows showing, footer included, gives 15 + 6 - 1 - 1 = 19, the last of 20 data
		// rows.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
	}

	private void loadMore() {
		if (loadingMore || loading) {
			return;
		}

		loadingMore = true;
		// The footer shows while the next page loads; finishLoading hides it again.
		footerView.setVisibility(View.VISIBLE);
		DataRepository.getInstance().saveUserCollectList(requestId, true, PAGE_SIZE,userId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the data size is the footer row, which has no timeline.
		if (position == timelines.size()) {
			return;
		}
		HomeTimeline timeline = timelines.get(position);
		// Items of the news piece type are mapped to News and all others go through
		// toGroupFromJoined; only News and Post results open a detail page.
		Object obj = AppConstants.newsPieceKey.equals(timeline.getModel_type())
				? EntityMapper.toNews(timeline.getModel(), timeline.getModel_type())
				: EntityMapper.toGroupFromJoined(timeline.getModel(), timeline.getModel_type());
		if (obj instanceof News) {
			Intent intent = new Intent(context, NewsDetailActivity2.class);
			intent.putExtra("news", (News) obj);
			startActivity(intent);
		} else if (obj instanceof Post) {
			Intent intent = new Intent(context, PostDetailActivity.class);
			intent.putExtra("post", (Post) obj);
			startActivity(intent);
		}
	}

	public void onEventMainThread(UserCollectListEvent event) {
		// Replies to requests made under another requestId are ignored.
		if (event.cmdId != requestId) {
			return;
		}

		// Cached replies skip this error path even with a non-zero result. Results 5 and 6 also
		// show the no_network string.
		if (!event.isFromCache && event.result != 0) {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			if(event.result == 5 || event.result == 6){
				Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
			finishLoading();
			return;
		}

		List<HomeTimeline> data = event.data;
		
		// An empty or null page ends paging; a cached or first page also empties the list.
		if (data == null || data.size() == 0) {
			footerView.setVisibility(View.GONE);
			hasMore = false;
			if (event.isFromCache || !event.isFetchingMore) {
				timelines.clear();
			}
			finishLoading();
			return;
		}
        // Cached or first-page data replaces the list, and a fetch-more page is appended. Example:
        // 20 shown items plus a 20-item next page gives 40; a refresh returning 20 resets the list
        // to 20.
        if (event.isFromCache) {
            timelines.clear();
        } else if(!event.isFetchingMore){
			timelines.clear();
        }
		if(data.size() > 0) timelines.addAll(data);
		finishLoading();
	}

	private void finishLoading() {
		// Clears both flags and hides both indicators whichever request ended, then hands the list
		// to the adapter.
		loading = false;
		swipeRefreshLayout.setRefreshing(false);

		loadingMore = false;
		footerView.setVisibility(View.GONE);

		adapter.setTimelines(timelines);
		adapter.notifyDataSetChanged();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();

			if (action.equals(AppConstants.updatePostKey)) {
				String postId = intent.getStringExtra(AppConstants.postIdKey);
				// Only the first entry whose model id equals the postIdKey extra is handled. The
				// break after the notify means the loop never goes on past an index it has just
				// removed.
				for (int i = 0; i < timelines.size(); i++) {
					String itemId = timelines.get(i).getModel().getId();

					if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(postId) && itemId.equals(postId)) {
						int flag = intent.getIntExtra("type", 0);
						// 1001 copies the support and comment fields from the serialized "post"
						// extra, 1003 removes the entry, and 1004 removes it only when userId
						// matches the logged-in user's id.
						switch (flag) {
						case 1001:
							Post post = (Post) intent.getSerializableExtra("post");
							timelines.get(i).getModel().setSupport_count(post.getSupport_count());
							timelines.get(i).getModel().setSupported(post.isSupported());
							timelines.get(i).getModel().setComment_count(post.getComment_count());
							timelines.get(i).getModel().setCommented(post.isCommented());
							break;
						case 1003:
							timelines.remove(i);
							break;
						case 1004:
							if(userId.equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())){
								timelines.remove(i);
							}
							break;
						}

						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	};

	public void registerReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.updatePostKey);
		
		// Registered on the activity with AppConstants.appBroadcastPermission, so broadcasts from
		// senders without that permission are not delivered; it is unregistered in onDestroy.
		getActivity().registerReceiver(receiver, filter, AppConstants.appBroadcastPermission, null);
	}

	public void onEventMainThread(UncollectEvent event) {
		if (event.cmdId != requestId) {
			return;
		}

		// A successful uncollect needs no work, because onDelete has already removed the row; only
		// failures go to the exception handler.
		if (!event.isFromCache && event.result != 0) {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			return;
		}
	}

	@Override
	public void onItemRemoved(Object obj) {
		if (timelines != null && timelines.size() > 0) {
			// Removes the first element equal to obj. If there is none, the list is unchanged but
			// the adapter is still notified.
			timelines.remove(obj);
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(UnfollowUserEvent event) {
		if (event.cmdId != requestId) {
			return;
		}
		
		// Reloads from the first page, unless a load is already running.
		onRefresh();
	}
	
	public void onEventMainThread(JoinGroupEvent event) {
		if(event.cmdId != requestId) {
			return;
		}

		if (event.data == null) {
			return;
		}

		for (HomeTimeline timeline : timelines) {
			// Matches a shared post whose shared model is the joined group. It marks the group
			// followed, adds one to its population and stops at the first match.
			if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
					&& "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())
					&& event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
				timeline.getModel().getShare_data().getModel().setFollowed(true);
				timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() + 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
	
	public void onEventMainThread(LeaveGroupEvent event) {
		
		// Unlike JoinGroupEvent, this handler does not filter by cmdId, so a leave from any
		// requester updates the list. Population drops by one at the first match only.
		if (event.data == null) {
			return;
		}
		
		for (HomeTimeline timeline : timelines) {
			if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
					&& "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())
					&& event.data.getGroup_id().equals(timeline.getModel().getShare_data().getModel().getId())) {
				timeline.getModel().getShare_data().getModel().setFollowed(false);
				timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() - 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
	
	public void onEventMainThread(LikeTeamOrPlayerEvent event) {
		if (event.data == null) {
			return;
		}
		
		for (HomeTimeline timeline : timelines) {
			// Matches shared posts whose model uri equals the event's uri, ignoring case. The
			// shared model is marked followed and its count rises by one, first match only; the
			// Unlike, Follow and Unfollow handlers below use the same match.
			if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
					&& event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
				timeline.getModel().getShare_data().getModel().setFollowed(true);
				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
	
	public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
		if (event.data == null) {
			return;
		}
		
		for (HomeTimeline timeline : timelines) {
			if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
					&& event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
				timeline.getModel().getShare_data().getModel().setFollowed(false);
				// Mirror of the like handler: the shared model is unfollowed and its count drops
				// by one.
				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
	
	public void onEventMainThread(FollowCompetitionEvent event) {
		if (event.data == null) {
			return;
		}
		
		for (HomeTimeline timeline : timelines) {
			if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
					&& event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
				timeline.getModel().getShare_data().getModel().setFollowed(true);
				// Same as the like handler, driven by a competition follow.
				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() + 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
	
	public void onEventMainThread(UnfollowCompetitionEvent event) {
		if (event.data == null) {
			return;
		}
		
		for (HomeTimeline timeline : timelines) {
			if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())
					&& event.data.getUri().equalsIgnoreCase(timeline.getModel().getModel_uri())) {
				timeline.getModel().getShare_data().getModel().setFollowed(false);
				// Same as the unlike handler, driven by a competition unfollow.
				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() - 1);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}


	public void onEventMainThread(PostStatusEvent_ event) {
		for (HomeTimeline timeline:timelines){
            // Unlike the handlers above, every entry with this post id is updated, with one notify
            // per match.
            if(event.getPost_id().equals(timeline.getModel().getId())){
                timeline.getModel().setSupport_count(event.getSupport_count());
				timeline.getModel().setComment_count(event.getComment_count());
				timeline.getModel().setSupported(event.isSupported());
                timeline.getModel().setCommented(event.isCommented());
                adapter.notifyDataSetChanged();
            }
		}
	}
}
