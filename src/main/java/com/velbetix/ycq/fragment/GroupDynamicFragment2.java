/*
 * Shows a group's post feed as a list inside a sticky sliding pager host, with a placeholder
 * header whose height the host sets. Refreshes and page loads go through DataRepository, and their
 * results come back as EventBus events, which are filtered by requestId and merged into the shared
 * posts list that the adapter reads. Scroll callbacks go first to the host's listener, then drive
 * paging near the bottom and hide or show a compose button for joined, logged-in users. A
 * broadcast receiver and several follow or like events update single posts in place.
 * onActivityCreated depends on views and the inflater that onCreateView stores.
 */
package com.velbetix.ycq.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.GroupPostListEvent;
import com.velbetix.ycq.events.group.GroupProfileEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.GroupDescriptionActivity;
import com.velbetix.ycq.ui.GroupInfoActivity;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.DynamicShareAdapter;
import unnamed.EntityMapper;
import unnamed.ServiceUtils;

public class GroupDynamicFragment2 extends BaseFragment implements DynamicActionListener, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        StickSlidingPagerAdapter.StickyFragment {

    /**
     * Message codes for the main-thread handler; ScrollIdleChecker sends MSG_REFRESH, which shows
     * the compose button.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_LOAD_MORE = 2;
    private static final int MSG_FINISH_LOADING = 3;
    /**
     * Number of posts asked for in each request, used by both a full refresh and loadMore.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    /**
     * Index of the last visible post with the header offset removed; onScroll sets it and
     * onScrollStateChanged compares it with the adapter count.
     */
    private int lastVisibleItem;
    private String groupId;
    private Group group;
    /**
     * Starts from the group argument and is replaced by each GroupProfileEvent; it gates the
     * compose button and the idle checker.
     */
    private boolean joined;
    private boolean loggedIn;

    private DynamicItemBinder loadHelper;
    private DynamicShareAdapter adapter;
    private ImageButton composeButton;
    private ListView listView;
    private View loadMoreView;
    private LayoutInflater inflater;

    /**
     * Guard flags: syncScroll and loadMore each return early if either is set, and a page result
     * or a failure clears both.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Set back to true on every refresh and set to false when a network page arrives empty, which
     * stops later loadMore calls.
     */
    private boolean hasMore = true;

    /**
     * Tracks the button's state so show and hide animate only when the state actually changes.
     */
    private boolean composeButtonShown = false;
    /**
     * Previous first visible position, compared in onScroll to tell whether the user scrolls down
     * or up.
     */
    private int lastFirstVisibleItem;
    /**
     * These two are read by the ScrollIdleChecker thread after its sleep.
     */
    private boolean userScrolling = false;
    private long lastScrollTime;

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Post> posts = new ArrayList<>();

    /**
     * Host listener set through setScrollSyncListener; both scroll callbacks forward to it before
     * doing their own work.
     */
    private AbsListView.OnScrollListener scrollListener;
    private ScreenHeightLayout headerLayout;

    @Override
    public View getListHeader() {
        return getHeaderLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because bindViews needs it later to inflate the footer.
        rootView = inflater.inflate(
                R.layout.group_detail_dynamic, container, false);
        this.inflater = inflater;
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        // Inflated with the list as parent so it gets list layout params, but not attached; the
        // header takes list position 0, which onItemClick and onScroll offset by one.
        View headerView = inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        headerLayout = (ScreenHeightLayout) headerView;
        listView.addHeaderView(headerLayout);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: bindViews needs the inflater and listView from onCreateView,
        // bindListeners needs composeButton from bindViews, initData starts the first load, and
        // the receiver needs context set here.
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // EventBus raises an error when a subscriber is registered twice, so registration is
        // skipped if it already happened.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        bindViews(rootView);
        bindListeners();
        initData();
        registerPostReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Has no effect unless the user is logged in and has joined the group.
        showComposeButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideComposeButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure during cleanup is swallowed so that loadHelper.release below still runs.
        try {
            EventBus.getDefault().unregister(this);
            if (postReceiver != null)
                context.unregisterReceiver(postReceiver);
            posts.clear();
        } catch (Throwable e) {

        }

        if (loadHelper != null)
            loadHelper.release();
    }

    private void bindViews(View rootView) {
        composeButton = (ImageButton) rootView.findViewById(R.id.btn_compose_publish);
        // The footer stays hidden until loadMore shows it, and the page result hides it again; it
        // sits at list position posts.size() + 1.
        loadMoreView = inflater.inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        composeButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void initData() {
        // A Group in the arguments wins over the plain id string: its id replaces groupId and its
        // joined flag seeds joined.
        loggedIn = MyApplication.getInstance().getUserModel().isLogin();
        group = (Group) getArguments().get("group");
        groupId = getArguments().getString(AppConstants.groupIdKey);
        if (group != null) {
            groupId = group.getId();
            joined = group.isJoined();
        }

        // The adapter shares the posts list, and the binder acts as both the adapter's item
        // factory and the source of action callbacks into this fragment.
        adapter = new DynamicShareAdapter();
        listView.setAdapter(adapter);
        adapter.setContext(context);
        adapter.setImageLoader(requestQueue);
        adapter.setPosts(posts);
        adapter.setShowSticky(true);

        loadHelper = new DynamicItemBinder(adapter, context, requestQueue, requestId);
        loadHelper.setActionListener(this);
        adapter.setFactory(loadHelper);
        // loading is still false here on first creation, so the first refresh always starts.
        if (!loading)
            syncScroll();
    }

    /**
     * Callback from the binder; removes the first post equal to item and redraws, and does nothing
     * on an empty list.
     */
    @Override
    public void onItemRemoved(Object item) {
        if (posts != null && posts.size() > 0) {
            posts.remove(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Full reload: asks for the group profile and the first page (second argument false, where
     * loadMore passes true), and turns on the host's refresh indicator if it is off. Results come
     * back as GroupProfileEvent and GroupPostListEvent tagged with requestId.
     */
    @Override
    public void syncScroll() {
        if (loading || loadingMore)
            return;
        loading = true;
        hasMore = true;
        if (!((StickSlidingPagerAdapter.PagerHost) getActivity()).isRefreshing())
            ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(true);
        DataRepository.getInstance().saveGroupProfile(requestId, groupId);
        DataRepository.getInstance().saveGroupPostList(requestId,
                false, PAGE_SIZE, groupId);
    }

    /**
     * Requests the next page and shows the footer; skipped while any load is in progress, so
     * scrolling repeatedly to the end cannot stack requests.
     */
    private void loadMore() {
        if (loadingMore || loading)
            return;
        loadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
        DataRepository.getInstance().saveGroupPostList(
                requestId,
                true, PAGE_SIZE,
                groupId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // List positions include the header and footer: with 3 posts, position 0 is the header, 1
        // to 3 map to posts 0 to 2, and 4 is the footer, so both ends are ignored and the rest use
        // position - 1.
        if (position == 0 || position == posts.size() + 1)
            return;
        Post post = posts.get(position - 1);
        Intent intent = new Intent(context, PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
        // A touch drag marks user scrolling; going idle records the time and starts an idle
        // checker (joined users only), then loads more if the last post is on screen and more
        // pages may exist.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            userScrolling = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (joined) {
                userScrolling = false;
                lastScrollTime = System.currentTimeMillis();
                new ScrollIdleChecker().start();
            }

            if (lastVisibleItem >= adapter.getCount() - 1 && hasMore)
                loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Only while the user drags and has joined: a larger first index means scrolling down and
        // hides the button, a smaller one shows it, and no change returns before lastVisibleItem
        // is updated.
        if (userScrolling && joined) {
            if (firstVisibleItem > lastFirstVisibleItem)
                hideComposeButton();
            if (firstVisibleItem < lastFirstVisibleItem)
                showComposeButton();
            if (firstVisibleItem == lastFirstVisibleItem)
                return;
            lastFirstVisibleItem = firstVisibleItem;
        }
        // One is subtracted to turn the count into the last position and one for the header: first
        // 10 with 6 visible gives 14, the index in posts of the last visible post.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    @Override
    public void onClick(View v) {
        // Only the compose button registers this fragment as its click listener here; the other
        // ids are handled if other views route clicks to it.
        switch (v.getId()) {
            case R.id.group_info_layout:
                if (group != null && group.getCreator() != null) {
                    Intent intent = new Intent(context, GroupInfoActivity.class);
                    intent.putExtra("group", group);
                    intent.putExtra(AppConstants.groupIdKey, groupId);
                    // Started from the host activity with request code 0, so the result goes to
                    // the activity's onActivityResult.
                    getActivity().startActivityForResult(intent,0);
                }
                break;
            case R.id.group_detail_desc_layout:
                Intent intent = new Intent(context, GroupDescriptionActivity.class);
                intent.putExtra("description", group.getDescription());
                startActivity(intent);
                break;
            case R.id.group_detail_join_btn:
                if (!loggedIn) {
                    Toast.makeText(context, "登录后才能加入圈子", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A join request's outcome arrives as JoinGroupEvent, which refreshes the profile
                // and the joined flag.
                if (!joined) //for unjoined
                    DataRepository.getInstance().saveJoinGroup(requestId, groupId);
                break;
            case R.id.btn_compose_publish:
                // Composing is blocked while either the publish or the edit service is still
                // running.
                if (ServiceUtils.isServiceRunning(context, PostPublishService.class.getName())
                        || ServiceUtils.isServiceRunning(context, PostEditService.class.getName())) {
                    Toast.makeText(context, "正在发布中，请稍等...", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(context, ComposePublishActivity.class);
                    intent.putExtra("type", AppConstants.groupPostKey);
                    intent.putExtra("group", group);
                    context.startActivity(intent);
                }
                break;
        }
    }

    // Shows the compose button again once scrolling has stayed idle for 500 ms.
    class ScrollIdleChecker extends Thread {
        private ScrollIdleChecker() {}

        /**
         * Runs off the main thread, so it signals the handler instead of touching views. Idle at 0
         * ms and again at 300 ms: the first thread wakes at 500 and sees only 200 ms since
         * lastScrollTime, so it does nothing; the second wakes at 800, sees 500, and shows the
         * button.
         */
        @Override
        public void run() {
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() - lastScrollTime >= 500 && !userScrolling)
                handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Created with the fragment on the main thread, so its messages run on the main thread;
     * MSG_FINISH_LOADING clears both load flags, stops the host indicator and redraws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    showComposeButton();
                    break;
                case MSG_FINISH_LOADING:
                    loading = false;
                    loadingMore = false;
                    ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void showComposeButton() {
        // Already shown, not joined, or not logged in all skip the animation.
        if (composeButtonShown || !joined || !loggedIn)
            return;
        composeButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up_show));
        composeButton.setVisibility(View.VISIBLE);
        composeButtonShown = true;
    }

    private void hideComposeButton() {
        // Safe to call repeatedly; only a shown button is animated out.
        if (!composeButtonShown)
            return;
        composeButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_down_hide));
        composeButton.setVisibility(View.GONE);
        composeButtonShown = false;
    }

    /************** EventBus Handler  *****************/

    private void onPostsLoaded() {
        loading = false;
        ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(false);
        loadingMore = false;
        adapter.setPosts(posts);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(GroupPostListEvent event) {
        // Events tagged with another request id belong to other subscribers and are ignored.
        if (event.cmdId != requestId)
            return;

        // A cached page replaces the list but leaves the load flags set until the network answers.
        // A network page clears the list unless it is a next page, hides the footer and clears the
        // flags, and an empty page sets hasMore to false.
        if (event.isFromCache || event.result == 0) {
            List<Post> result = event.posts;

            if (!event.isFromCache) {
                if (!event.isFetchingMore)
                    posts.clear();

                loadMoreView.setVisibility(View.GONE);
                ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(false);
                loadingMore = false;
                loading = false;

                if (result == null || result.size() == 0) {
                    hasMore = false;
                    adapter.notifyDataSetChanged();
                    return;
                }
            } else {
                posts.clear();
            }
            for (Post post: result) {
                // The mapper's return value is used, and each post gets the current group and a
                // default model type when it has none.
                post = EntityMapper.fillPostTime(post);
                if (group != null)
                    post.setGroup(group);
                if (TextUtils.isEmpty(post.getModel_type()))
                    post.setModel_type(AppConstants.groupPostKey);
                posts.add(post);
            }
            onPostsLoaded();
        } else {
            // Failures go to the app-wide exception handler, and the footer and flags are reset so
            // later loads can run.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loadMoreView.setVisibility(View.GONE);
            ((StickSlidingPagerAdapter.PagerHost) getActivity()).setRefreshing(false);
            loadingMore = false;
            loading = false;
        }
    }

    public void onEventMainThread(GroupProfileEvent event) {
        if (event.cmdId != requestId)
            return;

        // A new profile replaces group and joined and shows or hides the compose button to match.
        if (event.isFromCache || event.result == 0) {
            Group result = event.group;
            if (result != null) {
                group = EntityMapper.fillGroupTime(result);
                joined = group.isJoined();
                if (joined)
                    showComposeButton();
                else
                    hideComposeButton();
            }
        }
    }

    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId != requestId)
            return;

        if (event.isFromCache || event.result == 0) {
            // Shared posts that point to the joined group are marked followed and their population
            // goes up by one; the loop stops at the first match.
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

            // Only a successful network join of this fragment's own group triggers a profile
            // reload, which updates joined and the button.
            if (!event.isFromCache && event.result == 0) {
                JoinGroupStatusEntity.Data result = event.data;
                if (result != null && groupId.equals(result.getGroup_id()))
                    DataRepository.getInstance().saveGroupProfile(requestId, groupId);
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * Not filtered by request id, so leaving a group anywhere updates matching shared posts here:
     * followed is cleared and population drops by one, first match only.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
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
        // As with joining, leaving this fragment's own group reloads the profile so joined and the
        // button follow.
        if (event.isFromCache || event.result == 0) {
            if (!event.isFromCache) {
                JoinGroupStatusEntity.Data result = event.data;
                if (result != null && groupId.equals(result.getGroup_id())) //for quiting
                    DataRepository.getInstance().saveGroupProfile(requestId, groupId);
            }
        }
    }

    private BroadcastReceiver postReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles post-update broadcasts: type 1004 is ignored, and otherwise the first post
            // with the given id is patched or removed. The return after the first match also ends
            // the loop right after a removal.
            String action = intent.getAction();
            if (action.equals(AppConstants.updatePostKey)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1004) return;
                String postId = intent.getStringExtra(AppConstants.postIdKey);
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(postId)) {
                        switch (type) {
                            case 1001: // support and comment state changed
                                Post post = (Post) intent.getSerializableExtra("post");
                                posts.get(i).setSupport_count(post.getSupport_count());
                                posts.get(i).setSupported(post.isSupported());
                                posts.get(i).setComment_count(post.getComment_count());
                                posts.get(i).setCommented(post.isCommented());
                                break;
                            case 1003: // post deleted
                                posts.remove(i);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to an OK result for request code 0, showing the boolean exit extra in a
        // toast.
        if(resultCode == Activity.RESULT_OK && requestCode == 0)
        {
            boolean re = data.getBooleanExtra("exit", false);
            Toast.makeText(context, "exit" + re, Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registered with the app's broadcast permission, so only senders holding that permission
     * reach this receiver; onDestroy unregisters it.
     */
    public void registerPostReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.updatePostKey);
        context.registerReceiver(postReceiver, filter, AppConstants.appBroadcastPermission, null);
    }

    /**
     * Called by the pager host so it can follow this list's scrolling.
     */
    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // headerLayout is null before onCreateView, so heights set earlier are dropped; otherwise
        // the header is resized and a new layout is requested.
        if (headerLayout != null) {
            headerLayout.setHeight(height);
            headerLayout.forceLayout();
        }
    }

    public ScreenHeightLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Only an unfollow made by this fragment's request triggers a full reload of the feed.
     */
    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId != requestId)
            return;
        syncScroll();
    }

    /**
     * Marks the first shared post whose model uri matches, case-insensitively, as followed; events
     * for other uris change nothing.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Mirror of the like handler: the first matching shared post is marked not followed.
     */
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Same uri match as the team and player handlers, setting followed to true for a followed
     * competition.
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Clears followed on the first shared post whose uri matches the unfollowed competition.
     */
    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())
                        && event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                    post.getShare_data().getModel().setFollowed(false);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unlike the receiver, this has no break, so every post with the id takes the new support and
     * comment counts and flags, with one redraw per match.
     */
    public void onEventMainThread(PostStatusEvent_ event) {
        for (Post post : posts) {
            if(event.getPost_id().equals(post.getId())) {
                post.setSupport_count(event.getSupport_count());
                post.setComment_count(event.getComment_count());
                post.setSupported(event.isSupported());
                post.setCommented(event.isCommented());
                adapter.notifyDataSetChanged();
            }
        }

    }
}
