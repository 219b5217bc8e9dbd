/*
 * Shows a pull-to-refresh, paged list of groups whose source depends on the integer "type"
 * argument: hot or recommended groups, the user's joined or managed groups, groups related to a
 * model, or groups picked for a mention. onRefresh and loadMore send a request through
 * DataRepository tagged with the fragment's requestId. The results come back as EventBus events
 * handled on the main thread; each handler checks that id and copies the rows into the shared
 * groups list. The loading and loadingMore flags allow one request at a time, and updateUi clears
 * them, hides the progress views and redraws the adapter. In a MentionActivity, a keyword change
 * triggers a refresh, or marks one pending until the current request finishes.
 */
package com.velbetix.ycq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.RelatedGroupEvent;
import com.velbetix.ycq.events.group.JoinedGroupListEvent;
import com.velbetix.ycq.events.group.ManagedGroupListEvent;
import com.velbetix.ycq.events.hotline.HotlineGroupEvent;
import com.velbetix.ycq.events.search.SearchEvent;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.MentionActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.GroupAdapter;

// *********************************************************************************************************************
// Purpose  : 加入&管理&相关 圈子列表
// *********************************************************************************************************************
public class GroupMyFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Values of the "type" argument read in setupData. Each one selects which DataRepository call
	 * onRefresh and loadMore make and which event handler accepts the result. TYPE_HOT and
	 * TYPE_RECOMMEND share the hotline request, and TYPE_SEARCH requests the joined list just as
	 * TYPE_JOINED does.
	 */
	public static final int TYPE_HOT = 0;
	public static final int TYPE_SEARCH = 1;
	public static final int TYPE_JOINED = 2;
	public static final int TYPE_MANAGED = 3;
	public static final int TYPE_RELATED = 4;
	public static final int TYPE_MENTION = 5;
	public static final int TYPE_RECOMMEND = 6;

	/**
	 * Page size passed to the hotline, joined and managed list requests; the related and search
	 * requests don't take it.
	 */
	private static final int PAGE_SIZE = 20;
	private Activity activity;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private GroupAdapter adapter;
	private View emptyView;
	private View loadMoreView;
	private LayoutInflater layoutInflater;

	/**
	 * Set once from the arguments in setupData before the first refresh; every request and every
	 * handler branches on it.
	 */
	private int listType;
	// 用户ID
	private String userId;
	/**
	 * modelId, modelName and keyword are read from the arguments only for TYPE_RELATED. For
	 * TYPE_MENTION, keyword is instead rewritten from the MentionActivity on each keyword change
	 * and each refresh.
	 */
	private String modelId;
	private String modelName;
	private String keyword;

	// 关键字是否为空，用于判断是否请求全部圈子
	private boolean hasKeyword = false;

	/**
	 * loading is true while a first-page request is in flight, and loadingMore while a next-page
	 * request is. onRefresh and loadMore return early if either is set, so only one request is
	 * outstanding at a time. Both are cleared by updateUi or by a handler's error path.
	 */
	private boolean loading = false;
	private boolean loadingMore = false;
	/**
	 * Set when the mention keyword changes while a load is in flight, so a refresh runs once it
	 * ends.
	 */
	private boolean refreshPending = false;
	/**
	 * Adapter index of the last visible data row, kept by onScroll and compared with the adapter
	 * count when scrolling stops.
	 */
	private int lastVisibleItem;
	/**
	 * Reset to true by each refresh and set to false when a response brings no rows, which stops
	 * scrolling from calling loadMore.
	 */
	private boolean hasMore = true;

	/**
	 * The single list backing the adapter; handlers clear it for a cached or first-page result and
	 * append to it for a next page.
	 */
	private List<Group> groups = new ArrayList<Group>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that initViews can inflate the load-more footer.
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.group_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();

		// Guards against registering twice, because EventBus rejects a second registration of the
		// same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// The views must exist before setListeners attaches to them, and setupData may start the
		// first refresh, which touches refreshLayout and emptyView.
		initViews(rootView);
		setListeners();
		setupData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The flags are reset and the fragment unregisters here so that no later event reaches it;
		// any Throwable from unregistering or clearing is ignored.
		loading = false;
		loadingMore = false;
		try {
			EventBus.getDefault().unregister(this);
			groups.clear();
		} catch (Throwable e) {
			// ignored
		}
	}

	private void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.group_listview);
		listView.setDivider(null);

		// 添加load more view
		loadMoreView = layoutInflater.inflate(R.layout.list_load_more, null);
		// The footer sits after the last data row, so onScroll subtracts one for it when it works
		// out the last data row.
		listView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);

		emptyView = v.findViewById(R.id.group_empty_layout);

		// 下拉刷新
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// refresh listener
		refreshLayout.setOnRefreshListener(this);

		// mention activity 设置接口
		if (activity instanceof MentionActivity) {
			((MentionActivity) activity).setOnKeywordChangeListener(new MentionActivity.OnKeywordChangeListener() {
				@Override
				public void onKeywordChanged(String key_word) {
					// 更新搜索框关键字
					keyword = key_word;

					if (!TextUtils.isEmpty(keyword)) {
						hasKeyword = true;
					} else {
						hasKeyword = false;
					}

					// 更新关键字时同时刷新数据
					if (loadingMore || loading) {
						// A refresh started now would be dropped by the guard in onRefresh. It is
						// marked pending instead and run by refetchIfPending when the current
						// search or joined-list response arrives.
						refreshPending = true;
						return;
					}
					GroupMyFragment.this.onRefresh();
				}
			});
			
		}
	}

	private void setupData() {
		// 更新空布局显示
		emptyView.setVisibility(View.GONE);

		// The adapter is created once and reused if setupData runs again; it is always bound to
		// the same groups list.
		if (adapter == null) {
			adapter = new GroupAdapter(activity, requestQueue);
		}
		adapter.setGroups(groups);
		listView.setAdapter(adapter);

		// getArguments() must be non-null. If the "type" key is missing, getInt returns 0, which
		// is TYPE_HOT.
		listType = getArguments().getInt("type");

		// Defaults to the logged-in user; TYPE_JOINED and TYPE_MANAGED take the user to show from
		// the arguments instead.
		userId = MyApplication.getInstance().getUserModel().getUser_id();

		// 查看我的标签页，用户id由Bundle传入
		if (listType == TYPE_JOINED || listType == TYPE_MANAGED) {
			userId = getArguments().getString(AppConstants.userIdKey);
		}

		if (listType == TYPE_RELATED) {
			modelId = getArguments().getString("model_id");
			modelName = getArguments().getString("model_name");
			keyword = getArguments().getString("keyword");
		}

		// 首次获取列表数据
		if (!loadingMore && !loading && groups.isEmpty()) {
			onRefresh();
		}

		if (listType == TYPE_MANAGED) {
			adapter.setShowOwnerTag(true);
			adapter.setCurrentUserId(userId);
		}

		if (listType == TYPE_RECOMMEND) {
			adapter.setShowCreateItem(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For TYPE_RECOMMEND the adapter shows a create item at position 0. A tap there does
		// nothing, and every other position shifts down by one to index groups; for example,
		// tapping position 3 opens groups.get(2).
		if (listType == TYPE_RECOMMEND) {
			if (position == 0) {
				// 创建圈子
				return;
			} else {
				position = position - 1;
			}
		}
		// 跳转到圈子详情页
		if (position < adapter.getCount()) {
			// In the mention picker, the tapped group is returned to the calling activity as a
			// "mention" extra that holds its id and name, and the activity finishes.
			if (listType == TYPE_MENTION) {
				Intent i = new Intent();
				i.putExtra("mention", "[group(" + groups.get(position).getId() + ")圈子：" + groups.get(position).getName() + "]");
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			} else {
				Intent intent = new Intent(activity, GroupDetailActivity.class);
				intent.putExtra("group", groups.get(position));
				startActivity(intent);
			}
		}
	}

	// *************************refresh & load more event listener******************

	@Override
	public void onRefresh() {
		// Drops a refresh while another request is in flight. A keyword change made during that
		// time is requested again once it ends.
		if (loadingMore || loading) {
			return;
		}

		// 下拉刷新
		loading = true;

		// 设置能够加载更多
		hasMore = true;

		// The spinner is shown only if the request is still loading 100 ms later, so a response
		// that ends loading sooner never shows it.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (loading) {
						refreshLayout.setRefreshing(true);
					}
				}
			}, 100);
		}

		// Each branch requests the first page for its list type, with the fetching-more flag
		// false; the response arrives as an event handled below.
		if (listType == TYPE_HOT || listType == TYPE_RECOMMEND) {
			DataRepository.getInstance().saveHotlineGroup(requestId, false, PAGE_SIZE);

		} else if (listType == TYPE_SEARCH) {
			// Without a user id no request is sent, so the loading state is ended here and the
			// empty view is shown directly.
			if (!TextUtils.isEmpty(userId)) {
				DataRepository.getInstance().saveJoinedGroupList(requestId, false, PAGE_SIZE, userId);
			} else {
				loading = false;
				refreshLayout.setRefreshing(false);
				emptyView.setVisibility(View.VISIBLE);
			}

		} else if (listType == TYPE_JOINED) {
			DataRepository.getInstance().saveJoinedGroupList(requestId, false, PAGE_SIZE, userId);

		} else if (listType == TYPE_MANAGED) {
			DataRepository.getInstance().saveManagedGroupList(requestId, false, PAGE_SIZE, userId);

		} else if (listType == TYPE_RELATED) {
			DataRepository.getInstance().saveRelatedGroup(requestId, modelName, modelId, keyword, 0, false);

		} else if (listType == TYPE_MENTION) {
			// The keyword is reread from MentionActivity on every refresh, so a pending refresh
			// uses the latest text. A non-empty keyword searches all content typed group.group,
			// and an empty one lists the user's joined groups.
			keyword = ((MentionActivity) activity).getKeyword();
			if (!TextUtils.isEmpty(keyword)) {
				hasKeyword = true;
			} else {
				hasKeyword = false;
			}

			if (hasKeyword) {
				// 有关键字则搜索，结果在fragment层筛选圈子
				DataRepository.getInstance().saveSearch(requestId, false, "data", keyword, "group.group");
			} else {
				// 无关键字则拉取全部圈子
				DataRepository.getInstance().saveJoinedGroupList(requestId, false, PAGE_SIZE, userId);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// 离接近列表底部，并且滚动停止，执行加载更多操作
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem >= adapter.getCount() - 1 && hasMore) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一个可见子项索引
		int lastItem = firstVisibleItem + visibleItemCount - 1;
		int lastVisibleIndex = lastItem - 1;
		lastVisibleItem = lastVisibleIndex;
	}

	private void loadMore() {
		// Shares the single-request guard with onRefresh.
		if (loadingMore || loading) {
			return;
		}
		
		// 加载更多
		loadingMore = true;
		loadMoreView.setVisibility(View.VISIBLE);

		// Makes the same request per type as onRefresh, but with the fetching-more flag true; the
		// related request again passes 0. For TYPE_MENTION, the hasKeyword value left by the last
		// refresh or keyword change picks search or the joined list.
		if (listType == TYPE_HOT || listType == TYPE_RECOMMEND) {
			DataRepository.getInstance().saveHotlineGroup(requestId, true, PAGE_SIZE);

		} else if (listType == TYPE_SEARCH) {
			DataRepository.getInstance().saveJoinedGroupList(requestId, true, PAGE_SIZE, userId);

		} else if (listType == TYPE_JOINED) {
			DataRepository.getInstance().saveJoinedGroupList(requestId, true, PAGE_SIZE, userId);

		} else if (listType == TYPE_MANAGED) {
			DataRepository.getInstance().saveManagedGroupList(requestId, true, PAGE_SIZE, userId);

		} else if (listType == TYPE_RELATED) {
			DataRepository.getInstance().saveRelatedGroup(requestId, modelName, modelId, keyword, 0, true);

		} else if (listType == TYPE_MENTION) {
			if (hasKeyword) {
				DataRepository.getInstance().saveSearch(requestId, true, "data", keyword, "group.group");
			} else {
				// 无关键字则拉取全部圈子
				DataRepository.getInstance().saveJoinedGroupList(requestId, true, PAGE_SIZE, userId);
			}
		}
	}

	// *************************event callback******************
	// 热点界面返回数据回调
	public void onEventMainThread(HotlineGroupEvent event) {

		// EventBus delivers each HotlineGroupEvent to every registered fragment, so a fragment
		// handles it only when the event's cmdId matches its own requestId; the other handlers
		// below check the same way.
		if (event.cmdId != this.requestId) {
			return;
		}

		if (listType == TYPE_HOT || listType == TYPE_RECOMMEND) {

			// 请求成功
			if (event.isFromCache || event.result == 0) {

				List<HomeTimeline> allHomeTimeLines = event.groups;
				// An empty page ends loading through updateUi and then turns paging off.
				if (allHomeTimeLines == null || allHomeTimeLines.size() == 0) {
					loading = false;
					refreshLayout.setRefreshing(false);
					loadMoreView.setVisibility(View.GONE);
					updateUi();
					hasMore = false;
					return;
				}

				// 更新不同加载状态下的列表数据
				if (event.isFromCache) {
					groups.clear();
				} else if (!event.isFetchingMore) {
					groups.clear();
				}

				if (allHomeTimeLines.size() > 0) {
					for (HomeTimeline timeLine : allHomeTimeLines) {
						Model model = timeLine.getModel();
						// Each timeline entry is converted to a Group from its model and model
						// type.
						Group group = EntityMapper.toGroup(model, timeLine.getModel_type());
						groups.add(group);
					}
				}

				// update listView
				updateUi();
			} else {
				// On failure the error goes to the app's exception handler, and both loading flags
				// are cleared so that new requests can start. The list and the adapter are left
				// unchanged.
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				// network is not available
				if (event.result == 5 || event.result == 6) {
					Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
				loading = false;
				refreshLayout.setRefreshing(false);

				// 结束加载更多
				loadingMore = false;
				loadMoreView.setVisibility(View.GONE);
			}
		}
	}

	// 搜索圈子返回数据回调
	public void onEventMainThread(SearchEvent event) {

		if (event.cmdId != this.requestId) {
			return;
		}

		if (event.isFromCache || event.result == 0) {

			List<HomeTimeline> data = event.data;
			// Only an empty network result ends paging here; cached results fall through to
			// replace the list.
			if (!event.isFromCache && (data == null || data.size() == 0)) {
				loading = false;
				loadingMore = false;
				refreshLayout.setRefreshing(false);
				loadMoreView.setVisibility(View.GONE);
				updateUi();
				// 没有返回数据，说明没有更多数据
				hasMore = false;
				// A refresh that was pending on a keyword change runs only after the flags are
				// cleared, because otherwise its guard would drop it.
				refetchIfPending();

				return;
			}

			// 更新不同加载状态下的列表数据
			if (event.isFromCache) {
				groups.clear();
			} else if (!event.isFetchingMore) {
				groups.clear();
			}

			for (int i = 0; i < data.size(); i++) {
				HomeTimeline homeTimeline = data.get(i);
				// 只显示圈子
				if ("group.group".equalsIgnoreCase(homeTimeline.getModel_type())) {
					Group group = new Group();
					group.setId(homeTimeline.getModel().getId());
					group.setName(homeTimeline.getModel().getName());
					group.setDescription(homeTimeline.getModel().getDescription());
					group.setLogo_uri(homeTimeline.getModel().getLogo_uri());
					group.setPopulation(homeTimeline.getModel().getPopulation());
					group.setPost_count(homeTimeline.getModel().getPost_count());
					groups.add(group);

				}
			}

			//update listView
			updateUi();
			refetchIfPending();
		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			loading = false;
			loadingMore = false;
			refreshLayout.setRefreshing(false);
			loadMoreView.setVisibility(View.GONE);
			refetchIfPending();
		}

	}

	public void onEventMainThread(JoinedGroupListEvent event) {

		if (event.cmdId != this.requestId) {
			return;
		}

		// This event serves the TYPE_SEARCH, TYPE_JOINED and TYPE_MENTION lists; the other types
		// ignore it.
		if (listType == TYPE_SEARCH || listType == TYPE_JOINED || listType == TYPE_MENTION) {

			// 请求成功
			if (event.isFromCache || event.result == 0) {

				List<Group> groupList = event.groups;
				if (groupList == null || groupList.size() == 0) {
					loading = false;
					refreshLayout.setRefreshing(false);
					loadMoreView.setVisibility(View.GONE);
					updateUi();
					// 没有返回数据，说明没有更多数据
					hasMore = false;
					refetchIfPending();
					return;
				}

				// 更新不同加载状态下的列表数据
				if (event.isFromCache) {
					groups.clear();
				} else if (!event.isFetchingMore) {
					groups.clear();
				}

				if (groupList.size() > 0) {
					for (Group group : groupList) {
						// Each group passes through EntityMapper.fillGroupTime before it is added.
						groups.add(EntityMapper.fillGroupTime(group));
					}
				}

				// update listView
				updateUi();
				refetchIfPending();
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				loading = false;
				refreshLayout.setRefreshing(false);

				// 结束加载更多
				loadingMore = false;
				loadMoreView.setVisibility(View.GONE);
				refetchIfPending();
			}
		}

	}

	public void onEventMainThread(ManagedGroupListEvent event) {

		if (event.cmdId != this.requestId) {
			return;
		}

		// 请求成功
		if (event.isFromCache || event.result == 0) {

			if (listType == TYPE_MANAGED) {

				List<Group> groupList = event.groups;
				if (groupList == null || groupList.size() == 0) {
					// updateUi clears both loading flags on this empty path too.
					refreshLayout.setRefreshing(false);
					loadMoreView.setVisibility(View.GONE);

					// 更新列表ui及空布局显示
					updateUi();

					// 没有返回数据，说明没有更多数据
					hasMore = false;

					return;
				}

				// 更新不同加载状态下的列表数据
				if (event.isFromCache) {
					groups.clear();
				} else if (!event.isFetchingMore) {
					groups.clear();
				}

				if (groupList.size() > 0) {
					// While a refresh is loading, the list is emptied before adding, even if the
					// event is marked as a next page.
					if (loading) {
						// 下拉刷新则清空列表
						groups.clear();
					}

					for (Group group : groupList) {
						groups.add(EntityMapper.fillGroupTime(group));
					}
				}

				// update listView
				updateUi();
			}

		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			loading = false;
			refreshLayout.setRefreshing(false);

			// 结束加载更多
			loadingMore = false;
			loadMoreView.setVisibility(View.GONE);
		}

	}

	public void onEventMainThread(RelatedGroupEvent event) {

		if (event.cmdId != this.requestId) {
			return;
		}

		// 请求成功
		if (event.isFromCache || event.result == 0) {

			if (listType == TYPE_RELATED) {

				// Related results are timeline entries, which are mapped with
				// EntityMapper.groupFromTimeline.
				List<HomeTimeline> groupList = event.data;
				if (groupList == null || groupList.size() == 0) {
					refreshLayout.setRefreshing(false);
					loadMoreView.setVisibility(View.GONE);

					// 更新ui及空布局显示
					updateUi();

					// 本次是请求相关圈子的下一页，并没有返回数据，说明没有更多数据
					hasMore = false;
					return;
				}

				// 更新不同加载状态下的列表数据
				if (event.isFromCache) {
					groups.clear();
				} else if (!event.isFetchingMore) {
					groups.clear();
				}

				if (groupList.size() > 0) {
					if (loading) {
						// 下拉刷新则清空列表
						groups.clear();
					}

					for (HomeTimeline timeLine : groupList) {
						groups.add(EntityMapper.groupFromTimeline(timeLine));
					}
				}

				// update listView
				updateUi();
			}

		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			loading = false;
			refreshLayout.setRefreshing(false);

			// 结束加载更多
			loadingMore = false;
			loadMoreView.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs at most one deferred refresh. The flag is cleared before onRefresh, so a keyword change
	 * during that refresh can mark a new one.
	 */
	private void refetchIfPending() {
		if (refreshPending) {
			refreshPending = false;
			onRefresh();
		}
	}

	/**
	 * Ends any load state, pushes groups to the adapter and redraws, then shows the empty view
	 * when groups is empty. Only the managed, mention, search and joined types set its texts; the
	 * other types keep the layout's own text.
	 */
	private void updateUi() {
		loading = false;
		loadingMore = false;
		refreshLayout.setRefreshing(false);
		loadMoreView.setVisibility(View.GONE);

		refreshLayout.setEnabled(false);
		refreshLayout.setEnabled(true);
		adapter.setGroups(groups);
		adapter.notifyDataSetChanged();

		// update empty layout
		if (!groups.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		} else {
			adapter.setGroups(groups);
			emptyView.setVisibility(View.VISIBLE);
			TextView tv = (TextView) emptyView.findViewById(R.id.group_choice_empty_text);
			TextView tv1 = (TextView) emptyView.findViewById(R.id.group_choice_add_text1);
			TextView tv2 = (TextView) emptyView.findViewById(R.id.group_choice_add_text2);
			if (listType == TYPE_MANAGED) {
				tv.setText("还没有创建圈子");
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			} else if (listType == TYPE_MENTION || listType == TYPE_SEARCH || listType == TYPE_JOINED) {
				tv.setText("没有相关圈子");
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}
		}
	}
}
