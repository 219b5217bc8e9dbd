/*
 * Shows a pull-to-refresh list of players in one of two modes picked by the "type" extra: the
 * players a given user likes, or the hot players for a ball type. onCreate reads the extras,
 * builds the views and calls onRefresh, which asks DataRepository for data tagged with startTime.
 * The data arrives later on the main thread as an EventBus event, whose handler rebuilds the
 * shared players list and calls finishLoading. The loading, loadingMore and hasMore flags keep
 * refresh and paging from overlapping, and only the liked-players mode fetches further pages when
 * the list reaches its end. Tapping a row opens PlayerActivity with that player's id, name and
 * match type.
 */
package com.velbetix.ycq.ui;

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
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.competition.HotPlayerListEvent;
import com.velbetix.ycq.events.competition.UserLikedPlayerListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;

public class UserPlayerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static final int TYPE_PERSON = 1;

    public static final int TYPE_BALL = 2;

    private static final int PAGE_SIZE = 20;

    private NavigationBar navigationBar;

    private ListView listView;

    private PlayerAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    private View loadMoreView;

    /**
     * Index of the last visible player row, computed in onScroll so that onScrollStateChanged can
     * tell when the list has stopped on its last player.
     */
    private int lastVisiblePosition;

    private String personId;

    private String ballType;

    /**
     * Either TYPE_PERSON or TYPE_BALL. The extra defaults to 1, so a missing extra means
     * TYPE_PERSON, and any other value takes the hot-list branch of onRefresh.
     */
    private int type;

    /**
     * Held for the adapter, which inflates its rows from it.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Backing list owned by the activity and given to PlayerAdapter by reference, so the event
     * handlers edit it in place and then notify the adapter.
     */
    private List<Player> players = new ArrayList<>();

    /**
     * True while a first-page request is in flight. Together with loadingMore it makes onRefresh
     * and loadNextPage ignore calls until finishLoading or an error branch clears both flags.
     */
    private boolean loading = false;

    private boolean loadingMore = false;

    /**
     * Cleared when a network reply comes back empty, which stops onScrollStateChanged from paging;
     * onRefresh sets it again.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_post_list);

        // Registering before the first request lets the reply event reach the onEventMainThread
        // handlers; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the field for the chosen mode is set. ballType stays null in person mode, so the
        // liked-list handler then keeps every player instead of filtering.
        type = getIntent().getIntExtra("type", 1);
        if (type == TYPE_PERSON) {
            personId = getIntent().getStringExtra(AppConstants.userIdKey);
        } else if (type == TYPE_BALL) {
            ballType = getIntent().getStringExtra("ball_type");
        }
        context = this;
        inflater = getLayoutInflater();
        initViews();
        bindListeners();
        setupAdapter();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // A non-empty title extra replaces the default string resource.
        String title = getIntent().getStringExtra(AppConstants.titleKey);
        if (TextUtils.isEmpty(title)) {
            navigationBar.setTitle(getResources().getString(R.string.user_player_list));
        } else {
            navigationBar.setTitle(title);
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnNavigationItemClickedListener() {
            @Override
            public void onItemClicked(int btnId) {
                switch (btnId) {
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        listView = (ListView) findViewById(R.id.group_listview);
        listView.setDivider(null);
        // The footer is added once and only switched between GONE and VISIBLE. It always sits at
        // adapter position players.size() and is never a data row.
        loadMoreView = getLayoutInflater().inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    private void setupAdapter() {
        adapter = new PlayerAdapter(players);
        listView.setAdapter(adapter);

        // The first load starts only once the adapter exists, because the reply handlers call
        // notifyDataSetChanged on it.
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the load-more footer arrive at position players.size() and are ignored.
        if (position >= players.size()) {
            return;
        }
        Player player = players.get(position);
        String personId = player.getPerson_id();
        String personName = player.getName();
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("person_id", personId);
        intent.putExtra("person_name", personName);
        intent.putExtra("ball_type", player.getMatch_type());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A refresh is dropped while any request is pending. If the user swipes during paging, the
        // spinner the swipe starts is cleared later by finishLoading.
        if (loadingMore || loading) {
            return;
        }

        loading = true;
        // Resetting hasMore lets paging resume after an earlier empty page.
        hasMore = true;

        // After a user swipe the layout is already refreshing. For a refresh started in code, the
        // spinner is switched on 100 ms later through a posted runnable.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        // The request carries startTime, which the handlers compare with the reply's cmdId.
        // Passing false here and true in loadNextPage tells a first-page load from a next-page
        // load.
        if (type == TYPE_PERSON) {
            DataRepository.getInstance().saveUserLikedPlayerList(startTime, personId, false);
        } else {
            DataRepository.getInstance().saveHotPlayerList(startTime, ballType, false, 50);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when scrolling has stopped, the last player is visible and more data
        // is expected.
        if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getCount() - 1 && hasMore) {
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first minus one gives the last visible index including the footer; the second takes
        // the footer off. Example: 20 players with the footer at 20, first 12 and 9 visible gives
        // 19, which equals getCount() - 1.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    private void loadNextPage() {
        if (loadingMore || loading) {
            return;
        }

        // Only the liked-players mode pages. In hot-list mode this does nothing and the footer
        // never shows.
        if (type == TYPE_PERSON) {
            loadingMore = true;
            loadMoreView.setVisibility(View.VISIBLE);

            DataRepository.getInstance().saveUserLikedPlayerList(startTime, personId, true);
        }
    }

    public void onEventMainThread(UserLikedPlayerListEvent event) {
        // Replies with a different cmdId belong to other requesters and are skipped.
        if (event.cmdId != startTime) {
            return;
        }

        // Cached replies are never treated as errors. A failed network reply goes to the app-wide
        // error handler and only resets the loading state, so the current list stays as it is.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
        } else {
            List<Player> resultData = event.data;

            // An empty network reply ends paging. A cached reply always goes to the branch below.
            if (!event.isFromCache && (resultData == null || resultData.size() == 0)) {
                loading = false;
                loadingMore = false;
                refreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                hasMore = false;
            } else {
                // Cached data and a fresh first page replace the list, and a next-page reply is
                // appended. Example: 20 players shown plus a next page of 20 gives 40.
                if (event.isFromCache) {
                    players.clear();
                } else if (!event.isFetchingMore) {
                    players.clear();
                }
                // In ball mode only players whose match type equals ballType, ignoring case, are
                // kept. In person mode ballType is null, so all are added.
                if (!TextUtils.isEmpty(ballType)) {
                    for (int i = 0; i < resultData.size(); i++) {
                        if (ballType.equalsIgnoreCase(resultData.get(i).getMatch_type())) {
                            players.add(resultData.get(i));
                        }
                    }
                } else {
                    players.addAll(resultData);
                }
                finishLoading();

            }

        }
    }

    /**
     * Same flow as the liked-list handler, except that hot-list data is always filtered by
     * ballType. An empty network reply that is not a next-page reply still clears the list, so the
     * screen ends up empty.
     */
    public void onEventMainThread(HotPlayerListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }

        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

            loading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadMoreView.setVisibility(View.GONE);
        } else {
            List<Player> resultData = event.data;

            if (!event.isFromCache && (resultData == null || resultData.size() == 0)) {
                loading = false;
                loadingMore = false;
                refreshLayout.setRefreshing(false);
                loadMoreView.setVisibility(View.GONE);
                hasMore = false;
            }
            if (event.isFromCache) {
                players.clear();
            } else if (!event.isFetchingMore) {
                players.clear();
            }
            if (resultData != null) {
                for (int i = 0; i < resultData.size(); i++) {
                    if (ballType.equalsIgnoreCase(resultData.get(i).getMatch_type())) {
                        players.add(resultData.get(i));
                    }
                }
            }
            finishLoading();

        }
    }

    /**
     * Resets both flags and both indicators, then redraws the rows from players.
     */
    private void finishLoading() {
        loading = false;
        loadingMore = false;
        refreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // 关闭注册的EventBus
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Adapter over the list passed in, which is the activity's players list, so changes there show
     * after notifyDataSetChanged; getItemId is just the position.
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
            PlayerViewHolder holder = null;
            View view = convertView;
            // A recycled row is reused only if it carries a holder under the layout-id tag.
            // Otherwise a new row is inflated, and the holder constructor tags it.
            if (view == null
                    || (holder = (PlayerViewHolder) view
                    .getTag(R.layout.item_liked_player)) == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_liked_player, parent, false);
                holder = new PlayerViewHolder(view, R.layout.item_liked_player);
            }
            holder.bind(players.get(position));

            return view;
        }
    }

    class PlayerViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private ImageView flagView;
        private TextView clubNameView;
        private TextView likeCountView;

        /**
         * Looks up the row's child views once and stores itself on the row under viewTag, so
         * getView finds it again on recycled rows.
         */
        public PlayerViewHolder(View itemView, int viewTag) {

            avatarView = (ImageView) itemView.findViewById(R.id.ivAvatar);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            flagView = (ImageView) itemView.findViewById(R.id.ivFlag);
            clubNameView = (TextView) itemView.findViewById(R.id.tvName2);
            likeCountView = (TextView) itemView.findViewById(R.id.tvLikeNum);
            itemView.setTag(viewTag, this);
        }

        public void bind(Player player) {
            // The avatar URL is built from the person id and match type, and the male placeholder
            // shows until it loads. The flag is always hidden, and the count gets a fixed text
            // suffix.
            lifecycleHelper.loadImage(ImageUrls.avatarUrl(player.getPerson_id(), player.getMatch_type()), avatarView, R.drawable.ic_user_male, true);
            flagView.setVisibility(View.GONE);
            nameView.setText(player.getName());
            clubNameView.setText(player.getClub_name());
            likeCountView.setText(player.getCount() + "人关注");
        }
    }
}
