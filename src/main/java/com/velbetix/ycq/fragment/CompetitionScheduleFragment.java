/*
 * Shows a competition's matches in one list with two tabs, and each tab is filled by its own paged
 * "playing" or "fixture" request sent through DataRepository. Each request is tagged with
 * requestId or fixtureStartTime, and onEventMainThread uses that tag to merge each
 * CompetitionMatchListEvent page into the right pair of parallel lists: date strings and the match
 * groups under them. ScheduleAdapter holds references to the pair the current tab shows, so a
 * merge followed by notifyDataSetChanged is enough to redraw. Scrolling to the footer asks for the
 * next page with the stored last id. A reply whose season status is "played" hides the first tab
 * and switches to the fixture lists, and a header placeholder and a resizable footer let the list
 * scroll beneath the activity's shared header.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.entities.match.CompetitionMatchListEntity;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.CompetitionMatchListEvent;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.AvatarUrls;
import unnamed.DateUtils;
import unnamed.GroupBaseAdapter;
import unnamed.UiUtils;

/**
 * Acts as its own scroll listener, and it forwards every scroll call to the listener given through
 * setScrollSyncListener before running its own paging and footer logic.
 */
public class CompetitionScheduleFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, StickSlidingPagerAdapter.StickyFragment {

    private ListView listView;
    private AbsListView.OnScrollListener externalScrollListener;
    private CompetitionActivity activity;

    private ScheduleAdapter adapter;

    //使用两个列表维护数据  头部为日期
    private List<String> playingDates = new ArrayList<>();
    /**
     * Index i of a dates list names the group at index i of the matching groups list; every merge
     * adds to both together, so their sizes stay equal.
     */
    private List<String> fixtureDates = new ArrayList<>();
    private List<ArrayList<MatchInfo>> playingGroups = new ArrayList<>();
    private List<ArrayList<MatchInfo>> fixtureGroups = new ArrayList<>();
    /**
     * Set once, while still zero, to the current China time; it serves as both the start time and
     * the command id of every fixture request, so fixture replies are recognised by it.
     */
    private long fixtureStartTime;
    private String competitionId;
    /**
     * Last id of the latest accepted page of each tab; it is sent with the next load-more request
     * and compared with each reply to drop a repeated page.
     */
    private String playingLastId;
    private String fixtureLastId;
    /**
     * True while a load-more request for that tab is pending, so repeated idle scrolls at the
     * footer send only one request.
     */
    private boolean loadingPlaying = false;
    private boolean loadingFixture = false;
    private String ballType;
    /**
     * Adapter position of the last visible row with the header placeholder and footer left out;
     * onScroll sets it.
     */
    private int lastVisibleItem;

    private TextView playingTab;
    private TextView fixtureTab;

    /**
     * 0 for the playing tab, 1 for the fixture tab.
     */
    private int currentTab = 0;
    private ScreenHeightLayout loadMoreView;
    /**
     * Set from the season status of the latest accepted reply; while it is true both tabs show the
     * fixture lists.
     */
    private boolean seasonEnded = false;

    /**
     * Set after every scroll state change, so the next onScroll rechecks the footer height once.
     */
    private boolean scrolled = false;
    private ScreenHeightLayout headerPlaceholder;
    /**
     * Footer height last chosen in onScroll; onCreateView reapplies it when the view is rebuilt,
     * and zero means none has been chosen yet.
     */
    private int loadMoreHeight;
    /**
     * Activity that already has this fragment's season listener, so running onActivityCreated
     * again with the same activity does not add a second listener.
     */
    private CompetitionActivity seasonListenerActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            competitionId = args.getString(AppConstants.competitionIdKey);
            ballType = args.getString("ball_type");
        }
        // Guarded because onActivityCreated can run again for the same fragment, and this
        // subscriber must be registered once only.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Kept across view rebuilds, so replies to earlier fixture requests still match this id.
        if (fixtureStartTime == 0)
            fixtureStartTime = DateUtils.getChinaTimeMillis();

        activity = ((CompetitionActivity) getActivity());
        // A new adapter starts with no lists; loadCurrentTab below either points it at the stored
        // lists or requests the first page.
        adapter = new ScheduleAdapter(activity);
        listView.setAdapter(adapter);
        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        // On a season change all four lists are emptied first, because loadCurrentTab sends a
        // request only when the current tab's groups list is empty.
        activity.addSeasonListener(new CompetitionActivity.OnSeasonChangeListener() {
            @Override
            public void onSeasonChanged(String seasonId) {
                playingDates.clear();
                fixtureDates.clear();
                playingGroups.clear();
                fixtureGroups.clear();
                adapter.notifyDataSetChanged();
                loadCurrentTab();

            }
        });
        }
        loadCurrentTab();
    }

    /**
     * Shows the current tab: it requests the first page (null last id) when that tab's groups are
     * empty, and otherwise points the adapter at the stored lists. With seasonEnded set, either
     * tab shows the fixture lists, with the first tab hidden and neither tab selected.
     */
    private void loadCurrentTab() {
        if (currentTab == 0) {
            playingTab.setSelected(true);
            if (playingGroups == null || playingGroups.size() == 0) {
                activity.setRefreshing(true);
                // Playing requests carry requestId as their command id, and onEventMainThread
                // matches the reply back by it.
                DataRepository.getInstance().saveCompetitionMatchList(requestId, competitionId, null, null, "playing", activity.getSeasonId(), ballType);
            } else if (seasonEnded) {
                playingTab.setVisibility(View.GONE);
                fixtureTab.setText("赛季已结束");
                playingTab.setSelected(false);
                fixtureTab.setSelected(false);
                adapter.setHeaderTitles(fixtureDates);
                adapter.setGroups(fixtureGroups);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setHeaderTitles(playingDates);
                adapter.setGroups(playingGroups);
                adapter.notifyDataSetChanged();
            }
        } else if (currentTab == 1) {
            fixtureTab.setSelected(true);
            if (fixtureGroups == null || fixtureGroups.size() == 0) {
                activity.setRefreshing(true);
                // Fixture requests carry fixtureStartTime both as the start time and as the
                // command id.
                DataRepository.getInstance().saveCompetitionMatchList(fixtureStartTime, competitionId, null, null, "fixture", activity.getSeasonId(), ballType);
            } else if (seasonEnded) {
                playingTab.setVisibility(View.GONE);
                fixtureTab.setText("赛季已结束");
                playingTab.setSelected(false);
                fixtureTab.setSelected(false);

                adapter.setHeaderTitles(fixtureDates);
                adapter.setGroups(fixtureGroups);
                adapter.notifyDataSetChanged();

            } else {
                adapter.setHeaderTitles(fixtureDates);
                adapter.setGroups(fixtureGroups);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_detail_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnScrollListener(this);

        // The placeholder row fills the space under the activity header; setHeaderHeight sets its
        // height.
        headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2,listView,false);
        listView.addHeaderView(headerPlaceholder);

        // The footer starts invisible and is shown while a load-more request is pending; a height
        // chosen for an earlier view is reapplied here.
        loadMoreView = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadMoreView);
        if(loadMoreHeight != 0){
            loadMoreView.setHeight(loadMoreHeight);
            loadMoreView.forceLayout();
        }

        playingTab = (TextView) rootView.findViewById(R.id.tvBoard1);
        fixtureTab = (TextView) rootView.findViewById(R.id.tvBoard2);

        playingTab.setOnClickListener(this);
        fixtureTab.setOnClickListener(this);

        return rootView;
    }


    /**
     * Switches tabs the same way loadCurrentTab does, but without the season-ended branch; any
     * exception thrown here is caught and ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tvBoard1:
                    fixtureTab.setSelected(false);
                    playingTab.setSelected(true);
                    currentTab = 0;
                    if (playingGroups == null || playingGroups.size() == 0) {
                        activity.setRefreshing(true);
                        DataRepository.getInstance().saveCompetitionMatchList(requestId, competitionId, null, null, "playing", activity.getSeasonId(),ballType);
                    } else {
                        adapter.setHeaderTitles(playingDates);
                        adapter.setGroups(playingGroups);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.tvBoard2:
                    playingTab.setSelected(false);
                    fixtureTab.setSelected(true);
                    currentTab = 1;
                    if (fixtureGroups == null || fixtureGroups.size() == 0) {
                        activity.setRefreshing(true);
                        DataRepository.getInstance().saveCompetitionMatchList(fixtureStartTime, competitionId, null, null, "fixture", activity.getSeasonId(), ballType);
                    } else {
                        adapter.setHeaderTitles(fixtureDates);
                        adapter.setGroups(fixtureGroups);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener onScrollListener) {
        this.externalScrollListener = onScrollListener;
    }

    @Override
    public void syncScroll() {

    }

    /**
     * Loads the next page of the current tab when scrolling stops with the footer in view.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(externalScrollListener != null){
            externalScrollListener.onScrollStateChanged(view,scrollState);
        }

        // lastVisibleItem equals adapter.getCount() only when the footer is on screen: with the
        // header, 10 rows and the footer all visible, first 0 and count 12 give 0 + 12 - 2 = 10.
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && lastVisibleItem == adapter.getCount()) {
            loadMoreView.setVisibility(View.VISIBLE);
            if (currentTab == 0) {
                if (!loadingPlaying) {
                    loadingPlaying = true;
                    // The stored last id asks for the page after the latest one; the reply handler
                    // clears the loading flag on success, on failure or on a repeated page.
                    DataRepository.getInstance().saveCompetitionMatchList(requestId, competitionId, null, playingLastId, "playing", activity.getSeasonId(), ballType);
                }
            } else if (currentTab == 1) {
                if (!loadingFixture) {
                    loadingFixture = true;
                    DataRepository.getInstance().saveCompetitionMatchList(fixtureStartTime, competitionId, null, fixtureLastId, "fixture", activity.getSeasonId(), ballType);
                }
            }
        }
        // Arms the one-time footer height check in onScroll.
        scrolled = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(externalScrollListener != null){
            externalScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }
        lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1 - 1;//第一个是用于填充滑动的顶部填充view,第二个是FooterView

        // Once after each scroll state change, the footer is resized unless it already has the
        // default height. A list with more than five items beyond those on screen gets the default
        // height.
        if(scrolled){
            scrolled = false;
            int loadMoreDefHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            if(loadMoreView.getHeight() != loadMoreDefHeight){
               if(totalItemCount > visibleItemCount + 5){
                    loadMoreHeight = loadMoreDefHeight;
                    loadMoreView.setHeight(loadMoreHeight);
                    loadMoreView.forceLayout();
               }else{
                   // short list: stretch the footer so the content can still scroll under the header
                   int listViewHeight = UiUtils.measureListHeight(this.listView,this.activity);
                   int header = activity.getHeader().getHeight();
                   // Example: list view 1000 px, header 300, measured content 600, default 100.
                   // Since 600 + 100 < 1300, offset = 1000 - 600 + 300 = 700, so the footer
                   // becomes 700 px, enough for the content to scroll up under the header.
                   int offset = listView.getHeight() - listViewHeight + header;
                   if(listViewHeight + loadMoreDefHeight <  header+listView.getHeight()){
                       loadMoreHeight = Math.max(loadMoreDefHeight,offset);
                       loadMoreView.setHeight(loadMoreHeight);
                       loadMoreView.forceLayout();
                   }else{
                       loadMoreHeight = loadMoreDefHeight;
                       loadMoreView.setHeight(loadMoreHeight);
                       loadMoreView.forceLayout();
                   }

               }
            }
        }
    }

    /**
     * Handles match list replies tagged with either command id and ignores all others. Cache
     * replies skip the error check and are merged like network replies.
     */
    public void onEventMainThread(CompetitionMatchListEvent event) {
        if (event.cmdId == requestId || event.cmdId == fixtureStartTime) {
            if (!event.isFromCache) {
                // A failed network reply hides the footer, stops refresh and clears the loading
                // flag of its tab.
                if (event.result != 0) {
                    if (event.cmdId == requestId) loadingPlaying = false;
                    else loadingFixture = false;
                    loadMoreView.setVisibility(View.INVISIBLE);
                    activity.setRefreshing(false);
                    return;
                }
            }
            CompetitionMatchListEntity.Data data = event.data;
            if (data != null) {

                // A reply whose last id equals the one already stored for its tab (case ignored)
                // repeats a page that was already merged. It only clears the loading state and the
                // footer, and nothing is merged again. Example: stored "x" and reply "X" means the
                // reply is dropped.
                boolean isHistoryRecordAfterLoadMore = event.cmdId == requestId && playingLastId != null && data.getLast_id() != null && playingLastId.equalsIgnoreCase(data.getLast_id());
                boolean isFixedRecordAfterLoadMore = event.cmdId == fixtureStartTime && fixtureLastId != null && data.getLast_id() != null && fixtureLastId.equalsIgnoreCase(data.getLast_id());
                if (isHistoryRecordAfterLoadMore || isFixedRecordAfterLoadMore) {
                    if (event.cmdId == requestId && playingLastId != null && data.getLast_id() != null && playingLastId.equalsIgnoreCase(data.getLast_id())) {
                        loadingPlaying = false;
                    } else {
                        loadingFixture = false;
                    }
                    loadMoreView.setVisibility(View.INVISIBLE);
                    activity.setRefreshing(false);
                    return;
                }
                // Accepted page: its last id is kept for the next load-more, and another request
                // is allowed.
                if (event.cmdId == requestId) {
                    playingLastId = data.getLast_id();
                    loadingPlaying = false;
                } else if (event.cmdId == fixtureStartTime) {
                    fixtureLastId = data.getLast_id();
                    loadingFixture = false;
                }

                loadMoreView.setVisibility(View.INVISIBLE);

                // Cache replies leave the refresh indicator on here; the end of the handler still
                // clears it.
                if (!event.isFromCache)
                    activity.setRefreshing(false);
                List<ArrayList<MatchInfo>> groups;
                List<String> dates;
                // A season-ended reply goes into the fixture lists even when it answers a playing
                // request, because the playing tab is hidden in that state.
                if (event.cmdId == fixtureStartTime || "played".equalsIgnoreCase(data.getSeason_status())) {
                    groups = fixtureGroups;
                    dates = fixtureDates;
                } else {
                    groups = playingGroups;
                    dates = playingDates;
                }
                List<MatchInfo> datas = data.getMatch();
                // An empty match list leaves the lists as they are, but the tab and season state
                // below are still updated.
                if (datas.size() > 0) {
                    String currentDate = "";
                    ArrayList<MatchInfo> groupList = null;
                    // Each match joins the group whose date string equals its full date (case
                    // ignored). All existing dates are searched, so later pages extend earlier
                    // groups; otherwise a new date and a one-match group are appended at the same
                    // index. Example: empty lists and matches on D1, D1, D2 give dates [D1, D2]
                    // and groups [[m1, m2], [m3]]; a next page with D2 and D3 adds to the second
                    // group and appends D3.
                    for (int i = 0; i < datas.size(); i++) {
                        for (int j = 0; j < dates.size(); j++) {
                            if (dates.get(j).equalsIgnoreCase(DateUtils.toFullDate(datas.get(i).getDate_utc(), datas.get(i).getTime_utc()))) {
                                currentDate = dates.get(j);
                                groupList = groups.get(j);
                                break;
                            }
                        }
                        if (currentDate.equalsIgnoreCase(DateUtils.toFullDate(datas.get(i).getDate_utc(), datas.get(i).getTime_utc())) && groupList != null) {
                            groupList.add(datas.get(i));
                        } else {
                            currentDate = DateUtils.toFullDate(datas.get(i).getDate_utc(), datas.get(i).getTime_utc());
                            dates.add(currentDate);
                            groupList = new ArrayList<>();
                            groupList.add(datas.get(i));
                            groups.add(groupList);
                        }
                    }
                }

                // The adapter is pointed at the merged lists only when they belong to the tab on
                // screen, or when the season has ended and both tabs show fixture data.
                if ((event.cmdId == requestId && currentTab == 0) || (event.cmdId == fixtureStartTime && currentTab == 1) || "played".equalsIgnoreCase(data.getSeason_status())) {
                    adapter.setHeaderTitles(dates);
                    adapter.setGroups(groups);
                    adapter.notifyDataSetChanged();
                }

                if ("played".equalsIgnoreCase(data.getSeason_status())) {
                    playingTab.setVisibility(View.GONE);
                    fixtureTab.setText("赛季已结束");
                    playingTab.setSelected(false);
                    fixtureTab.setSelected(false);
                    // A playing request that finds the season has ended moves to the fixture tab
                    // and fetches that tab's first page with a null last id.
                    if (event.cmdId == requestId) {
                        currentTab = 1;
                        activity.setRefreshing(true);
                        DataRepository.getInstance().saveCompetitionMatchList(fixtureStartTime, competitionId, null, null, "fixture", activity.getSeasonId(), ballType);
                    }
                    seasonEnded = true;
                } else {
                    // Otherwise the first tab is shown again and the second tab gets its normal
                    // label.
                    playingTab.setVisibility(View.VISIBLE);
                    fixtureTab.setText("已结束");
                    seasonEnded = false;
                }
            }
            // Runs for every matching event, including cache replies and replies with null data.
            activity.setRefreshing(false);

        }
    }

    private Comparator<MatchInfo> matchDateAscComparator = new Comparator<MatchInfo>() {
        public int compare(MatchInfo o1, MatchInfo o2) {
            int datecomp = o1.getDate_utc().compareToIgnoreCase(o2.getDate_utc());
            if (datecomp == 0) {
                return o1.getTime_utc().compareTo(o2.getTime_utc());
            }
            return datecomp;
        }
    };
    private Comparator<MatchInfo> matchDateDescComparator = new Comparator<MatchInfo>() {
        public int compare(MatchInfo o1, MatchInfo o2) {
            int datecomp = o2.getDate_utc().compareToIgnoreCase(o1.getDate_utc());
            if (datecomp == 0) {
                return o2.getTime_utc().compareTo(o1.getTime_utc());
            }
            return datecomp;
        }
    };
    private Comparator<String> dateAscComparator = new Comparator<String>() {
        public int compare(String o1, String o2) {
            return o1.compareToIgnoreCase(o2);
        }
    };
    private Comparator<String> dateDescComparator = new Comparator<String>() {
        public int compare(String o1, String o2) {
            return o2.compareToIgnoreCase(o1);
        }
    };
    private Comparator<ArrayList<MatchInfo>> groupAscComparator = new Comparator<ArrayList<MatchInfo>>() {
        public int compare(ArrayList<MatchInfo> o1, ArrayList<MatchInfo> o2) {
            int datecomp = o1.get(0).getDate_utc().compareToIgnoreCase(o2.get(0).getDate_utc());
            if (datecomp == 0) {
                return o1.get(0).getTime_utc().compareTo(o2.get(0).getTime_utc());
            }
            return datecomp;
        }
    };
    private Comparator<ArrayList<MatchInfo>> groupDescComparator = new Comparator<ArrayList<MatchInfo>>() {
        public int compare(ArrayList<MatchInfo> o1, ArrayList<MatchInfo> o2) {
            int datecomp = o2.get(0).getDate_utc().compareToIgnoreCase(o1.get(0).getDate_utc());
            if (datecomp == 0) {
                return o2.get(0).getTime_utc().compareTo(o1.get(0).getTime_utc());
            }
            return datecomp;
        }
    };

    /**
     * Group adapter over the parallel lists given to setHeaderTitles and setGroups. It stores the
     * list objects themselves, so merges the fragment makes show after notifyDataSetChanged
     * without calling the setters again.
     */
    class ScheduleAdapter extends GroupBaseAdapter {
        private List<ArrayList<MatchInfo>> groups;
        private List<String> headerTitles;
        private Context context;
        private LayoutInflater inflater;

        ScheduleAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setHeaderTitles(List<String> headerTitles) {
            this.headerTitles = headerTitles;
        }

        public void setGroups(List<ArrayList<MatchInfo>> groups) {
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            // The group count comes from the titles list, so the groups list must be at least as
            // long; the fragment keeps both the same length.
            return headerTitles == null ? 0 : headerTitles.size();
        }

        @Override
        public int getChildCount(int headerIndex) {
            // A null groups list or a null group gives zero rows.
            if (groups == null || groups.get(headerIndex) == null) return 0;
            return groups.get(headerIndex).size();
        }

        @Override
        public View getGroupView(int headerIndex, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // A recycled view carries its holder as a tag keyed by the layout id; a recycled row
            // of the other type has no such tag and is replaced by a fresh inflate.
            if (convertView != null) {
                holder = (HeaderViewHolder) convertView.getTag(R.layout.city_pick_listview_head2);
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.city_pick_listview_head2, parent, false);
                    holder = new HeaderViewHolder(convertView, R.layout.city_pick_listview_head2);
                }
            } else {
                convertView = inflater.inflate(R.layout.city_pick_listview_head2, parent, false);
                holder = new HeaderViewHolder(convertView, R.layout.city_pick_listview_head2);
            }

            holder.bind(groups.get(headerIndex), headerTitles.get(headerIndex));

            return convertView;
        }

        @Override
        public View getChildView(int rowIndex, int headerIndex, View convertView, ViewGroup parent) {
            MatchViewHolder holder;
            // Same recycling rule as getGroupView, keyed by the match row layout id.
            if (convertView != null) {
                holder = (MatchViewHolder) convertView.getTag(R.layout.item_data_combat);
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.item_data_combat, parent, false);
                    holder = new MatchViewHolder(convertView, R.layout.item_data_combat);
                }
            } else {
                convertView = inflater.inflate(R.layout.item_data_combat, parent, false);
                holder = new MatchViewHolder(convertView, R.layout.item_data_combat);
            }
            holder.bind(groups.get(headerIndex).get(rowIndex));
            return convertView;
        }
    }

    /**
     * Header row: shows the group's date title followed by the weekday of its first match.
     */
    class HeaderViewHolder {
        TextView headerTitle;

        public HeaderViewHolder(View rootView, int tag) {
            rootView.setTag(tag, this);
            this.headerTitle = (TextView) rootView.findViewById(R.id.list_header_title);
        }

        public void bind(ArrayList<MatchInfo> group, String title) {
            // Groups are created holding one match, so the first entry is there.
            if (group.get(0) != null) {
                long time = DateUtils.parseDateTimeMillis(group.get(0).getDate_utc(), group.get(0).getTime_utc());
                String weekday = "";
                // A parse result of 0 leaves the weekday empty, and the header then shows the
                // title with a trailing space.
                if (time != 0) {
                    int weekdayresid = DateUtils.getWeekdayResId(time);
                    weekday = getResources().getString(weekdayresid);
                }
                headerTitle.setText(title + " " + weekday);
            }

        }
    }

    /**
     * Match row. It keeps the bound MatchInfo, so the click listener, attached once per inflated
     * view, opens the match the row shows now even after the view is recycled.
     */
    class MatchViewHolder {
        public TextView timeText;
        public TextView dateText;
        public TextView teamAName;
        public TextView teamBName;
        public ImageView teamAFlag;
        public ImageView teamBFlag;
        public ImageView teamAWin;
        public ImageView teamBWin;
        public View divider;
        public MatchInfo matchInfo;


        public MatchViewHolder(View rootView, int tag) {
            this.teamAFlag = (ImageView) rootView.findViewById(R.id.ivAflag);
            this.teamAName = (TextView) rootView.findViewById(R.id.tvAname);
            this.teamAWin = (ImageView) rootView.findViewById(R.id.ivAwin);
            this.timeText = (TextView) rootView.findViewById(R.id.tvTime);
            this.dateText = (TextView) rootView.findViewById(R.id.tvDate);
            this.teamBFlag = (ImageView) rootView.findViewById(R.id.ivBflag);
            this.teamBName = (TextView) rootView.findViewById(R.id.tvBname);
            this.teamBWin = (ImageView) rootView.findViewById(R.id.ivBwin);
            this.divider = rootView.findViewById(R.id.divider);
            rootView.setTag(tag, this);
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the match and the fragment's ball type to the detail screen.
                    Intent intent = new Intent(activity, MatchDetailActivity.class);
                    intent.putExtra("matchinfo", matchInfo);
                    intent.putExtra("ball_type", ballType);
                    activity.startActivity(intent);

                }
            });

        }

        public void bind(final MatchInfo matchInfo) {
            divider.setVisibility(View.GONE);
            this.matchInfo = matchInfo;

            DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
            String matchTime = DateUtils.extractTime(matchInfo.getDate_utc(), matchInfo.getTime_utc());
            // Shows the score for played matches, "---" when there is no time, and otherwise the
            // extracted kick-off time.
            if (matchInfo.getStatus().equalsIgnoreCase("played")) {
                timeText.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
            } else if (TextUtils.isEmpty(matchInfo.getTime_utc())) {
                timeText.setText("---");
            } else if (!TextUtils.isEmpty(matchTime)) {
                timeText.setText(matchTime);
            }
            // The title line is hidden when the match title is empty.
            if (!TextUtils.isEmpty(matchInfo.getMatch_title())) {
                dateText.setText(matchInfo.getMatch_title());
                dateText.setVisibility(View.VISIBLE);
            } else {
                dateText.setVisibility(View.GONE);
            }
            teamAName.setText(matchInfo.getTeam_A_name());
            teamBName.setText(matchInfo.getTeam_B_name());

            // Winner "A" or "B" shows only that team's win icon; a draw ("D") or any other value
            // hides both icons.
            if ("A".equalsIgnoreCase(matchInfo.getWinner())) {
                teamAWin.setVisibility(View.VISIBLE);
                teamBWin.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(matchInfo.getWinner())) {
                teamBWin.setVisibility(View.VISIBLE);
                teamAWin.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(matchInfo.getWinner())) {//平局
                teamBWin.setVisibility(View.GONE);
                teamAWin.setVisibility(View.GONE);
            } else {
                teamBWin.setVisibility(View.GONE);
                teamAWin.setVisibility(View.GONE);
            }

            // Flags load through the inherited request queue, with the small team avatar as the
            // placeholder.
            requestQueue.loadImage(AvatarUrls.getTeamAvatarUrl(matchInfo.getTeam_A_id(),ballType), teamAFlag, R.drawable.ic_avatar_team_small);
            requestQueue.loadImage(AvatarUrls.getTeamAvatarUrl(matchInfo.getTeam_B_id(),ballType), teamBFlag, R.drawable.ic_avatar_team_small);
        }

    }

    /**
     * Unregisters from EventBus, and any Throwable it raises is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Sizes the placeholder row to the given header height so the first match starts below the
     * activity header; it does nothing before onCreateView has built the placeholder.
     */
    @Override
    public void setHeaderHeight(int height) {
        if(headerPlaceholder != null){
            headerPlaceholder.setHeight(height);
            headerPlaceholder.forceLayout();
        }
    }

    /**
     * Lets the host find the placeholder row.
     */
    @Override
    public View getListHeader() {
        return headerPlaceholder;
    }

    /**
     * Each resume reads the activity header's current height and applies it to the placeholder.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            setHeaderHeight(activity.getHeader().getHeight());
        }
    }
}
