/*
 * Loads the fans of the team named by "team_uri", one page at a time. onRefresh, run at start and
 * on every pull, and loadMore both call DataRepository.saveTeamFanList tagged with startTime. The
 * last argument is false for the first page and true for the next one. The TeamFanListEvent
 * handler ends whichever load is running and reports network errors. Otherwise it replaces or
 * appends users, which the adapter shares. The loading and loadingMore flags keep the two kinds of
 * load from overlapping, and hasMore stops paging after an empty network page.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.match.TeamFanListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.SupportAdapter;

/**
 * The full list of a team's fans (the users whose home team it is), opened from the fans row of
 * the team's 球迷 tab. Extra: "team_uri", the team's key such as "team:soccer:101". Pull to
 * refresh, more on scroll; a row opens the user's profile.
 */
public class TeamFanListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private String teamUri;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View loadMoreView;
    private SupportAdapter adapter;
    /**
     * Handed to the adapter in onCreate and refilled in place by the event handler.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Index of the last visible user row, written by onScroll and read when scrolling stops.
     */
    private int lastVisiblePosition;
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_fan_list);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read once and sent with every page request.
        teamUri = getIntent().getStringExtra("team_uri");

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("球迷列表");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        listView = (ListView) findViewById(R.id.group_listview);
        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        adapter = new SupportAdapter(this, lifecycleHelper);
        adapter.setUsers(users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        // The first load takes the same path as a pull.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onRefresh() {
        // A pull during any running load is ignored.
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        // A refresh starts paging over, even after an earlier empty page.
        hasMore = true;
        // Posted to the view's queue rather than set directly, so the spinner is switched on after
        // the current layout pass.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        DataRepository.getInstance().saveTeamFanList(startTime, teamUri, false);
    }

    private void loadMore() {
        if (loading || loadingMore) {
            return;
        }
        loadingMore = true;
        loadMoreView.setVisibility(View.VISIBLE);
        // True asks for the page after the last one loaded.
        DataRepository.getInstance().saveTeamFanList(startTime, teamUri, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits after the last user and has no user behind it.
        if (position < users.size()) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra(AppConstants.userIdKey, users.get(position).getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 users, rows 10 to 19 plus the footer visible give 19, which is at least
        // 19, so the next page loads. With no users, a visible footer alone gives -1 >= -1, so
        // paging is tried until an empty network page clears hasMore.
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition >= users.size() - 1 && hasMore) {
            loadMore();
        }
    }

    /**
     * Example: first visible row 10 with 11 rows visible gives 10 + 11 - 2 = 19.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Leaves out the footer row.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
    }

    public void onEventMainThread(TeamFanListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Every reply for this screen, cached or not, ends the running load and hides both
        // spinners before the result is checked.
        loading = false;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        if (!event.isFromCache && event.result != 0) {
            // On an error the current rows stay as they are.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        // An empty network page ends paging; a cached page or a first page replaces the list.
        if (!event.isFromCache && (event.userList == null || event.userList.isEmpty())) {
            hasMore = false;
        }
        if (event.isFromCache || !event.isFetchingMore) {
            users.clear();
        }
        if (event.userList != null) {
            users.addAll(event.userList);
        }
        // The adapter ignores an empty list, so it takes this one once it has rows.
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }
}
