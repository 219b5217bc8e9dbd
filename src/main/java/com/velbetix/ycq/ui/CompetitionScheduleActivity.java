/*
 * Pages through days of matches. dayMillis holds the day shown. Each day change or pull refresh
 * formats it as a date and clears the previous request's entity. It then sends
 * DailyHotMatchRequest under a new requestId, and only the reply carrying that id fills the list.
 * The empty view appears only when a network reply comes back with no matches.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.DailyHotMatchEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.MatchListAdapter;

/**
 * 赛程: the matches of one day (DailyHotMatchRequest), today first, with buttons for the day
 * before and after; a match opens MatchDetailActivity. Extra: "ball_type" ("soccer",
 * "basketball" or "all_sport").
 */
public class CompetitionScheduleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * One day in milliseconds; the prev and next buttons move dayMillis by this much.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final List<MatchInfo> matches = new ArrayList<MatchInfo>();
    private SwipeRefreshLayout refreshLayout;
    private TextView dateText;
    private View emptyView;
    private MatchListAdapter adapter;
    private String ballType;
    /**
     * Day shown, in milliseconds; it starts from DateUtils.getChinaTimeMillis().
     */
    private long dayMillis;
    /**
     * Id of the latest request; replies for earlier days carry older ids and are dropped.
     */
    private long requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_schedule);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ballType = getIntent().getStringExtra("ball_type");
        if (TextUtils.isEmpty(ballType)) {
            ballType = "soccer";
        }
        dayMillis = DateUtils.getChinaTimeMillis();

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("赛程");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemCode) {
                if (itemCode == 1) {
                    finish();
                }
            }
        });
        dateText = (TextView) findViewById(R.id.tvScheduleDate);
        findViewById(R.id.tvPrevDay).setOnClickListener(this);
        findViewById(R.id.tvNextDay).setOnClickListener(this);
        emptyView = findViewById(R.id.schedule_empty_layout);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new MatchListAdapter(this, lifecycleHelper);
        adapter.setBallType(ballType);
        adapter.setMatches(matches);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the entity of the last request sent.
        DataRepository.getInstance().clearEntity(requestId);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two day buttons use this listener: the previous button steps back a day and the
        // other steps forward.
        dayMillis += v.getId() == R.id.tvPrevDay ? -DAY_MILLIS : DAY_MILLIS;
        // The old day's matches are cleared at once, so they are never shown under the new date.
        matches.clear();
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The same formatted date is shown and sent as the request parameter.
        String date = DateUtils.formatDateDefault(dayMillis);
        dateText.setText(date);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 100);
        DataRepository.getInstance().clearEntity(requestId);
        // The new id is the current time or the previous id plus one, whichever is larger, so ids
        // always grow. Two refreshes within one millisecond at 1000 give 1000, then 1001.
        requestId = Math.max(System.currentTimeMillis(), requestId + 1);
        DataRepository.getInstance().saveDailyHotMatch(requestId, date, ballType);
    }

    public void onEventMainThread(DailyHotMatchEvent event) {
        if (event.cmdId != requestId) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            refreshLayout.setRefreshing(false);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        // A cached reply fills the list but keeps the spinner running for the network reply.
        if (!event.isFromCache) {
            refreshLayout.setRefreshing(false);
        }
        matches.clear();
        if (event.data != null) {
            matches.addAll(event.data);
        }
        adapter.notifyDataSetChanged();
        // An empty cached reply does not show the empty view; only an empty network reply does.
        emptyView.setVisibility(matches.isEmpty() && !event.isFromCache ? View.VISIBLE : View.GONE);
    }
}
