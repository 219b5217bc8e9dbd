/*
 * Shows a pull-to-refresh, paged list of hot teams of one ball type, which the activity's search
 * can swap for filtered search results; tapping a team sets it as the user's home team and opens
 * the recommended-group screen. Each request goes through DataRepository tagged with this
 * fragment's requestId, and the answers come back as EventBus events handled on the main thread.
 * The isRefreshing and isLoadingMore flags keep at most one request in flight, hasMore stops
 * paging after an empty network page, and isSearchMode chooses which request refresh and load-more
 * send. Results are kept in the shared teams list, which the adapter reads directly.
 */
package com.velbetix.ycq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.competition.HotTeamListEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.search.SearchEvent2;
import com.velbetix.ycq.ui.ChooseHomeTeamActivity;
import com.velbetix.ycq.ui.RecommendedGroupActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.EntityMapper;
import unnamed.ImageUrls;
import android.support.annotation.Nullable;

/**
 * 初始的喜欢的球队列表
 */
public class TeamListFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a first-page request goes out and cleared by the result event; while either this or
     * isLoadingMore is set, both refresh and load-more do nothing.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean hasMore = true;
    private LayoutInflater inflater;
    private View loadMoreView;
    /**
     * Adapter index of the last visible team row, worked out in onScroll with the footer left out.
     */
    private int lastVisibleIndex;
    private ListView listView;

    private ChooseHomeTeamActivity activity;

    private List<Team> teams = new ArrayList<>();
    private String ballType;
    private TeamListAdapter adapter;
    /**
     * Type filter sent with every search request.
     */
    private String[] teamTypes = new String[]{"team"};

    /**
     * Set only when a search result arrives and cleared by the activity's reset, so later
     * refreshes and page loads repeat whichever list is showing.
     */
    private boolean isSearchMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_choose_group, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (ChooseHomeTeamActivity) getActivity();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(rootView);

        activity.addSearchListener(new ChooseHomeTeamActivity.OnSearchListener() {
            @Override
            public void onSearch() {
                // hasMore is reopened so the new result set can page again; isSearchMode stays
                // false until the SearchEvent2 answer arrives.
                hasMore = true;
                DataRepository.getInstance().saveJoinedGroupSearch(requestId, false, activity.getEncodedKeyword(), teamTypes);
            }
        });

        activity.addResetListener(new ChooseHomeTeamActivity.OnResetListener() {
            @Override
            public void onReset() {
                hasMore = true;
                // Goes back to the first page of 50 hot teams for this ball type.
                DataRepository.getInstance().saveHotTeamList(requestId, ballType, false, 50);
                isSearchMode = false;
            }
        });

        bindListeners();

        // Must run after initViews and bindListeners, because it reads the ball type and at once
        // starts the first load through onRefresh.
        initAdapter();
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        ballType = getArguments().getString("ball_type");
        // Reuses the adapter across view recreation; it wraps teams itself, so any change to that
        // list shows after notifyDataSetChanged.
        if (adapter == null) {
            adapter = new TeamListAdapter(teams);
        }
        listView.setAdapter(adapter);
        onRefresh();
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.group_listview);
        listView.setDivider(null);

        loadMoreView = inflater.inflate(R.layout.list_load_more, null);
        // The footer is added before setAdapter and stays hidden until a page load starts.
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRefreshing = false;
        isLoadingMore = false;
        try {
            EventBus.getDefault().unregister(this);
            // Sits inside the same try as unregister, so if unregistering throws the list is not
            // cleared.
            teams.clear();
        } catch (Throwable ignore) {

        }
    }

    @Override
    public void onRefresh() {
        if (!isLoadingMore && !isRefreshing) {
            isRefreshing = true;
            hasMore = true;

            // The spinner is only switched on after a 100 ms delay, and only when the user's swipe
            // has not already shown it.
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }, 100);

            if (isSearchMode) {
                DataRepository.getInstance().saveJoinedGroupSearch(requestId, false, activity.getEncodedKeyword(), teamTypes);
            } else {
                DataRepository.getInstance().saveHotTeamList(requestId, ballType, false, 50);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


        // The footer row has position teams.size(), so this drops taps on it.
        if (position >= teams.size()) return;
        String  match_type = teams.get(position).getMatch_type();
        String  team_id = teams.get(position).getTeam_id();

        // 设置引导球队
        DataRepository.getInstance().saveSetHomeTeam(requestId,  MyApplication.getInstance()
                .getUserModel().getUser_id(), match_type,team_id,true);

        Intent intent  = new Intent(activity, RecommendedGroupActivity.class);
        intent.putExtra("TYPE",1);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // Loads the next page only once scrolling stops with the last team row visible, for
            // example lastVisibleIndex 49 with 50 teams, and the last network page was not empty.
            if (lastVisibleIndex == adapter.getCount() - 1 && hasMore) {
                loadMore();
            }
        }
    }

    private void loadMore() {
        // Ignored while any request is running, so repeated idle events cannot stack page
        // requests.
        if (!isLoadingMore && !isRefreshing) {
            isLoadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);

            if (isSearchMode) {
                DataRepository.getInstance().saveJoinedGroupSearch(requestId, true, activity.getEncodedKeyword(), teamTypes);
            } else {
                DataRepository.getInstance().saveHotTeamList(requestId, ballType, true, 50);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Subtracts one extra row for the footer: with first visible 40 and 11 visible rows (10
        // teams plus footer) the result is 49, the last team index when 50 are loaded.
        lastVisibleIndex = i + i1 - 1 - 1;
    }

    public void onEventMainThread(HotTeamListEvent event) {
        // Events for other requests are dropped before any state is touched.
        if (event.cmdId != requestId) {
            return;
        }

        isRefreshing = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        // A failed network answer goes to the shared exception handler and leaves the current list
        // as it is; a cached answer is used whatever its result code.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }

        List<Team> data = event.data;
        // Only an empty network page ends paging; an empty cache hit does not.
        if (!event.isFromCache && (data == null || data.size() == 0)) {
            hasMore = false;
        }

        // Cached data and first pages replace the list, while load-more pages are appended.
        if (event.isFromCache || !event.isFetchingMore) {
            teams.clear();
        }

        if (data != null) teams.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(SetHomeTeamEvent event) {
        if (event.cmdId != requestId) return;

        if (!event.isFromCache && event.result != 0) {
            return;
        }

        if (event.data == null) return;

        Toast.makeText(activity, "设置主队成功", Toast.LENGTH_SHORT).show();
    }

    public void onEventMainThread(SearchEvent2 event) {
        // The loading flags and indicators are reset for every SearchEvent2, before the requestId
        // check.
        isRefreshing = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        if (event.cmdId != requestId) {
            return;
        }

        // From here on, refresh and load-more repeat the search instead of the hot list.
        isSearchMode = true;

        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }

        List<JoinedGroupModel> data = event.joinedGroupModels;
        if (!event.isFromCache && (data == null || data.size() == 0)) {
            hasMore = false;
        }

        if (event.isFromCache || !event.isFetchingMore) {
            teams.clear();
        }

        if (data != null) for (JoinedGroupModel jgm : data) {
            JoinedGroupModel.Model my = jgm.getModel();
            if (my == null) continue;

            // Only results whose match type equals this fragment's ball type, ignoring case, are
            // kept, so a search page can add fewer rows than it returned, or none.
            if (!ballType.equalsIgnoreCase(my.getMatch_type())) continue;

            // Each kept group model is converted to a Team so that search rows use the same row
            // layout as hot-list rows.
            Team temp = EntityMapper.toTeam(my);
            teams.add(temp);
        }

        adapter.notifyDataSetChanged();
    }

    class TeamListAdapter extends BaseAdapter {

        private List<Team> items;

        TeamListAdapter(List<Team> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeamViewHolder holder = null;
            // A recycled view is reused only if it holds a holder under this layout's id as tag
            // key; otherwise a new row is inflated.
            if (convertView == null || (holder = (TeamViewHolder) convertView.getTag(R.layout.item_liked_team2)) == null) {
                convertView = inflater.inflate(R.layout.item_liked_team2, parent, false);
                holder = new TeamViewHolder(convertView, R.layout.item_liked_team2);
            }
            holder.bind(items.get(position));
            return convertView;
        }
    }

    class TeamViewHolder {
        public TextView teamNameView;
        public TextView competitionNameView;
        public TextView teamRankView;
        public LinearLayout clubLayout;
        public TextView nationalView;
        public TextView supportNumView;
        public TextView followView;
        public ImageView teamFlagView;
        public ImageView competitionFlagView;
        public ImageView goView;

        public TeamViewHolder(View view, int structId) {
            teamNameView = (TextView) view.findViewById(R.id.tvTeamName);
            competitionNameView = (TextView) view.findViewById(R.id.tvCompetitionName);
            teamRankView = (TextView) view.findViewById(R.id.tvTeamRank);

            clubLayout = (LinearLayout) view.findViewById(R.id.llClub);
            nationalView = (TextView) view.findViewById(R.id.tvNational);
            supportNumView = (TextView) view.findViewById(R.id.tvSupportNum);
            followView = (TextView) view.findViewById(R.id.tvFollow);

            teamFlagView = (ImageView) view.findViewById(R.id.ivTeamFlag);
            competitionFlagView = (ImageView) view.findViewById(R.id.ivCompetitionFlag);
            goView = (ImageView) view.findViewById(R.id.ivGo);

            // Stores the holder under the layout id as the tag key, the same key getView looks it
            // up by.
            view.setTag(structId, this);
        }

        /**
         * Every branch sets the visibility of both the club block and the national label, because
         * recycled rows keep whatever the previous team left showing.
         */
        public void bind(Team team) {
            //球队名
            teamNameView.setText(team.getClub_name());
            //赛事名/国家名
            if ("club".equalsIgnoreCase(team.getType())) {
                clubLayout.setVisibility(View.VISIBLE);
                nationalView.setVisibility(View.GONE);

                competitionNameView.setText(team.getCompetition_name());

                requestQueue.displayImage(ImageUrls.competitionLogoUrl(team.getCompetition_id(), team.getRealMatchType()), competitionFlagView, R.drawable.ic_avatar_league);

                teamRankView.setText(team.getSeason_result());
            } else if ("national".equalsIgnoreCase(team.getType())) {
                clubLayout.setVisibility(View.GONE);
                nationalView.setVisibility(View.VISIBLE);
                // Only match type "soccer" (case-sensitive) gets the football suffix; every other
                // value gets the basketball one.
                if ("soccer".equals(team.getMatch_type())) {
                    nationalView.setText(team.getClub_name() + "国家足球队");
                } else {
                    nationalView.setText(team.getClub_name() + "国家篮球队");
                }
            } else {
                clubLayout.setVisibility(View.GONE);
                nationalView.setVisibility(View.GONE);
            }
            supportNumView.setText(team.getCount() + " 人关注");
            //球队头像
            requestQueue.displayImage(ImageUrls.teamLogoUrl(team.getTeam_id(), team.getMatch_type()), teamFlagView, R.drawable.ic_avatar_team, true);

            // The follow and arrow views are always hidden in this list.
            followView.setVisibility(View.GONE);
            goView.setVisibility(View.GONE);
        }
    }
}
