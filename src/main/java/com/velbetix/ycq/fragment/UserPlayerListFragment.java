/*
 * Lists players in a pull-to-refresh ListView with a load-more footer, in one of three modes
 * chosen by the "type" argument: players a user likes, hot players for a ball type, or a mention
 * search hosted by MentionActivity. Requests go through DataRepository tagged with requestId.
 * Replies come back as EventBus events handled on the main thread, and these rebuild the shared
 * players list that PlayerAdapter renders. The refreshing and loadingMore flags allow only one
 * request at a time, and refreshPending queues a single refresh for a keyword change that arrives
 * meanwhile. Tapping a player either returns a mention string to the caller or opens
 * PlayerActivity.
 */
package com.velbetix.ycq.fragment;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.HotPlayerListEvent;
import com.velbetix.ycq.events.competition.UserLikedPlayerListEvent;
import com.velbetix.ycq.events.search.SearchEvent;
import com.velbetix.ycq.ui.MentionActivity;
import com.velbetix.ycq.ui.PlayerActivity;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;
import android.support.annotation.Nullable;

public class UserPlayerListFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Values of the "type" argument; when the argument is missing, TYPE_USER is used.
     */
    public static final int      TYPE_USER    = 1;
    public static final int      TYPE_BALL    = 2;
    public static final int      TYPE_MENTION = 3;

    private String               userId;
    /**
     * Only assigned in TYPE_BALL mode, so in the other modes it stays null and the match-type
     * filters in the event handlers keep every player.
     */
    private String               ballType;
    private String               mentionKeyword;

    private int                  type;
    private Activity             activity;
    private ListView             listView;
    private PlayerAdapter        adapter;
    private SwipeRefreshLayout   refreshLayout;
    private View                 loadMoreView;
    /**
     * Shared by reference with PlayerAdapter, so the handlers change it in place and then notify
     * the adapter.
     */
    private List<Player>         players      = new ArrayList<Player>();
    /**
     * Index of the last visible player row, written by onScroll and read when scrolling stops.
     */
    private int                  lastVisiblePosition;
    private boolean              refreshing   = false;
    private boolean              loadingMore  = false;
    /**
     * Reset to true by every accepted refresh and cleared when a network reply comes back empty;
     * loadMore is only tried while it is true.
     */
    private boolean              hasMore      = true;

    /**
     * True while the mention keyword is non-empty; in TYPE_MENTION mode it selects search over the
     * hot list and is the only case where that mode pages.
     */
    private boolean              searchingMention  = false;

    /**
     * Set when the mention keyword changes while a load is in flight, so a refresh runs once it
     * ends.
     */
    private boolean              refreshPending    = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_team_list, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so that a second onActivityCreated on the same instance doesn't register it
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        activity = getActivity();
        Bundle args = getArguments();
        type = args.getInt("type", TYPE_USER);
        if (type == TYPE_USER) {
            userId = args.getString(AppConstants.userIdKey);
        } else if (type == TYPE_BALL) {
            ballType = args.getString("ball_type");
        }

        // Order matters: the views must exist before listeners attach, and setupAdapter ends with
        // the first onRefresh, which needs refreshLayout and the mode fields set above.
        initViews();
        setupListeners();
        setupAdapter();
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.group_listview);
        listView.setDivider(null);
        loadMoreView = LayoutInflater.from(activity).inflate(R.layout.list_load_more, null);
        // The footer is added before setupAdapter sets the adapter and stays hidden until loadMore
        // shows it.
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple,
                R.color.purple);
    }

    private void setupListeners() {
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // Only a MentionActivity host gets this listener; TYPE_MENTION's onRefresh also casts
        // activity to MentionActivity, so that mode needs such a host.
        if (activity instanceof MentionActivity) {
            ((MentionActivity) activity).setOnMentionChangedListener(new MentionActivity.OnMentionChangedListener() {
                @Override
                public void onMentionChanged(String mention) {
                    mentionKeyword = mention;
                    if (!TextUtils.isEmpty(mentionKeyword)) {
                        searchingMention = true;
                    } else {
                        searchingMention = false;
                    }
                    // onRefresh is ignored while a load is in flight, so a keyword change arriving
                    // then is refetched once that load ends.
                    if (refreshing || loadingMore) {
                        refreshPending = true;
                    }
                    // Called even when the flag was just set. onRefresh then returns at once, and
                    // refetchIfPending repeats it after the current load ends, reading the latest
                    // keyword from the activity.
                    onRefresh();
                }
            });
        }
    }

    private void setupAdapter() {
        adapter = new PlayerAdapter(players);
        listView.setAdapter(adapter);

        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The load-more footer sits at position players.size() and is not a player.
        if (position >= players.size()) {
            return;
        }
        Player player = players.get(position);
        String pid = player.getPerson_id();
        String pName = player.getName();

        if (type == TYPE_MENTION) {
            Intent intent = new Intent();
            // Builds the mention token from match type, person id and name and returns it as the
            // activity result, closing the host activity straight after.
            intent.putExtra("mention", "[person(" + player.getMatch_type() + ":" + pid + ")球员：" + pName + "]");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("person_id", pid);
            intent.putExtra("person_name", pName);
            intent.putExtra("ball_type", player.getMatch_type());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while any load runs; a caller that needs the refresh later sets refreshPending.
        if (!loadingMore && !refreshing) {
            refreshing = true;
            hasMore = true;

            // The spinner is switched on 100 ms later through the layout's message queue, and only
            // if it isn't already showing, as happens when a swipe gesture started the refresh.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                }, 100);
            }

            // Every branch passes false for the paging flag, marking a fresh first load, while
            // loadMore passes true. The hot list is requested with a size of 50.
            if (type == TYPE_USER) {
                DataRepository.getInstance().saveUserLikedPlayerList(requestId, userId, false);
            } else if (type == TYPE_BALL) {
                DataRepository.getInstance().saveHotPlayerList(requestId, ballType, false, 50);
            } else if (type == TYPE_MENTION) {
                // The keyword is re-read from the activity on each refresh rather than taken from
                // mentionKeyword, so a queued refresh uses the newest text.
                mentionKeyword = ((MentionActivity) activity).getMentionKeyword();
                if (!TextUtils.isEmpty(mentionKeyword)) {
                    searchingMention = true;
                } else {
                    searchingMention = false;
                }

                if (searchingMention) {
                    DataRepository.getInstance().saveSearch(requestId, false, "data", mentionKeyword, "team_member");
                } else {
                    DataRepository.getInstance().saveHotPlayerList(requestId, ballType, false, 50);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // 判断上拉刷新
            if (lastVisiblePosition == adapter.getCount() - 1) {
                if (hasMore) {
                    loadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // last visible row, not counting the load-more footer
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    private void loadMore() {
        // TYPE_BALL never pages, and TYPE_MENTION pages only while searching; in those cases
        // nothing happens and no flag is set.
        if (!loadingMore && !refreshing) {
            if (type == TYPE_USER) {
                loadingMore = true;
                loadMoreView.setVisibility(View.VISIBLE);
                DataRepository.getInstance().saveUserLikedPlayerList(requestId, userId, true);
            } else if (type == TYPE_MENTION) {
                if (searchingMention) {
                    loadingMore = true;
                    loadMoreView.setVisibility(View.VISIBLE);
                    // The same raw keyword as the refresh is sent.
                    DataRepository.getInstance().saveSearch(requestId, true, "data", mentionKeyword, "team_member");
                }
            }
        }
    }

    /**
     * Liked-player replies. An event whose cmdId differs from requestId belongs to another request
     * and is dropped.
     */
    public void onEventMainThread(UserLikedPlayerListEvent event) {
        if (event.cmdId == requestId) {
            // Cached data and network results of 0 both fill the list; any other result takes the
            // failure branch.
            if (event.isFromCache || event.result == 0) {
                List<Player> list = event.data != null ? event.data : new ArrayList<Player>();
                // An empty network reply stops paging and returns before touching the list, so the
                // rows already shown stay. A cached reply still clears and refills the list, even
                // when it is empty.
                if (!event.isFromCache && (list == null || list.size() == 0)) {
                    refreshing = false;
                    loadingMore = false;
                    refreshLayout.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    hasMore = false;
                    return;
                }
                // Cached data and fresh first pages replace the list, while network pages fetched
                // for more rows are appended.
                if (event.isFromCache) {
                    players.clear();
                } else {
                    if (!event.isFetchingMore) {
                        players.clear();
                    }
                }
                // ballType is only set in TYPE_BALL mode, so in the usual TYPE_USER case every
                // player is kept.
                if (!TextUtils.isEmpty(ballType)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (ballType.equalsIgnoreCase(list.get(i).getMatch_type())) {
                            players.add(list.get(i));
                        }
                    }
                } else {
                    players.addAll(list);
                }
                finishLoading();
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                // Results 5 and 6 also show the no_network toast after the shared exception
                // handler has run.
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }

                refreshing = false;
                loadingMore = false;

                refreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(SearchEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                List<HomeTimeline> list = event.data;
                // Unlike the liked-player handler, an empty network reply doesn't return here. It
                // clears paging and falls through, so an empty first page empties the list and
                // finishLoading still runs.
                if (!event.isFromCache && (list == null || list.size() == 0)) {
                    refreshing = false;
                    loadingMore = false;

                    refreshLayout.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    hasMore = false;
                }

                if (event.isFromCache) {
                    players.clear();
                } else {
                    if (!event.isFetchingMore) {
                        players.clear();
                    }
                }

                if (list != null) {
                    for (int i=0; i<list.size(); i++) {
                        HomeTimeline timeline = list.get(i);
                        // Only hits whose model type is team_member become rows; the fields the
                        // row shows are copied from the hit's model into a new Player.
                        if ("team_member".equalsIgnoreCase(timeline.getModel_type())) {
                            Player player = new Player();
                            player.setPerson_id(timeline.getModel().getPerson_id());
                            player.setName(timeline.getModel().getName());
                            player.setClub_name(timeline.getModel().getClub_name());
                            player.setMatch_type(timeline.getModel().getMatch_type());
                            player.setCount(timeline.getModel().getCount());
                            players.add(player);
                        }
                    }
                }

                finishLoading();
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);

                refreshing = false;
                loadingMore = false;

                refreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                refetchIfPending();
            }
        }
    }

    public void onEventMainThread(HotPlayerListEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                List<Player> list = event.data;
                // As in the search handler, an empty network reply ends paging but still falls
                // through to clear or keep the list and call finishLoading.
                if (!event.isFromCache && (list == null || list.size() == 0)) {
                    refreshing = false;
                    loadingMore = false;

                    refreshLayout.setRefreshing(false);
                    loadMoreView.setVisibility(View.GONE);
                    hasMore = false;
                }

                if (event.isFromCache) {
                    players.clear();
                } else {
                    if (!event.isFetchingMore) {
                        players.clear();
                    }
                }

                if (list != null) {
                    if (!TextUtils.isEmpty(ballType)) { // 根据足篮筛选
                        for (int i = 0; i < list.size(); i++) {
                            if (ballType.equalsIgnoreCase(list.get(i).getMatch_type())) {
                                players.add(list.get(i));
                            }
                        }
                    } else {
                        players.addAll(list);
                    }
                }
                finishLoading();
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }

                refreshing = false;
                loadingMore = false;

                refreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                refetchIfPending();
            }
        }
    }

    /**
     * Common end of a successful load: clears both flags and both indicators, redraws the rows,
     * then runs any queued refresh. The flags must be cleared first, or the onRefresh inside
     * refetchIfPending would be ignored.
     */
    private void finishLoading() {
        refreshing = false;
        loadingMore = false;

        refreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
        refetchIfPending();
    }

    private void refetchIfPending() {
        if (refreshPending) {
            // Cleared before onRefresh so that the queued refresh runs only once.
            refreshPending = false;
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from unregister is swallowed, so teardown never fails here.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the fragment's players list directly, so its count follows the list once
     * notifyDataSetChanged is called; the item id is simply the position.
     */
    class PlayerAdapter extends BaseAdapter {
        private List<Player> players;

        PlayerAdapter(List<Player> players) {
            this.players = players;
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public Object getItem(int position) {
            return players.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlayerViewHolder viewHolder = null;

            // A recycled row is reused only if it carries a PlayerViewHolder under the layout-id
            // tag key; otherwise a new row is inflated, and its holder tags itself in its
            // constructor.
            if (convertView == null || (viewHolder = (PlayerViewHolder) convertView.getTag(R.layout.item_liked_player)) == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_liked_player, parent, false);
                viewHolder = new PlayerViewHolder(convertView, R.layout.item_liked_player);

            }
            viewHolder.bind(players.get(position));

            return convertView;
        }
    }

    class PlayerViewHolder {
        private ImageView       avatarView;
        private TextView        nameView;
        private ImageView       flagView;
        private TextView        clubView;
        private TextView        likeCountView;

        public PlayerViewHolder(View view, int tagKey) {
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
            nameView = (TextView) view.findViewById(R.id.tvName);
            flagView = (ImageView) view.findViewById(R.id.ivFlag);
            clubView = (TextView) view.findViewById(R.id.tvName2);
            likeCountView = (TextView) view.findViewById(R.id.tvLikeNum);

            view.setTag(tagKey, this);
        }

        public void bind(Player player) {
            // The avatar URL is built from person id and match type, with the male avatar drawable
            // passed as the default image; the flag image is always hidden.
            requestQueue.displayImage(ImageUrls.playerAvatar(player.getPerson_id(), player.getMatch_type()), avatarView,
                    R.drawable.ic_user_male, true);
            flagView.setVisibility(View.GONE);
            nameView.setText(player.getName());
            clubView.setText(player.getClub_name());
            likeCountView.setText(player.getCount() + "人关注");
        }
    }
}
