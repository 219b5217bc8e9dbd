/*
 * Shows a player's page: a header with avatar, name, club and fan count above four tabbed pages,
 * under a navigation bar that fades in as the pages scroll. onCreate registers with EventBus and
 * builds the views, then loadData reads the player from the intent and sends DataRepository
 * requests tagged with startTime. The answers come back as events on the main thread, and each
 * handler drops any whose cmdId differs. The follow button and fan count change only in those
 * handlers, and a like or unlike reply triggers fresh status and count requests. The pager adapter
 * calls back through PagerHost for pages, the refresh layout and the header.
 */
package com.velbetix.ycq.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerStatusEvent;
import com.velbetix.ycq.events.competition.TeamOrPlayerFansCountEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.match.PersonInfoEvent;
import com.velbetix.ycq.fragment.PlayerCareerFragment;
import com.velbetix.ycq.fragment.PlayerCareerFragment2;
import com.velbetix.ycq.fragment.PlayerDynamicFragment;
import com.velbetix.ycq.fragment.PlayerProfileFragment;
import com.velbetix.ycq.fragment.PlayerProfileFragment2;
import com.velbetix.ycq.fragment.TeamOrPlayerFansFragment;
import com.velbetix.ycq.share.Share2YcqChatActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.ImageUrls;
import unnamed.SharePopupWindow;

public class PlayerActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        StickSlidingPagerAdapter.PagerHost {
    /**
     * The two header images: flagImage gets the player avatar in loadData, and venueImage gets the
     * team logo, circled and tinted, once PersonInfoEvent names a team.
     */
    private CircleImageView flagImage;
    private ImageView venueImage;
    private TextView nameText;
    private TextView descriptionText;
    private TextView likedNumText;
    private TextView followButton;
    private NavigationBar navBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One ColorDrawable reused as the navigation bar background; it starts fully transparent and
     * its alpha follows the scroll progress reported by the pager adapter.
     */
    private ColorDrawable navBgColorDrawable;
    private View headerView;
    private SharePopupWindow sharePopupWindow;
    private View rootLayout;
    /**
     * Read from the launching intent in loadData; personName may later be replaced by the name in
     * PersonInfoEvent, which the collapsed title and the chat share text then use.
     */
    private String personId;
    private String personName;
    private String ballType;
    /**
     * Tab titles in pager order; indexes 0 to 3 must stay aligned with the positions handled in
     * getFragment.
     */
    private String[] titles = new String[]{"动态", "资料", "生涯", "球迷"};
    private StickSlidingPagerAdapter pagerAdapter;
    /**
     * Set only by the status, like and unlike event handlers; the follow button click reads it to
     * choose between an unlike and a follow request.
     */
    private boolean followStatus = false;//用户的关注状态

    /**
     * Registers with EventBus before initViews and loadData, so events answering the requests
     * loadData sends reach this activity; the isRegistered check avoids the exception EventBus
     * throws on a second registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_15);
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // initViews must run first, because loadData writes into nameText and flagImage and posts
        // to refreshLayout.
        initViews();
        loadData();
    }

    private void initViews() {
        flagImage = (CircleImageView) findViewById(R.id.ivPlayerFlag);
        venueImage = (ImageView) findViewById(R.id.ivVenueImg);
        nameText = (TextView) findViewById(R.id.tvPlayerName);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        likedNumText = (TextView) findViewById(R.id.tvLikedNum);
        followButton = (TextView) findViewById(R.id.tv_follow);
        rootLayout = findViewById(R.id.rootLayout);
        navBar = (NavigationBar) findViewById(R.id.navigationBar);

        navBgColorDrawable = new ColorDrawable();
        navBgColorDrawable.setColor(getResources().getColor(R.color.actionbar_background));
        // Alpha 0 keeps the bar transparent over the header until the pages are scrolled.
        navBgColorDrawable.setAlpha(0);

        navBar.setNavigationBarBackground(navBgColorDrawable);
        navBar.setTitle("");
        // The share icon goes at position 5, which the listener below maps to showSharePopup;
        // position 1 closes the activity.
        navBar.setMenuItem(5, R.drawable.icon_navigation_share, "", true);
        navBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                switch (position) {
                    case 1:
                        finish();
                        break;
                    case 5:
                        showSharePopup();
                        break;
                    default:
                        break;
                }
            }
        });
        ViewPager customViewPager = (ViewPager) findViewById(R.id.pager);
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) findViewById(R.id.titles);

        //设置吸附头部属性
        headerView = findViewById(R.id.header_container);
        // The adapter keeps headerView pinned above the pages and asks this activity, as
        // PagerHost, for each page through getFragment.
        pagerAdapter = new StickSlidingPagerAdapter(this, titles, customViewPager, strip, headerView);
        customViewPager.setAdapter(pagerAdapter);
        strip.setViewPager(customViewPager);
        strip.setUnderlineColor(getResources().getColor(com.velbetix.ycq.R.color.content_line));
        strip.setUnderlineHeight(1);
        navBar.setTitle("球员信息");

        pagerAdapter.setHeaderOffset(getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));//设置标题栏高度为吸附偏移
        pagerAdapter.setScrollListener(new StickSlidingPagerAdapter.ScrollProgressListener() {
            @Override
            public void onScrollProgress(float progress) {
                // Progress is scaled to an alpha of 0 to 255, so 0.5 gives 127; the player's name
                // replaces the default title only above 250, which needs a progress of about 0.985
                // or more (0.99 gives 252).
                int alpha = (int) (progress * 255);
                navBgColorDrawable.setAlpha(alpha);
                navBar.setNavigationBarBackground(navBgColorDrawable);
                if (alpha > 250) {
                    navBar.setTitle(personName);
                } else {
                    navBar.setTitle("球员信息");
                }
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the start page opens and no follow request is sent.
                if (!MyApplication.getInstance().getUserModel().isLogin()) {
                    Intent intent = new Intent(PlayerActivity.this, StartPageActivity.class);
                    startActivity(intent);
                    return;
                }
                // The button's look is not changed here; it changes when the matching like or
                // unlike event arrives. Any ballType other than soccer, null included, is sent
                // under the basketball model name.
                if (followStatus) {
                    if ("soccer".equalsIgnoreCase(ballType)) {
                        DataRepository.getInstance().saveUnlikeTeamOrPlayer(startTime, personId, "team_member:soccer");
                    } else {
                        DataRepository.getInstance().saveUnlikeTeamOrPlayer(startTime, personId, "team_member:basketball");
                    }
                } else {
                    if ("soccer".equalsIgnoreCase(ballType)) {
                        DataRepository.getInstance().saveTeamOrPlayerFollow(startTime, personId, "team_member:soccer");
                    } else {
                        DataRepository.getInstance().saveTeamOrPlayerFollow(startTime, personId, "team_member:basketball");
                    }
                }
            }
        });
        likedNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fans list; the model name is built from ballType directly, so
                // basketball gives team_member:basketball.
                Intent intent = new Intent(PlayerActivity.this, SupportActivity.class);
                intent.putExtra("id", personId);
                intent.putExtra(AppConstants.titleKey, "粉丝列表");
                intent.putExtra("type", "team_or_player_fans");
                intent.putExtra("model_name", "team_member:" + ballType);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the player's id, name and sport from the intent, shows what is known at once, then
     * fires the requests whose answers arrive as events tagged with startTime.
     */
    private void loadData() {
        personId = getIntent().getStringExtra("person_id");
        personName = getIntent().getStringExtra("person_name");
        ballType = getIntent().getStringExtra("ball_type");

        // An empty or missing name leaves the layout's text until PersonInfoEvent fills it in.
        if (!TextUtils.isEmpty(personName)) {
            nameText.setText(personName);
        }

        lifecycleHelper.displayImage(ImageUrls.getPlayerAvatarUrl(personId, ballType), flagImage,
                R.drawable.ic_user_male, true);

        // Person info is requested for any ballType, but follow status and fans count only for
        // soccer or basketball; with another value the follow button and count keep their layout
        // defaults.
        DataRepository.getInstance().savePersonInfo(startTime, personId, ballType);
        if ("soccer".equalsIgnoreCase(ballType)) {
            DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:soccer");
            DataRepository.getInstance().saveTeamFansCount(startTime, personId, "team_member:soccer");
        } else if ("basketball".equalsIgnoreCase(ballType)) {
            DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:basketball");
            DataRepository.getInstance().saveTeamFansCount(startTime, personId, "team_member:basketball");
        }
        // The spinner is switched on 200 ms later rather than at once; turning it off goes through
        // setRefreshing, which this activity exposes to the pager as PagerHost.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }, 200);
    }

    /**
     * Any Throwable from unregister is caught and ignored, so teardown goes on even if the bus
     * rejects the call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    /**
     * A new popup is built on each tap, and its listener dismisses it before acting on the chosen
     * row.
     */
    private void showSharePopup() {
        sharePopupWindow = new SharePopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.rl_home:
                        // Both share targets need a login; without one the start page opens
                        // instead and nothing is shared.
                        if (!MyApplication.getInstance().getUserModel().isLogin()) {
                            Intent intent = new Intent(PlayerActivity.this, StartPageActivity.class);
                            startActivity(intent);
                            return;
                        }
                        Intent intent1 = new Intent(PlayerActivity.this, CreateShareDataActivity.class);
                        intent1.putExtra("data_type", "team_member");
                        intent1.putExtra("sub_type", ballType);
                        intent1.putExtra("id", personId);
                        startActivity(intent1);
                        break;
                    case R.id.rl_message:
                        if (!MyApplication.getInstance().getUserModel().isLogin()) {
                            Intent intent2 = new Intent(PlayerActivity.this, StartPageActivity.class);
                            startActivity(intent2);
                            return;
                        }
                        Intent intent3 = new Intent();
                        intent3.setClass(PlayerActivity.this, Share2YcqChatActivity.class);
                        // The chat share text has the form [person(sport:id)name], for example
                        // [person(soccer:123)Name].
                        String shareModel = "[person(" + ballType + ":" + personId + ")" + personName + "]";
                        intent3.putExtra("shareModel", shareModel);
                        startActivity(intent3);
                        break;
                }
            }
        });
        //显示窗口
        sharePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Events whose cmdId differs from startTime answer other requests and are dropped. Only a live
     * reply with a nonzero result goes to the app exception handler; cached data is shown even if
     * its result is nonzero.
     */
    public void onEventMainThread(PersonInfoEvent personInfoEvent) {
        if (personInfoEvent.cmdId != startTime) {
            return;
        }

        if (!personInfoEvent.isFromCache && personInfoEvent.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(personInfoEvent);
        } else {
            Player player = personInfoEvent.data;
            if (player == null) {
                return;
            }
            // The team logo is loaded only when the player has a team id; otherwise venueImage
            // keeps its layout image.
            final String teamId = player.getTeam_id();
            if (!TextUtils.isEmpty(teamId)) {
                final String url = ImageUrls.getTeamLogoUrl(teamId, ballType);

                // The logo bitmap is fetched and cropped to a circle off the main thread;
                // onPostExecute then stacks it under a purple3_alpha color layer, with both layers
                // inset by zero so they fill venueImage.
                new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        String imgUrl = params[0];
                        Bitmap bitmap = lifecycleHelper.getBitmap(imgUrl, true);
                        if (bitmap != null) {
                            return AvatarUrls.toCircleBitmap(bitmap);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        // A null bitmap, from a failed fetch, leaves venueImage as it was.
                        if (bitmap != null) {
                            Drawable[] backgroundLayers = new Drawable[2];
                            backgroundLayers[0] = new BitmapDrawable(getResources(), bitmap);
                            backgroundLayers[1] = new ColorDrawable(getResources().getColor(R.color.purple3_alpha));
                            LayerDrawable layerDrawable = new LayerDrawable(backgroundLayers);
                            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                            venueImage.setImageDrawable(layerDrawable);
                        }
                    }
                }.execute(url);
            }
            // Updating personName here also changes the collapsed navigation title and the chat
            // share text shown later.
            descriptionText.setText(player.getClub_name());
            personName = player.getName();
            nameText.setText(player.getName());
        }
    }

    /**
     * Only a live reply sets the count text; a cached one passes the error check but is then
     * ignored. A count of 12 is shown as 12 followed by the label suffix.
     */
    public void onEventMainThread(TeamOrPlayerFansCountEvent teamOrPlayerFansCountEvent) {
        if (teamOrPlayerFansCountEvent.cmdId != startTime) {
            return;
        }

        if (!teamOrPlayerFansCountEvent.isFromCache && teamOrPlayerFansCountEvent.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(teamOrPlayerFansCountEvent);
        } else {
            if (!teamOrPlayerFansCountEvent.isFromCache) {
                UserXCountEntity.Data fansData = teamOrPlayerFansCountEvent.data;
                if (fansData == null) {
                    return;
                }
                int count = fansData.getCount();
                likedNumText.setText(count + "人关注");
            }
        }
    }

    public void onEventMainThread(LikeTeamOrPlayerStatusEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else {
            // The server's status decides the button; the click handler never toggles followStatus
            // itself.
            followStatus = event.data.isFollowed();
            updateFollowButton();
        }
    }

    /**
     * Both states set padding to zero after the background, since a new background drawable can
     * bring its own padding; only the background and label differ between them.
     */
    private void updateFollowButton() {
        if (followStatus) {
            followButton.setBackgroundResource(R.drawable.bt_profile_cancel_attention);
            followButton.setText("已关注");
            followButton.setPadding(0, 0, 0, 0);
            followButton.setTextColor(getResources().getColor(R.color.white_text));
        } else {
            followButton.setBackgroundResource(R.drawable.bt_profile_attention);
            followButton.setText("关  注");
            followButton.setPadding(0, 0, 0, 0);
            followButton.setTextColor(getResources().getColor(R.color.white_text));
        }
    }

    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else {
            // The button is updated from the reply at once, then the status is fetched again to
            // confirm it, and the fans count with it.
            followStatus = event.data.isFollowed();
            updateFollowButton();
            if ("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:soccer");
                DataRepository.getInstance().saveTeamFansCount(startTime, personId, "team_member:soccer");
            } else if ("basketball".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:basketball");
                DataRepository.getInstance().saveTeamFansCount(startTime, personId, "team_member:basketball");
            }
        }
    }

    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        } else {
            // Same order as the like handler: show the returned state first, then reload the
            // follow status and the fans count.
            followStatus = event.data.isFollowed();
            updateFollowButton();
            if ("soccer".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:soccer");
                DataRepository.getInstance().saveTeamFansCount(startTime, personId, "team_member:soccer");
            } else if ("basketball".equalsIgnoreCase(ballType)) {
                DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:basketball");
                DataRepository.getInstance().saveTeamFansCount(startTime, personId, "team_member:basketball");
            }
        }
    }

    /**
     * Pull-to-refresh reloads person info and follow status but not the fans count, which is
     * requested only by loadData and the like and unlike handlers.
     */
    @Override
    public void onRefresh() {
        DataRepository.getInstance().savePersonInfo(startTime, personId, ballType);
        if ("soccer".equalsIgnoreCase(ballType)) {
            DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:soccer");
        } else if ("basketball".equalsIgnoreCase(ballType)) {
            DataRepository.getInstance().saveTeamOrPlayerFollowStatus(startTime, personId, "team_member:basketball");
        }
        // The current page must implement StickyFragment, or this cast fails at run time; when the
        // adapter has no current page, syncScroll is skipped.
        StickSlidingPagerAdapter.StickyFragment fragment = (StickSlidingPagerAdapter.StickyFragment)
                pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.syncScroll();
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the display
     * metrics; if the theme does not define it, 0 is returned.
     */
    private int getActionBarSize() {
        int actionBarSize = 0;
        TypedValue typedValue = new TypedValue();
        if (getTheme()
                .resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarSize = TypedValue
                    .complexToDimensionPixelSize(typedValue.data, getResources()
                            .getDisplayMetrics());
        return actionBarSize;
    }

    /**
     * Each call builds a new fragment with its own Bundle. Pages 0 to 2 get person_id, person_name
     * and ball_type, while the fans page uses model_id and model_name, such as team_member:soccer.
     * Profile and career pick the soccer or basketball class; for any other ballType, and for
     * positions outside 0 to 3, null is returned.
     */
    @Override
    public Fragment getFragment(int position) {
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("person_id", personId);
            // person_name holds the value at the moment the page is created, so it is either the
            // intent's name or the one from PersonInfoEvent.
            bundle.putSerializable("person_name", personName);
            bundle.putSerializable("ball_type", ballType);
            return Fragment.instantiate(PlayerActivity.this, PlayerDynamicFragment.class.getName(), bundle);
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("person_id", personId);
            bundle.putSerializable("person_name", personName);
            bundle.putSerializable("ball_type", ballType);
            if ("soccer".equalsIgnoreCase(ballType)) {
                return Fragment.instantiate(PlayerActivity.this, PlayerProfileFragment.class.getName(), bundle);
            } else if ("basketball".equalsIgnoreCase(ballType)) {
                return Fragment.instantiate(PlayerActivity.this, PlayerProfileFragment2.class.getName(), bundle);
            }
        } else if (position == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("person_id", personId);
            bundle.putSerializable("person_name", personName);
            bundle.putSerializable("ball_type", ballType);
            if ("soccer".equalsIgnoreCase(ballType)) {
                return Fragment.instantiate(PlayerActivity.this, PlayerCareerFragment.class.getName(), bundle);
            } else if ("basketball".equalsIgnoreCase(ballType)) {
                return Fragment.instantiate(PlayerActivity.this, PlayerCareerFragment2.class.getName(), bundle);
            }
        } else if (position == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model_id", personId);
            bundle.putSerializable("model_name", "team_member:" + ballType);
            return Fragment.instantiate(PlayerActivity.this, TeamOrPlayerFansFragment.class.getName(), bundle);
        }
        return null;
    }

    /**
     * These overrides give the pager adapter and its pages access to this activity's refresh
     * layout, adapter and header.
     */
    @Override
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public StickSlidingPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public View getHeader() {
        return headerView;
    }
}
