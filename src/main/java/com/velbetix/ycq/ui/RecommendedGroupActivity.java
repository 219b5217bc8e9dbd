/*
 * Lists groups the user can open, join or leave, with pull-to-refresh and paging, in one of two
 * modes read from the intent. A refresh or a scroll to the bottom asks DataRepository for a page.
 * The replies come back as EventBus events on the main thread and are used only when their cmdId
 * equals this screen's startTime. The loading, loadingMore and hasMore flags are shared by
 * refresh, scroll and the list reply handler; they keep one load running at a time and stop paging
 * after an empty network page.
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
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.GroupListEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.RecommendedGroupAdapter;

/**
 * Recommended groups to join, over RecommendedGroupAdapter, loaded by RecommendGroupListRequest,
 * with join / leave on each row and a tap opening the group. Two uses, told apart by the "TYPE"
 * (or "type") extra, which is also the adapter mode:
 * 1 = the last step of signing up (after RegistActivity, JoinUsActivity or picking a home team):
 * "完成" leaves for the home screen, or, with the "GoBackAfterLogin" extra, back to where the log-in
 * was asked for; 2 = "热门圈子" from the discover page, titled by the titleKey extra.
 */
public class RecommendedGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RecommendedGroupAdapter.GroupActionListener {

    /**
     * Any mode other than TYPE_HOT shows 完成 and makes back end the sign-up.
     */
    public static final int TYPE_SIGN_UP = 1;
    public static final int TYPE_HOT = 2;
    private static final int PAGE_SIZE = 20;

    private int type;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;
    private RecommendedGroupAdapter adapter;
    private final ArrayList<Group> groups = new ArrayList<Group>();

    /**
     * Each is set when its request goes out, and the list reply clears both together, so no load
     * starts while another runs.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Each refresh sets it back to true; it turns false once a network page brings no groups.
     */
    private boolean hasMore = true;
    private int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_group);

        // The upper-case extra comes first, then the lower-case one, then sign-up: an intent with
        // only "type"=2 gives hot mode, and one with neither gives 1.
        type = getIntent().getIntExtra("TYPE", getIntent().getIntExtra("type", TYPE_SIGN_UP));

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        String title = getIntent().getStringExtra(AppConstants.titleKey);
        navigationBar.setTitle(TextUtils.isEmpty(title) ? "推荐圈子" : title);
        if (type != TYPE_HOT) {
            navigationBar.setRightBtnText("完成");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    onBackPressed();
                } else if (itemId == NavigationBar.ITEM_RIGHT) {
                    done();
                }
            }
        });

        ListView listView = (ListView) findViewById(R.id.recommended_group_listview);
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        adapter = new RecommendedGroupAdapter(this, lifecycleHelper, this);
        adapter.setMode(type);
        adapter.setGroups(groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        // Registered before the first request below so its reply is not missed; the check avoids
        // registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBackPressed() {
        // In sign-up mode, back ends the sign-up through done, and so does the navigation icon,
        // which calls this.
        if (type == TYPE_HOT) {
            super.onBackPressed();
        } else {
            done();
        }
    }

    /** Ends the sign-up: back to the screen that asked for the log-in, or on to the home screen. */
    private void done() {
        MyApplication.finishStartActivity();
        // Without the extra, MainActivity starts with NEW_TASK and CLEAR_TASK, which clears the
        // current task first; with it, only finish runs.
        if (!getIntent().getBooleanExtra(AppConstants.GO_BACK_AFTER_LOGIN, false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRefresh() {
        // A pull during any load sends nothing, and the running load's reply stops that pull's
        // spinner.
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        hasMore = true;
        // The spinner shows only if the load is still running 100 ms later, so a reply that ends
        // it sooner causes no flicker.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }, 100);
        DataRepository.getInstance().saveRecommendGroupList(startTime, false, PAGE_SIZE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Asks for the next page only when scrolling stops with the last group in view, more may
        // exist, the list has rows and no load runs; with 20 groups, lastVisibleItem must reach
        // 19.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= groups.size() - 1 && hasMore
                && !groups.isEmpty() && !loading && !loadingMore) {
            loadingMore = true;
            footerView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveRecommendGroupList(startTime, true, PAGE_SIZE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One more is taken off for the footer row, so this indexes groups: a first row of 10 and
        // 11 visible rows give 10+11-2 = 19, the last of 20 groups.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position groups.size() is the footer row and is ignored.
        if (position < groups.size()) {
            Intent intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("group", groups.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onJoinRequested(int position) {
        // Joining needs a signed-in user; otherwise the start page opens and nothing is sent,
        // while leaving has no such check.
        if (!MyApplication.getInstance().getUserModel().isLogin()) {
            startActivity(new Intent(this, StartPageActivity.class));
            return;
        }
        DataRepository.getInstance().saveJoinGroup(startTime, groups.get(position).getId());
    }

    @Override
    public void onLeaveRequested(int position) {
        DataRepository.getInstance().saveLeaveGroup(startTime, groups.get(position).getId());
    }

    public void onEventMainThread(GroupListEvent event) {
        // Replies tagged with another cmdId belong to other screens and are dropped.
        if (event.cmdId != startTime) {
            return;
        }
        // A cache reply is used whatever its result; a network reply is used only with result 0,
        // and otherwise it goes to the error handler and the list is kept.
        if (event.isFromCache || event.result == 0) {
            List<Group> page = event.groups;
            // Cache replies and first pages replace the list; only a network page fetched as more
            // is appended.
            if (event.isFromCache || !event.isFetchingMore) {
                groups.clear();
            }
            if (page != null) {
                for (Group group : page) {
                    groups.add(EntityMapper.fillGroupTime(group));
                }
            }
            // Only an empty or null network page ends paging; a page shorter than PAGE_SIZE does
            // not.
            if (!event.isFromCache && (page == null || page.isEmpty())) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
        // A cache reply with result 0 leaves the load running; any other reply ends it and hides
        // the footer and the spinner.
        if (!event.isFromCache || event.result != 0) {
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            footerView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(JoinGroupEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            setJoined(event.data, true);
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(LeaveGroupEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            setJoined(event.data, false);
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /** Marks the group of the reply as joined or not and moves its member count with it. */
    private void setJoined(JoinGroupStatusEntity.Data data, boolean joined) {
        if (data == null) {
            return;
        }
        for (Group group : groups) {
            if (group.getId() != null && group.getId().equals(data.getGroup_id())) {
                // The count moves only on a real change, so a repeated reply counts once, and the
                // floor keeps a leave at 0 members at 0.
                if (group.isJoined() != joined) {
                    group.setJoined(joined);
                    group.setPopulation(Math.max(0, group.getPopulation() + (joined ? 1 : -1)));
                }
                // Redraws on the first matching id even if nothing changed, then stops.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
