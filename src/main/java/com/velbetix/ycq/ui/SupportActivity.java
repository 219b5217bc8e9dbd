/*
 * Shows one paged list of users for the source that the "type" extra names. onRefresh and loadMore
 * both go through request, which maps type onto one DataRepository call tagged with startTime. Any
 * type not named there falls through to the post-liker request, with type passed on. Each of the
 * seven event handlers passes its page to onUsers, which drops replies tagged with another
 * startTime, replaces or appends users, and ends the load. The loading and loadingMore flags keep
 * a refresh and a next-page load from running together. hasMore stops paging after an empty
 * network page.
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
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;
import com.velbetix.ycq.events.competition.TeamOrPlayerFansListEvent;
import com.velbetix.ycq.events.group.GroupManagerListEvent;
import com.velbetix.ycq.events.group.GroupMemberListEvent;
import com.velbetix.ycq.events.group.PostSupporterListEvent;
import com.velbetix.ycq.events.news.NewsSupporterListEvent;
import com.velbetix.ycq.events.relation.UserFansListEvent;
import com.velbetix.ycq.events.relation.UserFollowListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.SupportAdapter;

/**
 * A list of users over SupportAdapter, opened from several screens; the "type" extra says which:
 * a post type (group.post, competition.post, sharedata.post) lists the likers of the post "id";
 * "follower" and "fans" the follows and fans of the user "id"; "group_manager" and "group" the
 * managers and members of the group "id"; "team_or_player_fans" the fans of the team or player
 * "id", whose kind is the "model_name" extra (e.g. "team_member:soccer"); "news" the likers of the
 * news article "id". The title comes from the titleKey extra. Tapping a user opens the profile.
 */
public class SupportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Sent with every request except team_or_player_fans, whose call takes no page size.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The id, type and model name are read once from the extras and reused by every request.
     */
    private String id;
    private String type;
    private String modelName;

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View footerView;
    private TextView emptyText;
    private SupportAdapter adapter;
    /**
     * Filled by onUsers and handed to the adapter again on every reply.
     */
    private final List<User> users = new ArrayList<User>();

    /**
     * Set by onRefresh, while loadingMore is set by loadMore; onUsers clears both when a network
     * reply or an error arrives, and each starter returns early while either is set.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_activity);

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        modelName = getIntent().getStringExtra("model_name");

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        String title = getIntent().getStringExtra(AppConstants.titleKey);
        // A missing or empty title extra falls back to a generic users title.
        navigationBar.setTitle(TextUtils.isEmpty(title) ? "用户" : title);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        listView = (ListView) findViewById(R.id.support_listview);
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.support_empty);
        adapter = new SupportAdapter(this, lifecycleHelper);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load takes the same path as a pull.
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
    public void onRefresh() {
        // A pull during any running load is ignored.
        if (loading || loadingMore) {
            return;
        }
        loading = true;
        // A refresh starts paging over, even after an earlier empty page.
        hasMore = true;
        // The spinner appears only if the load is still running after 100 ms.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }, 100);
        request(false);
    }

    private void loadMore() {
        if (loading || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        request(true);
    }

    /** Sends the list request that the type asks for; more = the page after the last one. */
    private void request(boolean more) {
        DataRepository repository = DataRepository.getInstance();
        // More is false for a refresh and true for the page after the last one shown.
        if ("follower".equals(type)) {
            repository.saveUserFollowList(startTime, id, more, PAGE_SIZE);
        } else if ("fans".equals(type)) {
            repository.saveUserFansList(startTime, id, more, PAGE_SIZE);
        } else if ("group_manager".equals(type)) {
            repository.saveGroupManagerList(startTime, more, PAGE_SIZE, id);
        } else if ("group".equals(type)) {
            repository.saveGroupMemberList(startTime, more, PAGE_SIZE, id);
        } else if ("team_or_player_fans".equals(type)) {
            // This branch alone passes modelName, for example "team_member:soccer", and no page
            // size.
            repository.saveTeamOrPlayerFansList(startTime, modelName, id, more);
        } else if ("news".equals(type)) {
            repository.saveNewsSupporterList(startTime, more, PAGE_SIZE, id);
        } else {
            // Any other type, including the three post types, asks for post likers, with type
            // telling which kind of post.
            repository.savePostSupporterList(startTime, more, PAGE_SIZE, id, type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Positions at or past the user count belong to the footer row.
        if (position < users.size()) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra(AppConstants.userIdKey, users.get(position).getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 users, rows 15 to 19 plus the footer visible give 19, which is at least
        // 19, so the next page loads. With no users the comparison is -1 >= -1, so the isEmpty
        // check is what stops paging; loadMore itself rejects overlapping loads.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= users.size() - 1 && hasMore
                && !users.isEmpty()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row, so the last user row is one before the last visible one.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    /** Shows one page of users (a cached or first page replaces the list, a later page appends). */
    private void onUsers(BaseEvent event, List<User> page) {
        // Replies tagged with another screen's startTime are ignored.
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            // A cached page or a first page replaces the list; a later page is appended.
            if (event.isFromCache || !event.isFetchingMore) {
                users.clear();
            }
            if (page != null) {
                users.addAll(page);
            }
            // Only an empty or null network page ends paging; cached pages never do.
            if (!event.isFromCache && (page == null || page.isEmpty())) {
                hasMore = false;
            }
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
            // The empty text appears only after a network reply, so an empty cache does not show
            // it while the network request is pending.
            emptyText.setVisibility(users.isEmpty() && !event.isFromCache ? View.VISIBLE : View.GONE);
        } else {
            // On an error the current rows stay as they are.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
        // A successful cached reply keeps the flags and spinners, because the network reply is
        // still to come; any other reply ends the load.
        if (!event.isFromCache || event.result != 0) {
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * The seven handlers differ only in the field that holds the page: users for post likers,
     * group managers and group members, and data for the others.
     */
    public void onEventMainThread(PostSupporterListEvent event) {
        onUsers(event, event.users);
    }

    public void onEventMainThread(UserFollowListEvent event) {
        onUsers(event, event.data);
    }

    public void onEventMainThread(UserFansListEvent event) {
        onUsers(event, event.data);
    }

    public void onEventMainThread(GroupManagerListEvent event) {
        onUsers(event, event.users);
    }

    public void onEventMainThread(GroupMemberListEvent event) {
        onUsers(event, event.users);
    }

    public void onEventMainThread(TeamOrPlayerFansListEvent event) {
        onUsers(event, event.data);
    }

    public void onEventMainThread(NewsSupporterListEvent event) {
        onUsers(event, event.data);
    }
}
