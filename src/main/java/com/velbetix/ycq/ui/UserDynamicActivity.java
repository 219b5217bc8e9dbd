/*
 * Shows one user's timeline with pull-to-refresh and paging. It asks DataRepository for the pages
 * and takes the replies as UserTimelineEvent tagged with the activity's startTime. The timelines
 * list is shared with HomeTimelineAdapter2, whose rows DynamicItemBinder builds, and removed items
 * come back through onItemRemoved. Refresh and next page share the refreshing, loadingMore and
 * hasMore flags, so only one request runs at a time. onDestroy unregisters from EventBus and
 * releases the binder.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.timeline.UserTimelineEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.DynamicItemBinder;
import unnamed.HomeTimelineAdapter2;

/**
 * A user's timeline (opened from the profile): the user's feed items, newest first, paged, drawn
 * as the home feed draws them. Extras: the user id (userIdKey) and "gender", which picks the
 * pronoun of the title. The timeline type sent to UserTimelineRequest is "user:" + the user id.
 */
public class UserDynamicActivity extends BaseActivity implements DynamicActionListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private HomeTimelineAdapter2 adapter;
    private DynamicItemBinder itemBinder;
    /**
     * This list is handed to HomeTimelineAdapter2 in onCreate and edited in place by the event
     * handler and by onItemRemoved.
     */
    private ArrayList<HomeTimeline> timelines = new ArrayList<HomeTimeline>();
    private String userId;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore = true;
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic);
        EventBus.getDefault().register(this);

        userId = getIntent().getStringExtra(AppConstants.userIdKey);
        // The gender defaults to 1 when the extra is absent, and only 2 gives the 她 title.
        int gender = getIntent().getIntExtra("gender", 1);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (userId != null && userId.equals(MyApplication.getInstance().getUserModel().getUser_id())) {
            navigationBar.setTitle("我的动态");
        } else {
            navigationBar.setTitle(gender == 2 ? "她的动态" : "他的动态");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        emptyText = (TextView) findViewById(R.id.tvEmpty);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);

        // The adapter and the binder share startTime and lifecycleHelper; the binder becomes the
        // adapter's row builder and reports to this activity as its DynamicActionListener.
        adapter = new HomeTimelineAdapter2(this, timelines, lifecycleHelper, startTime);
        itemBinder = new DynamicItemBinder(adapter, this, lifecycleHelper, startTime);
        itemBinder.setActionListener(this);
        adapter.setItemBuilder(itemBinder);
        listView.setAdapter(adapter);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A swipe made during a next-page load is dropped; its spinner is turned off by that
        // load's live reply.
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        hasMore = true;
        DataRepository.getInstance().saveUserTimeline(startTime, false, "user:" + userId);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 15 items and rows 9 to 14 visible, onScroll gives 9 + 6 - 1 = 14, which is
        // 15 - 1, so the next page is asked for.
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition >= adapter.getCount() - 1 && hasMore
                && !refreshing && !loadingMore) {
            loadingMore = true;
            DataRepository.getInstance().saveUserTimeline(startTime, true, "user:" + userId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onItemRemoved(Object item) {
        if (timelines.remove(item)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(UserTimelineEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A failed live reply goes to the exception handler, and result codes 5 and 6 also show
        // the no_network toast; the list stays as it was.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            List<HomeTimeline> list = event.data;
            if (list == null || list.isEmpty()) {
                // An empty live reply ends the paging; on a refresh it also empties the list.
                if (!event.isFromCache) {
                    hasMore = false;
                    if (!event.isFetchingMore) {
                        timelines.clear();
                    }
                }
            } else {
                // Cached data and live first pages replace the list; a live next page is appended.
                if (event.isFromCache || !event.isFetchingMore) {
                    timelines.clear();
                }
                timelines.addAll(list);
            }
        }
        // Only a live reply ends the loading state, so a cached reply leaves the spinner and the
        // request guards on.
        if (!event.isFromCache) {
            refreshing = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
        }
        // The empty text shows only after a refresh has ended, never while one is still pending.
        emptyText.setVisibility(timelines.isEmpty() && !refreshing ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
        // The binder was created in onCreate with this activity's lifecycleHelper and is released
        // together with the activity.
        itemBinder.release();
    }
}
