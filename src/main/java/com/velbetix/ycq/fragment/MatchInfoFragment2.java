/*
 * Shows one match as a fixed-layout list: three info rows (competition, date, time), a
 * period-score section, an optional extra-period section and an optional statistics section. The
 * flow matches the event-list fragment: arguments seed the ids, onRefresh asks DataRepository to
 * load under requestId, and a matching MatchInfoEvent replaces matchInfo and rebuilds the rows.
 * MatchInfoRowAdapter reads the shared matchInfo and competitionFormat fields directly. Its
 * notifyDataSetChanged writes one type code per position into viewTypes, and getView maps each
 * position to content by fixed offsets within those groups.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Statistics2;
import com.velbetix.ycq.events.match.CompetitionInfoEvent;
import com.velbetix.ycq.events.match.MatchInfoEvent;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.MatchScoreCalculator;

public class MatchInfoFragment2 extends BaseFragmentV4 implements
        SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG              = "MatchInfoFragment2";

    /**
     * Row type codes; ListView needs them to run from 0 to getViewTypeCount() - 1.
     */
    private static final int    TYPE_INFO        = 0;
    private static final int    TYPE_SECTION     = 1;
    private static final int    TYPE_SCORE       = 2;
    private static final int    TYPE_STATS       = 3;
    private static final int    TYPE_QUARTERS    = 4;

    private ListView            listView;

    private Context             context;
    private SwipeRefreshLayout  refreshLayout;
    private MatchInfoRowAdapter adapter;
    private MatchInfo           matchInfo;
    private String              matchId;
    private String              ballType;
    /**
     * Read only when building the competition Intent; stays null until a CompetitionInfoEvent with
     * data arrives.
     */
    private String              competitionFormat;
    /**
     * refreshing blocks overlapping requests until a MatchInfoEvent ends one. loaded marks that
     * matchInfo holds fetched data.
     */
    private boolean             refreshing   = false;
    private boolean             loaded       = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_info, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(rootView);
        setupContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.match_info_listview);
        listView.setDivider(null);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple,
                R.color.purple, R.color.purple);
        // The refresh listener is bound here, while the views are set up, so it exists before
        // setupContent can start a refresh.
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupContent() {
        // Arguments are read only before the first load, so a recreated view keeps the fetched
        // match. Rows are not built from the passed MatchInfo until notifyDataSetChanged runs.
        if (!loaded) {
            matchInfo = (MatchInfo) getArguments().get("matchinfo");
            matchId = getArguments().getString(AppConstants.matchIdKey);
            ballType = getArguments()
                    .getString("ball_type");
            if (TextUtils.isEmpty(ballType)) {
                ballType = "soccer";
            }
        }

        // The adapter is built once; its rows come only from notifyDataSetChanged, so it shows
        // nothing until then.
        if (adapter == null)
            adapter = new MatchInfoRowAdapter();
        listView.setAdapter(adapter);

        // A recreated view, or one shown during a running fetch, rebuilds rows from the current
        // matchInfo; otherwise a fetch starts.
        if (loaded || refreshing) {
            adapter.notifyDataSetChanged();
        } else {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Returns at once while a request is open.
        if (refreshing)
            return;
        refreshing = true;
        // Shows the spinner after 100 ms, but only when a swipe has not already shown it.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        // Replies are matched on requestId; the cast requires a MatchDetailActivity host.
        DataRepository.getInstance().saveMatchInfo(requestId, matchId, ballType);
        ((MatchDetailActivity) getActivity()).loadMatchData();
    }

    public void onEventMainThread(MatchInfoEvent event) {
        if (event.cmdId != requestId)
            return;
        // A failed fresh reply hides the spinner and clears refreshing, so a later swipe retries.
        if (!event.isFromCache && event.result != 0) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
            return;
        } else if (event.data == null) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
            return;
        }
        // On success the spinner stops, the data is taken over and the row layout is rebuilt to
        // match it.
        refreshing = false;
        refreshLayout.setRefreshing(false);
        loaded = true;
        matchInfo = event.data;
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(CompetitionInfoEvent event) {
        if (event.cmdId == requestId) {
            // Only stores the format for the competition row's click; the list is not redrawn.
            if (!event.isFromCache && event.result != 0)
                return;
            if (event.data != null) {
                competitionFormat = event.data.getCompetition_format();
            }
        }
    }

    /**
     * Holds a label and one value. The extra-period rows use it to show a team name and that
     * team's extra-period score. It stores itself on the view under the given key.
     */
    class TwoTextHolder {
        TextView label;
        TextView point1;

        public TwoTextHolder(View v, int key) {
            label = (TextView) v.findViewById(R.id.tvLabel);
            point1 = (TextView) v.findViewById(R.id.tvPoint1);
            v.setTag(key, this);
        }

        public void bind(String p1, String p2) {
            label.setText(p1);
            point1.setText(p2);
        }
    }

    /**
     * Holds a label and two side-by-side values; the statistics rows use it for team A and team B.
     */
    class ThreeTextHolder {
        TextView label;
        TextView valueA;
        TextView valueB;

        public ThreeTextHolder(View v, int key) {
            label = (TextView) v.findViewById(R.id.tvLabel);
            valueA = (TextView) v.findViewById(R.id.tvValueA);
            valueB = (TextView) v.findViewById(R.id.tvValueB);
            v.setTag(key, this);
        }

        public void bind(String p1, String p2, String p3) {
            label.setText(p1);
            valueA.setText(p2);
            valueB.setText(p3);
        }
    }

    /**
     * Holds a team name and that team's four period scores.
     */
    class FiveTextHolder {
        TextView label;
        TextView point1;
        TextView point2;
        TextView point3;
        TextView point4;

        public FiveTextHolder(View v, int key) {
            label = (TextView) v.findViewById(R.id.tvLabel);
            point1 = (TextView) v.findViewById(R.id.tvPoint1);
            point2 = (TextView) v.findViewById(R.id.tvPoint2);
            point3 = (TextView) v.findViewById(R.id.tvPoint3);
            point4 = (TextView) v.findViewById(R.id.tvPoint4);
            v.setTag(key, this);
        }

        public void bind(String p1, String p2, String p3, String p4, String p5) {
            label.setText(p1);
            point1.setText(p2);
            point2.setText(p3);
            point3.setText(p4);
            point4.setText(p5);
        }

    }

    /**
     * Holds the single title of a section header row.
     */
    class LabelHolder {
        TextView label;

        public LabelHolder(View v, int key) {
            label = (TextView) v.findViewById(R.id.tvLabel);
            v.setTag(key, this);
        }

        public void bind(String str) {
            label.setText(str);
        }
    }

    /**
     * Holds an info row: a label, a value in a layout that can take clicks, and an arrow that bind
     * shows or hides.
     */
    class ArrowRowHolder {
        TextView       label;
        RelativeLayout valueLayout;
        TextView       value;
        ImageView      arrow;

        public ArrowRowHolder(View v, int key) {
            label = (TextView) v.findViewById(R.id.tvLabel);
            valueLayout = (RelativeLayout) v.findViewById(R.id.rlValue);
            value = (TextView) v.findViewById(R.id.tvValue);
            arrow = (ImageView) v.findViewById(R.id.ivArrow);
            v.setTag(key, this);
        }

        public void bind(String p1, String p2, boolean hasArrow) {
            label.setText(p1);
            value.setText(p2);
            if (hasArrow) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row layout comes from viewTypes, which notifyDataSetChanged fills; getView finds a row's
     * content from its position or its offset in its group. getItem gives no data, and ids are
     * positions.
     */
    class MatchInfoRowAdapter extends BaseAdapter {

        /**
         * viewTypes holds the type code for each position, and count is its size, which getCount
         * reports.
         */
        private List<Integer> viewTypes = new ArrayList<Integer>();
        private int           count = 0;
        private int           viewTypeCount = 0;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getViewTypeCount() {
            // Every type code must be below this count, even before any data has arrived.
            return TYPE_QUARTERS + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only positions below count exist, since the ListView never asks beyond getCount.
            return viewTypes.get(position);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case TYPE_INFO: {
                    ArrowRowHolder holder = null;
                    // Holders are tagged under their layout id, so a recycled view from another
                    // row type has no tag for this key and a fresh view is inflated. Layout ids
                    // are resource ids, as setTag(int, Object) requires.
                    if (view != null) {
                        holder = (ArrowRowHolder) view.getTag(R.layout.item_basket_match_info_type1);
                    }
                    if (holder == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.item_basket_match_info_type1, parent,
                                false);
                        holder = new ArrowRowHolder(view, R.layout.item_basket_match_info_type1);
                    }
                    // Info rows sit at fixed positions 0 to 2; only the competition row gets the
                    // arrow and the click handler.
                    if (position == 0) {
                        holder.bind("赛事", matchInfo.getCompetition_name(),
                                true);
                        holder.valueLayout
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The click opens the competition screen with its id,
                                        // name, format and ball type; the format extra is null if
                                        // no CompetitionInfoEvent has been accepted.
                                        Intent i = new Intent(context, CompetitionActivity.class);
                                        i.putExtra(
                                                AppConstants.competitionIdKey,
                                                matchInfo.getCompetition_id());
                                        i.putExtra(
                                                AppConstants.competitionNameKey,
                                                matchInfo.getCompetition_name());
                                        i.putExtra(
                                                AppConstants.competitionFormatKey,
                                                competitionFormat);
                                        i.putExtra(
                                                "ball_type",
                                                matchInfo.getRealMatchType());
                                        context.startActivity(i);
                                    }
                                });
                    }
                    if (position == 1) {
                        holder.bind("日期", matchInfo.getDate_local(), false);
                    }
                    if (position == 2) {
                        holder.bind("开球", matchInfo.getTime_local(), false);
                    }
                    break;
                }
                case TYPE_SECTION: {
                    LabelHolder holder = null;
                    if (view != null) {
                        holder = (LabelHolder) view.getTag(R.layout.item_basket_match_info_type2);
                    }
                    if (holder == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.item_basket_match_info_type2, parent,
                                false);
                        holder = new LabelHolder(view, R.layout.item_basket_match_info_type2);
                    }
                    // Section headers sit at 3 (period scores), at 6, and at 9 when both optional
                    // sections exist.
                    if (position == 3) {
                        holder.bind("四节比分");
                    } else if (position == 6) {
                        // Position 6 heads the extra-period group when one exists; otherwise it is
                        // the statistics header.
                        if (findViewTypeIndex(TYPE_QUARTERS) == -1) {
                            holder.bind("全场统计");
                        } else {
                            holder.bind("加时赛");
                        }
                    } else {
                        holder.bind("全场统计");
                    }
                    break;
                }
                case TYPE_SCORE: {
                    FiveTextHolder holder = null;
                    if (view != null) {
                        holder = (FiveTextHolder) view.getTag(R.layout.item_basket_match_info_type3);
                    }
                    if (holder == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.item_basket_match_info_type3, parent,
                                false);
                        holder = new FiveTextHolder(view, R.layout.item_basket_match_info_type3);
                    }
                    // Team A's period scores are at position 4 and team B's at 5.
                    if (position == 4) {
                        holder.bind(matchInfo.getTeam_A_name(),
                                matchInfo.getP1s_A(), matchInfo.getP2s_A(),
                                matchInfo.getP3s_A(), matchInfo.getP4s_A());
                    } else if (position == 5) {
                        holder.bind(matchInfo.getTeam_B_name(),
                                matchInfo.getP1s_B(), matchInfo.getP2s_B(),
                                matchInfo.getP3s_B(), matchInfo.getP4s_B());
                    }
                    break;
                }
                case TYPE_STATS: {
                    // index is the offset from the first statistics row: with extra periods that
                    // row is position 10, otherwise 7, so position 12 with extra periods gives
                    // index 2.
                    int index = position - findViewTypeIndex(TYPE_STATS);
                    ThreeTextHolder holder = null;
                    if (view != null) {
                        holder = (ThreeTextHolder) view.getTag(R.layout.item_basket_match_info_type4);
                    }
                    if (holder == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.item_basket_match_info_type4, parent,
                                false);
                        holder = new ThreeTextHolder(view, R.layout.item_basket_match_info_type4);
                    }

                    // Statistics rows exist only when getMatchstatistics() has exactly two
                    // entries; entry 0 fills the A column and entry 1 the B column.
                    Statistics2.StatisticsData2 dataA = (Statistics2.StatisticsData2) matchInfo
                            .getMatchstatistics().get(0);
                    Statistics2.StatisticsData2 dataB = (Statistics2.StatisticsData2) matchInfo
                            .getMatchstatistics().get(1);
                    
                    if (index == 0) {
                        holder.bind("", matchInfo.getTeam_A_name(),
                                matchInfo.getTeam_B_name());
                    } else if (index == 1) {
                        // The first two entries of the array returned by MatchScoreCalculator fill
                        // the A and B columns of this row.
                        int[] scores = MatchScoreCalculator
                                .calculateScores(matchInfo);
                        holder.bind("得分", "" + scores[0], "" + scores[1]);
                    } else if (index == 2) {
                        holder.bind("出手", dataA.getField_goals_attempts(),
                                dataB.getField_goals_attempts());
                    } else if (index == 3) {
                        holder.bind("出手命中", dataA.getField_goals_made(),
                                dataB.getField_goals_made());
                    } else if (index == 4) {
                        holder.bind("三分", dataA.getThree_points_tries(),
                                dataB.getThree_points_tries());
                    } else if (index == 5) {
                        holder.bind("三分命中", dataA.getThree_points_in(),
                                dataB.getThree_points_in());
                    } else if (index == 6) {
                        holder.bind("罚球", dataA.getFree_throws_tries(),
                                dataB.getFree_throws_tries());
                    } else if (index == 7) {
                        holder.bind("罚球命中", dataA.getFree_throws_in(),
                                dataB.getFree_throws_in());
                    } else if (index == 8) {
                        holder.bind("篮板", dataA.getTotal_rebounds(),
                                dataB.getTotal_rebounds());
                    } else if (index == 9) {
                        holder.bind("助攻", dataA.getAssists(),
                                dataB.getAssists());
                    } else if (index == 10) {
                        holder.bind("抢断", dataA.getSteals(), dataB.getSteals());
                    } else if (index == 11) {
                        holder.bind("失误", dataA.getTurnover(),
                                dataB.getTurnover());
                    }
                    break;
                }
                case TYPE_QUARTERS: {
                    // The two extra-period rows follow their header: index 0 shows team A, any
                    // other index team B.
                    int index = position - findViewTypeIndex(TYPE_QUARTERS);
                    TwoTextHolder holder = null;
                    if (view != null) {
                        holder = (TwoTextHolder) view.getTag(R.layout.item_basket_match_info_type5);
                    }
                    if (holder == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.item_basket_match_info_type5, parent,
                                false);
                        holder = new TwoTextHolder(view, R.layout.item_basket_match_info_type5);
                    }
                    if (index == 0) {
                        holder.bind(matchInfo.getTeam_A_name(),
                                matchInfo.getEps_A());
                    } else {
                        holder.bind(matchInfo.getTeam_B_name(),
                                matchInfo.getEps_B());
                    }
                    break;
                }
                default: {
                    // Unknown type codes give a null row view.
                    view = null;
                    break;
                }
            }

            return view;
        }

        /**
         * Linear scan for the first position with the given type, or -1 when that group is absent.
         */
        private int findViewTypeIndex(int viewType) {
            for (int i = 0; i < viewTypes.size(); i++) {
                if (viewTypes.get(i) == viewType) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // The layout is rebuilt only once matchInfo exists; before that count stays 0 and the
            // list is empty.
            if (matchInfo != null) {
                count = 0;
                viewTypeCount = 0;
                viewTypes.clear();
                super.notifyDataSetChanged();

                // Fixed part: three info rows, a header and two score rows give 6 rows. The
                // extra-period group adds 3 rows and the statistics group adds 13, so count is 6,
                // 9, 19 or 22.
                viewTypes.add(count++, TYPE_INFO);
                viewTypes.add(count++, TYPE_INFO);
                viewTypes.add(count++, TYPE_INFO);
                viewTypeCount++;

                viewTypes.add(count++, TYPE_SECTION);
                viewTypeCount++;

                viewTypes.add(count++, TYPE_SCORE);
                viewTypes.add(count++, TYPE_SCORE);
                viewTypeCount++;
                
                // Both teams' extra-period scores must be non-empty for that group to appear.
                if (!TextUtils.isEmpty(matchInfo.getEps_A())
                        && !TextUtils.isEmpty(matchInfo.getEps_B())) {
                    viewTypes.add(count++, TYPE_SECTION);
                    viewTypes.add(count++, TYPE_QUARTERS);
                    viewTypes.add(count++, TYPE_QUARTERS);
                    viewTypeCount++;
                }

                // The 12 statistics rows line up with index 0 to 11 in getView.
                if (matchInfo.getMatchstatistics() != null
                        && matchInfo.getMatchstatistics().size() == 2) {
                    viewTypes.add(count++, TYPE_SECTION);
                    for (int i = 0; i < 12; i++) {
                        viewTypes.add(count++, TYPE_STATS);
                    }
                    viewTypeCount++;
                }
            }

            super.notifyDataSetChanged();

        }
    }
}
