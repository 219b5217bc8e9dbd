/*
 * Shows basketball standings split into named groups as one flat list: each group's team rows are
 * followed by one separator row. GroupAdapter turns a flat position into a group and a row within
 * it by walking the group sizes in order, and it picks one of two row layouts. onActivityCreated
 * attaches the adapter over the shared groups list, registers for events and a season listener,
 * shows the refresh indicator after a short delay, and calls syncScroll. onEventMainThread accepts
 * only results tagged with this fragment's requestId and refills groups in place. Team clicks are
 * handled by a listener on each row's table, not by onItemClick, and scroll callbacks are
 * forwarded to an outside listener and also size an invisible footer.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity2;
import com.velbetix.ycq.entities.match.Season_Rule;
import com.velbetix.ycq.entities.match.TeamRank2;
import com.velbetix.ycq.events.match.CompetitionTeamRank2Event2;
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
 * and trigger reloads.
 */
public class CompetitionRankLeagueBasket2Fragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyPage {

    /**
     * The two view types returned by getItemViewType: a team row, or the separator after each
     * group.
     */
    public static final int TYPE_TEAM = 0;
    public static final int TYPE_DIVIDER = 1;

    private String competitionId;
    private String ballType;
    private ListView listView;
    private AbsListView.OnScrollListener scrollListener;
    private GroupAdapter adapter;
    /**
     * The adapter holds this same list instance, and the event handler refills it in place.
     */
    private List<CompetitionTeamRank2Entity2.RankGroup> groups = new ArrayList<>();
    private CompetitionActivity activity;
    /**
     * Keeps the season listener from being added twice when onActivityCreated runs again on the
     * same activity.
     */
    private CompetitionActivity seasonListenerActivity;
    private RelativeLayout emptyLayout;
    private Season_Rule seasonRule;
    private ScreenHeightLayout headerPlaceholder;
    /**
     * Set on each scroll-state change and consumed by the next onScroll, limiting footer sizing to
     * once per gesture.
     */
    private boolean hasScrolled = false;
    private ScreenHeightLayout footerLayout;
    /**
     * Survives view recreation so onCreateView can restore the footer; 0 means it has not been
     * computed yet.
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
        activity = (CompetitionActivity) getActivity();
        adapter = new GroupAdapter(activity);
        adapter.setGroups(groups);
        listView.setAdapter(adapter);
        // EventBus throws on double registration, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        activity.addSeasonListener(new CompetitionActivity.OnSeasonChangeListener() {
            @Override
            public void onSeasonChanged(String newSeasonId) {
                // The Handler is created on the thread running the listener, and the spinner is
                // turned on 200 ms after the new request is started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.setRefreshing(true);
                    }
                },200);
                syncScroll();
            }
        });
        }
        // onActivityCreated runs on the main thread, so this Handler posts the delayed spinner
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.setRefreshing(true);
            }
        },200);
        syncScroll();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_rank_list2, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_data_empty_layout);
        // This list has only one header, so ListView positions are the adapter positions shifted
        // by one; getView still receives adapter positions.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        //添加隐藏的 footer 为了滚动到底部算高度
        footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        footerLayout.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLayout);
        if (footerHeight != 0) {
            footerLayout.setHeight(footerHeight);
            footerLayout.forceLayout();
        }
        return rootView;
    }

    /**
     * 联赛排名点击事件，点击由每行的 TableLayout 处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The flat row count is the total number of teams plus one separator per group, and a group
     * with no teams still produces one separator row.
     */
    class GroupAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CompetitionTeamRank2Entity2.RankGroup> groups;

        GroupAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setGroups(List<CompetitionTeamRank2Entity2.RankGroup> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            // Example: groups with 3 and 2 teams give 3 + 2 + 2 = 7 rows.
            int count = 0;
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    count += groups.get(i).getList().size();
                }
                count = count + groups.size();
            }
            return count;
        }

        /**
         * With groups of 3 and 2 teams, positions 0–2 are teams, 3 is a separator, 4–5 are teams
         * and 6 is a separator. For position 3, the first group range [0,3) misses, startPosition
         * becomes 4, and 3 == 4 - 1 returns the separator type. Positions beyond the end fall back
         * to the team type.
         */
        @Override
        public int getItemViewType(int position) {
            // 每组球队之后跟一行分隔
            int startPosition = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (position >= startPosition
                        && position < startPosition + groups.get(i).getList().size()) {
                    return TYPE_TEAM;
                }
                startPosition += groups.get(i).getList().size() + 1;
                if (position == startPosition - 1) {
                    return TYPE_DIVIDER;
                }
            }
            return TYPE_TEAM;
        }

        @Override
        public Object getItem(int position) {
            // Rows do not expose an item here; each team row carries its TeamRank2 in the table's
            // tag instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case TYPE_TEAM: {
                    GroupHolder holder;
                    // A recycled view may have either row layout, so the holder is looked up under
                    // a tag keyed by this layout id; if it is missing, a fresh team row is
                    // inflated.
                    if (convertView == null
                            || (holder = (GroupHolder) convertView.getTag(R.layout.item_competition_team_rank2_type1)) == null) {
                        convertView = inflater.inflate(R.layout.item_competition_team_rank2_type1, parent, false);
                        holder = new GroupHolder(convertView, R.layout.item_competition_team_rank2_type1);
                    }
                    // The same walk as getItemViewType. Example: with groups of 3 and 2, position
                    // 5 stops at group 1 with startPosition 4, so it is row 1 of that group.
                    int groupIndex = 0;
                    int startPosition = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        if (position >= startPosition
                                && position < startPosition + groups.get(i).getList().size()) {
                            groupIndex = i;
                            break;
                        }
                        startPosition += groups.get(i).getList().size() + 1;
                    }
                    holder.bind(groupIndex, position - startPosition, groups.get(groupIndex).getList().size());
                    final TeamRank2 item = groups.get(groupIndex).getList().get(position - startPosition);
                    // The item is stored on the table so the click listener reads it from the
                    // clicked view; a new listener is set on every bind.
                    holder.tableLayout.setTag(item);
                    holder.tableLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TeamRank2 tag = (TeamRank2) v.getTag();
                            Intent teamIntent = new Intent(activity, TeamActivity.class);
                            teamIntent.putExtra("team_id", tag.getTeam_id());
                            teamIntent.putExtra("team_name", tag.getClub_name());
                            // The ball type sent to the team screen is the literal "basketball",
                            // not the ballType argument.
                            teamIntent.putExtra("ball_type", "basketball");
                            activity.startActivity(teamIntent);
                        }
                    });
                    break;
                }
                case TYPE_DIVIDER: {
                    DividerHolder holder;
                    if (convertView == null
                            || (holder = (DividerHolder) convertView.getTag(R.layout.item_competition_team_rank2_type2)) == null) {
                        convertView = inflater.inflate(R.layout.item_competition_team_rank2_type2, parent, false);
                        holder = new DividerHolder(convertView, R.layout.item_competition_team_rank2_type2);
                    }
                    // Passing true hides the line. Only the separator at the last flat position,
                    // the one after the final group, loses its line; with 7 rows, position 6 is
                    // hidden and position 3 keeps it.
                    holder.setDividerVisible(position == getCount() - 1);
                    break;
                }
                default:
                    convertView = null;
                    break;
            }
            return convertView;
        }
    }

    class DividerHolder {
        private View dividerView;

        public DividerHolder(View view, int tag) {
            this.dividerView = view.findViewById(R.id.vDivider);
            // The tag is keyed by layout id so the team-row lookup in getView finds no holder on a
            // separator view.
            view.setTag(tag, this);
        }

        public void setDividerVisible(boolean visible) {
            if (visible) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    class GroupHolder {
        private TextView wordView;
        private View dividerView;
        private TextView rankView;
        private ImageView flagView;
        private TextView teamNameView;
        private TextView pointsView;
        private TableLayout tableLayout;

        /**
         * Stored under its layout id, matching the keyed lookup in getView.
         */
        public GroupHolder(View view, int tag) {
            this.wordView = (TextView) view.findViewById(R.id.tvName);
            this.dividerView = view.findViewById(R.id.vDivider);
            this.rankView = (TextView) view.findViewById(R.id.tvRank);
            this.flagView = (ImageView) view.findViewById(R.id.ivFlag);
            this.teamNameView = (TextView) view.findViewById(R.id.tvTeamName);
            this.pointsView = (TextView) view.findViewById(R.id.tvPoint);
            this.tableLayout = (TableLayout) view.findViewById(R.id.tlTeam);
            view.setTag(tag, this);
        }

        /**
         * The group label appears only on the middle row, count / 2: row 2 of 5, or row 2 of 4.
         * Every character except a newline is followed by a newline, so "AB" becomes "A\nB\n" and
         * reads vertically. Other rows use INVISIBLE so the column keeps its width.
         */
        public void bind(int groupIndex, int position, int count) {
            CompetitionTeamRank2Entity2.RankGroup group = groups.get(groupIndex);
            TeamRank2 item = groups.get(groupIndex).getList().get(position);
            if (position == count / 2) {
                String name = group.getWord();
                String showWord = "";
                for (int i = 0; i < name.length(); i++) {
                    if (name.charAt(i) != '\n') {
                        showWord += name.charAt(i) + "\n";
                    }
                }
                wordView.setVisibility(View.VISIBLE);
                wordView.setText(showWord);
            } else {
                wordView.setVisibility(View.INVISIBLE);
            }
            // The first row of each group has no line above it.
            if (position == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            teamNameView.setText(item.getClub_name());
            pointsView.setText("" + item.getPoints());
            requestQueue.loadImage(ImageUrls.getTeamAvatarUrl(item.getTeam_id(), ballType), flagView, R.drawable.ic_avatar_team_small);
            //判断排名
            if (TextUtils.isEmpty(item.getRank())) {
                // The fallback is the row index within the group plus one, so ranks restart in
                // each group, and it is written back into the item.
                item.setRank("" + (position + 1));
            }
            // Only ranks 1 to 3 are colored green; every other rank is grey.
            if (("1".equalsIgnoreCase(item.getRank()))) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("2".equalsIgnoreCase(item.getRank())) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else if ("3".equalsIgnoreCase(item.getRank())) {
                rankView.setTextColor(getResources().getColor(R.color.green2));
            } else {
                rankView.setTextColor(getResources().getColor(R.color.grey_text));
            }
            rankView.setText(item.getRank());
        }
    }

    public void onEventMainThread(CompetitionTeamRank2Event2 event) {
        // Events whose cmdId is not this fragment's requestId are ignored.
        if (event.cmdId == requestId) {
            // Cached data or a result of 0 is applied; other results only stop the spinner and
            // keep the current rows.
            if (event.isFromCache || event.result == 0) {
                // A missing payload or group list stops the spinner and leaves groups untouched.
                if (event.data == null || event.data.getList() == null) {
                    activity.setRefreshing(false);
                } else {
                    List<CompetitionTeamRank2Entity2.RankGroup> data = event.data.getList();
                    seasonRule = event.data.getSeason_rule();
                    // The groups are cleared before the empty check, and notify is called on
                    // both branches so the adapter stays in sync.
                    groups.clear();
                    //数据为空的话给一个提示
                    if (data == null || data.size() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        groups.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                    // The spinner is stopped whether the list came back empty or not.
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
        // Ignored before onCreateView; onResume reapplies the header height.
        if (headerPlaceholder != null) {
            headerPlaceholder.setHeight(headerHeight);
            headerPlaceholder.forceLayout();
        }
    }

    @Override
    public void syncScroll() {
        // The fifth argument is passed as true; results come back to onEventMainThread under this
        // requestId.
        DataRepository.getInstance().saveLeagueTeamRankWithFlag(requestId, competitionId, activity.getSeasonId(), ballType, true);
    }

    @Override
    public View getListHeader() {
        // The pager receives the placeholder header.
        return headerPlaceholder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure from unregistering is swallowed so onDestroy always completes.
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
        // totalItemCount includes the placeholder header and the footer.
        if (hasScrolled) {
            hasScrolled = false;
            int normalHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Once the footer has the normal height, it is not resized again.
            if (footerLayout.getHeight() == normalHeight) {
                return;
            }
            // More than five items beyond those visible is enough to scroll, so the footer only
            // needs the normal height.
            if (totalItemCount > visibleItemCount + 5) {  //最后一项之上5个以上的数据
                footerHeight = normalHeight;
                footerLayout.setHeight(footerHeight);
                footerLayout.forceLayout();
            } else {  //数据较少时调整 footer 高度
                int listHeight = UiUtils.measureListHeight(listView, activity);
                int titleHeight = activity.getHeader().getHeight();
                // Example: with a list height of 800, rows of 500, a title of 120 and a normal
                // height of 90, spaceHeight is 420. totalHeight is 590, which is less than 920, so
                // the footer is max(90, 420) = 420 and the content can scroll by the title height.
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
            // Uses the activity saved in onActivityCreated to match the placeholder to the header
            // on each resume.
            setHeaderHeight(activity.getHeader().getHeight());
        }
    }

}
