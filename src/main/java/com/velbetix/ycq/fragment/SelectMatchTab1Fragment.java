/*
 * Shows the hot soccer and basketball competitions of one day as a grouped list, and lets the user
 * step one day back or forward. Each load empties the list and sends two requests for the same
 * date, one per sport, each under its own command id. The event handler drops replies whose id is
 * not current, tags each match with the sport of its request and appends the competitions. Tapping
 * a match either opens ComposePublishActivity for a post about it or returns a mention string to
 * the calling activity, depending on the type argument; both paths finish the activity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.DailyHotCompetitionEvent;
import com.velbetix.ycq.ui.ComposePublishActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.GroupBaseAdapter;
import unnamed.ImageUrls;

/**
 * 按日期选择热门比赛
 *
 */
public class SelectMatchTab1Fragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    //选择赛事的作用：1发贴 2@赛事
    public static final int TYPE_COMPOSE = 1;
    public static final int TYPE_MENTION = 2;
    /**
     * Read from the "type" argument in onActivityCreated; decides what a tapped match does in the
     * adapter's click listener. Any value other than the two constants makes a tap only finish the
     * activity.
     */
    private int pickType = TYPE_COMPOSE;

    private Activity activity;
    private ListView listView;
    private CompetitionAdapter adapter;
    private LayoutInflater layoutInflater;
    private TextView dateText;
    private TextView weekDayText;
    private ImageView prevBtn;
    private ImageView nextBtn;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The day being shown. It is created once in setupAdapter and then kept, so a recreated view
     * reloads the same day; the prev and next buttons move it by whole days.
     */
    private Calendar calendar;

    /**
     * Separate command id for the basketball request, so its replies can be told apart from soccer
     * replies, which use soccerCmdId. Both are renewed for every day that is loaded.
     */
    private long basketballCmdId;
    private long soccerCmdId;
    /**
     * Set by each swipe refresh and read by the delayed task in onRefresh that stops the spinner.
     */
    private boolean refreshPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_data_tab2, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Guarded so that a second pass over onActivityCreated on the same instance does not
        // register twice; DailyHotCompetitionEvent reaches onEventMainThread only while
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 篮球请求使用当前时间作为独立的 cmdId
        if (basketballCmdId == 0) {
            basketballCmdId = DateUtils.getChinaTimeMillis();
        }

        Bundle bundle = getArguments();
        // getArguments() must not be null here, so the fragment has to be created with a Bundle;
        // that Bundle may leave out "type", which then defaults to composing.
        pickType = bundle.getInt("type", TYPE_COMPOSE);

        // bindViews must run before setupAdapter, which uses listView, refreshLayout and the date
        // labels.
        bindViews(rootView);
        setRefreshListener();
        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.dynamic_listview);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(
                R.color.light_purple,
                R.color.white_background,
                R.color.light_purple,
                R.color.white_background);

        // Kept for the adapter, which inflates header rows and match rows with it.
        layoutInflater = activity.getLayoutInflater();
        dateText = (TextView) rootView.findViewById(R.id.tvDate);
        weekDayText = (TextView) rootView.findViewById(R.id.tvWeekDay);
        prevBtn = (ImageView) rootView.findViewById(R.id.ivPrev);
        nextBtn = (ImageView) rootView.findViewById(R.id.ivNext);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A swipe only drives the spinner and reloads nothing: the spinner is turned on after 100
        // ms if it is not already showing, and turned off after 2000 ms while refreshPending
        // holds.
        refreshPending = true;
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshPending) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    private void setupAdapter() {
        adapter = new CompetitionAdapter();
        listView.setAdapter(adapter);
        // Only on first setup: start from a fixed day and move to the current time when that day
        // is already past. An existing calendar keeps the day the user last chose.
        if (calendar == null) {
            calendar = DateUtils.getChinaCalendar();
            calendar.set(2014, Calendar.JUNE, 13);
            long now = DateUtils.getChinaTimeMillis();
            if (calendar.getTimeInMillis() < now) {
                calendar.setTimeInMillis(now);
            }
        }

        loadMatchesForDate(calendar.getTimeInMillis());
    }

    private void loadMatchesForDate(long timeInMillis) {
        // Empties the list before the two new replies arrive; the list view is told of the change
        // when a reply is appended.
        adapter.clear();
        String date = DateUtils.formatDateDefault(timeInMillis);
        // The spinner is stopped by the first network reply, failed or not, for either sport.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 100);
        // Two requests share one date. Soccer replies carry soccerCmdId and basketball replies carry
        // basketballCmdId; results are appended in arrival order.
        soccerCmdId = Math.max(DateUtils.getChinaTimeMillis(), basketballCmdId + 1);
        basketballCmdId = soccerCmdId + 1;
        DataRepository.getInstance().saveDailyHotCompetition(soccerCmdId, date, "soccer");
        DataRepository.getInstance().saveDailyHotCompetition(basketballCmdId, date, "basketball");

        dateText.setText(date);
        String weekDay = getResources().getString(DateUtils.getWeekdayResId(timeInMillis));
        weekDayText.setText(weekDay);
    }

    public void onEventMainThread(DailyHotCompetitionEvent dailyHotCompetitionEvent) {
        // Events for other requests are ignored, including those for a day the user has already
        // left.
        if (dailyHotCompetitionEvent.cmdId != soccerCmdId
                && dailyHotCompetitionEvent.cmdId != basketballCmdId) {
            return;
        }
        // Cached events fall through both branches and are ignored, so only network replies change
        // the list. A failed reply goes to the application exception handler, result codes 5 and 6
        // also show the no-network toast, and the list is left unchanged.
        if (!dailyHotCompetitionEvent.isFromCache && dailyHotCompetitionEvent.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(dailyHotCompetitionEvent);
            if (dailyHotCompetitionEvent.result == 5 ||
                    dailyHotCompetitionEvent.result == 6) {
                Toast.makeText(activity,
                        getResources().getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
            refreshLayout.setRefreshing(false);

        } else if (!dailyHotCompetitionEvent.isFromCache) {
            refreshLayout.setRefreshing(false);

            if (dailyHotCompetitionEvent.data != null) {
                // Each match is tagged by the request it answers: every match of a soccer reply
                // gets match type "soccer", every match of a basketball reply gets "basketball".
                // Competitions without a match list are kept but skipped here.
                if (dailyHotCompetitionEvent.cmdId == soccerCmdId) {
                    for (int i = 0; i < dailyHotCompetitionEvent.data.size(); i++) {
                        if (dailyHotCompetitionEvent.data.get(i).getMatch() != null) {
                            for (int j = 0; j < dailyHotCompetitionEvent.data.get(i).getMatch().size(); j++) {
                                dailyHotCompetitionEvent.data.get(i).getMatch().get(j).setMatch_type("soccer");
                            }
                        }
                    }
                } else if (dailyHotCompetitionEvent.cmdId == basketballCmdId) {
                    for (int i = 0; i < dailyHotCompetitionEvent.data.size(); i++) {
                        if (dailyHotCompetitionEvent.data.get(i).getMatch() != null) {
                            for (int j = 0; j < dailyHotCompetitionEvent.data.get(i).getMatch().size(); j++) {
                                dailyHotCompetitionEvent.data.get(i).getMatch().get(j).setMatch_type("basketball");
                            }
                        }
                    }
                }
                // Appended, not replaced, so both sports' competitions end up in one list in the
                // order their replies arrive. addAll would throw on a null list, which the check
                // above keeps out.
                adapter.addCompetitions(dailyHotCompetitionEvent.data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPrev:
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day; the product fits in an int, and
                // it is then subtracted from the long time.
                calendar.setTimeInMillis(calendar.getTimeInMillis() - 24 * 60 * 60 * 1000);
                loadMatchesForDate(calendar.getTimeInMillis());
                break;
            case R.id.ivNext:
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
                loadMatchesForDate(calendar.getTimeInMillis());
                break;
        }
    }

    /**
     * Caches the widgets of one match row so that a recycled row skips findViewById.
     */
    class MatchItemHolder {
        public ImageView teamAFlag;
        public TextView teamAName;
        public ImageView teamAWin;
        public TextView matchTime;
        public TextView matchDate;
        public ImageView teamBFlag;
        public TextView teamBName;
        public ImageView teamBWin;

        public MatchItemHolder(View view, int keyId) {
            teamAFlag = (ImageView) view.findViewById(R.id.ivAflag);
            teamAName = (TextView) view.findViewById(R.id.tvAname);
            teamAWin = (ImageView) view.findViewById(R.id.ivAwin);
            matchTime = (TextView) view.findViewById(R.id.tvTime);
            matchDate = (TextView) view.findViewById(R.id.tvDate);
            teamBFlag = (ImageView) view.findViewById(R.id.ivBflag);
            teamBName = (TextView) view.findViewById(R.id.tvBname);
            teamBWin = (ImageView) view.findViewById(R.id.ivBwin);
            // Stored under a key, not as the plain tag, because getChildView uses the plain tag
            // for the row's MatchInfo. The key is a layout resource id, as setTag(int, Object)
            // requires a resource id.
            view.setTag(keyId, this);
        }

        public void bind(MatchInfo matchInfo) {
            String date = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
            String time = DateUtils.extractTime(matchInfo.getDate_utc(), matchInfo.getTime_utc());
            // getStatus() must not be null. Played matches show the score, for example "2 - 1";
            // other matches show the extracted time, or "---" when no UTC time is given.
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
            // "A" shows team A's mark and "B" shows team B's mark. "D" or any other value hides
            // both marks; equalsIgnoreCase is called on the literal, so a null winner is allowed.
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

            // Each team logo is requested by team id and real match type, with the small team
            // avatar drawable resource passed along.
            requestQueue.loadImage(ImageUrls.getTeamLogoUrl(matchInfo.getTeam_A_id(), matchInfo.getRealMatchType()),
                    teamAFlag, R.drawable.ic_avatar_team_small);
            requestQueue.loadImage(ImageUrls.getTeamLogoUrl(matchInfo.getTeam_B_id(), matchInfo.getRealMatchType()),
                    teamBFlag, R.drawable.ic_avatar_team_small);
        }
    }

    /**
     * Holds the title view of a competition header row. It is tagged under the header layout id so
     * it can be found again when the row is reused.
     */
    class HeaderHolder {
        public TextView title;

        public HeaderHolder(View view, int keyId) {
            title = (TextView) view.findViewById(R.id.list_header_title);
            view.setTag(keyId, this);
        }

        public void setTitle(String titleText) {
            title.setText(titleText);
        }
    }

    /**
     * Keeps the day's competitions as groups whose children are their matches, and supplies the
     * counts and views that GroupBaseAdapter asks for.
     */
    class CompetitionAdapter extends GroupBaseAdapter {
        private List<Competition> competitions = new ArrayList<Competition>();

        public void addCompetitions(List<Competition> competitions) {
            this.competitions.addAll(competitions);
        }

        public void clear() {
            competitions.clear();
        }

        @Override
        public int getGroupCount() {
            return competitions != null ? competitions.size() : 0;
        }

        @Override
        public int getChildCount(int groupPosition) {
            // A competition with a null match list counts as having no rows.
            List<MatchInfo> matchInfos = competitions.get(groupPosition).getMatch();
            return matchInfos != null ? matchInfos.size() : 0;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            HeaderHolder holder = null;
            View view = convertView;
            // A recycled view is reused only if it carries a HeaderHolder under the header layout
            // key, so a match row handed over as convertView is not taken for a header. In that
            // case, or with no convertView, a new header row is inflated.
            if (view == null || (holder = (HeaderHolder) view.getTag(R.layout.city_pick_listview_head)) == null) {
                view = layoutInflater.inflate(R.layout.city_pick_listview_head, parent, false);
                holder = new HeaderHolder(view, R.layout.city_pick_listview_head);
            }
            holder.setTitle(competitions.get(groupPosition).getName());
            return view;
        }

        @Override
        public View getChildView(int childPosition, int groupPosition, View convertView, ViewGroup parent) {
            MatchItemHolder holder = null;
            View view = convertView;
            // Same check for match rows: a header row passed in as convertView has no
            // MatchItemHolder under this key, so a fresh match row is inflated.
            if (view == null || (holder = (MatchItemHolder) view.getTag(R.layout.item_data_combat)) == null) {
                view = layoutInflater.inflate(R.layout.item_data_combat, parent, false);
                holder = new MatchItemHolder(view, R.layout.item_data_combat);
            }
            holder.bind(competitions.get(groupPosition).getMatch().get(childPosition));
            // The plain tag is rewritten on every bind, so the click listener reads the match the
            // row now shows, not the one it showed before it was recycled.
            view.setTag(competitions.get(groupPosition).getMatch().get(childPosition));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MatchInfo itemMatchInfo = (MatchInfo) view.getTag();
                    String match_id = itemMatchInfo.getMatch_id();
                    String matchType = itemMatchInfo.getRealMatchType();
                    // Example: teams "Lions" and "Tigers" give "Lions vs Tigers", and type
                    // "soccer" with id "42" gives the match id extra "soccer:42".
                    String matchTeams = itemMatchInfo.getTeam_A_name() + " vs " + itemMatchInfo.getTeam_B_name();

                    if (pickType == TYPE_COMPOSE) {
                        Intent intent = new Intent(activity, ComposePublishActivity.class);
                        intent.putExtra("type", AppConstants.competitionPostKey);
                        intent.putExtra(AppConstants.matchIdKey, matchType + ":" + match_id);
                        intent.putExtra(AppConstants.matchTeamsKey, matchTeams);
                        startActivity(intent);
                    } else if (pickType == TYPE_MENTION) {
                        Intent result = new Intent();
                        // The mention embeds the same type:id pair and team names, for example
                        // "[competition(soccer:42)比赛：Lions vs Tigers]", and is returned with
                        // RESULT_OK to the activity that started this one.
                        result.putExtra("mention", "[competition("
                                + matchType + ":" + match_id + ")比赛：" + matchTeams + "]");
                        activity.setResult(Activity.RESULT_OK, result);
                    }
                    // Runs for both types, so the picker also closes once composing has started;
                    // with any other pickType, a tap only closes it.
                    activity.finish();
                }
            });
            return view;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from unregister is dropped so that destruction goes on.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }
}
