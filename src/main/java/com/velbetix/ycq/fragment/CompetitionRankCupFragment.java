/*
 * Shows a competition's rounds for the activity's current season, with each round's matches and
 * group standings tables as titled sections of a SectionedAdapter. The round list is requested
 * through DataRepository under requestId, and the CompetitionRoundListEvent reply rebuilds the
 * adapter. Requests start on the first load, on every season change from CompetitionActivity, and
 * on syncScroll. As a StickSlidingPagerAdapter.StickyFragment, it forwards scroll events to a sync
 * listener. Its header placeholder matches the activity header's height, and its footer is sized
 * so even a short list can scroll the full header height. Match rows open MatchDetailActivity.
 */
package com.velbetix.ycq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.entities.match.CompetitionRoundListEntity;
import com.velbetix.ycq.entities.match.Group;
import com.velbetix.ycq.entities.match.GroupStatistics;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Round;
import com.velbetix.ycq.events.match.CompetitionRoundListEvent;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageUrls;
import unnamed.SectionedAdapter;
import unnamed.UiUtils;

public class CompetitionRankCupFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyFragment {
    private static final String TAG = CompetitionRankCupFragment.class.getSimpleName();

    private CompetitionActivity activity;
    /**
     * Remembers which activity already received the season listener, so bindListeners adds at most
     * one listener per activity instance.
     */
    private CompetitionActivity seasonListenerActivity;
    private ListView listView;
    private LayoutInflater inflater;
    private SectionedAdapter adapter;
    /**
     * Kept across view recreation; when it already holds rounds, loadData rebinds them without a
     * new request.
     */
    private CompetitionRoundListEntity.Data data;
    private String competitionId;
    private String ballType;
    /**
     * Set through setScrollSyncListener; every scroll callback is forwarded to it before this
     * fragment handles it.
     */
    private AbsListView.OnScrollListener scrollListener;
    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerLayout;
    /**
     * The last footer height computed in onScroll, reapplied in initViews when the list view is
     * built again.
     */
    private int footerHeight;

    private Comparator<MatchInfo> matchComparator = new Comparator<MatchInfo>() {

        @Override
        public int compare(MatchInfo lhs, MatchInfo rhs) {
            return compareByDateTime(lhs, rhs);
        }

        //DateTime desc
        public int compareByDateTime(MatchInfo lhs, MatchInfo rhs) {
            int dateDiff = rhs.getDate_utc().compareTo(lhs.getDate_utc());

            if (dateDiff == 0) {
                return rhs.getTime_utc().compareTo(lhs.getTime_utc());
            }

            return dateDiff;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_data_tab1, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (CompetitionActivity) getActivity();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(rootView);
        bindListeners();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The placeholder is resized on each resume so it matches the activity's current header
        // height.
        if (getActivity() != null)
            setHeaderHeight(activity.getHeader().getHeight());
    }

    private void initViews(View view) {
        inflater = getActivity().getLayoutInflater();

        listView = (ListView) view.findViewById(R.id.listView);
        // This header row leaves room for the activity header that overlays the top of the list.
        headerPlaceholder = (ScreenHeightLayout) LayoutInflater.from(activity).inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);
        footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        // INVISIBLE rather than GONE, so the footer keeps taking up its height and only adds
        // scrollable space.
        footerLayout.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLayout);
        // Zero means no height has been computed yet, so the layout's own height is used.
        if (footerHeight != 0) {
            footerLayout.setHeight(footerHeight);
            footerLayout.forceLayout();
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        activity.addSeasonListener(new CompetitionActivity.OnSeasonChangeListener() {
            @Override
            public void onSeasonChanged(String seasonId) {
                // A season change always requests the round list again for the new season id and
                // turns on the activity's spinner; the reply turns it off.
                activity.setRefreshing(true);
                DataRepository.getInstance().saveCompetitionRoundList(requestId, competitionId, activity.getSeasonId(), false, true, "", ballType);
            }
        });
        }
    }

    /**
     * Does nothing; match rows handle taps through the click listener that MatchAdapter.getView
     * sets on each row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    private void loadData() {

        competitionId = getArguments().getString(AppConstants.competitionIdKey);
        ballType = getArguments().getString("ball_type");

        // A request is made only when no non-empty round list is held; otherwise the held data is
        // shown at once.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            activity.setRefreshing(true);
            DataRepository.getInstance().saveCompetitionRoundList(requestId, competitionId, activity.getSeasonId(), false, true, "", ballType);
        } else {
            bindRounds(data);
        }
    }


    public void onEventMainThread(CompetitionRoundListEvent event) {
        if (event.cmdId == requestId) {
            // A cached reply and a later network reply each replace data and rebuild the list; a
            // failed reply only stops the spinner.
            if (event.isFromCache || event.result == 0) {
                data = event.data;

                bindRounds(data);
            } else {
                activity.setRefreshing(false);
            }
        }
    }

    private void bindRounds(CompetitionRoundListEntity.Data data) {
        // A new SectionedAdapter is built on every bind, so old sections never carry over; null
        // data gives an empty list and still stops the spinner.
        adapter = new SectionedAdapter(activity);

        if (data != null && data.getList() != null) {
            for (int i = 0; i < data.getList().size(); i++) {
                Round round = (Round) data.getList().get(i);

                List<MatchInfo> matches = round.getMatch();
                if (matches != null && matches.size() > 0) {
                    // A round with both matches and groups adds two sections with the same title,
                    // matches first; a round with neither adds nothing.
                    adapter.addSection(round.getName(), new MatchAdapter(matches));
                }

                List<Group> group = round.getGroup();
                if (group != null && group.size() > 0) {
                    adapter.addSection(round.getName(), new GroupAdapter(round.getGroup()));
                }
            }
        }
        listView.setAdapter(adapter);
        activity.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Marks that a scroll state change happened, so the next onScroll recomputes the footer
        // height once.
        if (scrollListener != null) scrollListener.onScrollStateChanged(absListView, scrollState);
        userScrolling = true;
    }

    private boolean userScrolling = false;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        // The flag is cleared right away, so one state change leads to only one measurement.
        if (userScrolling) {
            userScrolling = false;
            // The smallest footer height; when the footer already has it, nothing more is done.
            int height = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            if (footerLayout.getHeight() != height) {
                // With more than 5 rows beyond the visible ones, the content is long enough and
                // the footer keeps the smallest height.
                if (totalItemCount > visibleItemCount + 5) {
                    footerHeight = height;
                    footerLayout.setHeight(height);
                    footerLayout.forceLayout();
                } else {//adjust height
                    int totalHeight = UiUtils.measureListHeight(listView, activity);
                    int barHeight = activity.getHeader().getHeight();
                    // Example: list height 1000, header 300, content 600, smallest footer 50.
                    // Since 650 < 1300, the footer becomes max(50, 1000 - 600 + 300) = 700.
                    // Content plus footer is then 1300, exactly the list height plus the header
                    // height, so the list can scroll by the whole header height.
                    int emptyHeight = listView.getHeight() - totalHeight + barHeight;
                    if (totalHeight + height < barHeight + listView.getHeight()) {
                        footerHeight = Math.max(height, emptyHeight);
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
    public void setScrollSyncListener(AbsListView.OnScrollListener scrollSyncListener) {
        scrollListener = scrollSyncListener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // Calls made before initViews creates the placeholder are ignored; onResume applies the
        // height later.
        if (headerPlaceholder != null) {
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
    }

    @Override
    public View getListHeader() {
        return headerPlaceholder;
    }

    @Override
    public void syncScroll() {
        // Sends the same round-list request as loadData, but does not turn on the activity's
        // spinner.
        DataRepository.getInstance().saveCompetitionRoundList(requestId, competitionId, activity.getSeasonId(), false, true, "", ballType);
    }


    /**
     * Lists one round's matches in the order the data gives them; rows are inflated from
     * item_data_combat and reused.
     */
    class MatchAdapter extends BaseAdapter {

        private List<MatchInfo> matches;

        MatchAdapter(List<MatchInfo> matches) {
            this.matches = matches;
        }

        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public Object getItem(int i) {
            return matches.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            MatchViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_data_combat, viewGroup, false);
                holder = new MatchViewHolder(convertView);
                // The click listener is set only when the row is first inflated; it opens the
                // match most recently bound to the row's holder.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MatchInfo match = ((MatchViewHolder) view.getTag()).boundMatch;
                        if (match != null) {
                            Intent intent = new Intent(activity, MatchDetailActivity.class);
                            intent.putExtra("matchinfo", match);
                            intent.putExtra("ball_type", ballType);
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                holder = (MatchViewHolder) convertView.getTag();
            }


            // Binding stores the match in the holder, and the click listener set at inflation
            // reads it from there.
            holder.bind((MatchInfo) getItem(position));
            return convertView;
        }

        class MatchViewHolder {
            public ImageView homeFlag;
            public TextView homeName;
            public ImageView homeWin;
            public TextView time;
            public TextView date;
            public ImageView awayFlag;
            public TextView awayName;
            public ImageView awayWin;
            public MatchInfo boundMatch;

            public MatchViewHolder(View view) {
                homeFlag = (ImageView) view.findViewById(R.id.ivAflag);
                homeName = (TextView) view.findViewById(R.id.tvAname);
                homeWin = (ImageView) view.findViewById(R.id.ivAwin);
                time = (TextView) view.findViewById(R.id.tvTime);
                date = (TextView) view.findViewById(R.id.tvDate);
                awayFlag = (ImageView) view.findViewById(R.id.ivBflag);
                awayName = (TextView) view.findViewById(R.id.tvBname);
                awayWin = (ImageView) view.findViewById(R.id.ivBwin);
                view.setTag(this);
            }

            public void bind(MatchInfo match) {
                // The click listener reads this field, so a reused row always opens the match it
                // currently shows.
                boundMatch = match;
                homeName.setText(match.getTeam_A_name());
                awayName.setText(match.getTeam_B_name());
                String date = DateUtils.toFullDate(match.getDate_utc(), match.getTime_utc());
                String time = DateUtils.extractTime(match.getDate_utc(), match.getTime_utc());
                // A played match shows its score, for example "2 - 1". A match with no time shows
                // "---". Otherwise the time from DateUtils.extractTime is shown when it is
                // non-empty.
                if (match.getStatus().equalsIgnoreCase("played")) {
                    MatchViewHolder.this.time.setText(match.getS_A() + " - " + match.getS_B());
                } else if (TextUtils.isEmpty(match.getTime_utc())) {
                    MatchViewHolder.this.time.setText("---");
                } else {
                    if (!TextUtils.isEmpty(time)) {
                        MatchViewHolder.this.time.setText(time);
                    }
                }
                if (!TextUtils.isEmpty(date)) {
                    MatchViewHolder.this.date.setText(date);
                }


                // "A" and "B" mark one winner, "D" shows both markers, and any other value hides
                // both.
                if ("A".equalsIgnoreCase(match.getWinner())) {
                    homeWin.setVisibility(View.VISIBLE);
                    awayWin.setVisibility(View.GONE);
                } else if ("B".equalsIgnoreCase(match.getWinner())) {
                    awayWin.setVisibility(View.VISIBLE);
                    homeWin.setVisibility(View.GONE);
                } else if ("D".equalsIgnoreCase(match.getWinner())) {
                    awayWin.setVisibility(View.VISIBLE);
                    homeWin.setVisibility(View.VISIBLE);
                } else {
                    awayWin.setVisibility(View.GONE);
                    homeWin.setVisibility(View.GONE);
                }

                requestQueue.displayImage(ImageUrls.teamLogoUrl(match.getTeam_A_id(), ballType), homeFlag, R.drawable.ic_avatar_area);
                requestQueue.displayImage(ImageUrls.teamLogoUrl(match.getTeam_B_id(), ballType), awayFlag, R.drawable.ic_avatar_area);
            }
        }


    }

    /**
     * Shows one group standings table per group; the table rows are built in code on every bind.
     */
    class GroupAdapter extends BaseAdapter {
        private List<Group> groups;

        GroupAdapter(List<Group> groups) {
            this.groups = groups;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GroupViewHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.item_data_group_statistics, viewGroup, false);

                holder = new GroupViewHolder(view);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            holder.bind((Group) getItem(i));
            return view;
        }

        class GroupViewHolder {
            public TextView groupName;
            public TableLayout statisticsTable;

            public GroupViewHolder(View view) {
                groupName = (TextView) view.findViewById(R.id.tvGroupName);
                statisticsTable = (TableLayout) view.findViewById(R.id.tlStatistics);
                view.setTag(this);
            }

            public void bind(Group group) {
                // Removes every child after the first, so a reused view drops the rows of its
                // previous group; the first child comes from the layout.
                statisticsTable.removeViewsInLayout(1, statisticsTable.getChildCount() - 1);

                groupName.setText(group.getName());
                List<GroupStatistics> statistics = group.getStatistics();

                if (statistics != null && statistics.size() > 0) {
                    for (int i = 0; i < statistics.size(); i++) {
                        GroupStatistics item = statistics.get(i);

                        TableRow row = new TableRow(activity);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        //前四个表格
                        row.addView(createTeamCell(item.getClub_name(), ImageUrls.teamLogoUrl(item.getTeam_id(), ballType)));

                        row.addView(createTextCell(item.getMatches_total()));
                        row.addView(createTextCell(item.getMatches_won()));
                        row.addView(createTextCell(item.getMatches_draw()));

                        row.addView(createTextCell(item.getMatches_lost()));

                        row.addView(createTextCell(item.getGoals_pro() + "/" + item.getGoals_against()));

                        // The goal difference is computed from the two goal strings, for example
                        // "12" and "7" give "5". A value that fails to parse, or is null, shows
                        // "0".
                        try {
                            int goalsFor = Integer.parseInt(item.getGoals_pro());
                            int goalsAgainst = Integer.parseInt(item.getGoals_against());
                            int goalDiff = goalsFor - goalsAgainst;
                            row.addView(createTextCell("" + goalDiff));
                        } catch (Exception e) {
                            row.addView(createTextCell("0"));
                        }
                        row.addView(createTextCell(item.getPoints(), true));

                        // Colours go in pairs: rows 0 and 1 are green, rows 2 and 3 white, rows 4
                        // and 5 green again.
                        if (i / 2 % 2 == 0) {
                            row.setBackgroundColor(getResources().getColor(R.color.light_green));
                        } else {
                            row.setBackgroundColor(getResources().getColor(R.color.white_background));
                        }

                        statisticsTable.addView(row);
                    }
                }
            }

            /**
             * Builds the first column: a fixed-width cell with the team logo and a single-line
             * name cut off at the end, both sized from dimension resources.
             */
            private LinearLayout createTeamCell(String teamName, String flagUrl) {
                LinearLayout cell = new LinearLayout(activity);
                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(
                        (int) getResources().getDimension(R.dimen.data_cup_team_flag_width),
                        (int) getResources().getDimension(R.dimen.data_cup_statistics_item_height));
                cellParams.setMargins((int) getResources().getDimension(R.dimen.data_cup_team_margin_left), 0, 0, 0);
                cell.setLayoutParams(cellParams);
                cell.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams imgParams =
                        new LinearLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.data_cup_flag_width),
                                (int) getResources().getDimension(R.dimen.data_cup_flag_height));
                ImageView flagImage = new ImageView(activity);
                flagImage.setLayoutParams(imgParams);
                requestQueue.displayImage(flagUrl, flagImage, R.drawable.ic_avatar_area);
                cell.addView(flagImage);

                LinearLayout.LayoutParams nameParams =
                        new LinearLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.data_cup_team_name_width),
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView name = new TextView(activity);
                name.setText(teamName);
                name.setSingleLine();
                name.setEllipsize(TextUtils.TruncateAt.END);
                nameParams.setMargins((int) getResources().getDimension(R.dimen.middle_margin), 0, 0, 0);
                name.setLayoutParams(nameParams);
                name.setGravity(Gravity.CENTER_VERTICAL);
                cell.addView(name);

                return cell;
            }

            private TextView createTextCell(String text) {
                return createTextCell(text, false);
            }

            /**
             * Cells wrap their text and are centred; only the points column passes true to get a
             * right margin at the table's edge.
             */
            private TextView createTextCell(String text, boolean marginRight) {
                TextView cell = new TextView(activity);
                cell.setText(text);
                TableRow.LayoutParams cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                if (marginRight) {
                    cellParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.data_cup_team_margin_right), 0);
                }
                cell.setLayoutParams(cellParams);
                cell.setGravity(Gravity.CENTER);
                return cell;
            }

        }
    }
}
