/*
 * Shows a user profile screen, either for the signed-in user or for another user, filled from many
 * separate requests sent through DataRepository and answered as EventBus events on the main
 * thread. onCreate picks own or other mode, registers for events, builds the views for that mode
 * and calls loadData, which sends one request per figure. Each onEventMainThread handler then
 * fills its own views, mostly only when the event's cmdId equals startTime. Shared fields (user,
 * homeTeam, the follow and block flags, the two support totals and the refresh guard) carry state
 * between handlers, clicks and activity results. Registration happens before loadData so replies
 * are not missed, and onDestroy drops it.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.profile.UserFollowedObjectCountEntity;
import com.velbetix.ycq.events.chat.SessionUnreadCountEvent;
import com.velbetix.ycq.events.collect.UserCollectCountEvent;
import com.velbetix.ycq.events.group.UserAllPostSupportCountEvent;
import com.velbetix.ycq.events.group.UserCreatedPostCountEvent;
import com.velbetix.ycq.events.group.UserGroupCountEvent;
import com.velbetix.ycq.events.match.DeleteHomeTeamEvent;
import com.velbetix.ycq.events.match.HomeTeamInfoEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.profile.UserAllCompetitionPostSupportCountEvent;
import com.velbetix.ycq.events.profile.UserFollowedObjectCountEvent;
import com.velbetix.ycq.events.profile.UserFollowedPlayerCountEvent;
import com.velbetix.ycq.events.profile.UserFollowedTeamCountEvent;
import com.velbetix.ycq.events.relation.BlockUserEvent;
import com.velbetix.ycq.events.relation.BlockUserStateEvent;
import com.velbetix.ycq.events.relation.FollowUserEvent;
import com.velbetix.ycq.events.relation.FollowUserStateEvent;
import com.velbetix.ycq.events.relation.UnblockUserEvent;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;
import com.velbetix.ycq.events.relation.UserFansCountEvent;
import com.velbetix.ycq.events.relation.UserFollowCountEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;
import com.velbetix.ycq.events.user.UserPubInfoEvent;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BadgeDrawable;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.DeviceIdentity;
import unnamed.ImageUrls;
import unnamed.NetworkChecker;
import unnamed.NetworkChecker2;

/**
 * Serves as both the pull-to-refresh listener and the click listener, so onRefresh and onClick are
 * the entry points for user actions besides the navigation bar callback set in initViews.
 */
public class UserProfileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: code 0
     * triggers a profile refetch, and code 1 reads a chosen team from the result.
     */
    private static final int REQUEST_CODE_EDIT_PROFILE = 0;
    private static final int REQUEST_CODE_SET_TEAM = 1;
    private SwipeRefreshLayout swipeRefresh;
    private NavigationBar navigationBar;
    private CircleImageView profilePicView;
    private ImageView backgroundPicView, genderImage, followImage;
    private TextView userNameText, oneWordText, supportCountText;
    private Button chatButton;
    private RelativeLayout followLayout;
    private TextView followText, followCountText, fansCountText, groupCountText, postCountText, collectCountText, competitionCountText, teamCountText, playerCountText, dynamicText, setMyTeamText, myTeamNameText;
    private LinearLayout weiboLayout, myTeamLayout;
    /**
     * Id of the profile shown. It comes from the intent, is replaced by the signed-in user's id
     * when the intent carries none, and is passed to almost every request.
     */
    private String userId;
    /**
     * Last profile received. It stays null until the stored login user or the first reply arrives,
     * and several click paths check it for null before use.
     */
    private User user;
    /**
     * Home team shown on the own profile. Null means none is set, which switches the team row and
     * its label between the set and cancel flows.
     */
    private Team homeTeam;
    private ImageView myTeamImage;
    /**
     * isFollowed and isFollowing together pick one of four looks in updateFollowButton; isFollowed
     * also decides whether a tap on the follow area sends follow or unfollow.
     */
    private boolean isFollowed;
    private boolean isFollowing;
    /**
     * Decides the label of overflow item 21 and whether tapping it unblocks at once or first opens
     * the confirmation dialog.
     */
    private boolean isBlocked;
    private boolean isSelf = false;
    /**
     * Guard set by onRefresh and cleared only by the profile and public-info handlers, so repeated
     * pulls while a load runs don't send a second round of requests.
     */
    private boolean isRefreshing = false;
    /**
     * A value of -1 marks a total not yet received; the combined support figure is drawn only once
     * both this and competitionSupportCount differ from -1.
     */
    private int postSupportCount = -1;
    private int competitionSupportCount = -1;
    /**
     * Posts the delayed second image loads in updateUserInfo onto the thread that created the
     * activity.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // userId may be null or empty when the screen is opened without a target, which the checks
        // below treat as the own profile.
        userId = getIntent().getStringExtra(AppConstants.userIdKey);
        String self_user_id = MyApplication.getInstance().getUserModel().getUser_id();

        // Example: intent id "ABC" and signed-in id "abc" match case-insensitively, so isSelf is
        // true; intent id "xyz" leaves isSelf false. If both ids are empty, isSelf becomes true
        // but userId stays empty, so loadData sends nothing.
        if (!TextUtils.isEmpty(self_user_id)
                && !TextUtils.isEmpty(userId)
                && userId.equalsIgnoreCase(self_user_id)) {
            isSelf = true;
        } else if (TextUtils.isEmpty(userId)) {
            isSelf = true;
            userId = self_user_id;
        }

        // Registering before loadData lets replies to the requests below reach the handlers, and
        // the views are built before that because the handlers write into them.
        EventBus.getDefault().register(this);
        initViews();
        loadData();
        // Logs a profile-view record whose text joins the formatted current time, the device id
        // and the word "profile", separated by spaces.
        DataRepository.getInstance().saveReportLog(
                startTime,
                "event",
                String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"), DeviceIdentity.getDeviceUuid(), "profile"));
    }

    /**
     * Binds views and sets up the navigation bar for the mode chosen in onCreate, so it must run
     * after isSelf is final. The own profile gets an edit menu item; another user's profile gets a
     * report overflow item and hides the draft entry and the divider under the team row.
     */
    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (isSelf) {
            navigationBar.setTitle("个人主页");
            navigationBar.setMenuItem(5, R.drawable.ic_edit_white, "");
        } else {
            navigationBar.setTitle("用户资料");
            navigationBar.setOverflowItem(22, 0, "举报此用户");
            findViewById(R.id.vDividerBelowMyTeam).setVisibility(View.GONE);

            findViewById(R.id.llDraft).setVisibility(View.GONE);
        }
        // The ids here match those registered on the bar: 5 is the edit item, 22 the report item,
        // and 21 the block item, whose label only the block handlers set.
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int id) {
                switch (id) {
                    case 1:
                        UserProfileActivity.this.finish();
                        break;
                    case 5:
                        // user is null until a profile arrives, so a tap on edit before then does
                        // nothing.
                        if (isSelf && user != null) {
                            Intent intent = new Intent(UserProfileActivity.this, EditProfileActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("USER", user);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
                        }
                        break;
                    case 22:
                        // Opens the report screen with model "user" and this profile's id; sign-in
                        // is not checked on this path.
                        Intent intent = new Intent(UserProfileActivity.this, ComplainActivity.class);
                        intent.putExtra("model", "user");
                        intent.putExtra("id", userId);
                        startActivity(intent);
                        break;
                    case 21:
                        if (!isSelf && user != null) {
                            // Unblocking goes straight to the request, while blocking first asks
                            // for confirmation. The resulting UnblockUserEvent or BlockUserEvent
                            // then updates isBlocked and the menu label.
                            if (isBlocked) {
                                DataRepository.getInstance().saveUnblockUser(startTime, user.getUser_id());
                            } else {
                                showBlacklistDialog();
                            }
                        }
                        break;
                }
            }
        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // The spinner cycles through the colour list, and all four entries are the same colour, so
        // it stays one colour.
        swipeRefresh.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        swipeRefresh.setOnRefreshListener(this);

        profilePicView = (CircleImageView) findViewById(R.id.civProfilePic);
        profilePicView.setOnClickListener(this);
        backgroundPicView = (ImageView) findViewById(R.id.ivBackgroundPic);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        oneWordText = (TextView) findViewById(R.id.tvWord);
        supportCountText = (TextView) findViewById(R.id.tvNumSupport);
        genderImage = (ImageView) findViewById(R.id.ivGender);
        followLayout = (RelativeLayout) findViewById(R.id.rlFollow);
        followImage = (ImageView) findViewById(R.id.ivFollow);
        followText = (TextView) findViewById(R.id.tvFollow);
        chatButton = (Button) findViewById(R.id.btChat);
        chatButton.setOnClickListener(this);
        followCountText = (TextView) findViewById(R.id.tvNumFollow);
        fansCountText = (TextView) findViewById(R.id.tvNumFans);
        groupCountText = (TextView) findViewById(R.id.tvNumGroup);
        postCountText = (TextView) findViewById(R.id.tvNumPost);
        collectCountText = (TextView) findViewById(R.id.tvNumCollect);
        competitionCountText = (TextView) findViewById(R.id.tvNumCompetition);
        teamCountText = (TextView) findViewById(R.id.tvNumTeam);
        playerCountText = (TextView) findViewById(R.id.tvNumPlayer);
        dynamicText = (TextView) findViewById(R.id.tvDynamic);

        myTeamLayout = (LinearLayout) findViewById(R.id.llSetMyTeam);
        setMyTeamText = (TextView) findViewById(R.id.tvSetMyTeam);
        myTeamImage = (ImageView) findViewById(R.id.ivMyTeam);
        myTeamNameText = (TextView) findViewById(R.id.tvMyTeam);

        // In own mode the follow and chat buttons give way to the private-message entry and the
        // home-team row. In other mode the team row starts hidden, and the home-team handler shows
        // it only if that user has a team.
        if (isSelf) {
            findViewById(R.id.llFollowChat).setVisibility(View.GONE);
            findViewById(R.id.llMyChatWrap).setVisibility(View.VISIBLE);
            findViewById(R.id.llMyChat).setOnClickListener(this);
            myTeamLayout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llFollowChat).setVisibility(View.VISIBLE);
            findViewById(R.id.llMyChatWrap).setVisibility(View.GONE);
            myTeamLayout.setVisibility(View.GONE);
            findViewById(R.id.vDividerBelowMyTeam).setVisibility(View.GONE);
        }
        weiboLayout = (LinearLayout) findViewById(R.id.llWeibo);
    }

    /**
     * Asks for confirmation before blocking; a signed-out user is sent to the start page instead
     * of seeing the dialog.
     */
    private void showBlacklistDialog() {
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            View alertDialogView = getLayoutInflater().inflate(R.layout.ui_alert3, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(UserProfileActivity.this).create();
            alertDialog.setView(alertDialogView);
            TextView alertLabel = (TextView) alertDialogView.findViewById(R.id.alert_label);
            TextView alertTip = (TextView) alertDialogView.findViewById(R.id.alert_tip);
            TextView alertCancel = (TextView) alertDialogView.findViewById(R.id.alert_cancel);
            TextView alertOK = (TextView) alertDialogView.findViewById(R.id.alert_ok);
            alertLabel.setText("确定将其加入黑名单？");
            alertTip.setText(R.string.black_info);
            alertCancel.setText("取消");
            alertOK.setText("确定");

            alertDialogView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialogView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then sends the block request. The outcome arrives later as
                    // BlockUserEvent, which updates the menu label and shows a toast.
                    alertDialog.dismiss();
                    DataRepository.getInstance().saveBlockUser(startTime, user.getUser_id());
                }
            });
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } else {
            startActivity(new Intent(UserProfileActivity.this, StartPageActivity.class));
        }
    }

    /**
     * Runs on every return to the screen, so the follow state and unread chat count are refetched
     * after changes made elsewhere. The badge is redrawn at once from the stored count, before the
     * new one arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataRepository.getInstance().saveFollowUserState(startTime, userId);
        DataRepository.getInstance().saveSessionUnreadCount(startTime);
        updateBadge();
    }

    /** Every chat count (the heartbeat's, the push's, a screen's) is the 我的私信 badge's. */
    public void onEventMainThread(SessionUnreadCountEvent event) {
        // Accepts a cached count or a successful server reply, as long as it carries data, stores
        // it app-wide and redraws. Failed replies leave both the stored count and the badge as
        // they are.
        if ((event.isFromCache || event.result == 0) && event.data != null) {
            MyApplication.getInstance().setUnreadCount(event.data.getCount());
            updateBadge();
        }
    }

    /**
     * Reads the app-wide unread count rather than an event value, so onResume and the event
     * handler draw the same figure. Zero or a negative count hides the badge; a count of 3 draws a
     * badge showing 3.
     */
    public void updateBadge() {
        int unreadCount = MyApplication.getInstance().getUnreadCount();
        if (unreadCount <= 0) {
            findViewById(R.id.tvBadgeNum).setVisibility(View.GONE);
        } else {
            BadgeDrawable badge = new BadgeDrawable(this);
            badge.setCount(unreadCount);
            ((ImageView) findViewById(R.id.tvBadgeNum)).setImageDrawable(badge);
            findViewById(R.id.tvBadgeNum).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The guard stops a second load while one is running. The spinner is turned on after 100 ms,
     * and only if the layout hasn't already shown it.
     */
    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            isRefreshing = true;
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                }, 100);
            }
            // Both totals go back to -1 so the support figure is never drawn from one fresh and
            // one old value; it waits until both new replies land.
            postSupportCount = -1;
            competitionSupportCount = -1;
            loadData();
        }
    }

    /**
     * Sends every request for the profile in one burst with the same cmdId. Replies come back in
     * any order, and each handler fills only its own views. Nothing is sent when userId is empty.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(userId)) {
            // The own profile is drawn at once from the app's stored user before the server reply.
            if (isSelf) {
                user = MyApplication.getInstance().getLoginUser();
                updateUserInfo();
                // The own profile uses the full-profile request and another user's profile the
                // public-info request; both matching handlers end the refresh state.
                DataRepository.getInstance().saveUserProfile(startTime);
            } else {
                DataRepository.getInstance().saveUserPubInfo(startTime, userId);
            }
            // Sent in both modes; for another user, the reply makes the team row visible only when
            // a team exists.
            DataRepository.getInstance().saveHomeTeamInfo(startTime, userId);
            DataRepository.getInstance().saveUserCreatedPostCount(startTime, userId);
            DataRepository.getInstance().saveUserGroupCount(startTime, userId);
            DataRepository.getInstance().saveUserFollowedObjectCount(startTime, userId);
            DataRepository.getInstance().saveFollowUserState(startTime, userId);
            DataRepository.getInstance().saveUserFollowCount(startTime, userId);
            DataRepository.getInstance().saveUserFansCount(startTime, userId);
            DataRepository.getInstance().saveUserCollectCount(startTime, userId);
            DataRepository.getInstance().saveUserFollowedTeamCount(startTime, userId);
            DataRepository.getInstance().saveUserAllPostSupportCount(startTime, userId);
            DataRepository.getInstance().saveUserAllCompetitionPostSupportCount(startTime, userId);
            DataRepository.getInstance().saveUserFollowedPlayerCount(startTime, userId);
            DataRepository.getInstance().saveBlockUserState(startTime, userId);
            DataRepository.getInstance().saveNotificationUnreadCount(startTime);
        }
    }

    /**
     * (isFromCache || result == 0) && !isFromCache reduces to "a non-cached reply with result 0",
     * so cached and failed replies are ignored here. A team counts as present only when data is
     * non-null and has a non-empty team id.
     */
    public void onEventMainThread(HomeTeamInfoEvent event) {
        if (event.cmdId == startTime
                && (event.isFromCache || event.result == 0)
                && !event.isFromCache) {
            if (event.data != null && !TextUtils.isEmpty(event.data.getTeam_id())) {
                homeTeam = event.data;
                myTeamNameText.setText(homeTeam.getClub_name());
                lifecycleHelper.loadImage(ImageUrls.teamAvatarUrl(homeTeam.getTeam_id(), homeTeam.getRealMatchType()), myTeamImage, R.drawable.ic_avatar_team);
                // Ownership is checked against the signed-in id rather than isSelf. For the owner,
                // the label offers cancelling; for others, the label is hidden and the row and
                // divider are made visible.
                if (userId.equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                    setMyTeamText.setText("取消主队");
                } else {
                    setMyTeamText.setVisibility(View.GONE);
                    myTeamLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.vDividerBelowMyTeam).setVisibility(View.VISIBLE);
                }
            } else {
                // With no team, the owner sees the default name and an offer to set one, while
                // another user's row and divider stay hidden.
                if (userId.equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                    myTeamNameText.setText("我的主队");
                    setMyTeamText.setText("设置主队");
                } else {
                    myTeamLayout.setVisibility(View.GONE);
                    findViewById(R.id.vDividerBelowMyTeam).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * There is no cmdId check, so any successful non-cached delete while the owner's profile is
     * open resets the row to its empty state. Clearing homeTeam switches later taps back to the
     * set-team path.
     */
    public void onEventMainThread(DeleteHomeTeamEvent event) {
        if ((event.isFromCache || event.result == 0)
                && !event.isFromCache
                && userId.equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
            myTeamImage.setImageResource(R.drawable.ic_hometeam);
            myTeamNameText.setText("我的主队");
            setMyTeamText.setText("设置主队");
            homeTeam = null;
        }
    }

    /**
     * There is no cmdId check either, so a team set from another screen updates this row while the
     * owner's profile is open.
     */
    public void onEventMainThread(SetHomeTeamEvent event) {
        if ((event.isFromCache || event.result == 0)
                && !event.isFromCache
                && userId.equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
            homeTeam = event.data;
            myTeamNameText.setText(homeTeam.getClub_name());
            lifecycleHelper.loadImage(ImageUrls.teamAvatarUrl(homeTeam.getTeam_id(), homeTeam.getMatch_type()), myTeamImage, R.drawable.ic_avatar_team);
            setMyTeamText.setText("取消主队");
        }
    }

    /**
     * Cached replies and successful fresh ones both reach the else branch; only a failed fresh
     * reply goes to the app's exception handler. The competition figure is the sum of two counts,
     * so 2 and 5 show 7.
     */
    public void onEventMainThread(UserFollowedObjectCountEvent event) {
        if (event.cmdId == startTime) {
            if (!event.isFromCache && (event.result != 0)) {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            } else {
                UserFollowedObjectCountEntity.Data data = event.data;
                competitionCountText.setText("" + (data.getCount().getCompetition2() + data.getCount().getCompetition()));
                // teamCountText and playerCountText are also written by the followed-team and
                // followed-player handlers, so whichever reply arrives last sets the shown value.
                teamCountText.setText("" + data.getCount().getTeam());
                playerCountText.setText("" + data.getCount().getTeam_member());
            }
        }
    }

    /**
     * Accepts a cached profile or a fresh one with result 0, and in either case ends the refresh
     * state so the next pull is allowed. A cached reply followed by a fresh one redraws twice.
     */
    public void onEventMainThread(UserProfileEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
            user = event.user;
            isRefreshing = false;
            swipeRefresh.setRefreshing(false);
            updateUserInfo();
        } else {
            isRefreshing = false;
            swipeRefresh.setRefreshing(false);
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            // Besides going to the shared exception handler, results 5 and 6 also show the
            // no-network toast.
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Redraws the header from user and does nothing while user is null. It is called from loadData
     * with the stored login user for the own profile, and again from each profile or public-info
     * reply.
     */
    private void updateUserInfo() {
        if (user != null) {
            userNameText.setText(user.getUsername());
            if (!TextUtils.isEmpty(user.getOne_word())) {
                // Line breaks become spaces so the motto stays on one line; an empty motto hides
                // the view.
                oneWordText.setText(user.getOne_word().replaceAll("\n", " "));
                oneWordText.setVisibility(View.VISIBLE);
            } else {
                oneWordText.setVisibility(View.GONE);
            }
            // Show the locally held picture first, then the user's picture a second later
            if (user.getGender() == 2) {
                genderImage.setImageResource(R.drawable.ic_profile_female);
                if (!TextUtils.isEmpty(MyApplication.getInstance().getLocalAvatarPath())) {
                    lifecycleHelper.loadImage(MyApplication.getInstance().getLocalAvatarPath(), profilePicView, R.drawable.ic_user_female, true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads user only when it runs a second later, so a reply
                            // that lands within that second decides which picture is loaded.
                            lifecycleHelper.loadImage(user.getProfile_picture(), profilePicView, 0, true);
                        }
                    }, 1000);
                } else {
                    lifecycleHelper.loadImage(user.getProfile_picture(), profilePicView, R.drawable.ic_user_female, true);
                }
            } else {
                genderImage.setImageResource(R.drawable.ic_profile_male);
                if (!TextUtils.isEmpty(MyApplication.getInstance().getLocalAvatarPath())) {
                    lifecycleHelper.loadImage(MyApplication.getInstance().getLocalAvatarPath(), profilePicView, R.drawable.ic_user_male, true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lifecycleHelper.loadImage(user.getProfile_picture(), profilePicView, 0, true);
                        }
                    }, 1000);
                } else {
                    lifecycleHelper.loadImage(user.getProfile_picture(), profilePicView, R.drawable.ic_user_male, true);
                }
            }
            // Compares against the signed-in id, so the label reads "my" only on the own profile;
            // otherwise the gender picks "her" or "his".
            if (user.getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                dynamicText.setText("我的动态");
            } else if (user.getGender() == 2) {
                dynamicText.setText("她的动态");
            } else {
                dynamicText.setText("他的动态");
            }
            // Uses the same local-first, remote-after-1000 ms order as the avatar, here for the
            // background image.
            if (!TextUtils.isEmpty(MyApplication.getInstance().getLocalBackgroundPath())) {
                lifecycleHelper.loadImage(MyApplication.getInstance().getLocalBackgroundPath(), backgroundPicView, 0, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lifecycleHelper.loadImage(user.getBackground_picture(), backgroundPicView, 0, true);
                    }
                }, 1000);
            } else {
                lifecycleHelper.loadImage(user.getBackground_picture(), backgroundPicView, 0, true);
            }
            // Only the first third-party entry is read. Its name shows the row, and its profile
            // path is joined onto a fixed weibo.com prefix and kept in the view tag for onClick to
            // open.
            List<User.Third_Info> thirdInfos = user.getThird_info_list();
            if (thirdInfos != null && thirdInfos.size() > 0) {
                String weiboName = thirdInfos.get(0).getWeibo_name();
                if (!TextUtils.isEmpty(weiboName)) {
                    ((TextView) findViewById(R.id.tvWeibo)).setText(weiboName);
                    weiboLayout.setVisibility(View.VISIBLE);
                    weiboLayout.setTag("http://" + "www.weibo.com/" + thirdInfos.get(0).getWeibo_profile_url());
                } else {
                    // Hides both the row and its divider when the name is blank, as the outer else
                    // does when the list is null or empty.
                    weiboLayout.setVisibility(View.GONE);
                    findViewById(R.id.vDividerBelowWeibo).setVisibility(View.GONE);
                }
            } else {
                weiboLayout.setVisibility(View.GONE);
                findViewById(R.id.vDividerBelowWeibo).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public-info counterpart of the profile handler, used for another user's profile, with the
     * same accept rules, refresh reset and no-network toast.
     */
    public void onEventMainThread(UserPubInfoEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                user = event.userPubInfo;
                isRefreshing = false;
                swipeRefresh.setRefreshing(false);
                updateUserInfo();
            } else {
                isRefreshing = false;
                swipeRefresh.setRefreshing(false);
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                if (event.result == 5 || event.result == 6) {
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Feeds one half of the combined support figure. The cache-or-success test admits both cached
     * and fresh replies, and the network check below decides which one is kept.
     */
    public void onEventMainThread(UserAllPostSupportCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                // Online: take the fresh count; offline: take the cached one
                Context context = MyApplication.getInstance().getApplicationContext();
                NetworkChecker networkChecker = new NetworkChecker2(context);
                // Example: online, a cached 10 arrives and then a fresh 12; the cached one is
                // skipped and 12 is kept. Offline, only the cached value is kept. If
                // competitionSupportCount is 3, the label then gets 15 through the num_zan
                // pattern.
                if (networkChecker.isConnected(context) && !event.isFromCache) {
                    postSupportCount = event.data.getCount();
                }
                if (!networkChecker.isConnected(context) && event.isFromCache) {
                    postSupportCount = event.data.getCount();
                }
                if (postSupportCount != -1 && competitionSupportCount != -1) {
                    supportCountText.setText(MessageFormat.format(getString(R.string.num_zan), postSupportCount + competitionSupportCount));
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Mirrors the post support handler for the second half of the total; whichever of the two
     * replies arrives last draws the sum.
     */
    public void onEventMainThread(UserAllCompetitionPostSupportCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                Context context = MyApplication.getInstance().getApplicationContext();
                NetworkChecker networkChecker = new NetworkChecker2(context);
                if (networkChecker.isConnected(context) && !event.isFromCache) {
                    competitionSupportCount = event.data.getCount();
                }
                if (!networkChecker.isConnected(context) && event.isFromCache) {
                    competitionSupportCount = event.data.getCount();
                }
                if (postSupportCount != -1 && competitionSupportCount != -1) {
                    supportCountText.setText(MessageFormat.format(getString(R.string.num_zan), postSupportCount + competitionSupportCount));
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * The count handlers below share one shape: a cached or successful reply writes its count as
     * text into one view, and a failed fresh reply goes to the app's exception handler.
     */
    public void onEventMainThread(UserGroupCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                groupCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(UserCreatedPostCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                postCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(UserFollowCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                followCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(UserFansCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                fansCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * After a successful follow, the button is redrawn and both the follow and fans counts are
     * requested again, so both figures catch up with the change.
     */
    public void onEventMainThread(FollowUserEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                isFollowed = true;
                updateFollowButton();
                DataRepository.getInstance().saveUserFollowCount(startTime, userId);
                DataRepository.getInstance().saveUserFansCount(startTime, userId);
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Same as the follow handler, with the flag cleared.
     */
    public void onEventMainThread(UnfollowUserEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                isFollowed = false;
                updateFollowButton();
                DataRepository.getInstance().saveUserFollowCount(startTime, userId);
                DataRepository.getInstance().saveUserFansCount(startTime, userId);
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Sets both flags from the reply and redraws; this runs after loadData and again after each
     * onResume refetch.
     */
    public void onEventMainThread(FollowUserStateEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                isFollowed = event.data.isFollowed();
                isFollowing = event.data.isFollowing();
                updateFollowButton();
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * isFollowed true shows the unfollow style, with no icon when isFollowing is false or the
     * followed icon when it is true. isFollowed false shows the follow style, with the follow icon
     * when isFollowing is false or the follow-me icon when it is true.
     */
    private void updateFollowButton() {
        if (isFollowed) {
            followLayout.setBackgroundResource(R.drawable.bt_profile_unfollow);
            if (!isFollowing) {
                followImage.setVisibility(View.GONE);
            } else {
                followImage.setVisibility(View.VISIBLE);
                followImage.setImageResource(R.drawable.ic_profile_followed);
            }
            followText.setText(R.string.unFollow);
            followText.setTextColor(getResources().getColor(R.color.grey_text));

        } else {
            followLayout.setBackgroundResource(R.drawable.bt_profile_attention);
            if (!isFollowing) {
                followImage.setVisibility(View.VISIBLE);
                followImage.setImageResource(R.drawable.ic_profile_follow);
            } else {
                followImage.setVisibility(View.VISIBLE);
                followImage.setImageResource(R.drawable.ic_profile_follow_me);
            }
            followText.setText(R.string.follow);
            followText.setTextColor(getResources().getColor(R.color.white_text));
        }
    }

    /**
     * Writes into the same view as the followed-object handler's team figure; the later reply
     * wins.
     */
    public void onEventMainThread(UserFollowedTeamCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                teamCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Writes into the same view as the followed-object handler's player figure; the later reply
     * wins.
     */
    public void onEventMainThread(UserFollowedPlayerCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                playerCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    public void onEventMainThread(UserCollectCountEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                collectCountText.setText("" + event.data.getCount());
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Only a fresh reply with data changes state; a cached reply passes the first test but is
     * ignored. Overflow item 21 is relabelled to match the new state before the success toast.
     */
    public void onEventMainThread(BlockUserEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                if (!event.isFromCache && event.data != null) {
                    isBlocked = event.data.isBlocked();
                    if (isBlocked) {
                        navigationBar.setOverflowItem(21, 0, "移出黑名单");
                    } else {
                        navigationBar.setOverflowItem(21, 0, "加入黑名单");
                    }
                    Toast.makeText(this, getResources().getString(R.string.black_succeed), Toast.LENGTH_SHORT).show();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Same as the block handler, ending with the unblock toast instead.
     */
    public void onEventMainThread(UnblockUserEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                if (!event.isFromCache && event.data != null) {
                    isBlocked = event.data.isBlocked();
                    if (isBlocked) {
                        navigationBar.setOverflowItem(21, 0, "移出黑名单");
                    } else {
                        navigationBar.setOverflowItem(21, 0, "加入黑名单");
                    }
                    Toast.makeText(this, getResources().getString(R.string.unblack_succeed), Toast.LENGTH_SHORT).show();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Overflow item 21 is only added by these block handlers, so it appears once this reply
     * arrives, without a toast. The navigation listener still ignores it on the own profile.
     */
    public void onEventMainThread(BlockUserStateEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || (!event.isFromCache && event.result == 0)) {
                if (!event.isFromCache && event.data != null) {
                    isBlocked = event.data.isBlocked();
                    if (isBlocked) {
                        navigationBar.setOverflowItem(21, 0, "移出黑名单");
                    } else {
                        navigationBar.setOverflowItem(21, 0, "加入黑名单");
                    }
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. An edit refetches the profile. For the set-team
     * request, the chosen team is read from the result extras and shown at once, so data must
     * carry that extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_PROFILE) {
                if (isSelf) {
                    DataRepository.getInstance().saveUserProfile(startTime);
                } else {
                    DataRepository.getInstance().saveUserPubInfo(startTime, userId);
                }
            } else if (requestCode == REQUEST_CODE_SET_TEAM) {
                homeTeam = (Team) data.getSerializableExtra(AppConstants.teamKey);
                myTeamNameText.setText(homeTeam.getClub_name());
                lifecycleHelper.loadImage(ImageUrls.teamAvatarUrl(homeTeam.getTeam_id(), homeTeam.getMatch_type()), myTeamImage, R.drawable.ic_avatar_team);
                setMyTeamText.setText("取消主队");
            }
        }
    }

    /**
     * intent is reused by most cases. Several cases need user or homeTeam and either do nothing or
     * take another path when those are null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llPost:
                intent = new Intent(UserProfileActivity.this, UserPostListActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
                break;
            // Opens the full-size viewer only when a picture URL is known.
            case R.id.civProfilePic:
                if (user != null && !TextUtils.isEmpty(user.getProfile_picture())) {
                    intent = new Intent(this, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "big_picture_none");
                    intent.putExtra("url", user.getProfile_picture());
                    intent.putExtra("index", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Follow and chat act only on another user's profile, and a signed-out user is sent to
            // the start page. The request chosen depends on isFollowed as last set by the state or
            // follow handlers.
            case R.id.rlFollow:
                if (!isSelf) {
                    if (!MyApplication.getInstance().getUserModel().isLogin()) {
                        startActivity(new Intent(UserProfileActivity.this, StartPageActivity.class));
                    } else {
                        if (isFollowed) {
                            DataRepository.getInstance().saveUnfollowUser(startTime, userId);
                        } else {
                            DataRepository.getInstance().saveFollowUser(startTime, userId);
                        }
                    }
                }
                break;
            case R.id.btChat:
                if (!isSelf) {
                    if (!MyApplication.getInstance().getUserModel().isLogin()) {
                        startActivity(new Intent(UserProfileActivity.this, StartPageActivity.class));
                    } else {
                        intent = new Intent(this, ChatActivity.class);
                        intent.putExtra(AppConstants.userIdKey, userId);
                        if (user != null) {
                            intent.putExtra(AppConstants.userNameKey, user.getUsername());
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.llMyChat:
                if (isSelf) {
                    startActivity(new Intent(this, ChatListActivity.class));
                }
                break;
            case R.id.llFollowList:
                intent = new Intent(UserProfileActivity.this, SupportActivity.class);
                intent.putExtra(AppConstants.titleKey, "关注");
                intent.putExtra("id", userId);
                intent.putExtra("type", "follower");
                startActivity(intent);
                break;
            case R.id.llFansList:
                intent = new Intent(UserProfileActivity.this, SupportActivity.class);
                intent.putExtra("id", userId);
                intent.putExtra(AppConstants.titleKey, "粉丝");
                intent.putExtra("type", "fans");
                startActivity(intent);
                break;
            // The gender is passed along, so this tap does nothing until user has loaded.
            case R.id.llGroupList:
                if (user != null) {
                    intent = new Intent(UserProfileActivity.this, UserGroupListActivity.class);
                    intent.putExtra(AppConstants.userIdKey, userId);
                    intent.putExtra("gender", user.getGender());
                    startActivity(intent);
                }
                break;
            case R.id.llDynamic:
                if (user != null) {
                    intent = new Intent(this, UserDynamicActivity.class);
                    intent.putExtra(AppConstants.userIdKey, userId);
                    intent.putExtra("gender", user.getGender());
                    startActivity(intent);
                }
                break;
            // With no team, the row opens the team list without awaiting a result; with a team
            // set, it does nothing here.
            case R.id.llSetMyTeam:
                if (homeTeam == null) {
                    startActivity(new Intent(this, SetHomeTeamListActivity.class));
                }
                break;
            // With a team, opens that team's page using its name, id and getRealMatchType; without
            // one, opens the team list.
            case R.id.llMyTeam:
                if (homeTeam != null) {
                    intent = new Intent(UserProfileActivity.this, TeamActivity.class);
                    intent.putExtra("team_id", homeTeam.getTeam_id());
                    intent.putExtra("team_name", homeTeam.getClub_name());
                    intent.putExtra("ball_type", homeTeam.getRealMatchType());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, SetHomeTeamListActivity.class));
                }
                break;
            // The label toggles between two actions. With a team, it confirms and sends the delete
            // request, which DeleteHomeTeamEvent answers. Without one, it opens the list for a
            // result handled under REQUEST_CODE_SET_TEAM.
            case R.id.tvSetMyTeam:
                if (homeTeam != null) {
                    View alertDialogView = getLayoutInflater().inflate(R.layout.ui_alert, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setView(alertDialogView);
                    TextView alertLabel = (TextView) alertDialogView.findViewById(R.id.alert_label);
                    TextView alertTip = (TextView) alertDialogView.findViewById(R.id.alert_tip);
                    TextView alertCancel = (TextView) alertDialogView.findViewById(R.id.alert_cancel);
                    TextView alertOK = (TextView) alertDialogView.findViewById(R.id.alert_ok);
                    alertLabel.setText("主队设置");
                    alertTip.setText("确定取消主队设置？");
                    alertCancel.setText(R.string.Cancel);
                    alertOK.setText(R.string.OK);

                    alertDialogView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialogView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataRepository.getInstance().saveDeleteHomeTeam(startTime, userId, homeTeam.getMatch_type(), homeTeam.getTeam_id());
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    Intent intent1 = new Intent(this, SetHomeTeamListActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE_SET_TEAM);
                }
                break;
            case R.id.llDraft:
                startActivity(new Intent(this, DraftActivity.class));
                break;
            case R.id.llCollect:
                intent = new Intent(UserProfileActivity.this, UserCollectListActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
                break;
            case R.id.llCompetition:
                intent = new Intent(UserProfileActivity.this, UserCompetitionActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                startActivity(intent);
                break;
            case R.id.llTeam:
                intent = new Intent(UserProfileActivity.this, UserTeamListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra(AppConstants.userIdKey, userId);
                intent.putExtra(AppConstants.titleKey, "关注的球队");
                startActivity(intent);
                break;
            case R.id.llPlayer:
                intent = new Intent(UserProfileActivity.this, UserPlayerListActivity.class);
                intent.putExtra(AppConstants.userIdKey, userId);
                intent.putExtra(AppConstants.titleKey, "关注的球员");
                startActivity(intent);
                break;
            // The tag holds the URL built in updateUserInfo, and the row is only visible once that
            // tag has been set.
            case R.id.llWeibo:
                Uri content_url = Uri.parse(v.getTag().toString());
                startActivity(new Intent(Intent.ACTION_VIEW, content_url));
                break;
        }
    }

    /**
     * The unregister call is wrapped so that any Throwable it throws never escapes onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }
}
