/*
 * Shows a single league standings table (points, wins, draws, losses) in a pager page that shares
 * a sticky header and synchronised scrolling. When the activity is created it reads the
 * competition id and ball type, binds an adapter over rankList, registers on the EventBus, adds a
 * season listener once per activity and requests the ranking through DataRepository under the
 * fragment's requestId. The CompetitionTeamRank2Event reply is handled on the main thread and
 * refills rankList in place. Scroll callbacks go on to the pager's listener, and the footer is
 * padded when the list is short.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.velbetix.ycq.events.match.CompetitionTeamRank2Event;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageUrls;
import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.UiUtils;

/**
 * The pager drives it through StickyFragment: header height, scroll sync listener and reload via
 * syncScroll.
 */
public class CompetitionRankLeagueFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyFragment {

    //DATA
    private String competitionId;
    private String ballType;
    private CompetitionActivity activity;
    /**
     * The activity that already holds this fragment's season listener, so a rerun of
     * onActivityCreated with the same activity adds no second one.
     */
    private CompetitionActivity seasonListenerActivity;
    /**
     * The adapter holds this same list object, so it is always cleared and refilled in place.
     */
    private List<TeamRank2> rankList;
    private Season_Rule seasonRule;
    /**
     * Kept across view recreation so onCreateView can restore the padding; 0 means not yet
     * computed.
     */
    private int footerHeight;
    private LeagueRankListAdapter adapter;

    //properties
    private boolean scrolled = false;

    //VIEW COMPONENTS
    private ListView listView;
    /**
     * The first header, sized to the activity header; the pager gets it through getListHeader.
     */
    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerLayout;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * headView is the column header at list position 1. stickView is the copy in the root layout,
     * shown while headView sits under the tab strip.
     */
    private View headView;
    private View stickView;
    private RelativeLayout emptyLayout;

    public CompetitionRankLeagueFragment() {

        rankList = new ArrayList<>();
    }

    /**
     * listView exists by now, because onCreateView runs first. Registration happens before the
     * first request is sent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            competitionId = bundle.getString(AppConstants.competitionIdKey);
            ballType = bundle.getString("ball_type");
        }
        this.activity = (CompetitionActivity) getActivity();
        adapter = new LeagueRankListAdapter(activity);
        adapter.setData(rankList);
        listView.setAdapter(adapter);
        // greenrobot EventBus throws on a second register, and this method can run again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        activity.addSeasonListener(
                new CompetitionActivity.OnSeasonChangeListener() {
                    public void onSeasonChanged(String seasonId) {
                        // The old season's teams are removed at once, so they are not shown while
                        // the new ranking loads.
                        rankList.clear();
                        adapter.notifyDataSetChanged();
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        activity.setRefreshing(true);
                                    }
                                }, 200L);
                        // The reload reads the season from activity.getSeasonId(), not from the
                        // seasonId argument.
                        syncScroll();
                    }
                }
        );
        }
        // Shows the refresh indicator after 200 ms and starts the first load; the reply handler
        // hides the indicator.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        activity.setRefreshing(true);
                    }
                }, 200L);
        syncScroll();
    }

    /**
     * With the placeholder at position 0 and headView at position 1, team rows begin at position
     * 2.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_rank_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_data_empty_layout);
        // Inflated against listView but not attached, so it gets ListView layout params.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        headView = inflater.inflate(R.layout.head_competition_team_rank, null);
        listView.addHeaderView(headView);

        stickView = rootView.findViewById(R.id.llHeadStick);
        stickView.setVisibility(View.INVISIBLE);
        // Each touch compares headView's top with the tab strip height to show or hide stickView.
        // Returning false lets the list go on scrolling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (headView.getTop() <= activity.getTabStrip().getHeight()) {
                    stickView.setVisibility(View.VISIBLE);
                } else {
                    stickView.setVisibility(View.INVISIBLE);
                }


                return false;
            }
        });

        // Invisible padding footer; its height is set in onScroll.
        footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        footerLayout.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLayout);
        // Re-applies a height computed for an earlier view.
        if (footerHeight != 0) {
            footerLayout.setHeight(footerHeight);
            footerLayout.forceLayout();
        }
        return rootView;
    }


    /**
     * Both headers are skipped, so position 2 opens rankList index 0, the first team.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position >= 2) {
            TeamRank2 rank = rankList.get(position - 1 - 1);
            Intent intent = new Intent(activity, TeamActivity.class);
            intent.putExtra("team_id", rank.getTeam_id());
            intent.putExtra("team_name", rank.getClub_name());
            intent.putExtra("ball_type", ballType);
            activity.startActivity(intent);
        }
    }

    /**
     * Replies for other requestIds are ignored. A failed network reply, or one with null data,
     * only stops the indicator and keeps the current list.
     */
    public void onEventMainThread(CompetitionTeamRank2Event event) {
        if (event.cmdId == requestId) {
            if (!event.isFromCache && event.result != 0) {
                activity.setRefreshing(false);
            } else if (event.data == null) {
                activity.setRefreshing(false);
            } else {
                List<TeamRank2> groups = event.data.getList();
                this.seasonRule = event.data.getSeason_rule();
                rankList.clear();
                // If the first entry has an empty team_id, the whole reply is treated as empty and
                // the empty layout is shown.
                if (groups == null || groups.size() <= 0 || TextUtils.isEmpty(groups.get(0).getTeam_id())) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    rankList.addAll(groups);
                    adapter.notifyDataSetChanged();
                }
                activity.setRefreshing(false);
            }
        }
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
        if (headerPlaceholder != null) {
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
    }

    @Override
    public void syncScroll() {
        // Requests the league ranking for the competition, the activity's current season and the
        // ball type, tagged with requestId so onEventMainThread picks out the reply.
        DataRepository.getInstance().saveLeagueTeamRank(requestId, competitionId, activity.getSeasonId(), ballType);
    }

    @Override
    public View getListHeader() {
        return headerPlaceholder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from unregistering are swallowed so that destruction goes on.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        scrolled = true;
    }

    /**
     * Counts include the headers and the footer. With more than 5 hidden items the footer is
     * single_layout_height. Otherwise, with list 1000, header 300, content 700 and single height
     * 100, 700 + 100 < 1300 gives a footer of max(100, 1000 - 700 + 300) = 600, so the list can
     * still scroll by the header's height.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrolled) {
            scrolled = false;
            int height = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Once padded, the footer differs from the single height, so it is measured again at
            // every state change.
            if (footerLayout.getHeight() != height) {
                if (totalItemCount > visibleItemCount + 5) {
                    footerHeight = height;
                    footerLayout.setHeight(height);
                    footerLayout.forceLayout();
                } else {
                    // 列表内容不足时，用底部占位撑满剩余高度
                    int contentHeight = UiUtils.measureListHeight(listView, activity);
                    int headerHeight = activity.getHeader().getHeight();
                    int compensation = listView.getHeight() - contentHeight + headerHeight;
                    if (contentHeight + height < listView.getHeight() + headerHeight) {
                        footerHeight = Math.max(height, compensation);
                        footerLayout.setHeight(footerHeight);
                        footerLayout.forceLayout();
                    } else {
                        footerHeight = height;
                        footerLayout.setHeight(height);
                        footerLayout.forceLayout();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the activity header's height to the placeholder once the fragment is attached.
        if (getActivity() != null) {
            setHeaderHeight(this.activity.getHeader().getHeight());
        }
    }

    class LeagueRankListAdapter extends BaseAdapter {

        private List<TeamRank2> items;
        private LayoutInflater inflater;

        LeagueRankListAdapter(Context inflater) {
            this.inflater = LayoutInflater.from(inflater);
        }

        public void setData(List<TeamRank2> data) {
            this.items = data;
        }

        /**
         * A null list counts as 0 rows.
         */
        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A reused row finds its holder through the tag that the holder's constructor sets. The
         * list size goes to bind for colouring the last ranks.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LeagueRankItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_competition_team_rank, parent, false);
                holder = new LeagueRankItemHolder(convertView);
            } else {
                holder = (LeagueRankItemHolder) convertView.getTag();
            }
            holder.bind(items.get(position), position, items.size());
            return convertView;
        }
    }

    class LeagueRankItemHolder {

        private TextView rankView;
        private ImageView flagView;
        private TextView teamNameView;
        private TextView wonView;
        private TextView drawView;
        private TextView failView;
        private TextView pointView;

        public LeagueRankItemHolder(View view) {
            rankView = (TextView) view.findViewById(R.id.tvRank);
            flagView = (ImageView) view.findViewById(R.id.ivFlag);
            teamNameView = (TextView) view.findViewById(R.id.tvTeamName);
            wonView = (TextView) view.findViewById(R.id.tvWon);
            drawView = (TextView) view.findViewById(R.id.tvDraw);
            failView = (TextView) view.findViewById(R.id.tvFail);
            pointView = (TextView) view.findViewById(R.id.tvPoint);
            view.setTag(this);
        }

        /**
         * Shows the points and the win, draw and loss counts. An empty rank is replaced by
         * position + 1 and stored back in the entity.
         */
        public void bind(TeamRank2 data, int position, int size) {
            teamNameView.setText(data.getClub_name());
            pointView.setText(data.getPoints() + "");
            wonView.setText(data.getW_game_count() + "");
            drawView.setText(data.getD_game_count() + "");
            failView.setText(data.getL_game_count() + "");
            requestQueue.loadImage(ImageUrls.teamLogoUrl(data.getTeam_id(), ballType), flagView, R.drawable.ic_avatar_team_small);
            if (TextUtils.isEmpty(data.getRank())) {
                data.setRank((position + 1) + "");
            }
            // Branches are checked in order, so ranks 1 to 5 keep green2 or orange even when they
            // are also among the last three. With 20 teams, ranks 18, 19 and 20 are red2 and 6 to
            // 17 are grey_text.
            if ("1".equalsIgnoreCase(data.getRank())) {// 第1名
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("2".equalsIgnoreCase(data.getRank())) {// 第2名
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("3".equalsIgnoreCase(data.getRank())) {// 第3名
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("4".equalsIgnoreCase(data.getRank())) {// 第4名
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("5".equalsIgnoreCase(data.getRank())) {// 第5名
                rankView.setTextColor(getResources().getColor(R.color.orange));
            } else if (data.getRank().equalsIgnoreCase(size + "")) {// 末尾
                rankView.setTextColor(getResources().getColor(R.color.red2));
            } else if (data.getRank().equalsIgnoreCase((size - 1) + "")) {// 末尾
                rankView.setTextColor(getResources().getColor(R.color.red2));
            } else if (data.getRank().equalsIgnoreCase((size - 2) + "")) {// 末尾
                rankView.setTextColor(getResources().getColor(R.color.red2));
            } else {
                rankView.setTextColor(getResources().getColor(R.color.grey_text));
            }
            rankView.setText(data.getRank());
        }
    }
}
