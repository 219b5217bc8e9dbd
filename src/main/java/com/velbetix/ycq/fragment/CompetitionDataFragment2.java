/*
 * Shows season rankings of basketball players on five boards (points, rebounds, assists, blocks
 * and steals) inside a tab of CompetitionActivity, with a column header that sticks under the tab
 * strip. The parallel arrays tabViews, tabRanks, tabCmdIds, statKeys and statLabels all use the
 * board index 0–4. selectTab is the single path that shows a board and requests it if it is empty.
 * Each response arrives as a PersonRankEvent and is mapped back to its board by searching
 * tabCmdIds for the event's id. onClick must set currentTab before calling selectTab, because the
 * event handler and syncScroll read currentTab.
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
import unnamed.ImageUrls;
import unnamed.UiUtils;

public class CompetitionDataFragment2 extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,
        StickSlidingPagerAdapter.StickyFragment {
    private CompetitionActivity activity;
    /**
     * Records which activity already has this fragment's season listener, so binding the views
     * again does not add a duplicate listener.
     */
    private CompetitionActivity seasonListenerActivity;
    private ListView listView;
    private LayoutInflater inflater;
    private RankAdapter adapter;

    private TextView[] tabViews = new TextView[5];

    private View headerView;
    private View stickHeaderView;

    private int currentTab = 0;

    /**
     * One cache per board, indexed like statKeys. An empty list means that board still needs a
     * request.
     */
    private List<List<PersonRank>> tabRanks = new ArrayList<List<PersonRank>>();

    private String season;
    /**
     * Command id for each board, used to send requests and to match responses.
     */
    private long[] tabCmdIds = new long[5];

    private AbsListView.OnScrollListener scrollListener;

    private ScreenHeightLayout headerPlaceholder;
    private ScreenHeightLayout footerLoadMore;

    private boolean scrolled = false;
    private int footerHeight;

    private String[] statKeys = {"points", "rebounds", "assists", "blocks", "steals"};
    /**
     * Column title for each board, shown in both headers and ordered like statKeys.
     */
    private String[] statLabels = {"得分", "篮板", "助攻", "盖帽", "抢断"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_data2, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (CompetitionActivity) getActivity();

        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Filled only once, so cached boards outlast a re-created view and every index from 0 to 4
        // exists before it is used.
        if(tabRanks.size() == 0) {
            tabRanks.add(new ArrayList<PersonRank>());
            tabRanks.add(new ArrayList<PersonRank>());
            tabRanks.add(new ArrayList<PersonRank>());
            tabRanks.add(new ArrayList<PersonRank>());
            tabRanks.add(new ArrayList<PersonRank>());
        }

        // The ids are consecutive from requestId. For example, a requestId of 1000 gives 1000
        // through 1004, one per board.
        tabCmdIds[0] = requestId;
        tabCmdIds[1] = requestId + 1;
        tabCmdIds[2] = requestId + 2;
        tabCmdIds[3] = requestId + 3;
        tabCmdIds[4] = requestId + 4;

        bindViews(rootView);
        refreshContent();
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listView);
        headerPlaceholder = (ScreenHeightLayout) LayoutInflater.from(activity).inflate(
                R.layout.view_header_placeholder2, listView, false
        );
        // The top placeholder is sized by setHeaderHeight so that the rows start below the
        // activity header.
        listView.addHeaderView(headerPlaceholder);
        listView.setOnScrollListener(this);

        footerLoadMore = (ScreenHeightLayout) LayoutInflater.from(activity).inflate(R.layout.list_load_more2, listView, false);
        footerLoadMore.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerLoadMore);

        // Restores the footer height computed in onScroll. Zero means it has not been computed
        // yet.
        if(footerHeight != 0) {
            footerLoadMore.setHeight(footerHeight);
            footerLoadMore.forceLayout();
        }

        inflater = getActivity().getLayoutInflater();

        tabViews[0] = (TextView) rootView.findViewById(R.id.tvBoard0);
        tabViews[1] = (TextView) rootView.findViewById(R.id.tvBoard1);
        tabViews[2] = (TextView) rootView.findViewById(R.id.tvBoard2);
        tabViews[3] = (TextView) rootView.findViewById(R.id.tvBoard3);
        tabViews[4] = (TextView) rootView.findViewById(R.id.tvBoard4);

        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);
        tabViews[3].setOnClickListener(this);
        tabViews[4].setOnClickListener(this);

        //add header
        headerView = inflater.inflate(R.layout.header_data_person_rank, null, false);
        listView.addHeaderView(headerView);
        stickHeaderView = rootView.findViewById(R.id.llHeadStick);
        stickHeaderView.setVisibility(View.INVISIBLE);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The fixed header shows once the in-list header's top reaches the tab strip's
                // height. Returning false still lets the ListView scroll.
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
                // Clearing every board makes refreshContent request the current board for the new
                // season. The other boards are requested when they are selected.
                if(tabRanks.size() == 5) {
                    tabRanks.get(0).clear();
                    tabRanks.get(1).clear();
                    tabRanks.get(2).clear();
                    tabRanks.get(3).clear();
                    tabRanks.get(4).clear();
                }
                refreshContent();
            }
        });
        }
    }

    private void selectTab(int tab) {
        // Exactly one tab ends up selected.
        for(int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }

        ((TextView) headerView.findViewById(R.id.tvShootAssist)).setText(statLabels[tab]);
        ((TextView) stickHeaderView.findViewById(R.id.tvShootAssist)).setText(statLabels[tab]);
        // The board's cached list is passed by reference, so later calls to addAll on it show up
        // after notifyDataSetChanged.
        adapter.setItems(tabRanks.get(tab));
        adapter.notifyDataSetChanged();
        // An empty tab shows its column title over no rows and requests its board.
        if(tabRanks.get(tab).size() == 0) {
            activity.setRefreshing(true);
            if(!TextUtils.isEmpty(season)) {
                DataRepository.getInstance().savePersonRank(tabCmdIds[tab], "basketball", "season", statKeys[tab], season);
            }
        }
    }

    private void refreshContent() {
        // Stores the season that selectTab and syncScroll send with each request.
        season = activity.getSeasonId();

        if(adapter == null) {
            adapter = new RankAdapter();
        }

        listView.setAdapter(adapter);

        selectTab(currentTab);
    }

    public void onEventMainThread(PersonRankEvent event) {
        int index;
        // The loop body is empty, and it stops at the first matching id. For example, an id of
        // requestId + 3 gives 3, and no match leaves index at 5, which returns.
        for(index = 0; index < tabCmdIds.length && event.cmdId != tabCmdIds[index]; index++);
        if(index == tabCmdIds.length) {
            return;
        }

        // 网络请求失败
        if (!event.isFromCache && event.result != 0) {
            activity.setRefreshing(false);
            return;
        }

        List<PersonRank> data = event.data;
        // With no data, the board's cache keeps whatever it held before, and the spinner stops.
        if (data == null || data.size() == 0) {
            activity.setRefreshing(false);
            adapter.notifyDataSetChanged();
            return;
        }

        // Any non-empty result, cached or from the network, stops the spinner.
        activity.setRefreshing(false);

        // Data is stored for its board even when another board is showing, so switching to it
        // later displays the rows without a new request.
        tabRanks.get(index).clear();
        tabRanks.get(index).addAll(data);
        // Only the board being shown refreshes the headers and the adapter.
        if(currentTab == index) {
            ((TextView) headerView.findViewById(R.id.tvShootAssist)).setText(statLabels[currentTab]);
            ((TextView) stickHeaderView.findViewById(R.id.tvShootAssist)).setText(statLabels[currentTab]);
            adapter.setItems(tabRanks.get(index));
            adapter.notifyDataSetChanged();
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
        // Exceptions thrown while switching boards are swallowed.
        try {
            switch (v.getId()) {
                case R.id.tvBoard0:
                    currentTab = 0;
                    selectTab(0);
                    break;
                case R.id.tvBoard1:
                    currentTab = 1;
                    selectTab(1);
                    break;
                case R.id.tvBoard2:
                    currentTab = 2;
                    selectTab(2);
                    break;
                case R.id.tvBoard3:
                    currentTab = 3;
                    selectTab(3);
                    break;
                case R.id.tvBoard4:
                    currentTab = 4;
                    selectTab(4);
                    break;
            }
        } catch (Exception e) {
        }
    }

    class RankViewHolder {
        /**
         * Every row has the same layout, so a plain tag is enough to find the holder on a recycled
         * view.
         */
        public RankViewHolder(View rootView) {
            rankText = (TextView) rootView.findViewById(R.id.tvRank);
            nameText = (TextView) rootView.findViewById(R.id.tvPersonName);
            flagImage = (ImageView) rootView.findViewById(R.id.ivFlag);
            teamText = (TextView) rootView.findViewById(R.id.tvTeamName);
            shootText = (TextView) rootView.findViewById(R.id.tvShoot);
            rootView.setTag(this);
        }

        public void bindRank(PersonRank rank, int index) {
            rankText.setText("" + index);
            nameText.setText(rank.getName());
            teamText.setText(rank.getClub_name());
            shootText.setText(rank.getCount());
            requestQueue.displayImage(ImageUrls.getTeamLogoUrl(rank.getTeam_id(), "basketball"), flagImage,R.drawable.ic_avatar_area);
        }

        public TextView rankText;
        public TextView nameText;
        public ImageView flagImage;
        public TextView teamText;
        public TextView shootText;
    }

    class RankAdapter extends BaseAdapter {
        public void setItems(List<PersonRank> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // An empty board shows no rows at all.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_data_person_record, parent, false);
                holder = new RankViewHolder(convertView);
            } else {
                holder = (RankViewHolder) convertView.getTag();
            }
            // The rank shown is position + 1, which is concatenated into a string so that setText
            // does not treat the number as a resource id.
            holder.bindRank((PersonRank)getItem(position), position + 1);
            return convertView;
        }

        private List<PersonRank> items;
    }

    @Override
    public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setHeaderHeight(int height) {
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
        // Requests the current board again without touching its cache or the spinner.
        if(!TextUtils.isEmpty(season)) {
            DataRepository.getInstance().savePersonRank(tabCmdIds[currentTab], "basketball", "season", statKeys[currentTab],season);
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
            if(footerLoadMore.getHeight() != minHeight) {
                // Counts include the headers and the footer. More than five rows off-screen is
                // treated as long enough, and the footer drops to its minimum.
                if(totalItemCount > visibleItemCount + 5) {
                    footerHeight = minHeight;
                    footerLoadMore.setHeight(footerHeight);
                    footerLoadMore.forceLayout();
                } else {
                    int listHeight =  UiUtils.measureListHeight(listView, activity);
                    int headerHeight = activity.getHeader().getHeight();
                    int necessaryHeight = listView.getHeight() - listHeight + headerHeight;
                    // For example, with list 1000, header 300, measured rows 600 and min 100, the
                    // footer becomes max(100, 700) = 700, so the header can scroll fully out of
                    // view.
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

        if(getActivity() != null) {
            // Sizes the placeholder to the activity header on every resume.
            int height = activity.getHeader().getHeight();
            setHeaderHeight(height);
        }
    }
}
