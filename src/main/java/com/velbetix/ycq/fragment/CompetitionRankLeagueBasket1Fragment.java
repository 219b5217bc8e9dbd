/*
 * Shows a basketball league standings table as one page of a pager in the competition screen,
 * where a header row sticks under the tab strip once it scrolls up. onCreateView must run first
 * because it builds the ListView with a height-adjustable placeholder header, a second
 * column-header row and an invisible footer. onActivityCreated then reads the arguments, attaches
 * an adapter over the shared teamRanks list, registers for events and a season listener, and calls
 * syncScroll to request data. onEventMainThread accepts only results tagged with this fragment's
 * requestId and refills teamRanks in place. Scroll callbacks are forwarded to an outside listener
 * and also resize the footer so that short tables can still scroll.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.entities.match.Season_Rule;
import com.velbetix.ycq.entities.match.TeamRank2;
import com.velbetix.ycq.events.match.CompetitionTeamRank3Event;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.ImageUrls;
import unnamed.UiUtils;

/**
 * Implementing StickyPage lets the pager set the placeholder height, register a scroll listener
 * and ask this page to reload.
 */
public class CompetitionRankLeagueBasket1Fragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyPage {

    private String competitionId;
    private String ballType;
    private ListView listView;
    /**
     * Outside listener that receives every scroll callback before this fragment's own footer logic
     * runs; it stays null until setScrollSyncListener is called.
     */
    private AbsListView.OnScrollListener scrollListener;
    /** 顶部活动中的headerView，主要是用来获取是否滚到顶部 */
    private View headerView;
    /** 吸顶后展现的View */
    private View stickView;
    private TeamRankAdapter adapter;
    /**
     * The adapter holds this same list instance, and the event handler only clears and refills it,
     * so the adapter sees new data after notifyDataSetChanged.
     */
    private List<TeamRank2> teamRanks = new ArrayList<>();
    private CompetitionActivity activity;
    /**
     * Remembers which activity already received the season listener, so a second onActivityCreated
     * on the same activity does not add a duplicate listener.
     */
    private CompetitionActivity seasonListenerActivity;
    private RelativeLayout emptyLayout;
    private Season_Rule seasonRule;
    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerLayout;
    /**
     * Set on every scroll-state change and consumed by the next onScroll, so footer sizing runs
     * once per gesture rather than on every scroll frame.
     */
    private boolean hasScrolled = false;
    /**
     * Last computed footer height, kept on the fragment so a view rebuilt by onCreateView gets the
     * same height back; 0 means it has not been computed yet.
     */
    private int footerHeight;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            competitionId = args.getString(AppConstants.competitionIdKey);
            ballType = args.getString("ball_type");
        }
        // The host must be a CompetitionActivity, otherwise this cast throws ClassCastException.
        activity = (CompetitionActivity) getActivity();
        adapter = new TeamRankAdapter(activity);
        adapter.setTeams(teamRanks);
        listView.setAdapter(adapter);
        // EventBus throws if a subscriber registers twice, so the check makes repeated
        // onActivityCreated calls harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        activity.addSeasonListener(new CompetitionActivity.OnSeasonChangeListener() {
            @Override
            public void onSeasonChanged(String newSeasonId) {
                // A season change only re-requests the standings; the table refreshes when the
                // matching event arrives.
                syncScroll();
            }
        });
        }
        syncScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_rank_list1, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_data_empty_layout);
        // Placeholder at list position 0, sized in setHeaderHeight to the activity header's height
        // so the first rows start below that header.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Second header, at list position 1, which onItemClick accounts for by subtracting 2.
        headerView = inflater.inflate(R.layout.head_competition_team_rank1, null);
        listView.addHeaderView(headerView);
        // Stuck copy of the column header in the root layout, hidden until the in-list header
        // reaches the tab strip.
        stickView = rootView.findViewById(R.id.llHeadStick);
        stickView.setVisibility(View.INVISIBLE);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked on each touch: once the in-list header's top is at or above the tab
                // strip's height, the stuck copy is shown. Returning false leaves the event for
                // the ListView to scroll.
                if (headerView.getTop() <= activity.getTabStrip().getHeight()) {
                    stickView.setVisibility(View.VISIBLE);
                } else {
                    stickView.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
        //添加隐藏的 footer 为了滚动到底部算高度
        footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        // Invisible but still takes up space; onScroll sets its height so the list can scroll even
        // with few rows.
        footerLayout.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLayout);
        // Reapplies a height computed before the view was rebuilt.
        if (footerHeight != 0) {
            footerLayout.setHeight(footerHeight);
            footerLayout.forceLayout();
        }
        return rootView;
    }


    /**
     * 联赛排名点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //list有两个item充当头，点击要相应减去；footer 不对应任何球队
        if (position >= 2 && position - 2 < teamRanks.size()) {
            // Example: position 2 maps to teamRanks index 0. Positions 0 and 1 are the headers,
            // and the footer position equals teamRanks.size() + 2, which the bounds check rejects.
            TeamRank2 teamRank = teamRanks.get(position - 2);
            Intent teamIntent = new Intent(activity, TeamActivity.class);
            teamIntent.putExtra("team_id", teamRank.getTeam_id());
            teamIntent.putExtra("team_name", teamRank.getClub_name());
            teamIntent.putExtra("ball_type", ballType);
            activity.startActivity(teamIntent);
        }
    }

    /**
     * getCount returns 0 when no list is set, but getItem and getView assume the list is non-null.
     */
    class TeamRankAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<TeamRank2> teams;

        TeamRankAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setTeams(List<TeamRank2> teams) {
            this.teams = teams;
        }

        @Override
        public int getCount() {
            return teams != null ? teams.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return teams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeamRankHolder holder;
            // Holders are stored in the row's tag, so a recycled row reuses its looked-up views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_competition_team_rank1, parent, false);
                holder = new TeamRankHolder(convertView);
            } else {
                holder = (TeamRankHolder) convertView.getTag();
            }
            // The total count is passed in so bind can color the bottom three ranks.
            holder.bind(teams.get(position), position, teams.size());
            return convertView;
        }
    }

    class TeamRankHolder {
        private TextView rankView;
        private ImageView flagView;
        private TextView teamNameView;
        private TextView wonView;
        private TextView lostView;
        private TextView winRateView;
        private TextView winStreakView;

        public TeamRankHolder(View view) {
            this.rankView = (TextView) view.findViewById(R.id.tvRank);
            this.flagView = (ImageView) view.findViewById(R.id.ivFlag);
            this.teamNameView = (TextView) view.findViewById(R.id.tvTeamName);
            this.wonView = (TextView) view.findViewById(R.id.tvWon);
            this.lostView = (TextView) view.findViewById(R.id.tvFail);
            this.winRateView = (TextView) view.findViewById(R.id.tvWonRate);
            this.winStreakView = (TextView) view.findViewById(R.id.tvWonSeveral);
            view.setTag(this);

        }

        public void bind(TeamRank2 item, int position, int count) {
            teamNameView.setText(item.getClub_name());
            wonView.setText(item.getMatches_won() + "");
            lostView.setText(item.getMatches_lost() + "");
            String rate;
            // Keeps at most one digit after the point by cutting, not rounding. For example,
            // "66.666" has its point at index 2, and 4 < 6, so the result is "66.6". "50.5" is
            // unchanged because 4 < 4 is false, and "50" has no point.
            if (item.getMatches_won_rate().contains(".")) {
                int index = item.getMatches_won_rate().indexOf(".");
                if (index + 2 < item.getMatches_won_rate().length()) {
                    rate = item.getMatches_won_rate().substring(0, index + 2);
                } else {
                    rate = item.getMatches_won_rate();
                }
            } else {
                rate = item.getMatches_won_rate();
            }
            winRateView.setText(rate + "%");
            // A non-negative value is shown as a winning streak, and a negative value is shown by
            // its magnitude as a losing streak; for example, -3 becomes "3连负".
            if (item.getMatches_won_max() >= 0) {
                winStreakView.setText(item.getMatches_won_max() + "连胜");
            } else {
                winStreakView.setText(-item.getMatches_won_max() + "连负");
            }

            // The avatar URL is built from the team id and the page's ball type, with the small
            // team drawable as the placeholder.
            requestQueue.loadImage(ImageUrls.getTeamAvatarUrl(item.getTeam_id(), ballType), flagView, R.drawable.ic_avatar_team_small);

            //判断排名
            if (TextUtils.isEmpty(item.getRank())) {
                // The fallback rank is written back into the item, so later binds and the color
                // checks below read the filled value.
                item.setRank("" + (position + 1));
            }
            //绿黄红灰
            if (("1".equalsIgnoreCase(item.getRank()))) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("2".equalsIgnoreCase(item.getRank())) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("3".equalsIgnoreCase(item.getRank())) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("4".equalsIgnoreCase(item.getRank())) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("5".equalsIgnoreCase(item.getRank())) {
                rankView.setTextColor(getResources().getColor(R.color.orange));
            } else if (item.getRank().equalsIgnoreCase("" + count)
                    || item.getRank().equalsIgnoreCase("" + (count - 1))
                    || item.getRank().equalsIgnoreCase("" + (count - 2))) {

                rankView.setTextColor(getResources().getColor(R.color.red2));
            } else {
                rankView.setTextColor(getResources().getColor(R.color.grey_text));
            }
            rankView.setText(item.getRank());
        }
    }

    public void onEventMainThread(CompetitionTeamRank3Event event) {
        // Only events carrying this fragment's requestId are handled, so results meant for other
        // pages that share the bus are ignored.
        if (event.cmdId == requestId) {
            // Cached data or a result of 0 is applied; any other result only stops the refresh
            // indicator and leaves the current rows shown.
            if (event.isFromCache || event.result == 0) {
                if (event.data == null) {
                    activity.setRefreshing(false);
                } else {
                    List<TeamRank2> data = event.data.getList();
                    seasonRule = event.data.getSeason_rule();
                    teamRanks.clear();
                    //数据为空的话给一个提示
                    if (data == null || data.size() <= 0 || TextUtils.isEmpty(data.get(0).getTeam_id())) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        teamRanks.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                    activity.setRefreshing(false);
                }
            } else {
                activity.setRefreshing(false);
            }
        }
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int headerHeight) {
        // The placeholder is null before onCreateView, and the height is then dropped; onResume
        // applies it again.
        if (headerPlaceholder != null) {
            headerPlaceholder.setHeight(headerHeight);
            headerPlaceholder.forceLayout();
        }
    }

    @Override
    public void syncScroll() {
        // The four arguments are requestId, competitionId, the current season and ballType, the same
        // request key the event handler filters on by requestId.
        DataRepository.getInstance().saveBasketballLeagueTeamRank(requestId, competitionId, activity.getSeasonId(), ballType);
    }

    @Override
    public View getListHeader() {
        // The pager receives the placeholder, not the column-header row.
        return headerPlaceholder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure from unregistering is swallowed so onDestroy always finishes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        hasScrolled = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount includes the two headers and the footer.
        if (hasScrolled) {
            hasScrolled = false;
            int normalHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Once the footer has the normal height, it is never resized again.
            if (footerLayout.getHeight() == normalHeight) {
                return;
            }
            // More than five rows beyond the visible ones means the list is long enough, so the
            // footer only needs the normal height.
            if (totalItemCount > visibleItemCount + 5) {  //最后一项之上5个以上的数据
                footerHeight = normalHeight;
                footerLayout.setHeight(footerHeight);
                footerLayout.forceLayout();
            } else {  //数据较少时调整 footer 高度
                int listHeight = UiUtils.measureListHeight(listView, activity);
                int titleHeight = activity.getHeader().getHeight();
                // Worked example: with a list height of 1000, rows of 600, a title of 150 and a
                // normal height of 100, spaceHeight is 550. totalHeight is 700, which is less than
                // 1150, so the footer becomes max(100, 550) = 550 and the content can scroll by
                // exactly the title height.
                int spaceHeight = listView.getHeight() - listHeight + titleHeight;  //留出上方的title高度空余
                int totalHeight = listHeight + normalHeight;
                if (totalHeight < titleHeight + listView.getHeight()) {
                    footerHeight = Math.max(normalHeight, spaceHeight);
                    footerLayout.setHeight(footerHeight);
                    footerLayout.forceLayout();
                } else {
                    footerHeight = normalHeight;
                    footerLayout.setHeight(footerHeight);
                    footerLayout.forceLayout();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Reapplies the activity header height on every resume, using the activity saved in
            // onActivityCreated.
            setHeaderHeight(activity.getHeader().getHeight());
        }
    }
}
