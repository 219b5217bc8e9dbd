/*
 * Lets the user search for people and invite selected ones into a group. initData reads the group
 * from the intent and starts paging the member list. Each non-empty live member page asks for the
 * next one, so memberIds gathers the ids of the group's members. The navigation bar's right button
 * first switches the bar to mode 2 with a search field; pressing enter sends a URL-encoded keyword
 * search. Results go into users, with existing members flagged, and then into the adapter. Row
 * taps toggle ids in selectedIds, and the same button in mode 2 sends the invitation and closes.
 * Scrolling to the end loads more results and pull-to-refresh reloads them; isLoadingMore and
 * isRefreshingData keep the two from overlapping.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.group.GroupMemberListEvent;
import com.velbetix.ycq.events.user.SearchUserEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.InviteMemberAdapter;

/**
 * 圈主页：邀请成员
 */

public class GroupInviteMemberActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String logTag = "GroupInviteMemberActivity";
    /**
     * Page size for member-list requests; search requests are sent without a size.
     */
    private static final int PAGE_SIZE = 20;
    private Context appContext;

    private RelativeLayout defaultLayout;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadMoreView;// 加载更多布局
    private ListView memberListView;
    private InviteMemberAdapter memberAdapter;

    /**
     * Both flags are cleared by every member-list or search reply, before its cmdId is checked.
     */
    private boolean isRefreshingData = false;//是否下拉刷新
    private boolean isLoadingMore = false;//是否加载更多

    /**
     * Cleared by an empty live search reply and set again by a new search or a pull refresh;
     * loadMore runs only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Last visible data row, kept by onScroll and compared with the adapter's last index.
     */
    private int lastVisiblePosition;

    private InputMethodManager inputMethodManager;

    private NavigationBar navigationBar;
    private SearchEditText searchEditText;

    private List<User> users = new ArrayList<>();// 搜索到的用户列表
    /**
     * Ids of the group's members, built page by page and used to flag search results that are
     * already members.
     */
    private List<String> memberIds = new ArrayList<>();// 当前成员id列表

    /**
     * Ids toggled by row taps; cleared whenever a first-page or cache search reply replaces users.
     */
    private List<String> selectedIds = new ArrayList<>();// 选中的用户id列表

    private String groupId;
    private Group group;

    /**
     * URL-encoded keyword of the last search, reused by loadMore and onRefresh; null until the
     * first search.
     */
    private String searchKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews runs before initData because initData sets the adapter on memberListView.
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_group_invite_member);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        setListeners();
        initData();
    }

    /**
     * initData
     * 摘要:初始化数据
     */
    private void initData(){
        group = (Group)getIntent().getSerializableExtra("group");
        // groupId comes only from the group extra here; the groupIdKey extra is not read.
        groupId = group.getId();
        memberAdapter = new InviteMemberAdapter(appContext,lifecycleHelper);
        memberListView.setAdapter(memberAdapter);

        // 获取成员列表
        DataRepository.getInstance().saveGroupMemberList(startTime, false, PAGE_SIZE, groupId);
    }


    /**
     * 设置监听器
     */
    private void setListeners() {
        memberListView.setOnItemClickListener(this);
        memberListView.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化控件和View
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        defaultLayout = (RelativeLayout)findViewById(R.id.rl_default);
        memberListView = (ListView) findViewById(R.id.lv_member);
        memberListView.setDivider(null);
        // The footer is added before initData sets the adapter, which older Android versions
        // require, and stays hidden until loadMore shows it.
        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        memberListView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        // Lookup the swipe container view
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setTitle("邀请成员");
        navigationBar.setMenuItem(5,R.drawable.icon_navigation_search,"");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int flag) {
                switch (flag){
                    case 1:
                        searchEditText.setFocusable(false);
                        finish();
                        break;
                    case 5:
                        // In mode 0 the button opens search: mode 2, a send icon, the search field
                        // focused and the keyboard shown. In mode 2 with a selection it invites
                        // selectedIds and closes; in any other case it only shows a toast.
                        if(navigationBar.getMode() == 0){
                            navigationBar.setMode(2);
                            navigationBar.setMenuItem(5,R.drawable.icon_navigation_sent,"",true);
                            defaultLayout.setVisibility(View.GONE);
                            searchEditText.setFocusable(true);
                            searchEditText.requestFocus();
                            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                        }else if(2 == navigationBar.getMode() && selectedIds.size()>0){
                            DataRepository.getInstance().saveInviteMember(startTime,groupId, selectedIds, "");
                            // The toast appears as soon as the request is sent, not when a reply
                            // comes back.
                            Toast.makeText(getApplicationContext(),"已发出邀请",Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(),"没有选择成员",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }


            }
        });
        searchEditText = navigationBar.getSearchEditText();
        searchEditText.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String str) {
                // A new search resets hasMore and asks for the first page of results.
                searchKeyword = getSearchText();
                hasMore = true;
                DataRepository.getInstance().saveSearchUser(startTime, false, searchKeyword);
                defaultLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取输入的搜索字符串
     */
    public String getSearchText() {
        // Returns the field's text URL-encoded as UTF-8, for example "a b" becomes "a+b"; UTF-8
        // support is required of every Java platform, so the catch is not reached in practice.
        String result = "";
        if (searchEditText != null) {
            result = searchEditText.getText().toString();
            try {
                result = URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
        // Hides the keyboard in case the search field still had it open.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * GroupMemberListEvent
     * 摘要:加载圈子成员事件监听
     */
    public void onEventMainThread(GroupMemberListEvent event) {
        // The loading state ends even for replies meant for other requesters, since this runs
        // before the cmdId check.
        isRefreshingData = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                List<User> tempUsers = event.users;
                // A cache reply goes into this branch even when tempUsers is null.
                if(event.isFromCache || tempUsers != null && tempUsers.size() != 0) {
                    // A cache reply or a first-page reply replaces memberIds; later pages append
                    // to it.
                    if(event.isFromCache || !event.isFetchingMore){
                        memberIds.clear();
                    }
                    for (User temp : tempUsers != null ? tempUsers : new ArrayList<User>()) {
                        memberIds.add(temp.getUser_id());
                    }
                    // The next page of members is asked for until one comes back empty, so that
                    // every member found by a search is flagged.
                    if (!event.isFromCache) {
                        // The chain stops at the first empty or failed page, since only a
                        // non-empty live page sends the next request.
                        DataRepository.getInstance().saveGroupMemberList(startTime, true, PAGE_SIZE, groupId);
                    }
                }
            }else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * 接收搜索用户的事件
     */
    public void onEventMainThread(SearchUserEvent event) {
        // The loading state is reset here before the cmdId check, as in the member-list handler.
        isRefreshingData = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                List<User> tempUsers = event.users;
                // An empty live reply ends paging: hasMore goes false and the shown list is left
                // as it was.
                if(!event.isFromCache && (tempUsers == null || tempUsers.size() == 0)) {
                    hasMore = false;
                }else {
                    loadMoreView.setVisibility(View.GONE);
                    // A first-page or cache reply replaces users and drops selections, so no
                    // selected id points at a row that is gone.
                    if(event.isFromCache || !event.isFetchingMore){
                        users.clear();
                        selectedIds.clear();
                    }
                    for (User temp : tempUsers != null ? tempUsers : new ArrayList<User>()) {
                        // Flags users already in memberIds; only ids gathered by the time this
                        // page arrives count.
                        if(memberIds != null && memberIds.contains(temp.getUser_id())) {
                            temp.setGroupMember(true);
                        }
                        users.add(temp);
                    }
                    refreshAdapter();
                }
            }else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    private void refreshAdapter(){
        // Hands the adapter the same users list each time, then redraws.
        memberAdapter.setUsers(users);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position < users.size() skips the footer row; with 20 users the footer sits at position
        // 20.
        if(view != null && position < users.size()){
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_select);
            String userId = users.get(position).getUser_id();
            // The row's checkbox state decides the toggle, and selectedIds follows it.
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                selectedIds.remove(userId);
            }else {
                checkBox.setChecked(true);
                selectedIds.add(userId);
            }
        }
    }

    /**
     * 滚动停止时加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops with the last data row visible and hasMore is still
        // true.
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition == memberAdapter.getCount()-1) {
            if(hasMore){
                loadMore();
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadMore(){
        // 当前不是下拉刷新模式 && 没有在加载更多
        if(!isLoadingMore && !isRefreshingData){
            // Setting isLoadingMore first stops a second loadMore or a pull refresh until a reply
            // clears it.
            isLoadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            memberAdapter.setAppendMode(true);
            // The member ids are all asked for page by page from the start; this asks for any
            // page added since, along with the next page of search results.
            DataRepository.getInstance().saveGroupMemberList(startTime,true, PAGE_SIZE, groupId);
            DataRepository.getInstance().saveSearchUser(startTime, true, searchKeyword);
        }
    }

    /**
     * 滚动时获取当前显示的最后一个Item编号
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first term is the last visible position, and one more is taken off for the footer:
        // first 10 and count 11 give 19, the last of 20 users while the footer at 20 shows.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1-1;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull refresh is ignored while a load or refresh is running.
        if(!isRefreshingData && !isLoadingMore){
            isRefreshingData = true;
            hasMore = true;
            // The spinner is turned on only if it is not already spinning; a reply handler turns
            // it off.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }, 100);
            }
            // A pull refresh reloads only the first page of search results; memberIds is not
            // rebuilt.
            DataRepository.getInstance().saveSearchUser(startTime, false, searchKeyword);
        }
    }

}
