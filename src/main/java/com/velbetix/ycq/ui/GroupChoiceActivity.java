/*
 * Shows the groups, teams and players the signed-in user has joined so that one can be picked, and
 * hands the choice back to the calling activity. loadData starts a refresh that requests the first
 * page of joined groups from DataRepository. The reply arrives as a JoinedGroupListEvent2 on the
 * main thread, a search entered in the navigation bar is answered by a SearchEvent2, and both
 * handlers fill the shared groups list and call refreshList. Scrolling to the end requests the
 * next page in the active mode, while a pull to refresh goes back to the joined list. A tapped row
 * is mapped to a serializable entity by its model type and returned through setResult.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.group.JoinedGroupListEvent2;
import com.velbetix.ycq.events.search.SearchEvent2;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.JoinedGroupAdapter;

/**
 * Acts as its own refresh, click, scroll and row-click listener; bindListeners wires them up after
 * initViews.
 */
public class GroupChoiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

    private Context context;
    private String userId;
    private boolean loadingRefresh = false, loadingMore = false;
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View loadMoreView;
    private ListView listView;
    private JoinedGroupAdapter adapter;
    /**
     * Rows in list order; list position i maps to groups[i - 1] because the header takes position
     * 0.
     */
    private List<JoinedGroupModel> groups = new ArrayList<>();
    private int lastVisiblePosition;
    private static final int pageSize = 20;
    private static final boolean debug = false;
    private static final String logTag = "GroupChoiceActivity";
    private TextView headerText;
    private View emptyView;
    private View addButton;
    private NavigationBar navigationBar;
    private SearchEditText searchEditText;
    private InputMethodManager inputMethodManager;
    /**
     * True after a search is entered and false again after a refresh; it picks the request
     * loadMore sends and the header wording.
     */
    private boolean searching;
    /**
     * Model types sent with every search; onItemClick handles these three plus
     * "competition.home_team".
     */
    private String[] searchTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_choice_activity);
        context = getApplicationContext();

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initViews();

        bindListeners();

        loadData();
    }

    @Override
    public void onDestroy(){

        // Hides the keyboard before the window goes away, in case the search field still has it
        // open.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        super.onDestroy();

        // Unregister failures are swallowed, so teardown always completes.
        try{
            EventBus.getDefault().unregister(this);
        }catch (Throwable t){

        }
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(getResources().getString(R.string.choice_group));
        navigationBar.setMenuItem(5, R.drawable.icon_navigation_search, "");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int navId) {
                switch (navId) {
                    case 5:
                        navigationBar.setMode(2);
                        searchEditText.requestFocus();
                        searchEditText.setFocusable(true);

                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        break;

                    case 1:
                        GroupChoiceActivity.this.finish();
                        break;
                }
            }
        });

        searchTypes = new String[]{"group.group", "team_member", "team"};

        searchEditText = navigationBar.getSearchEditText();
        searchEditText.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String searchText) {
                // Entering a search clears the rows at once and requests the first search page; it
                // sets no loading flag, so it does not wait for a request already running.
                hasMore = true;
                searching = true;

                groups.clear();
                DataRepository.getInstance().saveJoinedGroupSearch(startTime, false, getEncodedSearchText(), searchTypes);
            }
        });


        listView = (ListView) findViewById(R.id.group_choice_listview);
        listView.setDivider(null);

        // The header row is position 0 and shows the count text set in refreshList.
        headerText = (TextView)getLayoutInflater().inflate(R.layout.list_header, null);
        listView.addHeaderView(headerText);

        //add the load more view (footer view)
        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);

        emptyView = findViewById(R.id.group_choice_empty_layout);
        addButton = findViewById(R.id.group_choice_add_tv);

        //get the views of swipeLayout and set colors of swipeLayout
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    /**
     * Returns the search text URL-encoded as UTF-8, e.g. "a b" becomes "a+b"; it gives an empty
     * string without a search field and the raw text if encoding throws.
     */
    public String getEncodedSearchText(){

        String searchText = "";
        if(searchEditText != null){
            searchText = searchEditText.getText().toString();

            try{
                searchText = URLEncoder.encode(searchText, "UTF-8");
            }catch (UnsupportedEncodingException e){

            }
        }
        return searchText;
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        addButton.setOnClickListener(this);

        //add the refresh event
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData() {
        // The signed-in user's id is kept for every joined-list request.
        userId = MyApplication.getInstance().getUserModel().getUser_id();

        // Both the list and the empty view stay hidden until the first response decides which one
        // to show.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        adapter = new JoinedGroupAdapter(context, lifecycleHelper);
        adapter.setJoinedModels(groups);
        listView.setAdapter(adapter);

        // The flags start false, so on creation this goes straight to onRefresh.
        if(!loadingMore && !loadingRefresh){
            onRefresh();
        }
    }

    public void onEventMainThread(JoinedGroupListEvent2 event){
        if (event.cmdId == startTime) {

            loadMoreView.setVisibility(View.GONE);

            // A failed fresh response goes to the app's exception handler and ends the loading
            // state, with the rows left as they were; result codes 5 and 6 also show the
            // no-network message.
            if (!event.isFromCache && event.result != 0) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                loadingRefresh = false;
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);

                if(event.result == 5 || event.result == 6){
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }else {
                List<JoinedGroupModel> joinedGroupModels = event.joinedGroupModels;

                // Cached data and first pages replace the rows, while further pages append.
                if(event.isFromCache){
                    groups.clear();
                }else if(!event.isFetchingMore){
                    groups.clear();
                }

                // A fresh page shorter than pageSize ends paging, e.g. 13 groups stop further
                // requests, while exactly 20 allow one more, which an empty reply then ends since
                // 0 < 20.
                if(!event.isFromCache && joinedGroupModels != null && joinedGroupModels.size() < pageSize){
                    //已加载完毕
                    hasMore = false;
                }

                if(joinedGroupModels != null && joinedGroupModels.size() > 0){
                    groups.addAll(joinedGroupModels);
                }

                refreshList();
            }
        }
    }

    /**
     * Search results follow the same steps as the joined-list handler, so error handling, row
     * replacement and the end-of-list rule match.
     */
    public void onEventMainThread(SearchEvent2 event){
        if (event.cmdId == startTime) {

            loadMoreView.setVisibility(View.GONE);

            if (!event.isFromCache && event.result != 0) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                loadingRefresh = false;
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);

                if(event.result == 5 || event.result == 6){
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }else {
                List<JoinedGroupModel> joinedGroupModels = event.joinedGroupModels;

                if(event.isFromCache){
                    groups.clear();
                }else if(!event.isFetchingMore){
                    groups.clear();
                }

                if(!event.isFromCache && joinedGroupModels != null && joinedGroupModels.size() < pageSize){
                    //已加载完毕
                    hasMore = false;
                }

                // As in the joined-groups handler, refreshList runs even for an empty search page,
                // so the loading flags and the spinner are reset.
                if(joinedGroupModels != null && joinedGroupModels.size() > 0){
                    groups.addAll(joinedGroupModels);
                }

                refreshList();
            }
        }
    }

    /**
     * Ends the loading state, then shows either the list with a count header or the empty view
     * when no rows are loaded.
     */
    private void refreshList(){
        loadingRefresh = false;
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);

        if(!groups.isEmpty()){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            adapter.setJoinedModels(groups);

            if(searching){
                // The header counts every loaded row, e.g. pages of 20 and 7 give 27, with wording
                // for found results while searching and for the user's own groups otherwise.
                headerText.setText("找到  " + groups.size() + "  个圈子,想发布在哪里?");
            }else{
                headerText.setText("你有  " + groups.size() + "  个圈子,想发布在哪里?");
            }

            adapter.notifyDataSetChanged();
        }else{
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 (header) and groups.size() + 1 (footer) are ignored, e.g. with 3 rows only
        // positions 1 to 3 act, mapping to groups[0] through groups[2].
        if(i != 0 && i != groups.size() + 1){
            Intent data = new Intent();
            Bundle bundle = new Bundle();

            JoinedGroupModel model = groups.get(i - 1);
            String modelType = model.getModel_type();
            JoinedGroupModel.Model group = model.getModel();

            // Each type goes under its own key: groups under "group", both team types under
            // AppConstants.teamKey and team members under "player"; any other type still returns
            // with an empty bundle.
            switch (modelType){
                case "group.group":
                    bundle.putSerializable("group", EntityMapper.toGroupFromJoinedModel(group, AppConstants.groupGroupKey));
                    break;

                case "team":
                    Team team = EntityMapper.toTeamFromJoined(group);
                    bundle.putSerializable(AppConstants.teamKey, team);
                    break;

                case "team_member":
                    bundle.putSerializable("player", EntityMapper.toPlayerFromJoined(group));
                    break;

                case "competition.home_team":
                    Team team2 = EntityMapper.toTeamFromJoined(group);
                    bundle.putSerializable(AppConstants.teamKey, team2);
                    break;
            }

            data.putExtras(bundle);
            // -1 is Activity.RESULT_OK, so the caller receives the chosen entity as a successful
            // result.
            GroupChoiceActivity.this.setResult(-1, data);
            GroupChoiceActivity.this.finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Requests the next page only when scrolling has stopped, the last data row is visible and
        // more pages may exist.
        if((i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && lastVisiblePosition == adapter.getCount() && hasMore){
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visible, int total){
        // The header and footer each take a position, so with both on screen this equals
        // adapter.getCount() exactly at the end, e.g. header, 20 rows and footer give 0 + 22 - 2 =
        // 20.
        lastVisiblePosition = first + visible - 1 -1;
    }

    private void loadMore(){
        if(loadingMore || loadingRefresh){
            return;
        }

        loadingMore = true;

        loadMoreView.setVisibility(View.VISIBLE);
        // The next page uses the current mode's request with the fetching-more flag set, so the
        // handler appends.
        if(searching){
            DataRepository.getInstance().saveJoinedGroupSearch(startTime, true, getEncodedSearchText(), searchTypes);
        }else{
            DataRepository.getInstance().saveJoinedGroupList2(startTime, true, pageSize, userId);
        }
    }

    @Override
    public void onRefresh(){
        // While a request is running a swipe changes nothing, and its spinner stays on until a
        // response handler turns it off.
        if(loadingRefresh || loadingMore){
            return;
        }

        // loadingRefresh stays true until the response handler clears it. A failed request clears
        // it as well, so later refreshes and load-more still run.
        loadingRefresh = true;
        hasMore = true;
        searching = false;

        // The spinner is shown by a runnable posted 100 ms later, unless a swipe already shows it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }, 100L);
        }
        // A refresh always loads joined groups, so it ends any search and the header text and
        // load-more follow the joined groups again.
        DataRepository.getInstance().saveJoinedGroupList2(startTime, false, pageSize, userId);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            // The add link on the empty view opens HotGroupActivity, and this screen stays open
            // beneath it.
            case R.id.group_choice_add_tv:
                startActivity(new Intent(this, HotGroupActivity.class));
                break;

            default:
                break;
        }
    }
}
