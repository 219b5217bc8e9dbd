/*
 * Shows a paged list of the competitions and teams that one user follows, and opens a
 * competition's screen when its row is tapped. Each load asks DataRepository for PAGE_SIZE rows
 * under the fragment's requestId. The reply comes back on the main thread as a
 * UserFollowedCompetitionListEvent through EventBus. The refreshing and loadingMore flags let this
 * fragment start only one request at a time, and onLoadFinished clears both once any matching
 * reply arrives. The fragment and CompetitionListAdapter share the items list: the event handler
 * fills it, and notifyDataSetChanged publishes the change.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.velbetix.ycq.entities.match.CompetitionTeamModel;
import com.velbetix.ycq.entities.match.Model;
import com.velbetix.ycq.events.competition.UserFollowedCompetitionListEvent;
import com.velbetix.ycq.ui.CompetitionActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;

/**
 * List of followed competitions and teams
 */
public class CompetitionListFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * This is both the row count asked for in each request and the threshold that ends paging: a
     * reply with fewer rows than this means there is no further page.
     */
    private static final int PAGE_SIZE = 20;
    private ListView listView;
    private CompetitionListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyLayout;
    /**
     * Two inflaters are kept: this one comes from onCreateView and inflates the footer, while
     * layoutInflater is built from the activity and inflates the adapter's rows.
     */
    private LayoutInflater inflater;
    private LayoutInflater layoutInflater;
    private View loadMoreView;
    /**
     * onScroll writes this value and onScrollStateChanged reads it to decide whether the list end
     * is on screen.
     */
    private int lastVisiblePosition;
    /**
     * The adapter is given this same list object, so clearing or appending here changes what the
     * adapter reports once notifyDataSetChanged runs.
     */
    private List<CompetitionTeamModel> items = new ArrayList<>();

    // Loading
    private boolean refreshing = false;
    /**
     * Together with refreshing, this flag blocks a new request while one is pending; both go back
     * to false only in onLoadFinished.
     */
    private boolean loadingMore = false;
    /**
     * Cleared when a reply holds fewer than PAGE_SIZE rows, which stops scroll-triggered loadMore
     * calls; onRefresh sets it back to true.
     */
    private boolean hasMore = true;
    private Context context;
    /**
     * Read from the arguments under AppConstants.userIdKey and sent unchanged with every page
     * request.
     */
    private String requestType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.group_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        // greenrobot EventBus rejects registering the same subscriber twice, so the check lets
        // onActivityCreated run again without failing.
        if (!eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        layoutInflater = LayoutInflater.from(context);
        // The order matters: listeners need the views from initViews, and initData starts a
        // request that touches swipeRefreshLayout and the adapter.
        initViews(rootView);
        bindListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception thrown by unregistering is swallowed, so destruction always completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.group_listview);
        listView.setDivider(null);
        listView.setFooterDividersEnabled(false);
        // The footer stays in the list for its whole life and is only hidden or shown; the event
        // handler shows it after a full page arrives.
        loadMoreView = inflater.inflate(R.layout.list_load_more, null);
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        emptyLayout = rootView.findViewById(R.id.group_empty_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        emptyLayout.setVisibility(View.GONE);

        adapter = new CompetitionListAdapter(items);
        listView.setAdapter(adapter);
        // requestType must be set before onRefresh below, because the request sends it.
        requestType = getArguments().getString(AppConstants.userIdKey);
        // Both flags are false on a fresh fragment, so the first page is normally requested here.
        if (!loadingMore && !refreshing) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the load-more footer has no item behind it
        if (position >= items.size()) {
            return;
        }
        Intent intent;
        // Only rows of type "competition2" open CompetitionActivity, with the id, name, format and
        // match type as extras; taps on team rows do nothing.
        if ("competition2".equalsIgnoreCase(items.get(position).getModel_type())) {
            intent = new Intent(context, CompetitionActivity.class);
            intent.putExtra(AppConstants.competitionIdKey, items.get(position).getModel().getCompetition_id());
            intent.putExtra(AppConstants.competitionNameKey, items.get(position).getModel().getCompetition_name());
            intent.putExtra(AppConstants.competitionFormatKey, items.get(position).getModel().getCompetition_format());
            intent.putExtra("ball_type", items.get(position).getModel().getMatch_type());
            startActivity(intent);
        }
    }

    /**
     * refresh data
     */
    @Override
    public void onRefresh() {
        if (!loadingMore && !refreshing) {
            refreshing = true;
            // A pull-to-refresh re-enables paging even if an earlier reply ended it.
            hasMore = true;
            // Showing the spinner is posted with a delay, because setRefreshing called before the
            // layout is measured may not show it; a reply that lands first keeps it off.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(refreshing);
                    }
                }, 100);
            }
            // loadMore passes true in the second position and onRefresh passes false; the reply's
            // isFetchingMore then decides whether the rows replace the list or are appended to it.
            DataRepository.getInstance().saveUserFollowedCompetition(requestId, false, PAGE_SIZE, requestType);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the list is empty, adapter.getCount() - 1 is -1, so the position test passes and
        // only hasMore and the flags in loadMore decide.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisiblePosition >= adapter.getCount() - 1
                && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last visible row index is firstVisibleItem + visibleItemCount - 1, and one more is
        // taken off. With 20 items plus the footer, showing rows 12 to 20 gives 12 + 9 - 2 = 19,
        // which meets the test 19 >= 20 - 1 once the footer row is on screen.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
    }

    private void loadMore() {
        if (!loadingMore && !refreshing) {
            loadingMore = true;
            DataRepository.getInstance().saveUserFollowedCompetition(requestId, true, PAGE_SIZE, requestType);
        }
    }

    public void onEventMainThread(UserFollowedCompetitionListEvent event) {
        // Replies tagged with any other requestId are ignored and leave the flags untouched.
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                List<CompetitionTeamModel> data = event.data;

                // A successful reply with null data leaves the rows as they are.
                if (data != null) {
                    // A cached reply always replaces the list; a network reply replaces it only
                    // for a refresh and is appended when it answers loadMore.
                    if (event.isFromCache) {
                        items.clear();
                    } else {
                        if (!event.isFetchingMore) {
                            //if is refresh
                            items.clear();
                        }
                    }
                    for (int i = 0; i < data.size(); i++) {
                        items.add(data.get(i));
                    }
                    // A reply of 20 rows shows the footer and keeps paging on; a reply of 7 hides
                    // it and sets hasMore to false, so scrolling to the end asks for nothing more.
                    if (data.size() < PAGE_SIZE) {
                        loadMoreView.setVisibility(View.GONE);
                        hasMore = false;
                    } else {
                        loadMoreView.setVisibility(View.VISIBLE);
                        hasMore = true;
                    }
                }
            } else {
                // Every failure is passed to the application's exception handler first; results 5
                // and 6 also show a toast.
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);

                // connection failures
                if (event.result == 5 || event.result == 6) {
                    Resources res = getResources();
                    Toast.makeText(context, res.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
            // every reply, failed or without a list too, ends the load
            this.onLoadFinished();
        }
    }

    /**
     * Resets both request flags, stops the spinner and redraws the list from items; it is called
     * for every matching reply.
     */
    private void onLoadFinished() {
        refreshing = false;
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);

        adapter.notifyDataSetChanged();
    }


    /**
     * competition and team list adapter
     */
    class CompetitionListAdapter extends BaseAdapter {
        /**
         * This is the fragment's own items list, not a copy, so getCount follows the fragment's
         * changes.
         */
        private List<CompetitionTeamModel> items;

        CompetitionListAdapter(List<CompetitionTeamModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder constructor stores itself as the row's tag, so a recycled row gets
            // its holder back from getTag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_user_competition_team, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind((CompetitionTeamModel) getItem(position));
            return convertView;
        }

        class ViewHolder {
            public ImageView competitionFlag;
            public TextView competitionName;
            public ImageView teamFlag;
            public TextView teamName;
            public TextView season;
            public View divider;

            public ViewHolder(View view) {
                competitionFlag = (ImageView) view.findViewById(R.id.ivCompetitionFlag);
                competitionName = (TextView) view.findViewById(R.id.tvCompetitionName);
                teamFlag = (ImageView) view.findViewById(R.id.ivTeamFlag);
                teamName = (TextView) view.findViewById(R.id.tvTeamName);
                season = (TextView) view.findViewById(R.id.tvSeason);
                divider = view.findViewById(R.id.divider);
                view.setTag(this);
            }

            public void bind(CompetitionTeamModel item) {
                Model model = item.getModel();

                // Competition rows show the season and the divider and put the area name in
                // teamName; team rows clear the season, hide the divider and show the country
                // name. Both kinds use the area flag as the small image.
                if ("competition2".equalsIgnoreCase(item.getModel_type())) {

                    competitionName.setText(model.getCompetition_name());
                    season.setText(model.getSeason_name());
                    divider.setVisibility(View.VISIBLE);
                    teamName.setText(model.getArea_name());

                    requestQueue.displayImage(ImageUrls.competitionLogoUrl(model.getCompetition_id(), model.getMatch_type()), competitionFlag, R.drawable.ic_avatar_league, true);
                    requestQueue.displayImage(ImageUrls.areaFlagUrl(model.getArea_id()), teamFlag, R.drawable.ic_avatar_team_small);

                } else if ("team".equalsIgnoreCase(item.getModel_type())) {

                    competitionName.setText(model.getClub_name());
                    season.setText("");
                    divider.setVisibility(View.GONE);
                    teamName.setText(model.getCountry_name());

                    requestQueue.displayImage(ImageUrls.teamLogoUrl(model.getTeam_id(), model.getMatch_type()), competitionFlag, R.drawable.ic_avatar_area, true);
                    requestQueue.displayImage(ImageUrls.areaFlagUrl(model.getArea_id()), teamFlag, R.drawable.ic_avatar_team_small);
                }
            }
        }
    }

}
