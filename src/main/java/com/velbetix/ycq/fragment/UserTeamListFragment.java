/*
 * Shows a pull-to-refresh, paged list of teams in one of three modes set by the "type" argument:
 * the teams a user follows, a hot-team list for a ball type, or a picker that searches teams by a
 * MentionActivity keyword. onRefresh and loadMore ask DataRepository for data tagged with
 * requestId. The matching onEventMainThread handler fills the shared teams list that TeamAdapter
 * reads. The loading and loadingMore flags allow one request at a time. finishLoading clears them,
 * redraws and runs any refresh queued meanwhile. A row click opens TeamActivity or, in picker
 * mode, returns a mention string.
 */
package com.velbetix.ycq.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.HotTeamListEvent;
import com.velbetix.ycq.events.competition.UserLikedTeamListEvent;
import com.velbetix.ycq.events.search.SearchEvent;
import com.velbetix.ycq.ui.MentionActivity;
import com.velbetix.ycq.ui.TeamActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;
import android.support.annotation.Nullable;

//用户关注的球队列表
public class UserTeamListFragment extends BaseFragmentV4
        implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * These are the list modes read from the "type" argument, and TYPE_TEAM_ID is the default when
     * none is given. Picker mode also expects the host activity to be a MentionActivity, since
     * onRefresh casts to it.
     */
    public static final int TYPE_TEAM_ID = 1;
    public static final int TYPE_BALL_TYPE = 2;
    public static final int TYPE_MENTION = 3;

    private TeamAdapter adapter;
    private ListView listView;
    /**
     * This is the single list shared with TeamAdapter. The handlers clear and fill it in place and
     * then notify the adapter, so it must not be swapped for a new list.
     */
    private List<Team> teams;
    private View loadMoreView;
    private int listType;
    /**
     * loading covers a first-page refresh and loadingMore covers a paging request; while either is
     * true, onRefresh and loadMore return at once.
     */
    private boolean loading;
    private boolean loadingMore;
    /**
     * Cleared when a network page comes back empty, which stops paging on scroll; onRefresh sets
     * it again.
     */
    private boolean hasMore;
    /**
     * Adapter index of the last visible team row, worked out in onScroll and checked when
     * scrolling stops.
     */
    private int lastVisiblePosition;
    private String userId;
    private String ballType;
    private boolean hasMentionKeyword;
    private String mentionKeyword;
    /**
     * Set when the mention keyword changes while a load is in flight, so a refresh runs once it
     * ends.
     */
    private boolean refreshPending;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private Activity activity;

    /**
     * Starts idle, with paging allowed and no keyword. The list exists before the adapter is
     * built, so both refer to the same object.
     */
    public UserTeamListFragment() {
        this.teams = new ArrayList<>();
        loading = false;
        loadingMore = false;
        hasMore = true;
        hasMentionKeyword = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_team_list, null);
        return rootView;
    }

    /**
     * Registers with EventBus only if not yet registered, since a second register call throws. It
     * then reads the mode and its argument (user id or ball type) and builds the views and
     * adapter; the adapter setup starts the first load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        listType = getArguments().getInt("type", TYPE_TEAM_ID);
        if (listType == TYPE_TEAM_ID) {
            userId = getArguments().getString(AppConstants.userIdKey);
        } else if (listType == TYPE_BALL_TYPE) {
            ballType = getArguments().getString("ball_type");
        }
        context = getActivity();
        initViews();
        bindListeners();
        initAdapter();
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.group_listview);
        listView.setDivider(null);
        // The footer is hidden except while a followed-team page loads. Being a footer, it also
        // adds one ListView row beyond the adapter's count.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple,
                R.color.purple, R.color.purple);
    }

    /**
     * When hosted by MentionActivity, each keyword change records the keyword and asks for a
     * refresh; onRefresh later reads the keyword again from the activity itself.
     */
    private void bindListeners() {
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        if (activity instanceof MentionActivity) {
            MentionActivity mentionActivity = (MentionActivity) activity;
            mentionActivity.setOnKeywordChangeListener(new MentionActivity.OnKeywordChangeListener() {
                @Override
                public void onKeywordChange(String s) {
                    mentionKeyword = s;
                    if (!TextUtils.isEmpty(mentionKeyword)) {
                        hasMentionKeyword = true;
                    } else {
                        hasMentionKeyword = false;
                    }
                    // onRefresh is ignored while a load is in flight, so a keyword change arriving
                    // then is refetched once that load ends.
                    if (loading || loadingMore) {
                        refreshPending = true;
                    }
                    onRefresh();
                }
            });
        }
    }

    /**
     * The first refresh starts only after the adapter is attached, so handler results always have
     * an adapter to notify.
     */
    private void initAdapter() {
        adapter = new TeamAdapter(teams);
        listView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the team count belong to the footer row, which has no team.
        if (position >= teams.size()) return;
        Team team = teams.get(position);
        String team_id = team.getTeam_id();
        String club_name = team.getClub_name();
        if (listType == TYPE_MENTION) {
            Intent intent = new Intent();
            // In picker mode the row becomes a token of the form "[team(match type:team id)球队：club
            // name]". It is handed back as the "mention" extra with RESULT_OK, and then the
            // activity closes.
            intent.putExtra("mention", "[team(" + team.getMatch_type() + ":" + team_id + ")球队：" + club_name + "]");
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(context, TeamActivity.class);
            intent.putExtra("team_id", team_id);
            intent.putExtra("team_name", club_name);
            intent.putExtra("ball_type", team.getMatch_type());
            startActivity(intent);
        }
    }

    /**
     * Starts a first-page load unless one is already running, choosing the request by mode. Picker
     * mode searches teams when the activity has a keyword and otherwise falls back to the hot-team
     * list. hasMore is reset so paging can resume after a refresh.
     */
    @Override
    public void onRefresh() {
        if (loadingMore || loading) return;
        loading = true;
        hasMore = true;
        // The spinner is turned on through a 100 ms post rather than directly, and only if it is
        // not already showing, as it is when the user pulled it.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        if (listType == TYPE_TEAM_ID) {
            DataRepository.getInstance().saveUserLikedTeamList(requestId, userId, false);
        } else if (listType == TYPE_BALL_TYPE) {
            // Asks for up to 50 hot teams in one call. This mode never pages, because loadMore has
            // no branch for it.
            DataRepository.getInstance().saveHotTeamList(requestId, ballType, false, 50);
        } else if (listType == TYPE_MENTION) {
            mentionKeyword = ((MentionActivity) activity).getKeyword();
            if (!TextUtils.isEmpty(mentionKeyword)) {
                hasMentionKeyword = true;
            } else {
                hasMentionKeyword = false;
            }
            if (hasMentionKeyword) {
                DataRepository.getInstance().saveSearch(requestId, false, "data", mentionKeyword, "team");
            } else {
                // ballType is only read from the arguments in TYPE_BALL_TYPE mode, so here it is
                // null and the hot-team handler keeps every team unfiltered.
                DataRepository.getInstance().saveHotTeamList(requestId, ballType, false, 50);
            }

        }
    }

    /**
     * Paging is triggered once scrolling stops with the last team row on screen and more pages
     * possible. loadMore itself ignores the call while anything is loading.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getCount() - 1 && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The second minus one skips the footer row. Example: with 10 teams plus the footer, first
        // visible item 3 and 8 visible items give 3 + 8 - 1 - 1 = 9, which equals getCount() - 1,
        // so stopping there pages.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    /**
     * Only followed-team mode, and picker mode with a keyword, can page. The true argument marks
     * the request as fetching the next page, and only followed-team mode shows the footer.
     */
    private void loadMore() {
        if (loadingMore || loading) return;

        if (listType == TYPE_TEAM_ID) {
            // loadingMore is set while a page is in flight, so a parallel refresh is blocked.
            loadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
            DataRepository.getInstance().saveUserLikedTeamList(requestId, userId, true);
        } else if (listType == TYPE_MENTION && hasMentionKeyword) {
            // The paging search passes the keyword as typed, the same as the first search in
            // onRefresh.
            loadingMore = true;
            DataRepository.getInstance().saveSearch(requestId, true, "data", mentionKeyword, "team");
        }
    }

    /**
     * Handles followed-team results and ignores events carrying another request id. A failed
     * network result goes to the shared exception handler, and results 5 and 6 also show the
     * no-network toast. The flags and spinners are then reset without touching the list.
     */
    public void onEventMainThread(UserLikedTeamListEvent event) {
        if (event.cmdId != requestId)
            return;
        if (!event.isFromCache && (event.result != 0)) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            return;
        }

        // An empty network page ends paging. A cached result or a first page replaces the list,
        // while a next page is appended; finishLoading then redraws.
        List<Team> list = event.data != null ? event.data : new ArrayList<Team>();
        if (!event.isFromCache && (list == null || list.size() == 0)) {
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            hasMore = false;
        }

        if (event.isFromCache) {
            teams.clear();
        } else {
            if (!event.isFetchingMore) {
                teams.clear();
            }
        }
        for (int i = 0; i < list.size(); i++) {
            teams.add(list.get(i));
        }
        finishLoading();
    }

    /**
     * Handles picker search results. Unlike the followed-team handler, a failure here also runs
     * any queued refresh, so a keyword typed during the failed request still gets searched.
     */
    public void onEventMainThread(SearchEvent event) {
        if (event.cmdId != requestId)
            return;
        if (!event.isFromCache && (event.result != 0)) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            refetchIfPending();
            return;
        }

        List<HomeTimeline> list = event.data != null ? event.data : new ArrayList<HomeTimeline>();
        if (!event.isFromCache && (list == null || list.size() == 0)) {
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            hasMore = false;
        }

        if (event.isFromCache) {
            teams.clear();
        } else {
            if (!event.isFetchingMore) {
                teams.clear();
            }
        }
        // Only entries whose model type is "team", in any letter case, are copied into new Team
        // objects; other entries are dropped. hasMore is judged from the raw page, so a page
        // holding only non-team entries does not end paging.
        for (int i = 0; i < list.size(); i++) {
            HomeTimeline timeline = list.get(i);
            if ("team".equalsIgnoreCase(timeline.getModel_type())) {
                Team team = new Team();
                team.setTeam_id(timeline.getModel().getTeam_id());
                team.setMatch_type(timeline.getModel().getMatch_type());
                team.setClub_name(timeline.getModel().getClub_name());
                team.setArea_id(timeline.getModel().getArea_id());
                team.setCountry_name(timeline.getModel().getCountry_name());
                team.setCount(timeline.getModel().getCount());
                teams.add(team);
            }
        }
        finishLoading();
    }

    /**
     * Handles hot-team results for both ball-type mode and the keyword-less picker, with the same
     * error, empty-page and replace-or-append rules as the other handlers.
     */
    public void onEventMainThread(HotTeamListEvent event) {
        if (event.cmdId != requestId)
            return;
        if (!event.isFromCache && (event.result != 0)) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            refetchIfPending();
            return;
        }

        List<Team> list = event.data != null ? event.data : new ArrayList<Team>();
        if (!event.isFromCache && (list == null || list.size() == 0)) {
            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
            hasMore = false;
        }

        if (event.isFromCache) {
            teams.clear();
        } else {
            if (!event.isFetchingMore) {
                teams.clear();
            }
        }
        // With a ball type set, only teams whose match type equals it, ignoring case, are kept; a
        // ball type of "x" keeps rows typed "X" and drops all others.
        if (!TextUtils.isEmpty(ballType)) {
            for (int i = 0; i < list.size(); i++) {
                if (ballType.equalsIgnoreCase(list.get(i).getMatch_type()))
                    teams.add(list.get(i));
            }
        } else {
            teams.addAll(list);
        }
        finishLoading();
    }

    /**
     * Shared end of each successful response: it clears both flags and spinners and redraws from
     * the shared list. It then runs a refresh queued by a keyword change, which could not start
     * while the flags were set.
     */
    private void finishLoading() {
        loading = false;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        refetchIfPending();
    }

    /**
     * The flag is cleared before calling onRefresh, so a queued refresh runs only once; onRefresh
     * then sets loading again.
     */
    private void refetchIfPending() {
        if (refreshPending) {
            refreshPending = false;
            onRefresh();
        }
    }

    class TeamViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private ImageView flagView;
        private TextView countryView;
        private TextView likeCountView;

        /**
         * The holder is stored on the view under the key passed as position. getView passes the
         * layout id as that key and reads it back with the same id.
         */
        public TeamViewHolder(View view, int position) {
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
            nameView = (TextView) view.findViewById(R.id.tvName);
            flagView = (ImageView) view.findViewById(R.id.ivFlag);
            countryView = (TextView) view.findViewById(R.id.tvName2);
            likeCountView = (TextView) view.findViewById(R.id.tvLikeNum);
            view.setTag(position, this);
        }

        public void bind(Team team) {
            // Loads the team logo, keyed by team id and match type, and the area flag, each with a
            // placeholder drawable. The like count shows as the number followed by "人关注".
            requestQueue.displayImage(ImageUrls.teamLogo(team.getTeam_id(), team.getMatch_type()), avatarView, R.drawable.ic_avatar_team, true);
            requestQueue.displayImage(ImageUrls.areaFlag(team.getArea_id()), flagView, R.drawable.ic_avatar_area);
            nameView.setText(team.getClub_name());
            countryView.setText(team.getCountry_name());
            likeCountView.setText(team.getCount() + "人关注");
        }
    }

    /**
     * Reads the fragment's teams list directly, so its count follows every clear and add made by
     * the event handlers.
     */
    class TeamAdapter extends BaseAdapter {
        private List<Team> items;

        TeamAdapter(List<Team> items) {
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
            // Item ids are plain positions, so they change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeamViewHolder holder;
            // A recycled view is reused only if it carries a holder under the item_liked_team key;
            // otherwise a new row is inflated and given one.
            if (convertView == null || (holder = (TeamViewHolder) convertView.getTag(R.layout.item_liked_team)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_liked_team, parent, false);
                holder = new TeamViewHolder(convertView, R.layout.item_liked_team);
            }

            holder.bind(items.get(position));
            return convertView;
        }
    }

    /**
     * Unregisters from EventBus. Any throwable from that call is caught and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable localThrowable) {
        }
    }
}
