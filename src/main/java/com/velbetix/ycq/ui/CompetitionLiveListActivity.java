/*
 * Shows a live card's matches twice over. First, at once, the matches of the entries carried in
 * the Model extra. Then the list from CompetitionLiveListRequest, sent with the model's id and
 * tagged with startTime. Both go through showLives, which refills the list the adapter shares.
 * Without a model the page shows the default title and an empty list, and refresh only stops the
 * spinner.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.CompetitionLiveListEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.MatchListAdapter;

/**
 * The matches of a home-feed live card (a hotline Model whose list holds several live entries):
 * the card's entries at once, then the current ones (CompetitionLiveListRequest, by the model's
 * id); a match opens MatchDetailActivity. Extra: modelKey (Model).
 */
public class CompetitionLiveListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter is given this same list; showLives changes it in place and then notifies.
     */
    private final List<MatchInfo> matches = new ArrayList<MatchInfo>();
    private SwipeRefreshLayout refreshLayout;
    private MatchListAdapter adapter;
    private Model model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_live_list);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // May be null when the extra is missing; every later use checks it.
        model = (Model) getIntent().getSerializableExtra(AppConstants.modelKey);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(model != null && !TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : "正在直播");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemCode) {
                if (itemCode == 1) {
                    finish();
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new MatchListAdapter(this, lifecycleHelper);
        adapter.setMatches(matches);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        if (model != null) {
            // The card's own entries are shown before the request answers.
            showLives(model.getList());
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onRefresh() {
        if (model == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // The spinner appears after 100 ms; a reply that stops it first may see it turned on
        // afterwards.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 100);
        DataRepository.getInstance().saveCompetitionLiveList(startTime, model.getId());
    }

    private void showLives(List<Model.CompetitionLive> lives) {
        matches.clear();
        if (lives != null) {
            for (Model.CompetitionLive live : lives) {
                // Entries without a match are left out.
                if (live.getMatch() != null) {
                    matches.add(live.getMatch());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(CompetitionLiveListEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A network failure stops the spinner and keeps the list shown.
        if (!event.isFromCache && event.result != 0) {
            refreshLayout.setRefreshing(false);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        // A cached reply keeps the spinner running, since the network reply is still due.
        if (!event.isFromCache) {
            refreshLayout.setRefreshing(false);
        }
        // Null data keeps the current list; an empty list clears it.
        if (event.data != null) {
            showLives(event.data);
        }
    }
}
