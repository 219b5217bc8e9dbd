/*
 * Shows a season ranking of soccer players on one of two boards, goals or assists, inside a tab of
 * CompetitionActivity, with a column header that sticks under the activity's tab strip.
 * refreshContent, onClick and syncScroll request a board through DataRepository.savePersonRank,
 * tagged with requestId for goals or assistsCmdId for assists. The results come back as
 * PersonRankEvent on the EventBus, and onEventMainThread stores them in that board's list and
 * passes them to the adapter. onActivityCreated must run bindViews before refreshContent, because
 * refreshContent uses the tabs, headers and list that bindViews sets up. The StickyFragment
 * methods let a pager adapter size the top placeholder and receive every scroll callback.
 */
package com.velbetix.ycq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.entities.match.PersonRank;
import com.velbetix.ycq.events.match.PersonRankEvent;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageUrls;
import unnamed.UiUtils;

public class CompetitionDataFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,
        StickSlidingPagerAdapter.StickyFragment {
    private CompetitionActivity activity;
    /**
     * Records which activity already has this fragment's season listener, so binding the views
     * again for the same activity does not add a second listener.
     */
    private CompetitionActivity seasonListenerActivity;
    private ListView listView;
    private LayoutInflater inflater;
    private RankAdapter adapter;

    private TextView goalsTab;
    private TextView assistsTab;

    private View headerView;
    private View stickHeaderView;

    /**
     * Chooses which board refreshContent, onEventMainThread and syncScroll act on.
     */
    private int currentTab = TAB_GOALS;

    /**
     * Per-board caches that live on the fragment, so they outlast a re-created view. An empty list
     * means the board is not loaded, and an empty list triggers a request.
     */
    private List<PersonRank> goalsRanks = new ArrayList<PersonRank>();
    private List<PersonRank> assistsRanks = new ArrayList<PersonRank>();

    private String season;
    /**
     * Command id for assists requests, while goals requests use the inherited requestId. Responses
     * are matched to a board by this id.
     */
    private long assistsCmdId;

    private static final int TAB_GOALS = 0;
    private static final int TAB_ASSISTS = 1;

    private AbsListView.OnScrollListener scrollListener;

    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerLoadMore;

    /**
     * Set by onScrollStateChanged, so onScroll recomputes the footer only once after each change
     * of scroll state.
     */
    private boolean scrolled = false;
    /**
     * Last computed footer height, kept so bindViews can restore it on a new view. Zero means it
     * has not been computed yet.
     */
    private int footerHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_data_tab3, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (CompetitionActivity) getActivity();

        // Registering the same subscriber twice makes greenrobot EventBus throw, and this method
        // can run again for the same fragment instance.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The id is assigned only while still zero, so it stays the same for the fragment's life
        // and late responses still match it.
        if(assistsCmdId == 0) {
            assistsCmdId = DateUtils.getChinaTimeMillis();
        }

        bindViews(rootView);
        refreshContent();
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listView);
        // The first list header is a blank placeholder that setHeaderHeight sizes to the activity
        // header, so the first rows start below that header.
        headerPlaceholder = (ScreenHeightLayout) LayoutInflater.from(activity).inflate(
                R.layout.view_header_placeholder2, listView, false
        );
        listView.addHeaderView(headerPlaceholder);
        listView.setOnScrollListener(this);

        footerLoadMore = (ScreenHeightLayout) LayoutInflater.from(activity).inflate(R.layout.list_load_more2, listView, false);
        // The footer is invisible but still takes up space, and onScroll pads it so that a short
        // list can scroll.
        footerLoadMore.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLoadMore);

        if(footerHeight != 0) {
            footerLoadMore.setHeight(footerHeight);
            footerLoadMore.forceLayout();
        }

        inflater = getActivity().getLayoutInflater();

        goalsTab = (TextView) rootView.findViewById(R.id.tvBoard1);
        assistsTab = (TextView) rootView.findViewById(R.id.tvBoard2);

        goalsTab.setOnClickListener(this);
        assistsTab.setOnClickListener(this);

        //add header
        headerView = inflater.inflate(R.layout.header_data_person_rank, null, false);
        // The column header is added after the placeholder, so it scrolls with the rows.
        // stickHeaderView is a fixed copy in the layout that covers it once it reaches the tab
        // strip.
        listView.addHeaderView(headerView);
        stickHeaderView = rootView.findViewById(R.id.llHeadStick);
        stickHeaderView.setVisibility(View.INVISIBLE);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fixed header shows once the in-list header's top is at or above the tab
                // strip's height. For example, with a strip 120 px tall, a header top of 80 shows
                // it and a top of 200 hides it. Returning false leaves the touch to the ListView.
                if (headerView.getTop() <= activity.getTabStrip().getHeight()) {
                    stickHeaderView.setVisibility(View.VISIBLE);
                } else {
                    stickHeaderView.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });

        if (seasonListenerActivity != activity) {
        seasonListenerActivity = activity;
        activity.addSeasonListener(new CompetitionActivity.OnSeasonChangeListener() {
            @Override
            public void onSeasonChanged(String seasonId) {
                // Emptying both caches makes refreshContent treat the current board as unloaded
                // and request it for the new season.
                assistsRanks.clear();
                goalsRanks.clear();
                adapter.notifyDataSetChanged();
                refreshContent();
            }
        });
        }
    }

    private void refreshContent() {
        // The season is read again on each refresh. onClick and syncScroll reuse this stored
        // value.
        season = activity.getSeasonId();

        if(adapter == null) {
            adapter = new RankAdapter();
        }

        // Setting the adapter again is needed on a re-created ListView. On the same list it only
        // resets the view to the current items.
        listView.setAdapter(adapter);

        if(currentTab == TAB_GOALS) {
            goalsTab.setSelected(true);
            if(goalsRanks == null || goalsRanks.size() == 0) {
                // The spinner starts even when the season is empty. In that case no request is
                // sent.
                activity.setRefreshing(true);
                if(!TextUtils.isEmpty(season)) {
                    DataRepository.getInstance().savePersonRank(requestId, "soccer", "season", "goals", season);
                }
            } else {
                ((TextView) headerView.findViewById(R.id.tvShootAssist)).setText(R.string.shoot);
                ((TextView) stickHeaderView.findViewById(R.id.tvShootAssist)).setText(R.string.shoot);
                adapter.setItems(goalsRanks);
                adapter.notifyDataSetChanged();
            }
        } else if(currentTab == TAB_ASSISTS) {
            assistsTab.setSelected(true);
            if(assistsRanks == null || assistsRanks.size() == 0) {
                activity.setRefreshing(true);
                if(!TextUtils.isEmpty(season)) {
                    DataRepository.getInstance().savePersonRank(assistsCmdId, "soccer", "season", "assists", season);
                }
            } else {
                ((TextView) headerView.findViewById(R.id.tvShootAssist)).setText(R.string.assist);
                ((TextView) stickHeaderView.findViewById(R.id.tvShootAssist)).setText(R.string.assist);
                adapter.setItems(assistsRanks);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(PersonRankEvent event) {
        // Only responses tagged with the goals or assists id are handled. greenrobot EventBus
        // delivers this method on the main thread because of its name.
        if (event.cmdId == requestId || event.cmdId == assistsCmdId) {
            // 网络请求失败
            if (!event.isFromCache && event.result != 0) {
                // A failed network result only stops the spinner, and the rows already shown stay
                // as they are.
                activity.setRefreshing(false);
                return;
            }

            List<PersonRank> data = event.data;
            if (data == null || data.size() == 0) {
                activity.setRefreshing(false);
                // With no rows, the adapter's getCount of 1 keeps the single empty-row view on
                // screen.
                adapter.notifyDataSetChanged();
                return;
            }

            if (!event.isFromCache) {
                // A cached result fills the rows but leaves the spinner on, because the network
                // result is still expected to arrive.
                activity.setRefreshing(false);
            }

            // Data is stored only when its board is the one showing. A response for the other
            // board is dropped, and that board sends a new request when it is selected.
            if (event.cmdId == requestId && currentTab == TAB_GOALS) {
                goalsRanks.clear();
                goalsRanks.addAll(data);
                adapter.setItems(goalsRanks);
                adapter.notifyDataSetChanged();
            } else if (event.cmdId == assistsCmdId && currentTab == TAB_ASSISTS) {
                assistsRanks.clear();
                assistsRanks.addAll(data);
                adapter.setItems(assistsRanks);
                adapter.notifyDataSetChanged();
            }
        }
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
        } catch (Throwable e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab updates the selection state, the column title and currentTab, then shows its
        // cached rows or requests them. Any exception thrown here is swallowed.
        try {
            switch (v.getId()) {
                case R.id.tvBoard1:
                    assistsTab.setSelected(false);
                    goalsTab.setSelected(true);
                    ((TextView) headerView.findViewById(R.id.tvShootAssist)).setText(R.string.shoot);
                    ((TextView) stickHeaderView.findViewById(R.id.tvShootAssist)).setText(R.string.shoot);
                    currentTab = TAB_GOALS;
                    if(goalsRanks == null || goalsRanks.size() == 0) {
                        // Handing over the empty list makes the adapter show the empty row right
                        // away instead of the other board's rows.
                        adapter.setItems(goalsRanks);
                        adapter.notifyDataSetChanged();
                        activity.setRefreshing(true);
                        if(!TextUtils.isEmpty(season)) {
                            activity.setRefreshing(true);
                            DataRepository.getInstance().savePersonRank(requestId, "soccer", "season", "goals", season);
                        }
                    } else {
                        adapter.setItems(goalsRanks);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.tvBoard2:
                    goalsTab.setSelected(false);
                    assistsTab.setSelected(true);
                    ((TextView) headerView.findViewById(R.id.tvShootAssist)).setText(R.string.assist);
                    ((TextView) stickHeaderView.findViewById(R.id.tvShootAssist)).setText(R.string.assist);
                    currentTab = TAB_ASSISTS;
                    if(assistsRanks == null || assistsRanks.size() == 0) {
                        adapter.setItems(assistsRanks);
                        adapter.notifyDataSetChanged();
                        activity.setRefreshing(true);
                        if(!TextUtils.isEmpty(season)) {
                            DataRepository.getInstance().savePersonRank(assistsCmdId, "soccer", "season", "assists", season);
                        }
                    } else {
                        adapter.setItems(assistsRanks);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    class RankViewHolder {
        /**
         * The holder is stored under the layout id as a keyed tag, so getView can tell a recycled
         * rank row from a recycled empty row.
         */
        public RankViewHolder(View rootView, int resId) {
            rankText = (TextView) rootView.findViewById(R.id.tvRank);
            nameText = (TextView) rootView.findViewById(R.id.tvPersonName);
            flagImage = (ImageView) rootView.findViewById(R.id.ivFlag);
            teamText = (TextView) rootView.findViewById(R.id.tvTeamName);
            shootText = (TextView) rootView.findViewById(R.id.tvShoot);
            rootView.setTag(resId, this);
        }

        public void bindRank(PersonRank rank, int index) {
            // The int is concatenated into a string because setText(int) would treat the number as
            // a resource id. The index is position + 1, so the first row shows 1.
            rankText.setText("" + index);
            nameText.setText(rank.getName());
            teamText.setText(rank.getClub_name());
            shootText.setText(rank.getCount());
            // The team logo is loaded by team id for soccer, with ic_avatar_area passed in as
            // well.
            requestQueue.displayImage(ImageUrls.getTeamLogoUrl(rank.getTeam_id(), "soccer"), flagImage,R.drawable.ic_avatar_area);
        }

        public TextView rankText;
        public TextView nameText;
        public ImageView flagImage;
        public TextView teamText;
        public TextView shootText;
    }

    class EmptyViewHolder {
        /**
         * This holds no views. Its tag only marks a view as the empty row.
         */
        public EmptyViewHolder(View rootView, int resId) {
            rootView.setTag(resId, this);
        }
    }

    class RankAdapter extends BaseAdapter {
        public void setItems(List<PersonRank> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // With no rows the count is 1, which gives one empty-row slot. For example, 0 items
            // returns 1 and 7 items return 7.
            int count = items != null ? items.size() : 0;
            return  count > 0 ? count : 1;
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
        public int getItemViewType(int position) {
            int count = items != null ? items.size() : 0;
            // Every position has the same type at any one time: 0 when there are rows and 1 for
            // the single empty slot.
            return count > 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if(type == 0) {
                // A recycled view that has no rank holder under this key yields null, which forces
                // a fresh inflate.
                RankViewHolder holder = (convertView == null) ? null :
                        (RankViewHolder) convertView.getTag(R.layout.item_data_person_record);
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.item_data_person_record, parent, false);
                    holder = new RankViewHolder(convertView, R.layout.item_data_person_record);
                }
                holder.bindRank((PersonRank)getItem(position), position + 1);
            } else if(type == 1){
                // Inflates again unless the recycled view already carries the empty-row marker.
                if (convertView == null || (EmptyViewHolder)convertView.getTag(R.layout.team_data_empty) == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.team_data_empty, parent, false);
                    new EmptyViewHolder(convertView, R.layout.team_data_empty);
                }
            }
            return convertView;
        }

        private List<PersonRank> items;
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        // The stored listener receives every scroll callback from onScrollStateChanged and
        // onScroll.
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
        // Before bindViews the placeholder is null and the call does nothing, so onResume applies
        // the height again.
        if(headerPlaceholder != null) {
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
        // Requests the current board again without clearing its cache or starting the spinner.
        if(currentTab == TAB_GOALS) {
            if(!TextUtils.isEmpty(season)) {
                DataRepository.getInstance().savePersonRank(requestId, "soccer", "season", "goals", season);
            }
        } else if(currentTab == TAB_ASSISTS){
            if(!TextUtils.isEmpty(season)) {
                DataRepository.getInstance().savePersonRank(assistsCmdId, "soccer", "season", "assists",season);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        scrolled = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if(scrolled) {
            scrolled = false;

            // pad the footer so a short list can still scroll under the header
            int minHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
            // Recomputes only while the footer is not already at its minimum height.
            if(footerLoadMore.getHeight() != minHeight) {
                // More than five rows beyond the visible ones means the list is long enough, so
                // the footer shrinks to its minimum. totalItemCount also counts the headers and
                // the footer.
                if(totalItemCount > visibleItemCount + 5) {
                    footerHeight = minHeight;
                    footerLoadMore.setHeight(footerHeight);
                    footerLoadMore.forceLayout();
                } else {
                    int listHeight =  UiUtils.measureListHeight(listView, activity);
                    int headerHeight = activity.getHeader().getHeight();
                    int necessaryHeight = listView.getHeight() - listHeight + headerHeight;
                    // This pads the content so it totals the list height plus the header height.
                    // For example, with list 1000, header 300, measured rows 600 and min 100: 600
                    // + 100 < 1300, so the footer is max(100, 1000 - 600 + 300) = 700.
                    if(listHeight + minHeight < headerHeight + listView.getHeight()) {
                        footerHeight = Math.max(minHeight, necessaryHeight);
                        footerLoadMore.setHeight(footerHeight);
                        footerLoadMore.forceLayout();
                    } else {
                        footerHeight = minHeight;
                        footerLoadMore.setHeight(footerHeight);
                        footerLoadMore.forceLayout();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Matches the placeholder to the activity header on each resume, because the header can be
        // laid out after bindViews has run.
        if(getActivity() != null) {
            int height = activity.getHeader().getHeight();
            setHeaderHeight(height);
        }
    }
}
