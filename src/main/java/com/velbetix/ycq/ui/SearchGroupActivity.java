/*
 * Runs a paged group search from the title-bar search box and lists the hits. Pressing enter calls
 * search, which URL-encodes the trimmed text into keyword and calls send(false) to start a fresh
 * request. Scrolling to the end while idle calls send(true) on the same request for the next page.
 * Both paths submit the request to the application's job queue. Replies come back on the main
 * thread as SearchGroupEvent, filtered by startTime. The shared flags loading and hasMore stop
 * scrolling from asking for a page while one is in flight, and stop paging once a network page
 * comes back empty.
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

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.group.SearchGroupEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.EntityMapper;
import unnamed.GroupAdapter;
import unnamed.GroupSearchRequest;

/**
 * Searches the public groups by name (opened from the hot groups list): the title bar is a search
 * box; on enter GroupSearchRequest is sent (DataRepository has no method for it, so it goes to the
 * job queue directly) and the matching groups are listed; tapping one opens the group.
 */
public class SearchGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Number of groups asked for per page; it is set only when send builds a new request.
     */
    private static final int PAGE_SIZE = 20;

    private SearchEditText searchEditText;
    private View footerView;
    private TextView hintText;
    private GroupAdapter adapter;
    /**
     * The adapter holds this list from onCreate on, so the event handler clears and refills it in
     * place rather than replacing it.
     */
    private final List<Group> groups = new ArrayList<Group>();

    /**
     * The URL-encoded search text; every page request reuses it until the next search.
     */
    private String keyword;
    /**
     * Built for a first page and reused for each following page of the same search.
     */
    private GroupSearchRequest request;
    /**
     * Set by send, and cleared only when a network reply or an error arrives; a cached reply
     * leaves it set.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Index of the last visible group row, written by onScroll and read when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_search_activity);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setMode(NavigationBar.MODE_SEARCH);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });
        searchEditText = navigationBar.getSearchEditText();
        searchEditText.setHint("搜索圈子");
        searchEditText.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String text) {
                // Reads the field and trims it, so input made only of spaces becomes empty and
                // search ignores it.
                search(searchEditText.getText().toString().trim());
            }
        });

        hintText = (TextView) findViewById(R.id.search_group_hint);
        ListView listView = (ListView) findViewById(R.id.search_group_listview);
        footerView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        adapter = new GroupAdapter(this, lifecycleHelper);
        adapter.setGroups(groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Registration comes after the views are built, because the handler writes to hintText,
        // adapter and footerView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    /** Starts a new search for the keyword (nothing happens for an empty one). */
    private void search(String text) {
        // An empty query sends nothing and keeps the previous keyword and results.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // For example "a b" becomes "a+b"; the raw text is used only if the checked encoding
            // exception is thrown.
            keyword = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            keyword = text;
        }
        // A new keyword may have more pages even if the previous search ran out.
        hasMore = true;
        hintText.setText("正在搜索…");
        hintText.setVisibility(View.VISIBLE);
        // Passing false makes send build a fresh request, so results start again from the first
        // page.
        send(false);
    }

    private void send(boolean more) {
        loading = true;
        // A new keyword needs a new request, since a request pages from its own last id.
        if (request == null || !more) {
            request = new GroupSearchRequest();
            // Tagging with this activity's startTime lets the event handler drop replies meant for
            // other screens.
            request.setCmdId(startTime);
            request.setCount(PAGE_SIZE);
        }
        request.setKeyword(keyword);
        request.setEnabled(more);
        MyApplication.getInstance().getJobManager().submit(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the group count belong to the footer row, which has no group.
        if (position < groups.size()) {
            Intent intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("group", groups.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 groups, rows 15 to 19 plus the footer visible give lastVisibleItem 19,
        // which is at least 19, so the next page loads. The isEmpty check matters because with no
        // groups the comparison is -1 >= -1, which holds trivially.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= groups.size() - 1 && hasMore
                && !groups.isEmpty() && !loading) {
            footerView.setVisibility(View.VISIBLE);
            send(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The second -1 drops the footer row; in the example, 15 + 6 - 2 = 19.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    public void onEventMainThread(SearchGroupEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A cached page is shown whatever its result; a network page is shown only when its result
        // is 0.
        if (event.isFromCache || event.result == 0) {
            List<Group> page = event.groups;
            // A cached page or a first page replaces the list; a later page is appended.
            if (event.isFromCache || !event.isFetchingMore) {
                groups.clear();
            }
            if (page != null) {
                for (Group group : page) {
                    // Each group passes through EntityMapper.fillGroupTime before it is stored.
                    groups.add(EntityMapper.fillGroupTime(group));
                }
            }
            // Only an empty or null network page ends paging; cached pages never do.
            if (!event.isFromCache && (page == null || page.isEmpty())) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            if (groups.isEmpty()) {
                hintText.setText("没有找到相关圈子");
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }
        } else {
            // On a network error the current rows stay and the searching hint is hidden.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            hintText.setVisibility(View.GONE);
        }
        // A successful cached reply keeps the load running and the footer shown, because the
        // network reply is still to come; any other reply ends the load.
        if (!event.isFromCache || event.result != 0) {
            loading = false;
            footerView.setVisibility(View.GONE);
        }
    }
}
