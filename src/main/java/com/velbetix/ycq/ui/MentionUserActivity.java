/*
 * Lets the user pick one user to mention, from their friend list or from a keyword search, with
 * both sources paged as the list scrolls. The keyword chooses the source. It is empty for friends,
 * and each event handler drops replies from the source not in use. loading keeps one request in
 * flight at a time, and hasMore stops paging once a page comes back shorter than PAGE_SIZE.
 * onUsers applies either kind of reply: it replaces the list for a first page, appends for a
 * further page, and clears loading on success or failure.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;
import com.velbetix.ycq.events.relation.UserFriendListEvent;
import com.velbetix.ycq.events.user.SearchUserEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.MentionUserAdapter;

/**
 * Picks a user to mention (@). Shows the user's friends (UserFriendListTask), or the users found
 * for the keyword typed in the search box (SearchUserRequest); both page as the list scrolls.
 * Tapping a user returns RESULT_OK with "userBaseInfos", an ArrayList of User holding that user.
 */
public class MentionUserActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Sent as the friend-list page size and used by onUsers to spot the last page; a short search
     * page ends paging too.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyView;
    private View footerView;
    private MentionUserAdapter adapter;
    private final ArrayList<User> users = new ArrayList<User>();
    /** The encoded search keyword; empty while the friend list is shown. */
    private String keyword = "";
    /**
     * Blocks overlapping requests from scrolling. It is cleared by every reply handled in onUsers
     * and by search.
     */
    private boolean loading;
    /**
     * Reset to true by each first-page load and set false by a short or null page.
     */
    private boolean hasMore = true;
    /**
     * Adapter position of the last visible row, footer included, kept up to date by onScroll.
     */
    private int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention_user);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("提到的人");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        SearchEditText searchEdit = (SearchEditText) findViewById(R.id.mention_user_search);
        searchEdit.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String text) {
                search(text.trim());
            }
        });

        listView = (ListView) findViewById(R.id.mention_user_list);
        emptyView = (TextView) findViewById(R.id.mention_user_empty);
        // The footer goes in before setAdapter, which older Android versions required, and stays
        // hidden until a further page is requested.
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        adapter = new MentionUserAdapter(this, lifecycleHelper);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // The keyword is empty here, so the first request is for the friend list.
        load(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    /** An empty keyword goes back to the friend list. */
    private void search(String text) {
        try {
            // The request receives percent-encoded text, e.g. "a b" becomes "a+b". If encoding
            // throws, the raw text is used instead.
            keyword = TextUtils.isEmpty(text) ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            keyword = text;
        }
        // Cleared so a new search is sent even while an earlier page is still loading.
        loading = false;
        load(false);
    }

    private void load(boolean more) {
        if (loading) {
            return;
        }
        loading = true;
        // A first page starts paging afresh; a further page keeps the current hasMore.
        if (!more) {
            hasMore = true;
        }
        if (TextUtils.isEmpty(keyword)) {
            DataRepository.getInstance().saveUserFriendList(startTime, more, PAGE_SIZE);
        } else {
            DataRepository.getInstance().saveSearchUser(startTime, more, keyword);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits after the last user.
        if (position < users.size()) {
            // The result extra holds a list, here with exactly the tapped user.
            ArrayList<User> picked = new ArrayList<User>();
            picked.add(users.get(position));
            Intent data = new Intent();
            data.putExtra("userBaseInfos", picked);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only at rest with a non-empty list and the last user in view. With
        // 20 users the footer sits at position 20, so a lastVisibleItem of 19 or 20 triggers it.
        if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && lastVisibleItem >= users.size() - 1
                && !users.isEmpty()) {
            footerView.setVisibility(View.VISIBLE);
            load(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Worked on every scroll; onScrollStateChanged reads it when scrolling stops.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    public void onEventMainThread(UserFriendListEvent event) {
        // The keyword check drops friend-list replies that arrive after a search has switched the
        // source.
        if (event.cmdId == startTime && TextUtils.isEmpty(keyword)) {
            onUsers(event, event.data, "还没有好友，输入关键字搜索用户");
        }
    }

    public void onEventMainThread(SearchUserEvent event) {
        if (event.cmdId == startTime && !TextUtils.isEmpty(keyword)) {
            onUsers(event, event.users, "没有找到相关用户");
        }
    }

    /** Shows one page: the first page replaces the list, a further page is appended. */
    private void onUsers(BaseEvent event, List<User> page, String emptyText) {
        // A cached reply and a live success are handled alike; isFetchingMore decides between
        // replacing and appending.
        if (event.isFromCache || event.result == 0) {
            loading = false;
            footerView.setVisibility(View.GONE);
            if (!event.isFetchingMore) {
                users.clear();
            }
            if (page != null) {
                users.addAll(page);
            }
            // A page of 20 and then one of 7 leave 27 users and stop paging; a null page stops it
            // too.
            if (page == null || page.size() < PAGE_SIZE) {
                hasMore = false;
            }
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
            // Reset on every reply so the empty text matches the current source.
            emptyView.setText(emptyText);
            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // On failure the shown users stay, and clearing loading lets a later scroll retry.
            loading = false;
            footerView.setVisibility(View.GONE);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            // Results 5 and 6 also show the no_network toast after the general error handler has
            // run.
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
