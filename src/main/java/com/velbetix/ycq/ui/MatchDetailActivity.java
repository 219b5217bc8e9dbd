/*
 * Shows a match header above MatchDetailFragment's tabs and keeps the follow button in step with
 * the server. The sport decides when the tabs appear: from the intent at once, or from the first
 * MatchInfoEvent when no sport was passed. The match and the follow state are requested with
 * startTime as the command id, and each event handler ignores replies with another cmdId. A tap on
 * the follow button sends follow or unfollow according to the current state and sets followSent,
 * so a state reply still in flight cannot overwrite the newer result. loadMatchData resets
 * followSent and asks for both the match and the state again.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.competition.FollowMatchEvent;
import com.velbetix.ycq.events.competition.FollowMatchStatusEvent;
import com.velbetix.ycq.events.competition.UnfollowMatchEvent;
import com.velbetix.ycq.events.match.MatchInfoEvent;
import com.velbetix.ycq.fragment.MatchDetailFragment;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageUrls;

/**
 * A match's page: a header with the two teams, the score or kick-off time, the state and a follow
 * button, over MatchDetailFragment (讨论 / 赛况 / 直播 or 统计). Extras: "matchinfo" (MatchInfo) or
 * matchIdKey, "ball_type", "comment_id" (a discussion message to show). The tabs call
 * {@link #loadMatchData()} when they refresh, which reloads the header.
 */
public class MatchDetailActivity extends BaseFragmentActivity {

    private NavigationBar navBar;
    private ImageView teamALogo;
    private ImageView teamBLogo;
    private TextView teamAName;
    private TextView teamBName;
    private TextView scoreText;
    private TextView stateText;
    private TextView followButton;

    private MatchInfo matchInfo;
    private String matchId;
    private String ballType;
    /**
     * Mirrors the button: it picks follow or unfollow on a tap, and showFollowed is the only place
     * that sets it.
     */
    private boolean followed;
    /** A follow or unfollow was sent after the last state request: that request's late reply is stale. */
    private boolean followSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A passed MatchInfo takes precedence over the separate id and sport extras.
        matchInfo = (MatchInfo) getIntent().getSerializableExtra("matchinfo");
        matchId = getIntent().getStringExtra(AppConstants.matchIdKey);
        ballType = getIntent().getStringExtra("ball_type");
        if (matchInfo != null) {
            matchId = matchInfo.getMatch_id();
            // The sport from the match replaces the "ball_type" extra only when it is non-empty.
            if (!TextUtils.isEmpty(matchInfo.getRealMatchType())) {
                ballType = matchInfo.getRealMatchType();
            }
        }
        initViews();
        // The header is filled from the passed match at once, before any reload answers.
        if (matchInfo != null) {
            showMatch(matchInfo);
        }

        // With no sport, the fragment is added later in the MatchInfoEvent handler. When the
        // activity is recreated, savedInstanceState is non-null and the restored fragment is kept
        // instead of being added again.
        if (TextUtils.isEmpty(ballType)) {
            // A link names no sport: the tabs wait for the loaded match (MatchInfoEvent).
            DataRepository.getInstance().saveMatchInfo(startTime, matchId, null);
        } else if (savedInstanceState == null) {
            showTabs();
        }
    }

    /** Adds MatchDetailFragment, whose tabs follow the sport. */
    private void showTabs() {
        // The fragment gets the match, id and sport, and picks its tabs from the sport.
        MatchDetailFragment fragment = new MatchDetailFragment();
        Bundle args = new Bundle();
        if (matchInfo != null) {
            args.putSerializable("matchinfo", matchInfo);
        }
        args.putString(AppConstants.matchIdKey, matchId);
        args.putString("ball_type", ballType);
        // Passed through as is, so it may be null when no discussion message is targeted.
        args.putString("comment_id", getIntent().getStringExtra("comment_id"));
        fragment.setArguments(args);
        // replace rather than add, so a second call swaps the fragment instead of stacking
        // another.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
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
        navBar.setTitle("比赛");
        navBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (position == 1) {
                    finish();
                }
            }
        });
        teamALogo = (ImageView) findViewById(R.id.ivTeamALogo);
        teamBLogo = (ImageView) findViewById(R.id.ivTeamBLogo);
        teamAName = (TextView) findViewById(R.id.tv_a_name);
        teamBName = (TextView) findViewById(R.id.tv_b_name);
        scoreText = (TextView) findViewById(R.id.tvMatchScore);
        stateText = (TextView) findViewById(R.id.tv_comp_state);
        followButton = (TextView) findViewById(R.id.tvFollow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the start page. No request is sent and followSent
                // stays unchanged.
                if (!MyApplication.getInstance().getUserModel().isLogin()) {
                    startActivity(new Intent(MatchDetailActivity.this, StartPageActivity.class));
                    return;
                }
                // Set before sending, so a FollowMatchStatusEvent from an earlier state request is
                // ignored once it arrives.
                followSent = true;
                if (followed) {
                    DataRepository.getInstance().saveUnfollowMatch(startTime, matchId, category());
                } else {
                    DataRepository.getInstance().saveFollowMatch(startTime, matchId, category());
                }
            }
        });
    }

    /** The follow category of a match, e.g. "competition:soccer". */
    private String category() {
        return "competition:" + ballType;
    }

    /** Reloads the header: the match and whether the user follows it. */
    public void loadMatchData() {
        // Passes the known sport, unlike the first load in onCreate, which sends null.
        DataRepository.getInstance().saveMatchInfo(startTime, matchId, ballType);
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            // Cleared so the reply to this fresh state request is accepted; logged-out users get
            // no state request at all.
            followSent = false;
            DataRepository.getInstance().saveFollowMatchStatus(startTime, matchId, category());
        }
    }

    /** Same as {@link #loadMatchData()}, under the name the match feed tab uses. */
    public void refreshMatchInfo() {
        loadMatchData();
    }

    private void showMatch(MatchInfo match) {
        // Without a competition name the title stays "比赛".
        if (!TextUtils.isEmpty(match.getCompetition_name())) {
            navBar.setTitle(match.getCompetition_name());
        }
        teamAName.setText(match.getTeam_A_name() == null ? "" : match.getTeam_A_name());
        teamBName.setText(match.getTeam_B_name() == null ? "" : match.getTeam_B_name());
        // Each logo URL is built from the team id and sport, with a team placeholder while loading
        // or on failure.
        lifecycleHelper.displayImage(ImageUrls.teamImageUrl(match.getTeam_A_id(), ballType), teamALogo,
                R.drawable.ic_avatar_team, true);
        lifecycleHelper.displayImage(ImageUrls.teamImageUrl(match.getTeam_B_id(), ballType), teamBLogo,
                R.drawable.ic_avatar_team, true);
        // A null status becomes empty, which falls through to the not-started branch below.
        String status = match.getStatus() == null ? "" : match.getStatus().toLowerCase();
        // Date and time are trimmed where they are shown, so a missing part leaves no stray space.
        String when = DateUtils.toFullDate(match.getDate_utc(), match.getTime_utc()) + " "
                + DateUtils.extractTime(match.getDate_utc(), match.getTime_utc());
        // VS is shown for fixtures or when team A has no score; otherwise the two scores, e.g. "2
        // : 1".
        if (AppConstants.FIXTURE.equals(status) || TextUtils.isEmpty(match.getFs_A())) {
            scoreText.setText("VS");
        } else {
            scoreText.setText(match.getFs_A() + " : " + match.getFs_B());
        }
        // Any status other than played or playing, including empty, shows as not started with the
        // kick-off time.
        if (AppConstants.PLAYED.equals(status)) {
            stateText.setText("已结束  " + when.trim());
        } else if (AppConstants.PLAYING.equals(status)) {
            stateText.setText("进行中");
        } else {
            stateText.setText("未开始  " + when.trim());
        }
    }

    private void showFollowed(boolean value) {
        // The field and the button are always updated together.
        followed = value;
        followButton.setText(value ? "已关注" : "关  注");
        followButton.setBackgroundResource(value ? R.drawable.bt_profile_cancel_attention : R.drawable.bt_profile_attention);
    }

    public void onEventMainThread(MatchInfoEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Only a live failure goes to the error handler; a cached reply is used even with a
        // nonzero result.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            matchInfo = event.data;
            // Only the first load after a link without a sport fixes the sport and adds the tabs.
            // Later reloads find ballType set and only refresh the header.
            if (TextUtils.isEmpty(ballType)) {
                // The request stamps its default sport on the match; sport_type is the server's.
                ballType = TextUtils.isEmpty(matchInfo.getSport_type()) ? "soccer" : matchInfo.getSport_type();
                // Set on the match before showTabs hands the match to the fragment.
                matchInfo.setMatch_type(ballType);
                showTabs();
            }
            showMatch(matchInfo);
        }
    }

    public void onEventMainThread(FollowMatchStatusEvent event) {
        // Applied only when no follow or unfollow has been sent since the last state request;
        // failed replies change nothing here.
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0) && event.data != null && !followSent) {
            showFollowed(event.data.isFollowed());
        }
    }

    /**
     * The button follows the server's isFollowed in the reply rather than toggling locally.
     */
    public void onEventMainThread(FollowMatchEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            showFollowed(event.data.isFollowed());
        }
    }

    /**
     * Handled the same way as a follow reply: the server's isFollowed sets the button.
     */
    public void onEventMainThread(UnfollowMatchEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else if (event.data != null) {
            showFollowed(event.data.isFollowed());
        }
    }
}
