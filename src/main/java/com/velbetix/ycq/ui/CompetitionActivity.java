/*
 * Builds a competition page around two requests tagged with startTime: the competition info and
 * the follow state. The info reply fills the name and format and stores the season list. It sets
 * the first season, and only then are the tabs created through the PagerHost callbacks. Later
 * season picks reach the created pages through OnSeasonChangeListener. The follow button sends
 * follow or unfollow from the last known state, and followSent keeps a late state reply from
 * undoing it. The navigation bar starts transparent and turns opaque as the pager reports scroll
 * progress.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.CompetitionInfoEntity;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.FollowCompetitionStatusEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.match.CompetitionInfoEvent;
import com.velbetix.ycq.fragment.CompetitionDataFragment;
import com.velbetix.ycq.fragment.CompetitionDataFragment2;
import com.velbetix.ycq.fragment.CompetitionDynamicFragment;
import com.velbetix.ycq.fragment.CompetitionRankCupFragment;
import com.velbetix.ycq.fragment.CompetitionRankLeagueBasket1Fragment;
import com.velbetix.ycq.fragment.CompetitionRankLeagueBasket2Fragment;
import com.velbetix.ycq.fragment.CompetitionRankLeagueBasket3Fragment;
import com.velbetix.ycq.fragment.CompetitionRankLeagueFragment;
import com.velbetix.ycq.fragment.CompetitionScheduleFragment;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;

/**
 * A competition's page: a sticky header (logo, name, season, follow) over four tabs, 动态, 赛程,
 * a table chosen by sport and format (soccer league or cup; basketball league, cup groups or
 * conferences) and the player leaderboards of the sport. The tabs are built once the competition
 * info has named the current season, which every tab reads through {@link #getSeasonId()}; the
 * header's season row lists the competition's seasons, and the one chosen is shown in every tab.
 * Extras: competitionIdKey, competitionNameKey, competitionFormatKey, "ball_type", "index" (the
 * tab shown first).
 */
public class CompetitionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        StickSlidingPagerAdapter.PagerHost {

    /** Told when the shown season changes. */
    public interface OnSeasonChangeListener {
        /**
         * Receives the new season id; it is never called for the first season, which the pages
         * read from getSeasonId when they are created.
         */
        void onSeasonChanged(String seasonId);
    }

    /**
     * Tabs 0 and 1 are fixed pages; the pages for 2 and 3 are chosen by sport and format in
     * getFragment.
     */
    private final String[] titles = new String[]{"动态", "赛程", "积分榜", "数据"};
    /**
     * Pages register here through addSeasonListener; setSeason calls them in the order they were
     * added.
     */
    private final List<OnSeasonChangeListener> seasonListeners = new ArrayList<OnSeasonChangeListener>();

    private NavigationBar navBar;
    private SwipeRefreshLayout refreshLayout;
    private View headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private StickSlidingPagerAdapter pagerAdapter;
    private ImageView logoView;
    private TextView nameText;
    private TextView seasonText;
    private TextView followButton;

    private String competitionId;
    private String competitionName;
    private String competitionFormat;
    private String ballType;
    private String seasonId;
    /**
     * Seasons from the latest info reply; null until then, and showSeasons does nothing while it
     * is null or empty.
     */
    private List<CompetitionInfoEntity.Season> seasons;
    /**
     * Tab to show first; only 1 to 3 are applied, since 0 is the pager's default.
     */
    private int startIndex;
    /**
     * Last known follow state; it decides whether a tap sends follow or unfollow.
     */
    private boolean followed;
    /** A follow or unfollow was sent after the last state request: that request's late reply is stale. */
    private boolean followSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        competitionId = getIntent().getStringExtra(AppConstants.competitionIdKey);
        competitionName = getIntent().getStringExtra(AppConstants.competitionNameKey);
        competitionFormat = getIntent().getStringExtra(AppConstants.competitionFormatKey);
        ballType = getIntent().getStringExtra("ball_type");
        startIndex = getIntent().getIntExtra("index", 0);
        // A missing sport falls back to "soccer", which then drives the follow category, the logo
        // url and the choice of pages.
        if (TextUtils.isEmpty(ballType)) {
            ballType = "soccer";
        }
        initViews();
        // The first refresh sends both requests; the tabs wait for the info reply.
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

    private void initViews() {
        navBar = (NavigationBar) findViewById(R.id.navigationBar);
        // The bar starts fully transparent; the scroll listener set in showTabs raises its alpha.
        final ColorDrawable navBackground = new ColorDrawable(getResources().getColor(R.color.actionbar_background));
        navBackground.setAlpha(0);
        navBar.setNavigationBarBackground(navBackground);
        navBar.setTitle("赛事");
        navBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Item 1 of the navigation bar closes the page.
                if (position == 1) {
                    finish();
                }
            }
        });

        logoView = (ImageView) findViewById(R.id.ivCompetitionFlag);
        nameText = (TextView) findViewById(R.id.tvCompetitionName);
        seasonText = (TextView) findViewById(R.id.tvSeason);
        followButton = (TextView) findViewById(R.id.tvFollow);
        nameText.setText(competitionName == null ? "" : competitionName);
        findViewById(R.id.llSeasons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeasons();
            }
        });
        lifecycleHelper.displayImage(ImageUrls.competitionImageUrl(competitionId, ballType), logoView,
                R.drawable.ic_avatar_league, true);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to the start page and no request goes out.
                if (!MyApplication.getInstance().getUserModel().isLogin()) {
                    startActivity(new Intent(CompetitionActivity.this, StartPageActivity.class));
                    return;
                }
                // Set before sending, so a state reply still due from the last refresh cannot
                // overwrite the state that the follow reply sets.
                followSent = true;
                if (followed) {
                    DataRepository.getInstance().saveUnfollowCompetition(startTime, category(), competitionId);
                } else {
                    DataRepository.getInstance().saveFollowCompetition(startTime, category(), competitionId);
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.titles);
        headerView = findViewById(R.id.header_container);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
    }

    /** The follow category of this competition, e.g. "competition2:soccer". */
    private String category() {
        return "competition2:" + ballType;
    }

    /** Builds the tabs, once, when the season is known. */
    private void showTabs() {
        // A second info reply, after a refresh, must not rebuild the pager and its pages.
        if (pagerAdapter != null) {
            return;
        }
        pagerAdapter = new StickSlidingPagerAdapter(this, titles, viewPager, tabStrip, headerView);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);
        // The sticky header stops below the navigation bar, whose height is the offset.
        pagerAdapter.setHeaderOffset(getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));
        pagerAdapter.setScrollListener(new StickSlidingPagerAdapter.ScrollProgressListener() {
            @Override
            public void onScrollProgress(float progress) {
                // Progress is clamped to 0..1 and scaled to 0..255: 0.5 gives 127 after the int
                // cast. The title shows the competition name only above 250, that is from a
                // progress of about 0.984 upward, and "赛事" below that.
                int alpha = (int) (Math.min(1f, Math.max(0f, progress)) * 255);
                ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.actionbar_background));
                background.setAlpha(alpha);
                navBar.setNavigationBarBackground(background);
                navBar.setTitle(alpha > 250 && competitionName != null ? competitionName : "赛事");
            }
        });
        // Applied once, when the tabs are first built, never on later refreshes.
        if (startIndex > 0 && startIndex < titles.length) {
            viewPager.setCurrentItem(startIndex);
        }
    }

    /** The season the tabs show, or null until the competition info has arrived. */
    public String getSeasonId() {
        return seasonId;
    }

    /** Lists the competition's seasons; the one chosen is shown. */
    private void showSeasons() {
        if (seasons == null || seasons.isEmpty()) {
            return;
        }
        String[] names = new String[seasons.size()];
        for (int i = 0; i < names.length; i++) {
            // A season named N is listed as N赛季, in the order of the info reply.
            names[i] = seasons.get(i).getSeason_name() + "赛季";
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes seasons in the same order as names.
                setSeason(seasons.get(which).getSeason_id(), seasons.get(which).getSeason_name());
            }
        }).show();
    }

    public void addSeasonListener(OnSeasonChangeListener listener) {
        seasonListeners.add(listener);
    }

    /** Shows the season; the tabs are told when it replaces another one. */
    private void setSeason(String id, String name) {
        // The label is updated even when the id is empty or unchanged.
        seasonText.setText(TextUtils.isEmpty(name) ? "" : name + "赛季");
        // An empty or repeated id changes nothing and tells no page.
        if (TextUtils.isEmpty(id) || id.equals(seasonId)) {
            return;
        }
        // The first season only sets seasonId; pages are told only when a set season is replaced
        // by another.
        boolean changed = seasonId != null;
        seasonId = id;
        if (changed) {
            // Iterates over a copy, so a listener that registers another during the call cannot
            // break the loop.
            for (OnSeasonChangeListener listener : new ArrayList<OnSeasonChangeListener>(seasonListeners)) {
                listener.onSeasonChanged(id);
            }
        }
    }

    public PagerSlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    @Override
    public void onRefresh() {
        DataRepository.getInstance().saveCompetitionInfo(startTime, competitionId, ballType);
        // Cleared here so that the state reply to this refresh is applied, until the next tap.
        followSent = false;
        DataRepository.getInstance().saveFollowCompetitionStatus(startTime, category(), competitionId);
        // Once the tabs exist, the current page's syncScroll is called. Before that, the spinner
        // is turned on after 200 ms only if the tabs are still missing, so a fast info reply
        // leaves no spinner running.
        if (pagerAdapter != null) {
            StickSlidingPagerAdapter.StickyFragment fragment =
                    (StickSlidingPagerAdapter.StickyFragment) pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.syncScroll();
            }
        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(pagerAdapter == null);
                }
            }, 200);
        }
    }

    public void onEventMainThread(CompetitionInfoEvent event) {
        // Only replies to this activity's own requests are handled.
        if (event.cmdId != startTime) {
            return;
        }
        // A network failure stops the spinner and goes to the exception handler; a cached reply is
        // used even with a non-zero result.
        if (!event.isFromCache && event.result != 0) {
            refreshLayout.setRefreshing(false);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        CompetitionInfoEntity.Data data = event.data;
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getCompetition_name())) {
            competitionName = data.getCompetition_name();
            nameText.setText(competitionName);
        }
        // A format passed in the intent wins; the reply only fills a missing one. getFragment
        // reads the format when pages are created, after this.
        if (TextUtils.isEmpty(competitionFormat)) {
            competitionFormat = data.getCompetition_format();
        }
        seasons = data.getSeasons();
        // a refresh keeps the season chosen
        if (seasonId == null) {
            setSeason(data.getSeason_id(), data.getSeason_name());
        }
        // Without a season id in the reply, the spinner keeps running and no tabs are built.
        if (seasonId != null) {
            refreshLayout.setRefreshing(false);
            showTabs();
        }
    }

    public void onEventMainThread(FollowCompetitionStatusEvent event) {
        // Applied only for this activity's request, from cache or a successful reply with data,
        // and only while no follow or unfollow has been sent since the last refresh.
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0) && event.data != null && !followSent) {
            showFollowed(event.data.isFollowed());
        }
    }

    public void onEventMainThread(FollowCompetitionEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // The state shown comes from the reply's data rather than from the tap, so a refused
        // request leaves the button as it was.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            showFollowed(event.data.isFollowed());
        }
    }

    public void onEventMainThread(UnfollowCompetitionEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            showFollowed(event.data.isFollowed());
        }
    }

    private void showFollowed(boolean value) {
        followed = value;
        // The text and background both follow the state; the followed button uses the cancel
        // style.
        followButton.setText(value ? "已关注" : "关  注");
        followButton.setBackgroundResource(value ? R.drawable.bt_profile_cancel_attention : R.drawable.bt_profile_attention);
    }

    @Override
    public Fragment getFragment(int position) {
        // Every page gets the id, name, format and sport; the season comes from getSeasonId.
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.competitionIdKey, competitionId);
        bundle.putString(AppConstants.competitionNameKey, competitionName);
        bundle.putString(AppConstants.competitionFormatKey, competitionFormat);
        bundle.putString("ball_type", ballType);
        // For example: basketball with format "conference" gives Basket3, basketball with the cup
        // format gives Basket2, other basketball gives Basket1, and soccer with the cup format
        // gives RankCup.
        boolean basketball = "basketball".equalsIgnoreCase(ballType);
        boolean cup = AppConstants.cupValue.equalsIgnoreCase(competitionFormat);
        Class<?> page;
        if (position == 0) {
            page = CompetitionDynamicFragment.class;
        } else if (position == 1) {
            page = CompetitionScheduleFragment.class;
        } else if (position == 2) {
            if (!basketball) {
                page = cup ? CompetitionRankCupFragment.class : CompetitionRankLeagueFragment.class;
            } else if (cup) {
                page = CompetitionRankLeagueBasket2Fragment.class;
            } else if ("conference".equalsIgnoreCase(competitionFormat)) {
                page = CompetitionRankLeagueBasket3Fragment.class;
            } else {
                page = CompetitionRankLeagueBasket1Fragment.class;
            }
        } else {
            // Position 3, and anything above it, is the sport's data page.
            page = basketball ? CompetitionDataFragment2.class : CompetitionDataFragment.class;
        }
        // A new page is made on each call; the pager adapter decides when to call.
        return Fragment.instantiate(this, page.getName(), bundle);
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public boolean isRefreshing() {
        // Pages read the shared spinner state through this and setRefreshing.
        return refreshLayout.isRefreshing();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public StickSlidingPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }
}
