/*
 * Shows a group's posts in a list that sits under a sticky header owned by the hosting pager, and
 * pages through them PAGE_SIZE at a time. syncScroll asks DataRepository for the first page and
 * loadMore asks for the next one once scrolling stops at the bottom. Both answers come back as a
 * HotlineGroupPostEvent on the main thread, which replaces or extends the shared posts list and
 * then calls finishLoading. The loading and loadingMore flags let only one request run at a time.
 * Other EventBus events and a post-update broadcast patch follow state, counts and deletions into
 * the already loaded posts in place.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.hotline.HotlineGroupPostEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.DynamicShareAdapter;
import unnamed.EntityMapper;

/**
 * Acts as the item binder's action listener, as its own list's scroll and click listener, and as a
 * sticky page whose header height and scroll callbacks are driven by the pager adapter.
 */
public class GroupHandpickFragment2 extends BaseFragment implements DynamicActionListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyFragment {

    private static final String TAG = "GroupHandpickFragment";
    private static final boolean DEBUG = false;

    /**
     * Passed as the page size for both the first-page and the load-more request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The only message code the handler reacts to; handling it resets the same state as
     * finishLoading, but does not hand the list to the adapter again.
     */
    private static final int MSG_LOAD_FINISHED = 3;
    private static final int MODE_DEFAULT = 2;
    private Context context;
    private ListView listView;
    private View loadMoreView;
    private LayoutInflater inflater;
    /**
     * loading marks a first-page reload and loadingMore marks a next-page request. syncScroll and
     * loadMore each return early if either flag is set, and finishLoading clears both.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_FINISHED: {
                    loading = false;
                    loadingMore = false;
                    ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private DynamicShareAdapter adapter;
    private DynamicItemBinder dataLoader;

    /**
     * Blank header at list position 0. setHeaderHeight sizes it so the first post starts below the
     * host's sticky header, and getListHeader hands it out.
     */
    private ScreenHeightLayout headerPlaceholder;

    /**
     * Set by the host through setScrollSyncListener; every scroll callback is forwarded to it
     * before this fragment's own handling.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Cleared when a network page comes back empty so scrolling stops asking for more; only
     * syncScroll sets it true again.
     */
    private boolean hasMore = true;

    private int lastVisiblePosition;

    /**
     * The same list instance is given to the adapter. Every handler here changes it in place and
     * then calls notifyDataSetChanged to redraw.
     */
    private List<Post> posts = new ArrayList<>();

    private String groupId;

    private Group group;

    @Override
    public View getListHeader() {
        return getHeaderPlaceholder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is an inherited field; setupFooter later receives it from onActivityCreated.
        rootView = inflater.inflate(R.layout.group_detail_dynamic, container, false);
        this.inflater = inflater;

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        // The list is passed as parent only so that its layout params are used; attachToRoot is
        // false because addHeaderView does the attaching.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView,
                false);
        // Added before initData sets the adapter, so the header takes list position 0, which
        // onItemClick and onScroll account for.
        listView.addHeaderView(headerPlaceholder);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // EventBus throws when the same subscriber registers twice, so registration happens only
        // if this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The footer and listeners must exist before initData, because initData attaches the
        // adapter and starts the first load.
        setupFooter(rootView);

        setupListeners();

        initData();

        // Registered with the app's broadcast permission, so only senders holding that permission
        // reach postReceiver.
        registerPostReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If any step in this block throws, the steps after it are skipped and the error is
        // swallowed. dataLoader is released outside the block, so it is released either way.
        try {
            EventBus.getDefault().unregister(this);
            if (postReceiver != null) {
                context.unregisterReceiver(postReceiver);
            }
            posts.clear();
        } catch (Throwable ignored) {
        }
        if (dataLoader != null) {
            dataLoader.release();
        }
    }

    private void setupFooter(View v) {
        // Inflated without a parent and hidden until loadMore shows it; every result path hides it
        // again.
        loadMoreView = inflater.inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    private void setupListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void initData() {

        // A Group argument with a non-null id overrides the plain id argument.
        group = (Group) getArguments().get("group");
        groupId = getArguments().getString(AppConstants.groupIdKey);
        if (group != null && group.getId() != null) {
            groupId = group.getId();
        }

        adapter = new DynamicShareAdapter();
        listView.setAdapter(adapter);
        adapter.setContext(context);
        adapter.setImageLoader(requestQueue);
        adapter.setPosts(posts);
        adapter.setShowSticky(true);

        // The binder shares the adapter, request queue and requestId. It becomes the adapter's
        // factory and reports removals back through onItemRemoved.
        dataLoader = new DynamicItemBinder(adapter, context, requestQueue, requestId);
        dataLoader.setActionListener(this);
        adapter.setFactory(dataLoader);


        // On the first run loading is still false, so this starts the first page load.
        if (!loading) {
            syncScroll();
        }
    }

    @Override
    public void onItemRemoved(Object item) {
        // Removes by object identity/equality, then redraws; an empty list is left untouched.
        if (posts != null && posts.size() > 0) {
            posts.remove(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, scrollState);
        }
        // Loads more only once scrolling settles and the last visible row has reached the
        // adapter's last item. For example, with rows 6 to 15 visible and 15 items in the adapter,
        // lastVisiblePosition is 14 and 14 >= 14, so loadMore runs if hasMore is set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastVisiblePosition >= adapter.getCount() - 1 && hasMore) {
                loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, i, i1, i2);
        }
        // first + visibleCount - 1 is the last visible list position. The second step subtracts
        // one more so that the header row at position 0 is not counted.
        lastVisiblePosition = i + i1 - 1;
        lastVisiblePosition = lastVisiblePosition - 1;
    }

    private void loadMore() {
        // Skips the request while a reload or another next-page request is still pending.
        if (loadingMore || loading) {
            return;
        }
        loadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
        // The true flag asks for the next page. The answer arrives in
        // onEventMainThread(HotlineGroupPostEvent).
        DataRepository.getInstance().saveHotlineGroupPost(requestId, groupId, true, PAGE_SIZE);

    }

    @Override
    public void syncScroll() {
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        // A fresh reload reopens paging even if an earlier empty page had closed it.
        hasMore = true;
        // Only turns the host's refresh indicator on if it is not already showing.
        if (!((StickSlidingPagerAdapter.PagerHost) getActivity()).isRefreshing()) {
            ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(true);
        }

        DataRepository.getInstance().saveHotlineGroupPost(requestId, groupId, false, PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header and posts.size() + 1 is the footer. With 20 posts, position 21
        // is the footer and position 1 opens posts.get(0).
        if (position == 0 || position == posts.size() + 1) {
            return;
        }
        Post post = posts.get(position - 1);
        Intent intent = new Intent(context, PostDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("post", post);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void finishLoading() {
        loading = false;
        ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(false);
        loadingMore = false;
        // Hands the same list back to the adapter before redrawing, so the adapter shows whatever
        // posts holds now.
        adapter.setPosts(posts);
        adapter.notifyDataSetChanged();
    }

    /**
     * 热线帖子数据更新
     */
    public void onEventMainThread(HotlineGroupPostEvent event) {
        // Answers to requests made under another requestId are ignored.
        if (event.cmdId != requestId)
            return;

        // A cached answer counts as success whatever its result code. It always clears the list
        // before its items are appended.
        if (event.isFromCache || event.result == 0) { // 成功
            List<HomeTimeline> posts1 = event.groupPosts;

            if (event.isFromCache) {
                posts.clear();
            } else {
                // An empty network page ends paging, so scrolling to the bottom stops calling
                // loadMore until syncScroll sets hasMore back to true. This path still calls
                // finishLoading before returning, so the loading flags are cleared here.
                if (posts1 == null || posts1.size() == 0) { // 没有更多内容
                    hasMore = false;
                    loadMoreView.setVisibility(View.GONE);
                    finishLoading();
                    return;
                }
                // A first-page network answer replaces the list; a next-page answer appends to it.
                if (!event.isFetchingMore) {
                    posts.clear();
                }
            }
            loadMoreView.setVisibility(View.GONE);

            for (HomeTimeline dynamic : posts1) {
                // Each timeline entry becomes a Post, built by EntityMapper from its model and
                // model type.
                Post post = EntityMapper.toGroupFromJoined(dynamic.getModel(), dynamic.getModel_type());
                posts.add(post);
            }
            finishLoading();
        } else {
            // Failures go to the app's exception handler. Result codes 5 and 6 also show the
            // no_network string.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
                        .show();
            }
            loadMoreView.setVisibility(View.GONE);
            // Clearing the flags here lets the next scroll or refresh send a new request.
            finishLoading();
        }
    }

    /**
     * 注册帖子更新广播
     */
    public void registerPostReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.updatePostKey);
        context.registerReceiver(postReceiver, filter, AppConstants.appBroadcastPermission, null);
    }

    private BroadcastReceiver postReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Type 1004 is ignored. Type 1001 copies support and comment counts and flags from the
            // post extra, and type 1003 removes the post. Any other type only redraws. Only the
            // first post with a matching id is touched, and the return right after the change
            // stops the index loop from going on over a shifted list.
            if (intent.getAction().equals(AppConstants.updatePostKey)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1004) {
                    return;
                }
                String id = intent.getStringExtra(AppConstants.postIdKey);
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(id)) {
                        switch (type) {
                            case 1001: { // 同步点赞与评论状态
                                Post post = (Post) intent.getSerializableExtra("post");
                                posts.get(i).setSupport_count(post.getSupport_count());
                                posts.get(i).setSupported(post.isSupported());
                                posts.get(i).setComment_count(post.getComment_count());
                                posts.get(i).setCommented(post.isCommented());
                                break;
                            }
                            case 1003: { // 删除帖子
                                posts.remove(i);
                                break;
                            }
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


    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener scrollSyncListener) {
        // Stores the host's listener; onScroll and onScrollStateChanged forward to it.
        scrollListener = scrollSyncListener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // headerPlaceholder is null until onCreateView has run, so a height set before then is
        // dropped. forceLayout marks the header for a new layout pass at the new height.
        if (headerPlaceholder != null) {
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
    }

    public ScreenHeightLayout getHeaderPlaceholder() {
        return headerPlaceholder;
    }

    /**
     * Only reacts to unfollows made under this fragment's requestId. It reloads the first page,
     * unless a load is already pending.
     */
    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId != requestId)
            return;
        syncScroll();
    }

    /**
     * 加入球队返回结果
     */
    public void onEventMainThread(JoinGroupEvent event) {
        // On success, the first shared-group post whose group id matches is marked followed and
        // its member count rises by one. If no post matches, nothing changes.
        if (event.cmdId != requestId)
            return;
        if (event.isFromCache || event.result == 0) { // 成功
            if (event.data != null) {
                for (Post post : posts) {
                    if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                            && "group".equalsIgnoreCase(post.getShare_data().getModel_type())
                            && event.data.getGroup_id().equals(post.getShare_data().getModel().getId())) {
                        post.getShare_data().getModel().setFollowed(true);
                        post.getShare_data().getModel().setPopulation(post.getShare_data().getModel().getPopulation() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * 离开球队返回结果
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        // Unlike the join handler, this one has no requestId filter, so a leave from any request
        // unmarks the first matching shared group and lowers its count by one.
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && "group".equalsIgnoreCase(post.getShare_data().getModel_type())
                        && event.data.getGroup_id().equals(post.getShare_data().getModel().getId())) {
                    post.getShare_data().getModel().setFollowed(false);
                    post.getShare_data().getModel().setPopulation(post.getShare_data().getModel().getPopulation() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 关注球队
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        // Matches on the post's model_uri rather than the shared model's id. The first match is
        // marked followed and its count rises by one.
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(true);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 取消关注球队
     */
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        // Reverses the like handler for the first post with a matching uri: it clears followed and
        // lowers the count by one.
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(false);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 关注比赛
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
        // Same uri match as the team handler. The first match is marked followed and its count
        // rises by one.
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(true);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 取消关注比赛
     */
    public void onEventMainThread(UnfollowCompetitionEvent event) {
        // The first post with a matching uri has followed cleared and its count lowered by one.
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(false);
                    post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Every post with a matching id is updated, not only the first, and the adapter is notified
     * once per match.
     */
    public void onEventMainThread(PostStatusEvent_ event) {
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

}
