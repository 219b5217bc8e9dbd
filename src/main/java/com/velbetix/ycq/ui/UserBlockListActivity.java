/*
 * Lists the users the caller has blocked and lets each one be unblocked, through DataRepository
 * requests answered by EventBus events tagged with the activity's startTime. onCreate asks for the
 * first page. UserBlockListEvent replaces or extends the users list that BlockedUserAdapter reads,
 * and updateList then shows or hides the empty text. An unblock button stores the user's id in
 * unblockingUserId and sends the request, and UnblockUserEvent takes that user out of the list.
 * Refresh and next page share the refreshing, loadingMore and hasMore flags, so only one list
 * request runs at a time.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.relation.UnblockUserEvent;
import com.velbetix.ycq.events.relation.UserBlockListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AvatarUrlBuilder;
import unnamed.DataRepository;

/**
 * The caller's block list (opened from the settings): the blocked users, paged, each with a
 * button that unblocks the user (UnblockUserTask) and takes the row away. A row opens the user's
 * profile.
 */
public class UserBlockListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyText;
    private BlockedUserAdapter adapter;
    /**
     * This is the backing list for BlockedUserAdapter and for the positions in onItemClick, and
     * only the event handlers change it.
     */
    private List<User> users = new ArrayList<User>();
    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore = true;
    private int lastVisiblePosition;
    /** The user whose unblock request is on its way. */
    private String unblockingUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_block_list);
        // Registration comes before onRefresh sends the first request, so the reply has a
        // subscriber when it arrives.
        EventBus.getDefault().register(this);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("黑名单");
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
        listView = (ListView) findViewById(R.id.listView);
        adapter = new BlockedUserAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // The first load does not turn on the spinner, but refreshing still blocks a second
        // request until the live reply arrives.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A swipe made during a next-page load is dropped; the spinner the swipe showed stays
        // until that load's live reply turns it off.
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        hasMore = true;
        // false marks a first-page request; onScrollStateChanged sends true for the next page.
        DataRepository.getInstance().saveUserBlockList(startTime, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The test is exact equality because there is no footer, so the last visible position
        // equals getCount() - 1 only when the final user row is on screen. Example: with 20 users
        // and rows 12 to 19 visible, 12 + 8 - 1 = 19.
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getCount() - 1 && hasMore
                && !refreshing && !loadingMore) {
            loadingMore = true;
            DataRepository.getInstance().saveUserBlockList(startTime, true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so the position indexes users directly.
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra(AppConstants.userIdKey, users.get(position).getUser_id());
        startActivity(intent);
    }

    public void onEventMainThread(UserBlockListEvent event) {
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
            List<User> list = event.data;
            if (list == null || list.isEmpty()) {
                // An empty live reply ends the paging; on a refresh it also empties the list.
                if (!event.isFromCache) {
                    hasMore = false;
                    if (!event.isFetchingMore) {
                        users.clear();
                    }
                }
            } else {
                // Cached data and live first pages replace the list; a live next page is appended.
                if (event.isFromCache || !event.isFetchingMore) {
                    users.clear();
                }
                users.addAll(list);
            }
        }
        // Only a live reply ends the loading state, so after a cached reply the spinner and the
        // request guards stay on until the live reply arrives.
        if (!event.isFromCache) {
            refreshing = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
        }
        updateList();
    }

    public void onEventMainThread(UnblockUserEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // On failure the pending id is cleared so the unblock buttons work again.
        if (!event.isFromCache && event.result != 0) {
            unblockingUserId = null;
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else if (unblockingUserId != null) {
            for (int i = 0; i < users.size(); i++) {
                if (unblockingUserId.equals(users.get(i).getUser_id())) {
                    users.remove(i);
                    break;
                }
            }
            unblockingUserId = null;
            Toast.makeText(this, "已解除屏蔽", Toast.LENGTH_SHORT).show();
            updateList();
        }
    }

    private void updateList() {
        // The empty text waits for a refresh to end, so an empty cached reply that arrives during
        // loading does not show it.
        emptyText.setVisibility(users.isEmpty() && !refreshing ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    /** Rows of item_blocked_user: avatar, name and the unblock button. */
    private class BlockedUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so the click listener is set on every call to capture this
            // row's user rather than the user the view showed before.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_blocked_user, parent, false);
            }
            final User user = users.get(position);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.ivBlockedAvatar);
            // Gender 2 picks the female placeholder and any other value the male one.
            lifecycleHelper.displayImage(AvatarUrlBuilder.buildUrl(user.getProfile_picture()), avatar,
                    user.getGender() == 2 ? R.drawable.ic_user_female : R.drawable.ic_user_male);
            ((TextView) convertView.findViewById(R.id.tvBlockedName)).setText(user.getUsername());
            convertView.findViewById(R.id.tvUnblock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one unblock runs at a time; taps made while one is pending do nothing.
                    if (unblockingUserId == null) {
                        unblockingUserId = user.getUser_id();
                        DataRepository.getInstance().saveUnblockUser(startTime, unblockingUserId);
                    }
                }
            });
            return convertView;
        }
    }
}
