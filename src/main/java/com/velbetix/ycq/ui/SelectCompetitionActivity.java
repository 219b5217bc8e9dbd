/*
 * Loads the competitions for one sport into a pinned-section list. The sport, soccer when the
 * extra is empty, goes both to the adapter and to each DataRepository request. onRefresh runs once
 * at start and again on every pull, asking for data tagged with startTime. The
 * CompetitionWorldEvent reply replaces areas, which the adapter shares, then settles the spinner
 * and the empty view.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SelectCompetitionAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.CompetitionWorldEntity;
import com.velbetix.ycq.events.match.CompetitionWorldEvent;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PinnedSectionListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;

/**
 * 选择联赛: the competitions of a sport by continent and country (SelectCompetitionAdapter over
 * CompetitionWorldRequest); a country row unfolds its competitions, and a competition opens
 * CompetitionActivity. Extra: "ball_type".
 */
public class SelectCompetitionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter receives this list in its constructor, so replies clear and refill it in place.
     */
    private final List<CompetitionWorldEntity.AreaBig> areas = new ArrayList<CompetitionWorldEntity.AreaBig>();
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private SelectCompetitionAdapter adapter;
    private String ballType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_competition);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ballType = getIntent().getStringExtra("ball_type");
        if (TextUtils.isEmpty(ballType)) {
            // A missing or empty extra falls back to soccer.
            ballType = "soccer";
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("选择联赛");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemCode) {
                if (itemCode == 1) {
                    finish();
                }
            }
        });
        emptyView = findViewById(R.id.select_competition_empty_layout);
        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.listView);
        adapter = new SelectCompetitionAdapter(this, areas, lifecycleHelper);
        adapter.setInflater(getLayoutInflater());
        adapter.setBallType(ballType);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        // The first load takes the same path as a pull.
        onRefresh();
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
        // After 100 ms the spinner is turned on only if no rows are shown yet; if a reply has
        // already filled areas, it is switched off.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(areas.isEmpty());
            }
        }, 100);
        DataRepository.getInstance().saveCompetitionWorld(startTime, ballType);
    }

    public void onEventMainThread(CompetitionWorldEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A network error stops the spinner, goes to the exception handler and keeps the current
        // rows.
        if (!event.isFromCache && event.result != 0) {
            refreshLayout.setRefreshing(false);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        // A cached reply leaves the spinner running, because the network reply is still to come.
        if (!event.isFromCache) {
            refreshLayout.setRefreshing(false);
        }
        // Null data leaves the current rows on screen.
        if (event.data != null) {
            areas.clear();
            areas.addAll(event.data);
            adapter.notifyDataSetChanged();
        }
        // An empty cached reply does not show the empty view; only an empty network reply does.
        emptyView.setVisibility(areas.isEmpty() && !event.isFromCache ? View.VISIBLE : View.GONE);
    }
}
