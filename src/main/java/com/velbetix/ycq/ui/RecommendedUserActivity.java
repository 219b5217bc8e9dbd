/*
 * Lists recommended users with pull-to-refresh and paging; each row opens a profile or follows or
 * unfollows the user. A refresh or a scroll to the bottom asks DataRepository for a page. The
 * replies arrive as EventBus events on the main thread and are used only when their cmdId equals
 * this screen's startTime. The loading, loadingMore and hasMore flags tie refresh, scroll and the
 * list reply together, so one load runs at a time and paging stops after an empty network page.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.relation.FollowUserEvent;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.events.user.UserListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.RecommendedUserAdapter;

/**
 * Recommended (hot) users, opened from the discover page's "更多热门用户": a list over
 * RecommendedUserAdapter loaded by RecommendedUserListRequest, with follow / unfollow on each row.
 * Extras: "TYPE" (the adapter mode) and the title (titleKey).
 */
public class RecommendedUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RecommendedUserAdapter.OnUserActionListener {

    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout refreshLayout;
    private View footerView;
    private RecommendedUserAdapter adapter;
    private final ArrayList<User> users = new ArrayList<User>();

    /**
     * Each is set when a refresh or load-more request goes out, and the list reply clears both
     * together; while either is set, no new load starts.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Each refresh sets it back to true; it turns false after a network page with no users.
     */
    private boolean hasMore = true;
    private int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_user);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        String title = getIntent().getStringExtra(AppConstants.titleKey);
        navigationBar.setTitle(TextUtils.isEmpty(title) ? "推荐用户" : title);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                // Item id 1 closes the screen; other items do nothing.
                if (itemId == 1) {
                    finish();
                }
            }
        });

        ListView listView = (ListView) findViewById(R.id.recommended_user_listview);
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        adapter = new RecommendedUserAdapter(this, lifecycleHelper, this);
        // The adapter mode comes from the TYPE extra and is 2 when the extra is missing.
        adapter.setMode(getIntent().getIntExtra("TYPE", 2));
        adapter.setUsers(users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        // Registered before the first request so its reply is not missed; the check avoids
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from unregister are swallowed so they cannot escape onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onRefresh() {
        // A pull during any load sends nothing, and the running load's reply stops the spinner.
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        hasMore = true;
        // The spinner shows only if the load still runs after 100 ms, so a quick reply causes no
        // flicker.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }, 100);
        DataRepository.getInstance().saveRecommendedUserList(startTime, false, PAGE_SIZE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is asked for only when scrolling stops with the last user in view, more
        // may exist, the list is not empty and no load runs.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= users.size() - 1 && hasMore
                && !users.isEmpty() && !loading && !loadingMore) {
            loadingMore = true;
            footerView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveRecommendedUserList(startTime, true, PAGE_SIZE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One more is taken off for the footer row: a first row of 5 and 16 visible rows give
        // 5+16-2 = 19, the last of 20 users.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer's position, users.size(), opens nothing.
        if (position < users.size()) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra(AppConstants.userIdKey, users.get(position).getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onFollow(int position) {
        // Following needs a signed-in user; otherwise the start page opens and nothing is sent.
        if (!MyApplication.getInstance().getUserModel().isLogin()) {
            startActivity(new Intent(this, StartPageActivity.class));
            return;
        }
        // position must index users; the row changes only when the reply arrives.
        DataRepository.getInstance().saveFollowUser(startTime, users.get(position).getUser_id());
    }

    @Override
    public void onUnfollow(int position) {
        DataRepository.getInstance().saveUnfollowUser(startTime, users.get(position).getUser_id());
    }

    public void onEventMainThread(UserListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Cache replies are used whatever their result; network replies are used only with result
        // 0, and otherwise they go to the error handler and the list stays.
        if (event.isFromCache || event.result == 0) {
            List<User> page = event.users;
            // Cache replies and first pages replace the list; a network page fetched as more is
            // appended as delivered.
            if (event.isFromCache || !event.isFetchingMore) {
                users.clear();
            }
            if (page != null) {
                users.addAll(page);
            }
            // Only an empty or null network page ends paging; a short one does not.
            if (!event.isFromCache && (page == null || page.isEmpty())) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
        // A cache reply with result 0 leaves the load running; any other reply ends it and hides
        // the spinner and the footer.
        if (!event.isFromCache || event.result != 0) {
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            footerView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(FollowUserEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            if (event.data != null) {
                setFollowed(event.data.getFollowed_id(), true);
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            if (event.data != null) {
                setFollowed(event.data.getFollowed_id(), false);
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /** Marks the user as followed or not and moves the fan count with it. */
    private void setFollowed(String userId, boolean followed) {
        for (User user : users) {
            if (user.getUser_id() != null && user.getUser_id().equals(userId)) {
                // The count moves only on a real change, so a repeated reply counts once, and it
                // never goes below 0: unfollowing at count 0 stays 0.
                if (user.isFollowed() != followed) {
                    user.setFollowed(followed);
                    user.setCount(Math.max(0, user.getCount() + (followed ? 1 : -1)));
                }
                // Redraws on the first matching id even if nothing changed, then stops.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
