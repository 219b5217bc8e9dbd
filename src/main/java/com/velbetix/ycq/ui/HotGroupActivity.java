/*
 * Shows a pull-to-refresh, paged list of hot groups, and opens a group's detail screen or the
 * group search screen. Each load is a request to DataRepository tagged with startTime. Results
 * come back on the main thread through EventBus as HotlineGroupEvent, and only events whose cmdId
 * equals startTime are handled. The loading and loadingMore flags keep one refresh or page load in
 * flight at a time. hasMore becomes false when a page returns fewer than PAGE_SIZE items; this
 * stops scroll-triggered loads until the next refresh.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.hotline.HotlineGroupEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.GroupHotAdapter;

public class HotGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = "HotGroupActivity";
    private static final boolean DEBUG = false;
    /**
     * Number of items requested per load; a response shorter than this is treated as the last
     * page.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;

    private NavigationBar navigationBar;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footerView;

    private GroupHotAdapter adapter;

    /**
     * Index of the last visible data row, computed in onScroll and compared with the adapter size
     * when scrolling stops.
     */
    private int lastVisibleItem;

    /**
     * Set while a refresh or page load waits for its event; both flags are cleared in showGroups
     * or on a failed result.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;

    /**
     * Groups shown by the adapter, in response order; a refresh or a cached result replaces them,
     * and a load-more page is appended to them.
     */
    private List<Group> groups = new ArrayList<Group>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_choice_activity);

        context = this.getApplicationContext();

        // EventBus refuses a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any error from unregistering is swallowed so that teardown continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(this.getResources().getString(R.string.group_hot_title));

        // Item 6 is the search entry handled by the click listener below.
        navigationBar.setMenuItem(6, R.drawable.icon_navigation_search, "");

        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                switch (itemId) {
                    case 1:
                        finish();
                        break;
                    case 6:
                        Intent intent = new Intent(HotGroupActivity.this.context, SearchGroupActivity.class);
                        HotGroupActivity.this.startActivity(intent);
                        break;
                }
            }
        });

        listView = (ListView) findViewById(R.id.group_choice_listview);
        listView.setDivider(null);

        // Footer row under the list; its visibility is set from the size of each result.
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        adapter = new GroupHotAdapter(this.context, this.lifecycleHelper);
        listView.setAdapter(adapter);

        // groups starts empty and is filled only by events, and initData runs only from onCreate,
        // so this always starts a refresh.
        if (groups.isEmpty()) {
            onRefresh();
        } else {
            showGroups();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to groups.size() is the footer row, which opens nothing.
        if (position != groups.size()) {
            Intent intent = new Intent(this.context, GroupDetailActivity.class);
            intent.putExtra("group", groups.get(position));
            this.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while any load is pending, so results from two requests can't
        // interleave.
        if (loading || loadingMore) {
            return;
        }

        loading = true;
        // A refresh may follow a short last page, so paging is enabled again.
        hasMore = true;

        // When the refresh wasn't started by the pull gesture, as on the first load, a runnable
        // posted 100 ms later turns the spinner on.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        // The false flag marks a first page and loadMore sends true; the handler clears the list
        // unless the event says it is fetching more.
        DataRepository.getInstance().saveHotlineGroup(startTime, false, PAGE_SIZE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page load starts only when scrolling has stopped on the last data row and the previous
        // page was full.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() - 1 && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleItemCount includes the footer row, hence the extra minus one. Example:
        // firstVisibleItem 0 with 20 rows and the footer on screen gives visibleItemCount 21 and
        // lastVisibleItem 19, which matches an adapter reporting 20 items.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    private void loadMore() {
        // Only one page load runs at a time; onRefresh also refuses to start while one is running.
        if (loadingMore) {
            return;
        }

        loadingMore = true;
        DataRepository.getInstance().saveHotlineGroup(startTime, true, PAGE_SIZE);
    }

    public void onEventMainThread(HotlineGroupEvent e) {
        if (e.cmdId == startTime) {
            // A cached result is used whatever its result code; otherwise only result 0 counts as
            // success.
            if (e.isFromCache || e.result == 0) {
                List<HomeTimeline> timelines = e.groups;
                if (timelines != null) {
                    if (e.cmdId == startTime) {
                        // Cached data and a fresh first page replace the list; a load-more page is
                        // appended.
                        if (e.isFromCache) {
                            groups.clear();
                        } else if (!e.isFetchingMore) {
                            groups.clear();
                        }

                        if (timelines.size() > 0) {
                            for (HomeTimeline timeline : timelines) {
                                Model model = timeline.getModel();
                                groups.add(EntityMapper.toGroup(model, timeline.getModel_type()));
                            }
                        }

                        // Example: a page of 12 items with PAGE_SIZE 20 hides the footer and stops
                        // paging, while a full page of 20 keeps the footer visible.
                        if (timelines.size() < PAGE_SIZE) {
                            footerView.setVisibility(View.GONE);
                            hasMore = false;
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }

                        showGroups();
                    }
                }
            } else {
                // On failure the shared exception handler gets the event first. The flags and
                // spinner are then reset so the user can retry, and results 5 and 6 also show a
                // no-network toast.
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(e);
                loading = false;
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                switch (e.result) {
                    case 5:
                    case 6:
                        Toast.makeText(this, this.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    /**
     * Clears both loading flags, so a new refresh or load-more can start once a result has been
     * shown. On a failed result the flags are cleared by the event handler instead.
     */
    private void showGroups() {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        listView.setVisibility(View.VISIBLE);
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }
}
