/*
 * Lets the user pick up to five managers from a group's members and saves that choice when the
 * tick item is pressed. loadData reads the group from the intent, and onRefresh asks
 * DataRepository for a member page, the current managers and the member count. The answers come
 * back as EventBus events on the main thread, and only those tagged with this screen's startTime
 * are used. The members and managerIds lists are shared by the handlers, and refreshMemberList
 * marks each loaded member whose id is in managerIds before handing the list to the adapter. Once
 * search mode is on, refresh and load-more both use the member search instead.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.GroupSearchMemberModel;
import com.velbetix.ycq.entities.group.Model;
import com.velbetix.ycq.events.group.GroupManagerListEvent;
import com.velbetix.ycq.events.group.GroupMemberCountEvent;
import com.velbetix.ycq.events.group.GroupMemberListEvent;
import com.velbetix.ycq.events.group.GroupSearchMemberEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.ManagerSelectAdapter;

/**
 * The activity is its own refresh, scroll and row-click listener; bindListeners wires these up
 * after initViews has created the views.
 */
public class GroupAddManagerAcitivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

    private Context context;
    /**
     * Page size sent with every member and manager list request.
     */
    private static final int pageSize = 20;
    /**
     * While either flag is true, onRefresh and loadMore return at once, so only one request round
     * runs at a time; the event handlers clear them.
     */
    private boolean loadingRefresh = false, loadingMore = false;
    /**
     * Cleared when a fresh member page or search page comes back empty; onRefresh sets it again.
     */
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadMoreView;
    private ListView listView;
    /**
     * Set in onScroll and compared in onScrollStateChanged to tell when the end of the list is in
     * view.
     */
    private int lastVisiblePosition;
    private NavigationBar navigationBar;
    private ManagerSelectAdapter adapter;
    private TextView memberNumberText;
    private TextView selectedMemberText;
    private String groupId;
    /**
     * Ids of the selected managers, with the group creator left out; onItemClick caps it at five,
     * and the tick item sends it as the new manager list.
     */
    private List<String> managerIds = new ArrayList<>();
    /**
     * Loaded members in list order, creator excluded, so a clicked position indexes straight into
     * it.
     */
    private List<User> members = new ArrayList<>();
    private int memberCount;
    /**
     * Set when the search item is pressed and never cleared here, so from then on refresh and
     * load-more both go through the member search.
     */
    private boolean searching;
    private SearchEditText searchEditText;
    private InputMethodManager inputMethodManager;
    /**
     * Count of loaded members whose id is in managerIds, shown in the selected-count text.
     */
    private int selectedCount;
    private Group group;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_manager);
        context = getApplicationContext();

        // The isRegistered check keeps the same subscriber from being registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initViews();

        bindListeners();

        // loadData must run after initViews, because it sets the adapter on listView and onRefresh
        // uses the swipe layout.
        loadData();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Any failure while unregistering is swallowed, so teardown always finishes.
        try{
            EventBus.getDefault().unregister(this);
        }catch (Throwable t){

        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        //add the refresh event
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        searchEditText = navigationBar.getSearchEditText();
        // Pressing enter requests the first search page for the current text; it sets no loading
        // flag, and the result is handled by the GroupSearchMemberEvent handler.
        searchEditText.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String searchText) {
                DataRepository.getInstance().saveGroupSearchMember(startTime, false, groupId, getEncodedSearchText());
            }
        });
        navigationBar.setTitle("添加管理员");
        navigationBar.setIcon(getResources().getDrawable(R.drawable.icon_navigation_tick));
        navigationBar.setMenuItem(5, R.drawable.icon_navigation_search, "");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int navId) {
                switch (navId){
                    // Tick item: saves managerIds as the group's manager list, hides the keyboard
                    // and closes the screen.
                    case 1:
                        if(groupId != null && managerIds != null){
                            DataRepository.getInstance().saveUpdateGroupManagerList(startTime, groupId, managerIds, "");
                        }
                        searchEditText.setFocusable(false);
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        GroupAddManagerAcitivity.this.finish();
                        break;

                    // Search item: switches the bar into its search mode, focuses the input and
                    // toggles the soft keyboard.
                    case 5:
                        navigationBar.setMode(2);
                        searchEditText.requestFocus();
                        searchEditText.setFocusable(true);
                        searching = true;

                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                }
            }
        });

        memberNumberText = (TextView)findViewById(R.id.tv_member_number);
        selectedMemberText = (TextView)findViewById(R.id.tv_select_member);

        listView = (ListView)findViewById(R.id.lv_member);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.content_line3)));
        //add the load more view (footer view)
        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        //get the views of swipeLayout and set colors of swipeLayout
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void loadData(){
        // The starting intent must carry a Group under "group"; every handler also uses it to
        // leave out the creator.
        group = (Group)getIntent().getSerializableExtra("group");
        groupId = group.getId();

        adapter = new ManagerSelectAdapter(context, lifecycleHelper);
        listView.setAdapter(adapter);

        // The first load goes through onRefresh, so the same loading flags guard it.
        onRefresh();
    }

    private void refreshMemberList(){
        // Recounts from zero and only ever sets the manager flag to true, e.g. members A, B, C
        // with managerIds [B, X] give selectedCount 1, because X is not loaded.
        selectedCount = 0;
        for(int i = 0; i < members.size(); i ++){
            User user = members.get(i);
            if(managerIds.contains(user.getUser_id())){
                user.setManager(true);
                selectedCount ++;
            }
        }
        adapter.setUsers(members);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list has no header, so position i is members[i]; the bound check skips the footer,
        // whose position equals members.size().
        if(view != null && i < members.size()){
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_select);
            User user = members.get(i);
            String userId = user.getUser_id();

            // The checkbox decides the direction: a checked row is removed, and an unchecked one
            // is added only while fewer than five ids are held, e.g. with five ids a sixth tap
            // only shows the limit toast.
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                user.setManager(false);
                managerIds.remove(userId);
                selectedCount --;

                // When no ids are left, the text is hidden instead of showing zero.
                if(managerIds.size() > 0){
                    selectedMemberText.setText("已选中" + selectedCount + "人");
                }else{
                    selectedMemberText.setVisibility(View.INVISIBLE);
                }

            }else{
                if(managerIds.size() < 5){
                    checkBox.setChecked(true);
                    user.setManager(true);
                    managerIds.add(userId);
                    selectedCount ++;

                    selectedMemberText.setText("已选中" + selectedCount + "人");
                    selectedMemberText.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(context, "最多只有5个管理员", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns the search text URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; it gives an empty
     * string without a search field and the raw text if encoding throws.
     */
    public String getEncodedSearchText(){
        String encodeSearchText = "";

        if(searchEditText != null){
            encodeSearchText = searchEditText.getText().toString();

            try{
                encodeSearchText = URLEncoder.encode(encodeSearchText, "UTF-8");
            }catch (UnsupportedEncodingException e){

            }
        }
        return encodeSearchText;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Loads the next page only when scrolling stops with the last data row in view, e.g. with
        // 20 rows in the adapter the target is 19, which onScroll reports once the footer at index
        // 20 is visible.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getCount() - 1 && hasMore) {
            loadMore();
        }
    }

    private void loadMore() {
        if (loadingMore || loadingRefresh) {
            return;
        }

        loadingMore = true;

        loadMoreView.setVisibility(View.VISIBLE);

        // Repeats the current mode's request with the fetching-more flag set, so the handler
        // appends instead of replacing.
        if(searching){
            DataRepository.getInstance().saveGroupSearchMember(startTime, true, groupId, getEncodedSearchText());
        }else{
            DataRepository.getInstance().saveGroupMemberList(startTime, true, pageSize, groupId);
            // The manager list is only fetched on refresh, so the current selection in managerIds
            // is kept while more member pages load.
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visible, int total) {
        // first + visible - 1 is the index of the last visible item, footer included, and the
        // extra - 1 steps back past the footer, e.g. first 5 and visible 16 give 19.
        lastVisiblePosition = first + visible - 1 - 1;
    }

    @Override
    public void onRefresh() {
        if (loadingRefresh || loadingMore) {
            return;
        }
        loadingRefresh = true;
        // A refresh starts paging over, so hasMore is reset before the first page is requested.
        hasMore = true;

        // The spinner is turned on by a runnable posted 100 ms later; if a swipe already shows it,
        // nothing is posted.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }, 100L);
        }

        if(searching){
            DataRepository.getInstance().saveGroupSearchMember(startTime, false, groupId, getEncodedSearchText());
        }else{
            // Three requests go out together, and loadingRefresh is cleared by the first
            // member-list or manager-list response to come back.
            DataRepository.getInstance().saveGroupMemberList(startTime, false, pageSize, groupId);
            DataRepository.getInstance().saveGroupManagerList(startTime, false, pageSize, groupId);
            DataRepository.getInstance().saveGroupMemberCount(startTime, groupId);
        }

    }

    public void onEventMainThread(GroupMemberCountEvent event){
        // A failed fresh response goes to the app's exception handler, while cached or successful
        // data updates the member-count text.
        if(event.cmdId == startTime){
            if(!event.isFromCache && event.result != 0){
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }else{
                if(event.data != null){
                    memberCount = event.data.getCount();
                    memberNumberText.setText(memberCount + "名成员");
                }
            }
        }
    }

    public void onEventMainThread(GroupManagerListEvent event){
        if(event.cmdId == startTime){
            if(!event.isFromCache && event.result != 0){
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }else{
                List<User> eventUsers = event.users;
                // An empty fresh manager list only ends the loading state and leaves managerIds
                // unchanged.
                if(!event.isFromCache && (eventUsers == null || eventUsers.size() == 0)){
                    loadingRefresh = false;
                    loadingMore = false;
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    loadingRefresh = false;
                    loadingMore = false;

                    // Cached data and first pages replace the selection, while further pages
                    // append; the creator is filtered out, so the five-id cap counts only other
                    // members.
                    if(event.isFromCache || !event.isFetchingMore){
                        managerIds.clear();
                    }

                    for(User user : eventUsers){
                        if(!group.getCreator_id().equalsIgnoreCase(user.getUser_id())){
                            managerIds.add(user.getUser_id());
                        }
                    }

                    refreshMemberList();
                }
            }
        }
    }

    public void onEventMainThread(GroupMemberListEvent event){

        // Flags, spinner and footer are reset before the startTime check, so any member-list event
        // ends the loading state, even one for another request.
        loadingRefresh = false;
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);

        if(event.cmdId == startTime){
            if(!event.isFromCache && event.result != 0){
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }else{
                List<User> eventUsers = event.users;
                // An empty fresh page marks the end of the list: hasMore turns off and members
                // stays as it was.
                if(!event.isFromCache && (eventUsers == null || eventUsers.size() == 0)){
                    hasMore = false;
                }else{
                    // Cached data and first pages replace the list and further pages append;
                    // refreshMemberList then applies the manager marks again.
                    if(event.isFromCache || !event.isFetchingMore){
                        members.clear();
                    }

                    for(User user : eventUsers){
                        if(!group.getCreator_id().equalsIgnoreCase(user.getUser_id())){
                            members.add(user);
                        }
                    }

                    refreshMemberList();
                }
            }
        }
    }

    public void onEventMainThread(GroupSearchMemberEvent event){
        // A search event for another request still clears the loading flags before it is ignored,
        // but the spinner and footer are left as they are.
        if(event.cmdId != startTime){
            loadingRefresh = false;
            loadingMore = false;
            return;
        }

        if(!event.isFromCache && event.result != 0){
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loadingRefresh = false;
            loadingMore = false;
            swipeRefreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
        }else{
            List<GroupSearchMemberModel> eventModel = event.users;
            if(!event.isFromCache && (eventModel == null || eventModel.size() == 0)){
                loadingRefresh = false;
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);

                hasMore = false;
            }else{
                loadingRefresh = false;
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);

                if(event.isFromCache || !event.isFetchingMore){
                    members.clear();
                }

                // Each hit is copied into a new User with picture, id, gender, name and manager
                // flag, so the adapter and onItemClick work on the same type as with the plain
                // member list.
                for(GroupSearchMemberModel searchMemberModel : eventModel) {
                    Model model = searchMemberModel.getModel();

                    User member = new User();

                    member.setProfile_picture(model.getProfile_picture());
                    member.setUser_id(model.getUser_id());
                    member.setGender(model.getGender());
                    member.setUsername(model.getUsername());
                    member.setManager(model.isManager());

                    // The creator is dropped here as in the other handlers, so the creator is
                    // never a selectable row.
                    if (!group.getCreator_id().equalsIgnoreCase(member.getUser_id())) {
                        members.add(member);
                    }
                }

                refreshMemberList();
            }
        }
    }
}
