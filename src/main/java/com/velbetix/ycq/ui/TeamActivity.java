/*
 * Shows one team's header and tabbed pages, and keeps the follow button and fans count in step
 * with the server. refreshHeader asks DataRepository for team info, follow status and fans count,
 * tagging each request with startTime. Replies arrive as EventBus events on the main thread, and
 * each handler ignores events whose cmdId is not startTime. Tapping follow sends a follow or
 * unfollow request; its reply updates the button and fetches status and count again. As PagerHost,
 * the activity builds the pages in getFragment and lends them its header, refresh layout and
 * adapter. Pull-to-refresh reloads the header and asks the visible page to syncScroll.
 */
package com.velbetix.ycq.ui;

import android.app.Fragment;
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
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerStatusEvent;
import com.velbetix.ycq.events.competition.TeamOrPlayerFansCountEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.fragment.TeamAchievementFragment;
import com.velbetix.ycq.fragment.TeamCompetitionFragment;
import com.velbetix.ycq.fragment.TeamDynamicFragment;
import com.velbetix.ycq.fragment.TeamMemberFragment;
import com.velbetix.ycq.fragment.TeamOrPlayerFansFragment;
import com.velbetix.ycq.fragment.TeamProfileFragment;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.ImageUrls;

/**
 * Team page, hosted like PlayerActivity: a sticky header (logo, name, competition and rank, fans
 * count, follow button) over the tabs 动态 | 赛程 | 赛事 | 阵容 | 资料 | 球迷, each a Team*Fragment or
 * TeamOrPlayerFansFragment. Extras: "team_id", "team_name", "ball_type". The team info it loads
 * also reaches TeamDynamicFragment, which composes posts about the team with it.
 */
public class TeamActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        StickSlidingPagerAdapter.PagerHost {

    /**
     * The order here must match the positions in getFragment: index 5, 球迷, is the fans tab.
     */
    private final String[] titles = new String[]{"动态", "赛程", "赛事", "阵容", "资料", "球迷"};

    private ImageView logoImage;
    private TextView nameText;
    private TextView descriptionText;
    private TextView likedNumText;
    private TextView followButton;
    private NavigationBar navBar;
    /**
     * Shared by initViews and the scroll listener. Its alpha is changed in place and then set
     * again as the bar's background.
     */
    private ColorDrawable navBgColorDrawable;
    private SwipeRefreshLayout refreshLayout;
    private View headerView;
    private StickSlidingPagerAdapter pagerAdapter;

    private String teamId;
    private String teamName;
    private String ballType;
    /**
     * Last follow state reported by the server. A tap reads it to choose between follow and
     * unfollow; it stays false until the status event arrives.
     */
    private boolean followStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_15);
        // Guarded so the same subscriber is never registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        teamId = getIntent().getStringExtra("team_id");
        teamName = getIntent().getStringExtra("team_name");
        ballType = getIntent().getStringExtra("ball_type");
        initViews();
        loadData();
    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.ivTeamLogo);
        nameText = (TextView) findViewById(R.id.tvTeamName);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        likedNumText = (TextView) findViewById(R.id.tvLikedNum);
        followButton = (TextView) findViewById(R.id.tv_follow);
        navBar = (NavigationBar) findViewById(R.id.navigationBar);

        // The bar is see-through over the header and turns opaque as the header scrolls away.
        navBgColorDrawable = new ColorDrawable(getResources().getColor(R.color.actionbar_background));
        // Starts fully transparent; onScrollProgress raises the alpha as the header scrolls.
        navBgColorDrawable.setAlpha(0);
        navBar.setNavigationBarBackground(navBgColorDrawable);
        navBar.setTitle("球队信息");
        navBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (position == 1) {
                    finish();
                }
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) findViewById(R.id.titles);
        headerView = findViewById(R.id.header_container);
        // The adapter is given the header view so it can move it with the pages; getHeader returns
        // the same view.
        pagerAdapter = new StickSlidingPagerAdapter(this, titles, viewPager, strip, headerView);
        viewPager.setAdapter(pagerAdapter);
        strip.setViewPager(viewPager);
        strip.setUnderlineColor(getResources().getColor(R.color.content_line));
        strip.setUnderlineHeight(1);
        // Passes the navigation bar height to the adapter as the header offset.
        pagerAdapter.setHeaderOffset(getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));
        pagerAdapter.setScrollListener(new StickSlidingPagerAdapter.ScrollProgressListener() {
            @Override
            public void onScrollProgress(float progress) {
                // Maps progress 0..1 onto alpha 0..255; e.g. progress 0.5 gives alpha 127.
                int alpha = (int) (progress * 255);
                navBgColorDrawable.setAlpha(alpha);
                navBar.setNavigationBarBackground(navBgColorDrawable);
                // The team name replaces the default title only when alpha is above 250, i.e.
                // progress of about 0.984 or more.
                navBar.setTitle(alpha > 250 ? teamName : "球队信息");
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to StartPageActivity and no request is made.
                if (!MyApplication.getInstance().getUserModel().isLogin()) {
                    startActivity(new Intent(TeamActivity.this, StartPageActivity.class));
                    return;
                }
                // The button is not changed here; it changes only when the follow or unfollow
                // reply reaches onFollowChanged.
                if (followStatus) {
                    DataRepository.getInstance().saveUnlikeTeamOrPlayer(startTime, teamId, getModelName());
                } else {
                    DataRepository.getInstance().saveTeamOrPlayerFollow(startTime, teamId, getModelName());
                }
            }
        });
        // The fans count opens SupportActivity's fans list for this team's id and model name.
        likedNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamActivity.this, SupportActivity.class);
                intent.putExtra("id", teamId);
                intent.putExtra(AppConstants.titleKey, "粉丝列表");
                intent.putExtra("type", "team_or_player_fans");
                intent.putExtra("model_name", getModelName());
                startActivity(intent);
            }
        });
    }

    /** "team:soccer" or "team:basketball": the team's key prefix in the follow and board paths. */
    private String getModelName() {
        return "team:" + ballType;
    }

    private void loadData() {
        if (!TextUtils.isEmpty(teamName)) {
            nameText.setText(teamName);
        }
        // The logo URL is built only from teamId and ballType, so it can load before the team info
        // arrives.
        lifecycleHelper.displayImage(ImageUrls.getTeamLogoUrl(teamId, ballType), logoImage,
                R.drawable.ic_avatar_team, true);
        refreshHeader();
        // The spinner is switched on 200 ms after the requests go out; the TeamInfoEvent handler
        // switches it off.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 200);
    }

    private void refreshHeader() {
        // All three requests carry startTime, which the event handlers below match against cmdId.
        DataRepository.getInstance().saveTeamInfo(startTime, teamId, ballType);
        DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, teamId, getModelName());
        DataRepository.getInstance().saveTeamFansCount(startTime, teamId, getModelName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable thrown while unregistering is swallowed, so onDestroy always completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    public void onEventMainThread(TeamInfoEvent event) {
        // Drops events that do not carry this screen's startTime as cmdId.
        if (event.cmdId != startTime) {
            return;
        }
        // Only the team info reply stops the spinner; the status and count replies leave it alone.
        refreshLayout.setRefreshing(false);
        // A non-zero result goes to the app's exception handler only when the reply is not from
        // cache; a cached reply is always used.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        Team team = event.data;
        if (team == null) {
            return;
        }
        teamName = team.getClub_name();
        nameText.setText(teamName);
        // e.g. "城市足球超级联赛 第1名"; the rank part is left out when there is none.
        String description = TextUtils.isEmpty(team.getCompetition_name()) ? "" : team.getCompetition_name();
        if (!TextUtils.isEmpty(team.getSeason_result())) {
            description += " " + team.getSeason_result();
        }
        // trim removes the leading space left when there is no competition name but there is a
        // season result.
        descriptionText.setText(description.trim());
    }

    public void onEventMainThread(TeamOrPlayerFansCountEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            UserXCountEntity.Data data = event.data;
            // The count is shown as, e.g., "12人关注" for 12.
            likedNumText.setText(data.getCount() + "人关注");
        }
    }

    public void onEventMainThread(LikeTeamOrPlayerStatusEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            // Only a reply with data changes the button; an empty one leaves the current state.
            followStatus = event.data.isFollowed();
            updateFollowButton();
        }
    }

    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        // A reply without data passes null, so onFollowChanged only refreshes status and count.
        onFollowChanged(event, event.data == null ? null : event.data.isFollowed());
    }

    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        onFollowChanged(event, event.data == null ? null : event.data.isFollowed());
    }

    /** Shows the new state of a follow or unfollow of this screen, then reloads state and count. */
    private void onFollowChanged(BaseEvent event, Boolean followed) {
        if (event.cmdId != startTime) {
            return;
        }
        // On a failed network reply, the error is handed off and status and count are not
        // reloaded.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            return;
        }
        if (followed != null) {
            followStatus = followed;
            updateFollowButton();
        }
        // Fetched again after every follow change, so the button and count reflect what the server
        // stored.
        DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, teamId, getModelName());
        DataRepository.getInstance().saveTeamFansCount(startTime, teamId, getModelName());
    }

    private void updateFollowButton() {
        if (followStatus) {
            followButton.setBackgroundResource(R.drawable.bt_profile_cancel_attention);
            followButton.setText("已关注");
        } else {
            followButton.setBackgroundResource(R.drawable.bt_profile_attention);
            followButton.setText("关  注");
        }
        // The padding is reset after setBackgroundResource, which can apply the drawable's own
        // padding.
        followButton.setPadding(0, 0, 0, 0);
        followButton.setTextColor(getResources().getColor(R.color.white_text));
    }

    @Override
    public void onRefresh() {
        refreshHeader();
        // Every page must implement StickyFragment, or this cast throws; a null current page is
        // skipped.
        StickSlidingPagerAdapter.StickyFragment fragment =
                (StickSlidingPagerAdapter.StickyFragment) pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.syncScroll();
        }
    }

    @Override
    public Fragment getFragment(int position) {
        Bundle bundle = new Bundle();
        Class<?> page;
        switch (position) {
            case 0:
                page = TeamDynamicFragment.class;
                break;
            case 1:
                page = TeamCompetitionFragment.class;
                break;
            case 2:
                page = TeamAchievementFragment.class;
                break;
            case 3:
                page = TeamMemberFragment.class;
                break;
            case 4:
                page = TeamProfileFragment.class;
                break;
            case 5:
                // The fans tab takes the model keys, as on PlayerActivity, plus the team's uri
                // ("team:soccer:101"), which keys its home-team fans.
                bundle.putString("model_id", teamId);
                bundle.putString("model_name", getModelName());
                bundle.putString("team_uri", getModelName() + ":" + teamId);
                // The fans tab returns here and never receives team_id, team_name or ball_type.
                return Fragment.instantiate(this, TeamOrPlayerFansFragment.class.getName(), bundle);
            default:
                // Positions past 5 have no page.
                return null;
        }
        bundle.putString("team_id", teamId);
        // teamName is taken when the page is created, so a page built before the team info arrives
        // gets the name passed in the extras.
        bundle.putString("team_name", teamName);
        bundle.putString("ball_type", ballType);
        return Fragment.instantiate(this, page.getName(), bundle);
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Lets the pages start or stop the same spinner the header refresh uses.
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public boolean isRefreshing() {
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
