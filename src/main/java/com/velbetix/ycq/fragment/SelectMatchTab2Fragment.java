/*
 * Lists the matches the current user follows, page by page, so the user can pick one to post
 * about. onRefresh asks DataRepository for the first page, and loadMore asks for the next page
 * when the list comes to rest at its end. The refreshing and loadingMore flags let only one of
 * these run at a time, and onLoadFinished clears both. Replies arrive as
 * UserFollowedMatchListEvent, are filtered by requestId, fill the matches list that the adapter
 * shares, and show by their size whether more pages exist. Tapping a match opens
 * ComposePublishActivity for it and finishes the activity.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.competition.UserFollowedMatchListEvent;
import com.velbetix.ycq.ui.ComposePublishActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageUrls;

/**
 * 关注的比赛
 * 
 */
public class SelectMatchTab2Fragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private static final String TAG = "SelectMatchTab2Fragment";
	/**
	 * Page length sent with each request; a reply shorter than this marks the last page.
	 */
	private static final int PAGE_SIZE = 20;
	private LayoutInflater inflater;
    private ListView listView;
    private MatchAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;

    /**
     * The same list instance is handed to MatchAdapter, so changes made in onEventMainThread show
     * after notifyDataSetChanged without any copying.
     */
    private List<MatchInfo> matches = new ArrayList<MatchInfo>();
    private Context context;
    private LayoutInflater adapterInflater;
    private View footerView;
    /**
     * Set by onScroll to the index of the last visible match, not counting the footer, and
     * compared with the adapter count to start loadMore.
     */
    private int lastVisibleIndex;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Set back to true by each refresh and set again from the size of each successful reply;
     * loading more stops once it is false.
     */
    private boolean hasMore = true;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.group_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        adapterInflater = LayoutInflater.from(context);
        bindViews(rootView);
        setListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    private void bindViews(View rootView) {
    	listView = (ListView) rootView.findViewById(R.id.group_listview);
        // Added before setAdapter, which older Android versions require for footer views. The
        // footer starts hidden and is shown only while the last reply was a full page.
        footerView = inflater.inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.group_empty_layout);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        emptyLayout.setVisibility(View.GONE);
        adapter = new MatchAdapter(matches);
        listView.setAdapter(adapter);

        // Read once here and reused by every later refresh and load-more.
        userId = MyApplication.getInstance().getUserModel().getUser_id();
        // On a fresh instance both flags are false, so the first page is requested right away.
        if (!loadingMore && !refreshing) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are read straight from matches; the footer row sits at matches.size() and is ignored.
        if (position >= matches.size()) {
            return;
        }
        MatchInfo itemMatchInfo = matches.get(position);
        String match_id = itemMatchInfo.getMatch_id();
        String matchType = itemMatchInfo.getRealMatchType();

        Intent intent = new Intent(getActivity(), ComposePublishActivity.class);
        intent.putExtra("type", AppConstants.competitionPostKey);
        intent.putExtra(AppConstants.matchIdKey, matchType + ":" + match_id);
        intent.putExtra(AppConstants.matchTeamsKey, itemMatchInfo.getTeam_A_name() + " vs " + itemMatchInfo.getTeam_B_name());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onRefresh() {
        // Ignored while any request is running, so a swipe during load-more does not start a
        // second request.
        if (!loadingMore && !refreshing) {
            refreshing = true;
            hasMore = true;
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                }, 100);
            }
            // Asks for the first page; loadMore calls the same method with true as the second
            // argument. The reply comes back through onEventMainThread.
            DataRepository.getInstance().saveUserFollowedMatch(requestId, false, PAGE_SIZE, userId);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling has stopped with the last match in view and the
        // previous reply was a full page; loadMore then checks that no request is running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex >= (adapter.getCount() - 1) && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // One is taken off for the usual last-index step and one more for the footer row. Example:
        // with 20 matches, first row 15 and 6 rows visible, the last visible position is the
        // footer at 20, so lastVisibleIndex is 19, which equals getCount() - 1, and the next page
        // is requested.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    private void loadMore() {
        if (!loadingMore && !refreshing) {
            loadingMore = true;
            DataRepository.getInstance().saveUserFollowedMatch(requestId, true, PAGE_SIZE, userId);
        }
    }

    public void onEventMainThread(UserFollowedMatchListEvent event) {
        // Replies for other request ids are ignored.
        if (event.cmdId == requestId) {
            // A failed network reply goes to the application exception handler, and codes 5 and 6
            // also show the no-network toast. The list and hasMore stay as they were.
            if (!event.isFromCache && event.result != 0) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                if (event.result == 5 ||
                        event.result == 6) {
                    Toast.makeText(context,
                            getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                }
                onLoadFinished();
            } else {
                List<MatchInfo> tempList = event.data;
                // A reply with null data leaves the list as it is, but still ends the loading
                // state so a later refresh or load-more can start.
                if (tempList != null) {
                    // A cached reply always replaces the list. A network reply replaces it for a
                    // first page and appends to it when event.isFetchingMore is set.
                    if (event.isFromCache) {
                        matches.clear();
                    } else {
                        if (!event.isFetchingMore) {
                            matches.clear();
                        }
                    }

                    for (int i = 0; i < tempList.size(); i++) {
                        MatchInfo info = tempList.get(i);
                        // Matches without a match id are dropped, because the tap handler builds
                        // the post's match id from it.
                        if (!TextUtils.isEmpty(info.getMatch_id())) {
                            matches.add(info);
                        }
                    }

                    // The page-size test uses the reply's length before the filter above. Example:
                    // 20 returned and 18 kept still leaves hasMore true and the footer visible.
                    if (tempList.size() < PAGE_SIZE) {
                        footerView.setVisibility(View.GONE);
                        hasMore = false;
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        hasMore = true;
                    }
                }
                onLoadFinished();
            }
        }
    }

    /**
     * Ends whichever request was running, stops the spinner and redraws the list; it is called on
     * every reply path for this request id.
     */
    private void onLoadFinished() {
        refreshing = false;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Backs the list view with the fragment's matches list. getCount excludes the footer, which
     * the list view adds on its own.
     */
    class MatchAdapter extends BaseAdapter {
        private List<MatchInfo> matches;

        MatchAdapter(List<MatchInfo> matches) {
            this.matches = matches;
        }

        public int getCount() {
            return matches.size();
        }

        public Object getItem(int position) {
            return matches.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MatchViewHolder viewHolder;
            if (convertView == null) {
                convertView = adapterInflater.inflate(R.layout.item_data_combat, parent, false);
                viewHolder = new MatchViewHolder(convertView);
            } else {
                // All rows here are of one kind, so the holder is kept as the plain tag set in its
                // constructor.
                viewHolder = (MatchViewHolder) convertView.getTag();
            }
            viewHolder.bind((MatchInfo) getItem(position));
            return convertView;
        }

        class MatchViewHolder {
            public ImageView teamAFlag;
            public TextView teamAName;
            public ImageView teamAWin;
            public TextView matchTime;
            public TextView matchDate;
            public ImageView teamBFlag;
            public TextView teamBName;
            public ImageView teamBWin;

            public MatchViewHolder(View view) {
                teamAFlag = (ImageView) view.findViewById(R.id.ivAflag);
                teamAName = (TextView) view.findViewById(R.id.tvAname);
                teamAWin = (ImageView) view.findViewById(R.id.ivAwin);
                matchTime = (TextView) view.findViewById(R.id.tvTime);
                matchDate = (TextView) view.findViewById(R.id.tvDate);
                teamBFlag = (ImageView) view.findViewById(R.id.ivBflag);
                teamBName = (TextView) view.findViewById(R.id.tvBname);
                teamBWin = (ImageView) view.findViewById(R.id.ivBwin);
                view.setTag(this);
            }

            public void bind(MatchInfo matchInfo) {
                String date = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                String time = DateUtils.extractTime(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                // getStatus() must not be null. A played match shows its score, for example "2 -
                // 1"; otherwise the row shows the extracted time, or "---" when no UTC time is
                // given.
                if (matchInfo.getStatus().equalsIgnoreCase("played")) {
                    matchTime.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
                } else {
                    if (TextUtils.isEmpty(matchInfo.getTime_utc())) {
                        matchTime.setText("---");
                    } else if (!TextUtils.isEmpty(time)) {
                        matchTime.setText(time);
                    }
                }

                if (!TextUtils.isEmpty(date)) {
                    matchDate.setText(date);
                }

                teamAName.setText(matchInfo.getTeam_A_name());
                teamBName.setText(matchInfo.getTeam_B_name());
                // "A" or "B" shows that team's winner mark; "D", null or any other value hides
                // both marks.
                if ("A".equalsIgnoreCase(matchInfo.getWinner())) {
                    teamAWin.setVisibility(View.VISIBLE);
                    teamBWin.setVisibility(View.GONE);
                } else if ("B".equalsIgnoreCase(matchInfo.getWinner())) {
                    teamBWin.setVisibility(View.VISIBLE);
                    teamAWin.setVisibility(View.GONE);
                } else if ("D".equalsIgnoreCase(matchInfo.getWinner())) {
                    teamBWin.setVisibility(View.GONE);
                    teamAWin.setVisibility(View.GONE);
                } else {
                    teamBWin.setVisibility(View.GONE);
                    teamAWin.setVisibility(View.GONE);
                }

                requestQueue.loadImage(ImageUrls.getTeamLogoUrl(matchInfo.getTeam_A_id(), matchInfo.getRealMatchType()),
                        teamAFlag, R.drawable.ic_avatar_team_small);
                requestQueue.loadImage(ImageUrls.getTeamLogoUrl(matchInfo.getTeam_B_id(), matchInfo.getRealMatchType()),
                        teamBFlag, R.drawable.ic_avatar_team_small);
            }
        }
    }
}
