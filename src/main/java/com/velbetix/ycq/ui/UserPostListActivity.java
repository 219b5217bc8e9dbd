/*
 * Shows the posts one user created in a paged, pull-to-refresh list and keeps them in step with
 * actions taken elsewhere in the app. onCreate registers for EventBus events and for a post-update
 * broadcast. setupAdapter then wires DynamicShareAdapter and DynamicItemBinder to the shared posts
 * list and calls onRefresh. DataRepository replies arrive as UserCreatedPostListEvent, filtered by
 * cmdId against startTime, and replace or extend posts before finishLoading redraws the list. The
 * other handlers and the broadcast receiver edit matching posts in place (counts, follow state or
 * removal) and notify the adapter, while refreshing, loadingMore and hasMore keep first-page and
 * next-page requests from overlapping.
 */
package com.velbetix.ycq.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.group.UserCreatedPostListEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.DynamicShareAdapter;

public class UserPostListActivity extends BaseActivity implements DynamicActionListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Number of posts asked for per request, passed to both first-page and next-page loads.
     */
    private static final int PAGE_SIZE = 20;

    private NavigationBar navigationBar;

    private ListView listView;

    private DynamicShareAdapter adapter;

    /**
     * Binds the rows and reports row actions back through onItemRemoved; released in onDestroy.
     */
    private DynamicItemBinder presenter;

    private SwipeRefreshLayout refreshLayout;

    private View loadMoreView;

    private int lastVisiblePosition;

    private String userId;

    /**
     * One list shared with the adapter through setPosts. Every handler changes this list and then
     * calls notifyDataSetChanged.
     */
    private List<Post> posts = new ArrayList<>();

    private boolean refreshing = false;

    private boolean loadingMore = false;

    /**
     * An empty reply sets it false, and any non-empty reply or onRefresh sets it true again.
     * Another page is requested at the end of the list only while it is true.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_post_list);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The receiver field is set up with the instance itself, so it already exists when it is
        // registered here.
        registerPostReceiver();
        userId = getIntent().getStringExtra(AppConstants.userIdKey);

        initViews();
        bindListeners();
        setupAdapter();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(getResources().getString(R.string.user_group_post_list));
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnNavigationItemClickedListener() {
            @Override
            public void onItemClicked(int btnId) {
                switch (btnId) {
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        listView = (ListView) findViewById(R.id.group_listview);
        // Zero height hides the dividers; the two calls below also leave them out around the
        // footer.
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        // The footer sits at adapter position posts.size(), below the last post.
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupAdapter() {
        adapter = new DynamicShareAdapter();
        listView.setAdapter(adapter);
        adapter.setContext(this);
        adapter.setImageLoader(lifecycleHelper);
        adapter.setPosts(posts);
        // The binder gets the same adapter, the image loader and startTime. Setting its action
        // listener and making it the adapter's factory completes the wiring before the first load.
        presenter = new DynamicItemBinder(adapter, this, lifecycleHelper, startTime);
        presenter.setActionListener(this);
        adapter.setFactory(presenter);

        onRefresh();
    }

    @Override
    public void onItemRemoved(Object model) {
        if (posts != null && posts.size() > 0) {
            posts.remove(model);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while a first-page or next-page request is still pending.
        if (loadingMore || refreshing) {
            return;
        }

        refreshing = true;
        hasMore = true;

        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        // First-page request; false marks it as not a next-page load. The reply is handled in
        // onEventMainThread(UserCreatedPostListEvent).
        DataRepository.getInstance().saveUserCreatedPostList(startTime, false, PAGE_SIZE, userId);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when scrolling has stopped, the last row is visible and hasMore is
        // true.
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getCount() - 1 && hasMore) {
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // As in the player list, the second minus one removes the footer. Example: if the adapter
        // reports 20 rows, first 14 and 7 visible gives 19, which equals getCount() - 1.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    private void loadNextPage() {
        if (loadingMore || refreshing) {
            return;
        }

        // Unlike a refresh, paging leaves the swipe spinner alone; finishLoading clears this flag.
        loadingMore = true;

        DataRepository.getInstance().saveUserCreatedPostList(startTime, true, PAGE_SIZE, userId);
    }

    public void onEventMainThread(UserCreatedPostListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }

        // A failed network reply goes to the app-wide error handler and shows the no-network toast
        // for results 5 and 6. The current posts are kept.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            finishLoading();
        } else {
            List<Post> resultData = event.posts;

            // Any empty reply, cached or not, stops paging and leaves the list as it is.
            if (resultData == null || resultData.size() == 0) {
                hasMore = false;
                finishLoading();
            } else {
                hasMore = true;
                // Cached and first-page replies replace the list, and next-page replies are
                // appended. Example: 20 posts plus a next page of 20 gives 40.
                if (event.isFromCache) {
                    posts.clear();
                } else if (!event.isFetchingMore) {
                    posts.clear();
                }
                for (int i = 0; i < resultData.size(); i++) {
                    Post info = resultData.get(i);
                    posts.add(info);
                }
                // The adapter is handed the same list again before the redraw.
                adapter.setPosts(posts);
                finishLoading();
            }
        }
    }

    private void finishLoading() {
        refreshing = false;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Failures while unregistering are swallowed so that the binder is still released below.
        try {
            // 关闭注册的EventBus
            EventBus.getDefault().unregister(this);
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Throwable ignored) {
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Applies post updates broadcast under AppConstants.updatePostKey to the first post whose id
     * matches the postId extra.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.updatePostKey)) {
                final int type = intent.getIntExtra("type", 0);
                // Type 1004 is ignored. 1001 copies the support and comment counts and flags from
                // the serialized post extra, 1003 removes the post, and any other type changes
                // nothing but still redraws.
                if (type != 1004) {
                    String postId = intent.getStringExtra(AppConstants.postIdKey);

                    for (int i = 0; i < posts.size(); i++) {
                        if (posts.get(i).getId().equals(postId)) {
                            switch (type) {
                                case 1001:
                                    Post post = (Post) intent
                                            .getSerializableExtra("post");
                                    posts.get(i).setSupport_count(post.getSupport_count());
                                    posts.get(i)
                                            .setSupported(post.isSupported());
                                    posts.get(i)
                                            .setComment_count(post.getComment_count());
                                    posts.get(i)
                                            .setCommented(post.isCommented());
                                    break;
                                case 1003:
                                    posts.remove(i);
                                    break;
                            }
                            adapter.notifyDataSetChanged();
                            // Stopping at the first match also keeps the index loop valid after
                            // remove(i).
                            break;
                        }
                    }
                }
            }
        }
    };

    public void registerPostReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.updatePostKey);
        // Only senders that hold AppConstants.appBroadcastPermission can deliver to this receiver.
        registerReceiver(receiver, filter, AppConstants.appBroadcastPermission, null);
    }

    /**
     * An unfollow reply tagged with this screen's startTime reloads the list from the first page.
     */
    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        onRefresh();
    }

    /**
     * Only join replies tagged with this screen's startTime count. The first shared post whose
     * group id matches is marked followed, and its population goes up by one.
     */
    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId != startTime) {
            return;
        }

        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
        } else {
            if (event.data != null) {
                for (Post post : posts) {
                    // Only share posts whose shared model is a group are compared against the
                    // joined group.
                    if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())) {
                        if ("group".equalsIgnoreCase(post.getShare_data().getModel_type())) {
                            if (event.data.getGroup_id().equals(post.getShare_data().getModel().getId())) {
                                post.getShare_data().getModel().setFollowed(true);
                                post.getShare_data().getModel().setPopulation(post.getShare_data().getModel().getPopulation() + 1);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the join handler, this checks neither cmdId nor result. Any leave event with data
     * marks the first matching shared group unfollowed and lowers its population by one.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())) {
                    if ("group".equalsIgnoreCase(post.getShare_data().getModel_type())) {
                        if (event.data.getGroup_id().equals(post.getShare_data().getModel().getId())) {
                            post.getShare_data().getModel().setFollowed(false);
                            post.getShare_data().getModel().setPopulation(post.getShare_data().getModel().getPopulation() - 1);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Share posts are matched by comparing their model URI with the event URI, ignoring case. Only
     * the first match changes: it is marked followed and its count goes up by one.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())) {
                    if (event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                        post.getShare_data().getModel().setFollowed(true);
                        post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Mirror of the like handler: the first match is marked unfollowed and its count goes down by
     * one.
     */
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())) {
                    if (event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                        post.getShare_data().getModel().setFollowed(false);
                        post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Competition follows use the same URI match and the same count update as a team or player
     * like.
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())) {
                    if (event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                        post.getShare_data().getModel().setFollowed(true);
                        post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() + 1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.data != null) {
            for (Post post : posts) {
                if (AppConstants.sharedataPostKey.equalsIgnoreCase(post.getModel_type())) {
                    if (event.data.getUri().equalsIgnoreCase(post.getModel_uri())) {
                        post.getShare_data().getModel().setFollowed(false);
                        post.getShare_data().getModel().setCount(post.getShare_data().getModel().getCount() - 1);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unlike the handlers above, this does not stop at the first match. Every post with the
     * event's id gets the new counts and flags, with a redraw for each match.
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
