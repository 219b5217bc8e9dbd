/*
 * Shows a basketball league standings table with two boards, picked by two tabs, inside a pager
 * whose pages share a sticky header and synchronised scrolling. When the activity is created it
 * reads the competition id and ball type from the arguments, binds an adapter over rankGroups,
 * registers on the EventBus, adds a season-change listener and requests rankings through
 * DataRepository under the fragment's requestId. The reply arrives as CompetitionTeamRank3Event2
 * on the main thread and refills rankGroups in place. boardIndex chooses which group the adapter
 * shows and which one a tap opens. Scroll callbacks go on to the pager's listener, and a footer is
 * resized to pad short lists.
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
import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity2;
import com.velbetix.ycq.entities.match.Season_Rule;
import com.velbetix.ycq.entities.match.TeamRank2;
import com.velbetix.ycq.events.match.CompetitionTeamRank3Event2;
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
 * Implements StickyFragment, so the pager can size the header placeholder, install a scroll sync
 * listener and trigger a reload through syncScroll.
 */
public class CompetitionRankLeagueBasket3Fragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyFragment {

    //DATA
    private String competitionId;
    /**
     * Read from the "ball_type" argument and passed on to the ranking request, the team logo URL
     * and the TeamActivity intent.
     */
    private String ballType;
    private CompetitionActivity activity;
    /**
     * The activity that already holds this fragment's season listener; it is compared by reference
     * in onActivityCreated.
     */
    private CompetitionActivity seasonListenerActivity;
    /**
     * One entry per board. The adapter holds this same list object, so it is cleared and refilled
     * in place and never reassigned.
     */
    private List<CompetitionTeamRank2Entity2.RankGroup> rankGroups;
    private Season_Rule seasonRule;
    /**
     * The last footer height computed in onScroll. It outlives the view, so onCreateView can
     * restore it; 0 means none has been computed yet.
     */
    private int footerHeight;
    private Basket3RankListAdapter adapter;
    /**
     * Index into rankGroups of the board on screen: 0 for tvBoard0 and 1 for tvBoard1.
     */
    private int boardIndex;

    //properties
    private boolean scrolled = false;

    //VIEW COMPONENTS
    private ListView listView;
    /**
     * The first list header, sized to the activity header so rows start below it; it is also
     * handed to the pager by getListHeader.
     */
    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerLayout;
    private AbsListView.OnScrollListener scrollListener;
    private TextView tabBoard0;
    private TextView tabBoard1;
    /**
     * Column header inside the list, at position 1 after the placeholder; stickView is the copy in
     * the root layout that stands in for it once it scrolls under the tab strip.
     */
    private View headView;
    private View stickView;
    private RelativeLayout emptyLayout;

    public CompetitionRankLeagueBasket3Fragment() {

        rankGroups = new ArrayList<>();
        // Starts on the second board, so tvBoard1 is selected when the view is first built.
        boardIndex = 1;
    }

    /**
     * Runs after onCreateView, so listView already exists when the adapter is set. Registration
     * comes before the first syncScroll, so the reply to that request can be received.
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
        adapter = new Basket3RankListAdapter(activity);
        adapter.setData(rankGroups);
        listView.setAdapter(adapter);
        // Registering an object twice with greenrobot EventBus throws, and this method can run
        // again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The listener is added once per activity, not again when onActivityCreated reruns.
        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        activity.addSeasonListener(
                new CompetitionActivity.OnSeasonChangeListener() {
                    public void onSeasonChanged(String seasonId) {
                        // The refresh indicator comes on 200 ms later; onEventMainThread turns it
                        // off when the reply is handled.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        activity.setRefreshing(true);
                                    }
                                }, 200L);
                        // Rankings are reloaded for activity.getSeasonId(); the seasonId argument
                        // itself is not used.
                        syncScroll();
                    }
                }
        );
        }
        // Starts the first load for the current season, with the same delayed indicator as a
        // season change.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        activity.setRefreshing(true);
                    }
                }, 200L);
        syncScroll();
    }

    /**
     * The list gets two headers, the placeholder at position 0 and headView at position 1, so data
     * rows start at position 2, which onItemClick relies on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_rank_list3, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_data_empty_layout);
        // Inflating against listView without attaching gives the placeholder ListView layout
        // params.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
        listView.addHeaderView(headerPlaceholder);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        headView = inflater.inflate(R.layout.head_competition_team_rank3, null);
        listView.addHeaderView(headView);

        stickView = rootView.findViewById(R.id.llHeadStick);
        stickView.setVisibility(View.INVISIBLE);
        // On each touch, stickView is shown once headView's top reaches the tab strip's height.
        // Returning false leaves the touch to the list, so scrolling still works. Visibility
        // changes only on touch events.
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

        // Invisible footer whose only job is to pad the list's height.
        footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        footerLayout.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLayout);
        // Restores the footer height from an earlier view of this fragment.
        if (footerHeight != 0) {
            footerLayout.setHeight(footerHeight);
            footerLayout.forceLayout();
        }

        tabBoard0 = (TextView) rootView.findViewById(R.id.tvBoard0);
        tabBoard1 = (TextView) rootView.findViewById(R.id.tvBoard1);
        tabBoard0.setOnClickListener(this);
        tabBoard1.setOnClickListener(this);
        // Restores the selected tab from boardIndex when the view is rebuilt. On first creation
        // adapter is still null, because it is made in onActivityCreated.
        if (boardIndex == 0) {
            tabBoard1.setSelected(false);
            tabBoard0.setSelected(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            tabBoard0.setSelected(false);
            tabBoard1.setSelected(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }


    /**
     * Switching tabs needs no new request. The adapter reads rankGroups.get(boardIndex) on every
     * call, so changing the index and notifying redraws the other board.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tvBoard0:
                    tabBoard1.setSelected(false);
                    tabBoard0.setSelected(true);
                    boardIndex = 0;
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tvBoard1:
                    tabBoard0.setSelected(false);
                    tabBoard1.setSelected(true);
                    boardIndex = 1;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Positions count the two headers, so a tap at position 4 opens the team at index 2 of the
     * current board. A tap on the footer has position size + 2, which fails the size check, so
     * nothing happens.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position >= 2) {
            if (rankGroups.size() > boardIndex) {
                if (rankGroups.get(boardIndex) != null) {
                    if (rankGroups.get(boardIndex).getList() != null) {
                        if (rankGroups.get(boardIndex).getList().size() > (position - 2)) {
                            TeamRank2 rank = (TeamRank2) rankGroups.get(boardIndex).getList().get(position - 2);
                            Intent intent = new Intent(activity, TeamActivity.class);
                            intent.putExtra("team_id", rank.getTeam_id());
                            intent.putExtra("team_name", rank.getClub_name());
                            intent.putExtra("ball_type", ballType);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    /**
     * Only replies whose cmdId matches this fragment's requestId are handled. A failed network
     * reply (not from cache, non-zero result) or null data only stops the indicator and leaves the
     * boards already shown.
     */
    public void onEventMainThread(CompetitionTeamRank3Event2 event) {
        if (event.cmdId == requestId) {
            if (!event.isFromCache && event.result != 0) {
                activity.setRefreshing(false);
            } else if (event.data == null) {
                activity.setRefreshing(false);
            } else {
                List<CompetitionTeamRank2Entity2.RankGroup> groups = event.data.getList();
                this.seasonRule = event.data.getSeason_rule();
                // Cleared before refilling, so boards from the previous reply never stay mixed
                // with new ones.
                rankGroups.clear();
                // On an empty reply the list is cleared and notified, so the adapter reports an
                // empty board.
                if (groups == null || groups.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    rankGroups.addAll(groups);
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

    /**
     * headerPlaceholder is null until onCreateView has run, so an earlier call is ignored;
     * onResume applies the height again.
     */
    @Override
    public void setHeaderHeight(int height) {
        if (headerPlaceholder != null) {
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
    }

    /**
     * Requests the basketball league ranking for this competition, the activity's current season
     * and the ball type. It is tagged with requestId, which onEventMainThread uses to match the
     * reply.
     */
    @Override
    public void syncScroll() {
        DataRepository.getInstance().saveBasketballLeagueTeamRankWithFlag(requestId, competitionId, activity.getSeasonId(), ballType, true);
    }

    @Override
    public View getListHeader() {
        return headerPlaceholder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from unregistering is swallowed so that destruction goes on.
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
        // Arms the footer measurement in the next onScroll.
        scrolled = true;
    }

    /**
     * totalItemCount includes both headers and the footer. With more than 5 items beyond those
     * visible, the footer falls back to single_layout_height. Otherwise it is padded: with list
     * height 1000, header 300, content 900 and single height 100, 900 + 100 < 1300, so the footer
     * becomes max(100, 1000 - 900 + 300) = 400, and content plus footer equals list height plus
     * header height.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrolled) {
            scrolled = false;
            int height = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // A footer already at single height is left alone; a padded footer is measured again
            // at each state change.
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
        // The activity's header has normally been laid out by now, so its height is applied to the
        // placeholder.
        if (getActivity() != null) {
            setHeaderHeight(this.activity.getHeader().getHeight());
        }
    }

    /**
     * Shows the list of the group at boardIndex, looked up again on every call.
     */
    class Basket3RankListAdapter extends BaseAdapter {

        private List<CompetitionTeamRank2Entity2.RankGroup> items;
        private LayoutInflater inflater;

        Basket3RankListAdapter(Context inflater) {
            this.inflater = LayoutInflater.from(inflater);
        }

        public void setData(List<CompetitionTeamRank2Entity2.RankGroup> data) {
            this.items = data;
        }

        /**
         * Any exception, such as a missing group at boardIndex or a null group or list, yields 0
         * rows; a reply with one group shows an empty second board.
         */
        @Override
        public int getCount() {
            int count = 0;
            try {
                count = items.get(boardIndex).getList().size();
            } catch (Exception e) {

            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return items.get(boardIndex).getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reused rows find their holder through the tag that the holder's constructor sets. The
         * board size is passed so that bind can colour the last ranks.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Basket3RankItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_competition_team_rank3, parent, false);
                holder = new Basket3RankItemHolder(convertView);
            } else {
                holder = (Basket3RankItemHolder) convertView.getTag();
            }
            holder.bind((TeamRank2) items.get(boardIndex).getList().get(position), position,
                    items.get(boardIndex).getList().size());
            return convertView;
        }
    }

    class Basket3RankItemHolder {

        private TextView rankView;
        private ImageView flagView;
        private TextView teamNameView;
        private TextView wonView;
        private TextView failView;
        private TextView wonRateView;
        private TextView wonStreakView;

        public Basket3RankItemHolder(View view) {
            rankView = (TextView) view.findViewById(R.id.tvRank);
            flagView = (ImageView) view.findViewById(R.id.ivFlag);
            teamNameView = (TextView) view.findViewById(R.id.tvTeamName);
            wonView = (TextView) view.findViewById(R.id.tvWon);
            failView = (TextView) view.findViewById(R.id.tvFail);
            wonRateView = (TextView) view.findViewById(R.id.tvWonRate);
            wonStreakView = (TextView) view.findViewById(R.id.tvWonSeveral);
            view.setTag(this);
        }

        /**
         * A non-negative matches_won_max is shown as a win streak ("连胜"), a negative one as a loss
         * streak with the sign flipped, so -3 shows "3连负". wonRateView shows matches_won_diff.
         */
        public void bind(TeamRank2 data, int position, int size) {
            teamNameView.setText(data.getClub_name());
            wonView.setText(data.getMatches_won() + "");
            failView.setText(data.getMatches_lost() + "");
            wonRateView.setText(data.getMatches_won_diff() + "");
            if (data.getMatches_won_max() >= 0) {
                wonStreakView.setText(data.getMatches_won_max() + "连胜");
            } else {
                wonStreakView.setText(-data.getMatches_won_max() + "连负");
            }

            requestQueue.loadImage(ImageUrls.teamLogoUrl(data.getTeam_id(), ballType), flagView, R.drawable.ic_avatar_team_small);
            // A missing rank is filled from the row position and written back into the entity, so
            // it stays on later binds.
            if (TextUtils.isEmpty(data.getRank())) {
                data.setRank((position + 1) + "");
            }
            // The first matching branch wins. Ranks 1 to 4 are green2 and 5 is orange, but the
            // last three are red2 only when no earlier branch matched: for 6 rows, rank 4 stays
            // green2 and rank 5 stays orange although both are among the last three.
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
