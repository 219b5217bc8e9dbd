/*
 * Builds a data home screen for two sports, soccer and basketball, toggled by two tabs. It shows a
 * looping banner pager, a list of recent matches, and grids of hot competitions, teams and
 * players, plus the user's home team. Every section keeps one in-memory list per sport. onRefresh
 * fills the empty lists through DataRepository requests, or through background competition loads.
 * Results come back as EventBus events on the main thread, and each event is routed to the soccer
 * or basketball list by its cmdId. Each refresh method then rebuilds its container's child views
 * from the list for the current ballType.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.other.Banner;
import com.velbetix.ycq.events.competition.HotPlayerListEvent;
import com.velbetix.ycq.events.competition.HotTeamListEvent;
import com.velbetix.ycq.events.match.DailyHotMatchEvent;
import com.velbetix.ycq.events.match.DeleteHomeTeamEvent;
import com.velbetix.ycq.events.match.HomeTeamInfoEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.other.BannerListEvent;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.CompetitionScheduleActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.SelectCompetitionActivity;
import com.velbetix.ycq.ui.SetHomeTeamListActivity;
import com.velbetix.ycq.ui.StartPageActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserPlayerListActivity;
import com.velbetix.ycq.ui.UserTeamListActivity;
import com.velbetix.ycq.ui.WebActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageUrls;
import unnamed.ActivityTask;
import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.DeviceIdentity;
import unnamed.DateUtils;
import unnamed.HotListAdapter;

/**
 * Keeps soccer and basketball data side by side, so a tab switch re-renders from memory and only
 * requests the lists that are still empty. The rootView, requestId and requestQueue fields it
 * relies on come from BaseFragmentV4.
 */
public class DataFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Each section has one list per sport, filled by an event handler or a competition task. An
     * empty list is the signal onRefresh uses to issue a request; a non-empty one is only
     * re-rendered.
     */
    private final List<MatchInfo> soccerMatches = new ArrayList<MatchInfo>();
    private final List<Competition> soccerCompetitions = new ArrayList<Competition>();
    private final List<Team> soccerTeams = new ArrayList<Team>();
    private final List<Player> soccerPlayers = new ArrayList<Player>();
    private List<Banner> soccerBanners = new ArrayList<Banner>();
    private final List<MatchInfo> basketballMatches = new ArrayList<MatchInfo>();
    private final List<Competition> basketballCompetitions = new ArrayList<Competition>();
    private final List<Team> basketballTeams = new ArrayList<Team>();
    private final List<Player> basketballPlayers = new ArrayList<Player>();
    private List<Banner> basketballBanners = new ArrayList<Banner>();
    /**
     * Created once in refreshContent and handed the current sport's lists on every tab switch,
     * together with the current ballType.
     */
    private HotListAdapter listAdapter;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private TextView footballTab;
    private TextView basketballTab;
    private LinearLayout todaysMatchContainer;
    private LinearLayout hotCompetitionContainer;
    private LinearLayout hotTeamContainer;
    private LinearLayout hotPlayerContainer;
    private TextView todaysMatchTitle;
    private TextView todaysMatchMoreView;
    private TextView expandMatchView;
    private TextView setHomeTeamView;
    private TextView myHomeTeamNameView;
    private LinearLayout myHomeTeamContainer;
    private ImageView flagIcon;
    private ImageView myHomeTeamIcon;
    private View todaysDivider;
    private View expandDivider;
    private View selectCompetitionView;
    private TextView moreTeamView;
    private TextView morePlayerView;
    private ViewPager bannerPager;
    private View bannerDivider;
    /**
     * Created lazily in refreshContent. It holds the same list object as soccerBanners or
     * basketballBanners, so adding to those lists changes what it shows.
     */
    private BannerPagerAdapter bannerAdapter;

    /**
     * Set only by fresh, successful home-team events that carry a non-empty team id. Cleared by
     * DeleteHomeTeamEvent. While it is null, a tap on the home-team row does nothing.
     */
    private Team homeTeam;

    /**
     * Either "soccer" or "basketball". It picks which list set every refresh and create method
     * reads, and it is the ball_type extra passed to every screen opened from here.
     */
    private String ballType = "soccer";

    /**
     * Request id for all basketball calls; soccer calls use the inherited requestId. The event
     * handlers compare e.cmdId against both ids to decide which sport's list a response belongs
     * to.
     */
    private long basketballCmdId;
    /**
     * Set when onRefresh issues requests, so that repeated pull or tab refreshes are ignored. Any
     * single matches, teams or players response clears it, as do the tab clicks and the no-request
     * path in onRefresh.
     */
    private boolean loading = false;
    /**
     * True while a bannerHandler message chain is scheduled. Checks on this flag stop a second
     * chain from starting, and clearing it together with removeCallbacksAndMessages ends the
     * chain.
     */
    private boolean autoPlaying;

    /**
     * The tagged Team is set by createTeamItem. The ball type sent along is the currently selected
     * tab, not the team's own match type.
     */
    private final View.OnClickListener teamClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Team team = (Team) v.getTag();
            String teamId = team.getTeam_id();
            String teamName = team.getClub_name();
            Intent intent = new Intent(context, TeamActivity.class);
            intent.putExtra("team_id", teamId);
            intent.putExtra("team_name", teamName);
            intent.putExtra("ball_type", ballType);
            context.startActivity(intent);
        }
    };

    /**
     * Reads the Player tagged by createPlayerItem and opens PlayerActivity with its id, its name
     * and the current tab's ball type.
     */
    private final View.OnClickListener playerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Player player = (Player) v.getTag();
            String playerId = player.getPerson_id();
            String playerName = player.getName();

            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("person_id", playerId);
            intent.putExtra("person_name", playerName);
            intent.putExtra("ball_type", ballType);
            context.startActivity(intent);
        }
    };

    /**
     * Reads the Competition tagged by createCompetitionItem and passes its id, name and format
     * under the AppConstants keys.
     */
    private final View.OnClickListener competitionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Competition competition = (Competition) v.getTag();
            String competitionId = competition.getCompetition_id();
            String competitionName = competition.getName();
            String competitionFormat = competition.getFormat();

            Intent intent = new Intent(context, CompetitionActivity.class);
            intent.putExtra(AppConstants.competitionIdKey, competitionId);
            intent.putExtra(AppConstants.competitionNameKey, competitionName);
            intent.putExtra(AppConstants.competitionFormatKey, competitionFormat);
            intent.putExtra("ball_type", ballType);
            context.startActivity(intent);
        }
    };

    /**
     * Each message moves the banner pager one page forward and, while autoPlaying stays true,
     * schedules the next move 3000 ms later. The result is a self-repeating chain, and it stops
     * only when autoPlaying is cleared and pending messages are removed.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = bannerPager.getCurrentItem();
            bannerPager.setCurrentItem(index + 1);
            if (autoPlaying) {
                bannerHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and stored in the inherited rootView, which
        // onActivityCreated later passes to bindViews.
        rootView = inflater.inflate(R.layout.fragment_data, null, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the home team again on every resume, so a home team set or removed on another
        // screen shows up when the user returns.
        DataRepository.getInstance().saveHomeTeamInfo(requestId, MyApplication.getInstance().getUserModel().getUser_id());
        // bannerAdapter is not null-checked here. It is created by refreshContent during
        // onActivityCreated, which runs before the first onResume.
        if (!autoPlaying && bannerAdapter.getCount() > 1) {
            autoPlaying = true;
            bannerHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This hint can arrive before onActivityCreated has created bannerAdapter, hence the
            // null check. A count above 1 means at least two banners, because getCount returns
            // 10000 in that case.
            if (!autoPlaying && bannerAdapter != null && bannerAdapter.getCount() > 1) {
                autoPlaying = true;
                bannerHandler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            // Leaving the page stops the banner chain: the flag blocks the repost and
            // removeCallbacksAndMessages drops the message already queued.
            autoPlaying = false;
            bannerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The guard avoids registering this fragment twice when onActivityCreated runs again,
        // because EventBus refuses a duplicate registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Assigned only once, as requestId + 1, so that basketball responses can be told apart
        // from soccer ones sharing the same handlers.
        if (basketballCmdId == 0) {
            basketballCmdId = requestId + 1;
        }
        // Views must be bound before listeners are set and before refreshContent, because
        // refreshContent and onRefresh touch bannerPager, refreshLayout and the section containers
        // straight away.
        bindViews(rootView);
        setupListeners();
        refreshContent();
        // Logs one event entry when the screen is created: the formatted current time, the device
        // UUID and the starting ballType, separated by spaces.
        DataRepository.getInstance().saveReportLog(
                requestId,
                "event",
                String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
                        DeviceIdentity.getDeviceUuid(), ballType));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-scroll while the fragment is paused; onResume or updateBanners restarts
        // it if more than one banner is loaded.
        autoPlaying = false;
        bannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loading = false;
        autoPlaying = false;
        bannerHandler.removeCallbacksAndMessages(null);
        // Any failure while unregistering is swallowed, so teardown always finishes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            // Do nothing
        }
    }

    private void bindViews(View rootView) {
        todaysMatchContainer = (LinearLayout) rootView.findViewById(R.id.llTodaysMatch);
        hotCompetitionContainer = (LinearLayout) rootView.findViewById(R.id.llHotCompetition);
        hotTeamContainer = (LinearLayout) rootView.findViewById(R.id.llHotTeam);
        hotPlayerContainer = (LinearLayout) rootView.findViewById(R.id.llHotPlayer);
        selectCompetitionView = rootView.findViewById(R.id.rlSelectCompetition);
        todaysDivider = rootView.findViewById(R.id.divider1);
        flagIcon = (ImageView) rootView.findViewById(R.id.ivFlag);
        todaysMatchTitle = (TextView) rootView.findViewById(R.id.tvTodaysMatch);
        todaysMatchMoreView = (TextView) rootView.findViewById(R.id.tvTodaysMatchMore);
        expandMatchView = (TextView) rootView.findViewById(R.id.tvExpandMatch);
        setHomeTeamView = (TextView) rootView.findViewById(R.id.tvSetHomeTeam);
        myHomeTeamNameView = (TextView) rootView.findViewById(R.id.tvMyHomeTeam);
        myHomeTeamContainer = (LinearLayout) rootView.findViewById(R.id.llMyHomeTeam);
        myHomeTeamIcon = (ImageView) rootView.findViewById(R.id.ivMyHomeTeam);
        moreTeamView = (TextView) rootView.findViewById(R.id.tvMoreTeam);
        morePlayerView = (TextView) rootView.findViewById(R.id.tvMorePlayer);
        expandDivider = rootView.findViewById(R.id.expend_divider);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        footballTab = (TextView) rootView.findViewById(R.id.tvFootball);
        basketballTab = (TextView) rootView.findViewById(R.id.tvBasketball);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vpBanner);
        bannerDivider = rootView.findViewById(R.id.vp_Divider);
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this);
        footballTab.setOnClickListener(this);
        basketballTab.setOnClickListener(this);
        expandMatchView.setOnClickListener(this);
        todaysMatchMoreView.setOnClickListener(this);
        selectCompetitionView.setOnClickListener(this);
        moreTeamView.setOnClickListener(this);
        morePlayerView.setOnClickListener(this);
        setHomeTeamView.setOnClickListener(this);
        myHomeTeamContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvExpandMatch:
                // The child count works as the expand state. More than five rows means the list is
                // expanded, so it collapses back to five. Example: with 8 matches, the collapsed
                // view has 5 rows and a click expands it to 8; a second click sees 8 > 5 and
                // collapses.
                if (todaysMatchContainer.getChildCount() > 5) {
                    refreshMatches(false);
                } else {
                    refreshMatches(true);
                }
                break;
            case R.id.tvFootball:
                ballType = "soccer";
                // loading is cleared before refreshContent so that a request still running for the
                // other tab does not block onRefresh for the newly selected sport.
                loading = false;
                basketballTab.setSelected(false);
                footballTab.setSelected(true);
                refreshContent();
                break;
            case R.id.tvBasketball:
                ballType = "basketball";
                loading = false;
                basketballTab.setSelected(true);
                footballTab.setSelected(false);
                refreshContent();
                break;
            case R.id.tvTodaysMatchMore:
                Intent intent = new Intent(context, CompetitionScheduleActivity.class);
                intent.putExtra("ball_type", ballType);
                context.startActivity(intent);
                // This log entry uses id 0 rather than requestId, and "competition" as the last
                // field instead of the ball type.
                DataRepository.getInstance().saveReportLog(
                        0L,
                        "event",
                        String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
                                DeviceIdentity.getDeviceUuid(), "competition"));
                break;
            case R.id.rlSelectCompetition:
                Intent intent1 = new Intent(context, SelectCompetitionActivity.class);
                intent1.putExtra("ball_type", ballType);
                context.startActivity(intent1);
                break;
            case R.id.tvSetHomeTeam:
                // A user who is not logged in is sent to StartPageActivity instead of the
                // home-team picker.
                if (!MyApplication.getInstance().getUserModel().isLogin()) {
                    Intent intent2 = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent2);
                } else {
                    startActivity(new Intent(context, SetHomeTeamListActivity.class));
                }
                break;
            case R.id.llMyHomeTeam:
                if (homeTeam != null) {
                    String homeTeamId = homeTeam.getTeam_id();
                    String homeTeamName = homeTeam.getClub_name();
                    Intent intent2 = new Intent(context, TeamActivity.class);
                    intent2.putExtra("team_id", homeTeamId);
                    intent2.putExtra("team_name", homeTeamName);
                    // The ball type comes from the home team's getRealMatchType, not from the
                    // selected tab, so a basketball home team opens as basketball even on the
                    // soccer tab.
                    intent2.putExtra("ball_type", homeTeam.getRealMatchType());
                    startActivity(intent2);
                }
                break;
            case R.id.tvMoreTeam:
                Intent intent2 = new Intent(context, UserTeamListActivity.class);
                // Both "more" links pass type 2, the current ball type and a fixed title string
                // under AppConstants.titleKey.
                intent2.putExtra("type", 2);
                intent2.putExtra("ball_type", ballType);
                intent2.putExtra(AppConstants.titleKey, "\u70ed\u95e8\u7403\u961f");
                context.startActivity(intent2);
                break;
            case R.id.tvMorePlayer:
                Intent intent3 = new Intent(context, UserPlayerListActivity.class);
                intent3.putExtra("type", 2);
                intent3.putExtra("ball_type", ballType);
                intent3.putExtra(AppConstants.titleKey, "\u70ed\u95e8\u7403\u5458");
                context.startActivity(intent3);
                break;
            default:
                break;
        }
    }

    private void refreshContent() {
        // Both adapters are created on the first call only. Later calls reuse them and just swap
        // in the selected sport's lists.
        if (listAdapter == null) {
            listAdapter = new HotListAdapter(context, requestQueue);
        }

        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter();
        }

        listAdapter.setBallType(ballType);
        // The adapter is set again on every call, so the pager rebuilds its pages for the banner
        // list chosen below.
        bannerPager.setAdapter(bannerAdapter);

        // - Switch tab
        if ("soccer".equals(ballType)) {
            basketballTab.setSelected(false);
            footballTab.setSelected(true);
            listAdapter.setTeams(soccerTeams);
            listAdapter.setMatches(soccerMatches);
            listAdapter.setPlayers(soccerPlayers);
            listAdapter.setCompetitions(soccerCompetitions);
            // The adapter now shares the soccerBanners list itself. A later BannerListEvent that
            // fills that list only needs updateBanners, with no second setBanners call.
            bannerAdapter.setBanners(soccerBanners);
            bannerAdapter.notifyDataSetChanged();
        } else if ("basketball".equals(ballType)) {
            footballTab.setSelected(false);
            basketballTab.setSelected(true);
            listAdapter.setTeams(basketballTeams);
            listAdapter.setMatches(basketballMatches);
            listAdapter.setPlayers(basketballPlayers);
            listAdapter.setCompetitions(basketballCompetitions);
            bannerAdapter.setBanners(basketballBanners);
            bannerAdapter.notifyDataSetChanged();
        }

        // When a request is still running, the lists are only rebound here. The sections are
        // redrawn once the responses arrive.
        if (!loading) {
            onRefresh();
        }

        // Runs on every call so that the banner pager is shown or hidden, and repositioned, for
        // the newly selected sport's banners.
        updateBanners();
    }

    @Override
    public void onRefresh() {
        // Guarded by loading, so a swipe during running requests does nothing. If every list for
        // the sport already has data, a refresh makes no match, team, player or competition
        // requests and only redraws.
        if (!loading) {
            loading = true;
            boolean needRequest = false;
            // The spinner is turned on 100 ms later through a post. The stop call posted below
            // uses the same delay, so when both are posted it runs after this one.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                }, 100);
            }

            // The daily hot match request uses this date string; its time base comes from
            // DateUtils.getChinaTimeMillis.
            String currentDate = DateUtils.formatDateDefault(DateUtils.getChinaTimeMillis());
            if ("soccer".equals(ballType)) {
                // The same pattern repeats for each section. An empty list requests data and marks
                // needRequest; otherwise the section is redrawn from the cached list. Team and
                // player requests ask for 16 entries.
                if (soccerMatches.size() == 0) {
                    DataRepository.getInstance().saveDailyHotMatch(requestId, currentDate, ballType);
                    needRequest = true;
                } else {
                    refreshMatches(false);
                }

                if (soccerTeams.size() == 0) {
                    DataRepository.getInstance().saveHotTeamList(requestId, ballType, false, 16);
                    needRequest = true;
                } else {
                    refreshTeams();
                }

                if (soccerPlayers.size() == 0) {
                    DataRepository.getInstance().saveHotPlayerList(requestId, ballType, false, 16);
                    needRequest = true;
                } else {
                    refreshPlayers();
                }

                // Competitions are not fetched through an event. loadSoccerCompetitions reads them
                // from DataRepository.getCompetitions and fills the list when its task returns.
                if (soccerCompetitions.size() == 0) {
                    loadSoccerCompetitions();
                    needRequest = true;
                } else {
                    refreshCompetitions();
                }
            } else if ("basketball".equals(ballType)) {
                // Basketball requests use basketballCmdId, so the shared event handlers route the
                // replies into the basketball lists.
                if (basketballMatches.size() == 0) {
                    DataRepository.getInstance().saveDailyHotMatch(basketballCmdId, currentDate, ballType);
                    needRequest = true;
                } else {
                    refreshMatches(false);
                }

                if (basketballTeams.size() == 0) {
                    DataRepository.getInstance().saveHotTeamList(basketballCmdId, ballType, false, 16);
                    needRequest = true;
                } else {
                    refreshTeams();
                }

                if (basketballPlayers.size() == 0) {
                    DataRepository.getInstance().saveHotPlayerList(basketballCmdId, ballType, false, 16);
                    needRequest = true;
                } else {
                    refreshPlayers();
                }

                if (basketballCompetitions.size() == 0) {
                    loadBasketballCompetitions();
                    needRequest = true;
                } else {
                    refreshCompetitions();
                }
            }

            // The home team is requested on every refresh that passes the loading guard, whatever
            // the sport.
            DataRepository.getInstance().saveHomeTeamInfo(requestId, MyApplication.getInstance().getUserModel().getUser_id());

            // 请求 banner
            if (soccerBanners.size() == 0) {
                DataRepository.getInstance().saveBannerList(requestId, "soccer.competition.banner");
            }

            if (basketballBanners.size() == 0) {
                DataRepository.getInstance().saveBannerList(basketballCmdId, "basketball.competition.banner");
            }

            // With nothing requested, no event will clear loading or stop the spinner, so both are
            // done here. The 100 ms post keeps this stop after the start posted above.
            if (!needRequest) {
                // 刷新完成，所以需要出去刷新状态
                loading = false;
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 100);
            }
        }
    }

    private void loadSoccerCompetitions() {
        // runInBackground fetches the soccer competitions and onResult hands the list to
        // applyCompetitions, which replaces soccerCompetitions.
        new ActivityTask(getActivity()) {

            @Override
            protected void onResult(Object result) {
                applyCompetitions((List) result);
            }

            @Override
            protected Object runInBackground() {
                return loadCompetitions();
            }

            protected List<Competition> loadCompetitions() {
                return DataRepository.getInstance().getCompetitions("soccer");
            }

            protected void applyCompetitions(List<Competition> result) {
                soccerCompetitions.clear();
                soccerCompetitions.addAll(result);
                // The list is always stored, but it is redrawn only if the soccer tab is still
                // selected when the result arrives.
                if ("soccer".matches(ballType)) {
                    refreshCompetitions();
                }
            }

        }.execute(new Void[]{null, null});
    }

    private void loadBasketballCompetitions() {
        // Same flow as the soccer loader, but it fills basketballCompetitions from
        // getCompetitions("basketball").
        new ActivityTask(getActivity()) {

            @Override
            protected void onResult(Object result) {
                applyCompetitions((List) result);
            }

            @Override
            protected Object runInBackground() {
                return loadCompetitions();
            }

            protected List<Competition> loadCompetitions() {
                return DataRepository.getInstance().getCompetitions("basketball");
            }

            protected void applyCompetitions(List<Competition> result) {
                basketballCompetitions.clear();
                basketballCompetitions.addAll(result);
                // A result that arrives after the user has switched to soccer only fills the list;
                // it is drawn on the next switch back.
                if ("basketball".equals(ballType)) {
                    refreshCompetitions();
                }
            }

        }.execute(new Void[]{null, null});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * EventBus calls this on the main thread. Events whose cmdId matches neither the soccer nor
     * the basketball id belong to some other requester and are ignored.
     */
    public void onEventMainThread(DailyHotMatchEvent e) {
        if (requestId != e.cmdId && basketballCmdId != e.cmdId) {
            return;
        }

        // A fresh response with a non-zero result goes to the application's exception handler.
        // Result codes 5 and 6 also show the no_network toast. Cached events skip this check and
        // are always applied.
        if (!e.isFromCache && e.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(e);
            if (e.result == 5 || e.result == 6) {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            loading = false;
            refreshLayout.setRefreshing(false);
            return;
        }

        // A cmdId equal to requestId fills the soccer list, and any other id that passed the
        // filter fills the basketball list. A null payload leaves the list empty.
        List<MatchInfo> result = e.data;
        if (e.cmdId == requestId) {
            soccerMatches.clear();
            if (result != null) {
                soccerMatches.addAll(result);
            }
        } else {
            basketballMatches.clear();
            if (result != null) {
                basketballMatches.addAll(result);
            }
        }
        // - Request end
        loading = false;
        refreshLayout.setRefreshing(false);
        refreshMatches(false);
    }

    /**
     * Same routing and error handling as the match handler, but without the network toast.
     */
    public void onEventMainThread(HotTeamListEvent e) {
        if (e.cmdId != requestId && basketballCmdId != e.cmdId) {
            return;
        }

        if (!e.isFromCache && e.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(e);
            loading = false;
            refreshLayout.setRefreshing(false);
            return;
        }

        // Teams are kept only when their match type equals the currently selected ballType,
        // ignoring case. The same filter is applied whichever sport list is being filled.
        List result = e.data;
        if (e.cmdId == requestId) {
            soccerTeams.clear();
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    if (ballType.equalsIgnoreCase(((Team) result.get(i)).getMatch_type())) {
                        soccerTeams.add((Team) result.get(i));
                    }
                }
            }
        } else {
            basketballTeams.clear();
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    if (ballType.equalsIgnoreCase(((Team) result.get(i)).getMatch_type())) {
                        basketballTeams.add((Team) result.get(i));
                    }
                }
            }
        }
        // - Request end
        loading = false;
        refreshLayout.setRefreshing(false);
        refreshTeams();
    }

    public void onEventMainThread(HotPlayerListEvent e) {
        if (e.cmdId != requestId && basketballCmdId != e.cmdId) {
            return;
        }

        if (!e.isFromCache && e.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(e);
            loading = false;
            refreshLayout.setRefreshing(false);
            return;
        }

        // Players are filtered like teams: an entry is kept only if its match type matches the
        // selected ballType, ignoring case.
        List result = e.data;
        if (e.cmdId == requestId) {
            soccerPlayers.clear();
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    if (ballType.equalsIgnoreCase(((Player) result.get(i)).getMatch_type())) {
                        soccerPlayers.add((Player) result.get(i));
                    }
                }
            }
        } else {
            basketballPlayers.clear();
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    if (ballType.equalsIgnoreCase(((Player) result.get(i)).getMatch_type())) {
                        basketballPlayers.add((Player) result.get(i));
                    }
                }
            }
        }
        // - Request end
        loading = false;
        refreshLayout.setRefreshing(false);
        refreshPlayers();
    }

    /**
     * Only the soccer requestId is used for home-team requests, so only that id is accepted.
     */
    public void onEventMainThread(HomeTeamInfoEvent e) {
        if (e.cmdId != requestId) {
            return;
        }

        // Cached copies are accepted by the outer check but never applied; only a fresh,
        // successful response updates the row. A response without a team id switches the UI back
        // to the set-home-team prompt.
        if (e.isFromCache || e.result == 0) {
            if (!e.isFromCache) {
                if (e.data != null && !TextUtils.isEmpty(e.data.getTeam_id())) {
                    homeTeam = e.data;
                    myHomeTeamNameView.setText(homeTeam.getClub_name());
                    requestQueue.displayImage(ImageUrls.teamUrl(homeTeam.getTeam_id(), homeTeam.getRealMatchType()),
                            myHomeTeamIcon, R.drawable.ic_avatar_team);

                    myHomeTeamContainer.setVisibility(View.VISIBLE);
                    setHomeTeamView.setVisibility(View.GONE);
                } else {
                    myHomeTeamContainer.setVisibility(View.GONE);
                    setHomeTeamView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * There is no cmdId check here, so any successful, non-cached delete event clears the home
     * team and shows the prompt.
     */
    public void onEventMainThread(DeleteHomeTeamEvent e) {
        if (e.isFromCache || e.result == 0) {
            if (!e.isFromCache) {
                homeTeam = null;
                myHomeTeamContainer.setVisibility(View.GONE);
                setHomeTeamView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the row only from a fresh, successful response with a non-empty team id. Unlike
     * HomeTeamInfoEvent, a response without a team id leaves the current display unchanged.
     */
    public void onEventMainThread(SetHomeTeamEvent e) {
        if (e.cmdId != requestId) {
            return;
        }

        if (e.isFromCache || e.result == 0) {
            if (!e.isFromCache && e.data != null && !TextUtils.isEmpty(e.data.getTeam_id())) {
                homeTeam = e.data;
                myHomeTeamNameView.setText(homeTeam.getClub_name());
                // The image URL here is built from getMatch_type, while the home-team info handler
                // uses getRealMatchType.
                requestQueue.displayImage(ImageUrls.teamUrl(homeTeam.getTeam_id(), homeTeam.getMatch_type()),
                        myHomeTeamIcon, R.drawable.ic_avatar_team);

                myHomeTeamContainer.setVisibility(View.VISIBLE);
                setHomeTeamView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Banner replies are routed by cmdId like the other events, but only fresh, successful
     * responses are applied.
     */
    public void onEventMainThread(BannerListEvent e) {
        if (e.cmdId != requestId && basketballCmdId != e.cmdId) {
            return;
        }

        if (e.isFromCache || e.result == 0) {
            if (!e.isFromCache) {
                List<Banner> result = e.data;
                if (requestId == e.cmdId) {
                    // An empty or null reply keeps the banners already loaded, rather than
                    // clearing them.
                    if (result != null && result.size() > 0) {
                        soccerBanners.clear();
                        soccerBanners.addAll(result);
                    }
                } else {
                    if (result != null && result.size() > 0) {
                        basketballBanners.clear();
                        basketballBanners.addAll(result);
                    }
                }
                // Repositions the pager even when the reply was for the sport that is not shown,
                // because updateBanners works on whatever list the adapter currently holds.
                updateBanners();
            }
        }
    }

    /**
     * Shows the pager and divider when the adapter's current list has banners and hides both
     * otherwise. It also starts the auto-scroll chain when there are at least two banners.
     */
    private void updateBanners() {
        if (bannerAdapter.getBanners().size() > 0) {
            int count = bannerAdapter.getBanners().size();
            // Starts near the middle of the 10000 virtual pages, so the user can swipe either way
            // for a long time. Example: 4 banners gives 5000 - 0 = 5000, which instantiateItem
            // maps to banner 0; 3 banners gives 5000 - 1 = 4999, mapping to banner 1. With one
            // banner the adapter has a single page, and ViewPager clamps the index.
            int startIndex = 5000 - 10000 % count;
            bannerPager.setCurrentItem(startIndex);
            bannerPager.setVisibility(View.VISIBLE);
            bannerDivider.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataSetChanged();
            // The first message is sent without delay, so the pager steps one page right after
            // positioning, then every 3000 ms.
            if (!autoPlaying && count > 1) {
                autoPlaying = true;
                bannerHandler.sendEmptyMessage(0);
            }
        } else {
            bannerPager.setVisibility(View.GONE);
            bannerDivider.setVisibility(View.GONE);
            autoPlaying = false;
        }
    }

    /**
     * Rebuilds the match rows from scratch for the current sport: at most five rows when
     * collapsed, all of them when isExpand is true.
     */
    private void refreshMatches(boolean isExpand) {
        int count = 0;
        if ("soccer".equals(ballType)) {
            count = soccerMatches.size();
        } else if ("basketball".equals(ballType)) {
            count = basketballMatches.size();
        }

        int showCount = count;
        if (!isExpand && count > 5) {
            showCount = 5;
        }

        todaysMatchContainer.removeAllViews();
        for (int i = 0; i < showCount; i++) {
            // Only when fewer than five rows are shown does the last row lose its divider.
            // Example: 3 matches hides the divider on row 2; 5 or more collapsed rows keep all
            // dividers.
            todaysMatchContainer.addView(createMatchItem(i, showCount < 5 && i == showCount - 1));
        }

        if (count > 0) {
            todaysDivider.setVisibility(View.VISIBLE);
            // The title embeds the total match count, not the number of rows shown. With no
            // matches it switches to a fixed text and hides both dividers and the expand control.
            todaysMatchTitle.setText("\u8fd1\u671f\u6709" + count + "\u573a\u8d5b\u4e8b");
            if (count > 5) {
                expandMatchView.setVisibility(View.VISIBLE);
                expandDivider.setVisibility(View.VISIBLE);
            } else {
                expandMatchView.setVisibility(View.GONE);
                expandDivider.setVisibility(View.GONE);
            }
        } else {
            expandMatchView.setVisibility(View.GONE);
            todaysDivider.setVisibility(View.GONE);
            expandDivider.setVisibility(View.GONE);
            todaysMatchTitle.setText("\u8fd1\u671f\u6ca1\u6709\u8d5b\u4e8b");
        }

        // The label follows the requested state, even when the expand control itself is hidden.
        if (isExpand) {
            expandMatchView.setText("\u6536\u8d77");
        } else {
            expandMatchView.setText("\u5c55\u5f00\u5168\u90e8");
        }
    }

    /**
     * Builds one row per four competitions, with no row limit, and sets the section's flag icon
     * for the sport.
     */
    private void refreshCompetitions() {
        int count = 0;
        if ("soccer".equals(ballType)) {
            count = pageCount(soccerCompetitions.size());
            flagIcon.setImageResource(R.drawable.ic_flats);
        } else if ("basketball".equals(ballType)) {
            count = pageCount(basketballCompetitions.size());
            flagIcon.setImageResource(R.drawable.ic_competition_basketball);
        }

        hotCompetitionContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            hotCompetitionContainer.addView(createCompetitionItem(i));
        }
    }

    private void refreshTeams() {
        int count = 0;
        if ("soccer".equals(ballType)) {
            count = pageCount(soccerTeams.size());
        } else if ("basketball".equals(ballType)) {
            count = pageCount(basketballTeams.size());
        }

        hotTeamContainer.removeAllViews();
        // Teams are capped at four rows, so at most 16 teams show, the same number the hot team
        // request asks for.
        for (int i = 0; i < count && i < 4; i++) {
            hotTeamContainer.addView(createTeamItem(i));
        }
    }

    private void refreshPlayers() {
        int count = 0;
        if ("soccer".equals(ballType)) {
            count = pageCount(soccerPlayers.size());
        } else if ("basketball".equals(ballType)) {
            count = pageCount(basketballPlayers.size());
        }

        // Players have no row cap; every page from pageCount is drawn.
        hotPlayerContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            hotPlayerContainer.addView(createPlayerItem(i));
        }
    }

    /**
     * Inflates one match row, binds the MatchInfo at index i and stores it as the view's tag for
     * the click handler. The index must be within the current sport's match list.
     */
    private View createMatchItem(int i, boolean removeDivider) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_combat, null);
        MatchItemHolder holder = new MatchItemHolder(view);
        if ("soccer".equals(ballType)) {
            holder.bind(soccerMatches.get(i));
            view.setTag(soccerMatches.get(i));
        } else if ("basketball".equals(ballType)) {
            holder.bind(basketballMatches.get(i));
            view.setTag(basketballMatches.get(i));
        }
        // This must run after bind, which always makes the divider visible; setting it earlier
        // would be overwritten.
        if (removeDivider) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The whole MatchInfo is passed as the "matchinfo" extra, along with its match id and the
        // current ball type.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MatchInfo match = (MatchInfo) v.getTag();
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("matchinfo", match);
                intent.putExtra(AppConstants.matchIdKey, match.getMatch_id());
                intent.putExtra("ball_type", ballType);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Fills one row of four competition cells. Any ballType other than "soccer" reads the
     * basketball list.
     */
    private View createCompetitionItem(int i) {
        List<Competition> content = null;
        if ("soccer".equals(ballType)) {
            content = soccerCompetitions;
        } else {
            content = basketballCompetitions;
        }

        HotItemHolder holder = new HotItemHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_match, null);

        holder.nameView1 = (TextView) view.findViewById(R.id.league_team_tv1);
        holder.nameView2 = (TextView) view.findViewById(R.id.league_team_tv2);
        holder.nameView3 = (TextView) view.findViewById(R.id.league_team_tv3);
        holder.nameView4 = (TextView) view.findViewById(R.id.league_team_tv4);
        holder.logoView1 = (ImageView) view.findViewById(R.id.league_team_igv1);
        holder.logoView2 = (ImageView) view.findViewById(R.id.league_team_igv2);
        holder.logoView3 = (ImageView) view.findViewById(R.id.league_team_igv3);
        holder.logoView4 = (ImageView) view.findViewById(R.id.league_team_igv4);
        holder.container1 = view.findViewById(R.id.llCompetition1);
        holder.container2 = view.findViewById(R.id.llCompetition2);
        holder.container3 = view.findViewById(R.id.llCompetition3);
        holder.container4 = view.findViewById(R.id.llCompetition4);

        // Row i covers indexes 4i to 4i+3. The first slot always exists because callers only pass
        // rows below pageCount; the others become null past the end of the list.
        Competition competition1 = content.get(4 * i);
        Competition competition2 = 4 * i + 1 < content.size() ? content.get(4 * i + 1) : null;
        Competition competition3 = 4 * i + 2 < content.size() ? content.get(4 * i + 2) : null;
        Competition competition4 = 4 * i + 3 < content.size() ? content.get(4 * i + 3) : null;

        // Each cell shows the short name when present and falls back to the full name.
        if (!TextUtils.isEmpty(competition1.getCompetition_short())) {
            holder.nameView1.setText(competition1.getCompetition_short());
        } else {
            holder.nameView1.setText(competition1.getName());
        }
        requestQueue.displayImage(ImageUrls.competitionUrl(competition1.getCompetition_id(), ballType), holder.logoView1,
                R.drawable.ic_avatar_league, true);
        holder.container1.setTag(competition1);
        holder.container1.setOnClickListener(competitionClickListener);

        if (competition2 != null) {
            holder.container2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(competition2.getCompetition_short())) {
                holder.nameView2.setText(competition2.getCompetition_short());
            } else {
                holder.nameView2.setText(competition2.getName());
            }
            requestQueue.displayImage(ImageUrls.competitionUrl(competition2.getCompetition_id(), ballType), holder.logoView2,
                    R.drawable.ic_avatar_league, true);
            holder.container2.setTag(competition2);
            holder.container2.setOnClickListener(competitionClickListener);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a partial last row keeps
            // its cells aligned. Example: 6 competitions make row 1 show indexes 4 and 5, with
            // cells 3 and 4 blank.
            holder.container2.setVisibility(View.INVISIBLE);
        }

        if (competition3 != null) {
            holder.container3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(competition3.getCompetition_short())) {
                holder.nameView3.setText(competition3.getCompetition_short());
            } else {
                holder.nameView3.setText(competition3.getName());
            }
            requestQueue.displayImage(ImageUrls.competitionUrl(competition3.getCompetition_id(), ballType), holder.logoView3,
                    R.drawable.ic_avatar_league, true);
            holder.container3.setTag(competition3);
            holder.container3.setOnClickListener(competitionClickListener);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }

        if (competition4 != null) {
            holder.container4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(competition4.getCompetition_short())) {
                holder.nameView4.setText(competition4.getCompetition_short());
            } else {
                holder.nameView4.setText(competition4.getName());
            }
            requestQueue.displayImage(ImageUrls.competitionUrl(competition4.getCompetition_id(), ballType), holder.logoView4,
                    R.drawable.ic_avatar_league, true);
            holder.container4.setTag(competition4);
            holder.container4.setOnClickListener(competitionClickListener);
        } else {
            holder.container4.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Same four-cell row as the competition builder, reusing item_hot_match and its container ids,
     * but filled with teams and wired to teamClickListener.
     */
    private View createTeamItem(int i) {
        List<Team> content = null;
        if ("soccer".equals(ballType)) {
            content = soccerTeams;
        } else {
            content = basketballTeams;
        }

        HotItemHolder holder = new HotItemHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_match, null);

        holder.nameView1 = (TextView) view.findViewById(R.id.league_team_tv1);
        holder.nameView2 = (TextView) view.findViewById(R.id.league_team_tv2);
        holder.nameView3 = (TextView) view.findViewById(R.id.league_team_tv3);
        holder.nameView4 = (TextView) view.findViewById(R.id.league_team_tv4);
        holder.logoView1 = (ImageView) view.findViewById(R.id.league_team_igv1);
        holder.logoView2 = (ImageView) view.findViewById(R.id.league_team_igv2);
        holder.logoView3 = (ImageView) view.findViewById(R.id.league_team_igv3);
        holder.logoView4 = (ImageView) view.findViewById(R.id.league_team_igv4);
        holder.container1 = view.findViewById(R.id.llCompetition1);
        holder.container2 = view.findViewById(R.id.llCompetition2);
        holder.container3 = view.findViewById(R.id.llCompetition3);
        holder.container4 = view.findViewById(R.id.llCompetition4);

        // Row i holds teams 4i to 4i+3; missing trailing teams are null and their cells are hidden
        // below.
        Team team1 = content.get(4 * i);
        Team team2 = 4 * i + 1 < content.size() ? content.get(4 * i + 1) : null;
        Team team3 = 4 * i + 2 < content.size() ? content.get(4 * i + 2) : null;
        Team team4 = 4 * i + 3 < content.size() ? content.get(4 * i + 3) : null;
        // Short team name first, club name as the fallback.
        if (!TextUtils.isEmpty(team1.getTeam_short())) {
            holder.nameView1.setText(team1.getTeam_short());
        } else {
            holder.nameView1.setText(team1.getClub_name());
        }
        requestQueue.displayImage(ImageUrls.teamUrl(team1.getTeam_id(), ballType), holder.logoView1,
                R.drawable.ic_avatar_team_small, true);
        holder.container1.setTag(team1);
        holder.container1.setOnClickListener(teamClickListener);

        if (team2 != null) {
            holder.container2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(team2.getTeam_short())) {
                holder.nameView2.setText(team2.getTeam_short());
            } else {
                holder.nameView2.setText(team2.getClub_name());
            }
            requestQueue.displayImage(ImageUrls.teamUrl(team2.getTeam_id(), ballType), holder.logoView2,
                    R.drawable.ic_avatar_team_small, true);
            holder.container2.setTag(team2);
            holder.container2.setOnClickListener(teamClickListener);
        } else {
            holder.container2.setVisibility(View.INVISIBLE);
        }

        if (team3 != null) {
            holder.container3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(team3.getTeam_short())) {
                holder.nameView3.setText(team3.getTeam_short());
            } else {
                holder.nameView3.setText(team3.getClub_name());
            }
            requestQueue.displayImage(ImageUrls.teamUrl(team3.getTeam_id(), ballType), holder.logoView3,
                    R.drawable.ic_avatar_team_small, true);
            holder.container3.setTag(team3);
            holder.container3.setOnClickListener(teamClickListener);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }

        if (team4 != null) {
            holder.container4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(team4.getTeam_short())) {
                holder.nameView4.setText(team4.getTeam_short());
            } else {
                holder.nameView4.setText(team4.getClub_name());
            }
            requestQueue.displayImage(ImageUrls.teamUrl(team4.getTeam_id(), ballType), holder.logoView4,
                    R.drawable.ic_avatar_team_small, true);
            holder.container4.setTag(team4);
            holder.container4.setOnClickListener(teamClickListener);
        } else {
            holder.container4.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Same four-cell row logic for players, inflated from item_hot_player and wired to
     * playerClickListener.
     */
    private View createPlayerItem(int i) {
        List<Player> content = null;
        if ("soccer".equals(ballType)) {
            content = soccerPlayers;
        } else {
            content = basketballPlayers;
        }

        HotItemHolder holder = new HotItemHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_player, null);

        holder.nameView1 = (TextView) view.findViewById(R.id.league_team_tv1);
        holder.nameView2 = (TextView) view.findViewById(R.id.league_team_tv2);
        holder.nameView3 = (TextView) view.findViewById(R.id.league_team_tv3);
        holder.nameView4 = (TextView) view.findViewById(R.id.league_team_tv4);
        holder.logoView1 = (ImageView) view.findViewById(R.id.league_team_igv1);
        holder.logoView2 = (ImageView) view.findViewById(R.id.league_team_igv2);
        holder.logoView3 = (ImageView) view.findViewById(R.id.league_team_igv3);
        holder.logoView4 = (ImageView) view.findViewById(R.id.league_team_igv4);
        holder.container1 = view.findViewById(R.id.llCompetition1);
        holder.container2 = view.findViewById(R.id.llCompetition2);
        holder.container3 = view.findViewById(R.id.llCompetition3);
        holder.container4 = view.findViewById(R.id.llCompetition4);

        Player player1 = content.get(4 * i);
        Player player2 = 4 * i + 1 < content.size() ? content.get(4 * i + 1) : null;
        Player player3 = 4 * i + 2 < content.size() ? content.get(4 * i + 2) : null;
        Player player4 = 4 * i + 3 < content.size() ? content.get(4 * i + 3) : null;

        // Short person name first, full name as the fallback. Avatars use personUrl with the
        // current ball type.
        if (!TextUtils.isEmpty(player1.getPerson_short())) {
            holder.nameView1.setText(player1.getPerson_short());
        } else {
            holder.nameView1.setText(player1.getName());
        }
        requestQueue.displayImage(ImageUrls.personUrl(player1.getPerson_id(), ballType), holder.logoView1,
                R.drawable.ic_user_male, true);
        holder.container1.setTag(player1);
        holder.container1.setOnClickListener(playerClickListener);

        if (player2 != null) {
            holder.container2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(player2.getPerson_short())) {
                holder.nameView2.setText(player2.getPerson_short());
            } else {
                holder.nameView2.setText(player2.getName());
            }
            requestQueue.displayImage(ImageUrls.personUrl(player2.getPerson_id(), ballType), holder.logoView2,
                    R.drawable.ic_user_male, true);
            holder.container2.setTag(player2);
            holder.container2.setOnClickListener(playerClickListener);
        } else {
            holder.container2.setVisibility(View.INVISIBLE);
        }

        if (player3 != null) {
            holder.container3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(player3.getPerson_short())) {
                holder.nameView3.setText(player3.getPerson_short());
            } else {
                holder.nameView3.setText(player3.getName());
            }
            requestQueue.displayImage(ImageUrls.personUrl(player3.getPerson_id(), ballType), holder.logoView3,
                    R.drawable.ic_user_male, true);
            holder.container3.setTag(player3);
            holder.container3.setOnClickListener(playerClickListener);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }

        if (player4 != null) {
            holder.container4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(player4.getPerson_short())) {
                holder.nameView4.setText(player4.getPerson_short());
            } else {
                holder.nameView4.setText(player4.getName());
            }
            requestQueue.displayImage(ImageUrls.personUrl(player4.getPerson_id(), ballType), holder.logoView4,
                    R.drawable.ic_user_male, true);
            holder.container4.setTag(player4);
            holder.container4.setOnClickListener(playerClickListener);
        } else {
            holder.container4.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Integer ceiling of count / 4, that is the number of four-cell rows. Example: 9 gives 2 + 1 =
     * 3, 8 gives 2, and 0 gives 0, so no rows are drawn.
     */
    private int pageCount(int count) {
        return count / 4 + ((count % 4 == 0) ? 0 : 1);
    }

    /**
     * Looks up the views of one item_data_combat row once, so that bind can fill them. A new
     * holder is made for every row because rows are rebuilt, not recycled.
     */
    class MatchItemHolder {

        public final ImageView teamALogo;
        public final TextView teamANameView;
        public final ImageView teamAWinIcon;
        public final TextView timeView;
        public final TextView dateView;

        public final ImageView teamBLogo;
        public final TextView teamBNameView;
        public final ImageView teamBWinIcon;
        public final View divider;

        public MatchItemHolder(View view) {
            teamALogo = (ImageView) view.findViewById(R.id.ivAflag);
            teamANameView = (TextView) view.findViewById(R.id.tvAname);
            teamAWinIcon = (ImageView) view.findViewById(R.id.ivAwin);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            teamBLogo = (ImageView) view.findViewById(R.id.ivBflag);
            teamBNameView = (TextView) view.findViewById(R.id.tvBname);
            teamBWinIcon = (ImageView) view.findViewById(R.id.ivBwin);
            divider = view.findViewById(R.id.divider);
        }

        /**
         * Fills one match row. The time and date strings come from DateUtils using the match's UTC
         * date and time. Status must be non-null, since equalsIgnoreCase is called on it directly.
         */
        public void bind(MatchInfo matchInfo) {
            String time = DateUtils.extractTime(matchInfo.getDate_utc(), matchInfo.getTime_utc());
            String date = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());

            // An empty date string leaves the date view as inflated.
            if (!TextUtils.isEmpty(date)) {
                dateView.setText(date);
            }

            // Played and playing matches show the score "S_A - S_B" in place of a kick-off time;
            // playing matches also replace the date with a fixed status text. Other matches show
            // "---" when there is no UTC time, otherwise the extracted time.
            if (matchInfo.getStatus().equalsIgnoreCase("played")) {
                timeView.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
            } else if (matchInfo.getStatus().equalsIgnoreCase("playing")) {
                timeView.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
                dateView.setText("\u6bd4\u8d5b\u8fdb\u884c\u4e2d");
            } else if (TextUtils.isEmpty(matchInfo.getTime_utc())) {
                timeView.setText("---");
            } else if (!TextUtils.isEmpty(time)) {
                timeView.setText(time);
            }
            teamANameView.setText(matchInfo.getTeam_A_name());
            teamBNameView.setText(matchInfo.getTeam_B_name());

            // Only "A" or "B" (any case) shows one winner icon. "D" and every other value hide
            // both.
            if ("A".equalsIgnoreCase(matchInfo.getWinner())) {
                teamAWinIcon.setVisibility(View.VISIBLE);
                teamBWinIcon.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(matchInfo.getWinner())) {
                teamBWinIcon.setVisibility(View.VISIBLE);
                teamAWinIcon.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(matchInfo.getWinner())) {
                teamBWinIcon.setVisibility(View.GONE);
                teamAWinIcon.setVisibility(View.GONE);
            } else {
                teamBWinIcon.setVisibility(View.GONE);
                teamAWinIcon.setVisibility(View.GONE);
            }

            requestQueue.displayImage(ImageUrls.teamUrl(matchInfo.getTeam_A_id(), ballType), teamALogo,
                    R.drawable.ic_avatar_team_small, true);
            requestQueue.displayImage(ImageUrls.teamUrl(matchInfo.getTeam_B_id(), ballType), teamBLogo,
                    R.drawable.ic_avatar_team_small, true);
            // Always visible after binding; createMatchItem decides afterwards whether the last
            // row hides it.
            divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Plain field bag for one four-cell hot row, filled by hand in each create method.
     */
    class HotItemHolder {
        TextView nameView1, nameView2, nameView3, nameView4;
        ImageView logoView1, logoView2, logoView3, logoView4;
        View container1, container2, container3, container4;
    }

    /**
     * Turns the shared banner list into a pager that loops for a long time: with two or more
     * banners it reports 10000 pages and maps each page back to a banner by modulo.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            // Stores the given list object itself, so later changes to it show up after the next
            // notifyDataSetChanged.
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // Returns 0 for no banners and 1 for a single banner, so no looping or auto-scroll
            // happens then. Any larger list gives 10000 virtual pages.
            return (banners == null || banners.isEmpty()) ? 0 : (banners.size() == 1 ? 1 : 10000);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page on notifyDataSetChanged,
            // so a swapped or refilled banner list is always redrawn.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(context);
            // Maps a virtual page to a real banner. Example: with 3 banners, page 5000 shows
            // banner 5000 % 3 = 2.
            int index = position % banners.size();
            Banner banner = banners.get(index);
            // Each page is a fresh ImageView tagged with its Banner, which the click listener
            // reads back.
            requestQueue.displayImage(banner.getLogo_uri(), image, 0, true);
            image.setTag(banner);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(clickListener);
            image.setOnTouchListener(touchListener);
            container.removeView(image);
            container.addView(image);
            return image;
        }

        /**
         * banner点击事件处理
         *
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Banner banner = (Banner) v.getTag();
                String link = banner.getLink();
                // Links without the app's custom scheme prefix open inside WebActivity, with the
                // banner title. Links with it are handed to the system as an ACTION_VIEW intent
                // for whatever activity handles that scheme.
                if (!link.startsWith("velbetix://")) {
                    String url = link + "?t=" + MyApplication.getInstance().getUserModel().getToken();
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", banner.getTitle());
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(link);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(i);
                }
            }
        };

        /**
         * banner监听触屏活动
         *
         */
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a banner pauses auto-scroll so it does not move under the finger.
                // Lifting or cancelling restarts it after 3000 ms, unless it is already running.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (!autoPlaying) {
                            autoPlaying = true;
                            bannerHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        autoPlaying = false;
                        bannerHandler.removeCallbacksAndMessages(null);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener and the
                // pager's own swipe handling still receive it.
                return false;
            }
        };
    }

}
