package com.velbetix.ycq.activities;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.app.UserModel;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.entities.other.UpgradeEntity;
import com.velbetix.ycq.events.chat.SessionUnreadCountEvent;
import com.velbetix.ycq.events.match.HomeTeamInfoEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.other.UpgradeEvent;
import com.velbetix.ycq.events.timeline.CompetitionUnreadCountEvent;
import com.velbetix.ycq.events.timeline.NotificationUnreadCountEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;
import com.velbetix.ycq.fragment.DataFragment;
import com.velbetix.ycq.fragment.DiscoverFragment;
import com.velbetix.ycq.fragment.DynamicFragment;
import com.velbetix.ycq.fragment.GroupMyFragment;
import com.velbetix.ycq.service.NotificationService;
import com.velbetix.ycq.ui.BaseFragmentActivity;
import com.velbetix.ycq.ui.ChatActivity;
import com.velbetix.ycq.ui.NotificationActivity;
import com.velbetix.ycq.ui.SearchActivity;
import com.velbetix.ycq.ui.SettingsActivity;
import com.velbetix.ycq.ui.StartPageActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.view.CircleImageViewEx;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.AvatarUrlBuilder;
import unnamed.ServiceUtils;
import unnamed.UiUtils;

public class MainActivity extends BaseFragmentActivity implements SlidingPagerAdapter.PageFragmentFactory {
    private FrameLayout contentFrame;
    private View tabLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private String[] tabTitles = new String[]{"动态", "赛事", "发现", "圈子"};

    private SlidingPagerAdapter pagerAdapter;

    private GestureDetectorCompat gestureDetector;

    private NavigationBar navigationBar;

    private boolean isTabBarVisible = true;
    private boolean isTabBarAnimating = false;

    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //获取消息
            if (intent.getAction().equals(AppConstants.unreadMsgKey)) {
                if (MyApplication.getInstance().getNotificationUnreadCount() > 0 || MyApplication.getInstance().getCompetitionUnreadCount() > 0) {
                    navigationBar.setMenuItem(5, R.drawable.icon_navigation_notification_on, "");
                } else {
                    navigationBar.setMenuItem(5, R.drawable.icon_navigation_notification, "");
                }
            } else {
                // A chat message came in (push) or the chat count changed: the count is asked for.
                DataRepository.getInstance().saveSessionUnreadCount(startTime);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        DataRepository.getInstance().saveUpgrade(startTime);
        initViews();
        initSession();
    }

    private void initViews() {
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            tabTitles = new String[]{"动态", "赛事", "发现", "圈子"};
        }
        tabLayout = findViewById(R.id.llTab);
        contentFrame = (FrameLayout) findViewById(R.id.flContent);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            navigationBar.setMenuItem(5, R.drawable.icon_navigation_notification, "");
        }
        navigationBar.setMenuItem(6, R.drawable.icon_navigation_search, "");
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            navigationBar.setOverflowItem(21, 0, "设置");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int tag) {
                switch (tag) {
                    case 1:
                        if (MyApplication.getInstance().getUserModel().isLogin()) {
                            Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this, StartPageActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        break;

                    case 21:
                        Intent setIntent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(setIntent);
                        break;

                    case 5:
                        Intent messageIntent = new Intent(MainActivity.this, NotificationActivity.class);
                        startActivity(messageIntent);
                        break;

                    case 6:
                        Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(searchIntent);
                        break;
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.titles);

        // setup tab strip
        pagerAdapter = new SlidingPagerAdapter(getSupportFragmentManager(), this, tabTitles);

        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.actionbar_background));
        tabStrip.setTabBackground(R.color.transparent);
        tabStrip.setTextColor(getResources().getColor(R.color.white_alpha));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.purple8));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height2));
        tabStrip.setSelectedTabTextColor(getResources().getColor(R.color.white_text));

        // vertical flings hide or show the tab bar
        gestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) > 25 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (velocityY < 0) {
                        hideTabBar();
                    } else if (velocityY > 0) {
                        showTabBar();
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });
        findViewById(R.id.vEvent).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isTabBarAnimating)
                    try {
                        viewPager.dispatchTouchEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                gestureDetector.onTouchEvent(event);

                return true;
            }
        });
    }

    private void initSession() {
        if (MyApplication.getInstance().getUserModel().isLogin()) {
            DataRepository.getInstance().saveUserProfile(startTime);
            DataRepository.getInstance().saveNotificationUnreadCount(startTime);
            DataRepository.getInstance().saveCompetitionUnreadCount(startTime);
            Intent intent = new Intent(this, NotificationService.class);
            startService(intent);
        }
        registerNotificationReceiver();
    }


    public void updateNotificationBadge() {
        int count = MyApplication.getInstance().getUnreadCount();
        ((CircleImageViewEx) navigationBar.getIconImageView()).setCount(count);
    }

    public void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.unreadMsgKey);
        filter.addAction(ChatActivity.ACTION_UPDATE_CHATMESSAGE_UNREADCOUNT);
        registerReceiver(notificationReceiver, filter);
    }

    @Override
    public Fragment createFragment(int position) {
        if (tabTitles.length == 4) {
            if (position == 0) {
                Bundle dynamic = new Bundle();
                return Fragment.instantiate(this, DynamicFragment.class.getName(), dynamic);
            } else if (position == 1) {
                Bundle data = new Bundle();
                return Fragment.instantiate(this, DataFragment.class.getName(), data);
            } else if (position == 2) {
                Bundle discovery = new Bundle();
                return Fragment.instantiate(this, DiscoverFragment.class.getName(), discovery);
            } else if (position == 3) {
                Bundle namedPlace = new Bundle();
                namedPlace.putInt("type", 6);
                return Fragment.instantiate(this, GroupMyFragment.class.getName(), namedPlace);
            }
        }
        return null;
    }


    private void showTabBar() {
        if (!isTabBarVisible && !isTabBarAnimating) {
            isTabBarVisible = true;
            isTabBarAnimating = true;
            tabLayout.animate().setDuration(200).y(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    tabLayout.setLayoutParams(layoutParams);

                    layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
                    layoutParams.setMargins(0, tabLayout.getHeight(), 0, 0);
                    contentFrame.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isTabBarAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            }).start();
        }
    }

    private void hideTabBar() {
        if (isTabBarVisible && !isTabBarAnimating) {
            isTabBarVisible = false;
            isTabBarAnimating = true;
            tabLayout.animate().setDuration(200).y(-navigationBar.getHeight()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
                    layoutParams.setMargins(0, tabStrip.getVisibility() == View.VISIBLE ? tabStrip.getHeight() : 0, 0, 0);
                    contentFrame.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isTabBarAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            }).start();
        }
    }


    public void onEventMainThread(UpgradeEvent ev) {
        if (ev.cmdId == startTime) {
            if (ev.isFromCache || (ev.result == 0)) {
                final boolean isNeedUpgrade = ev.getData().getForce() == 1 ? true : false;
                final String downLoadLink = ev.getData().getDownload_link();
                final boolean forceClick = isNeedUpgrade;
                final UpgradeEntity.Data data = ev.getData();
                if (data.getForce() != -1)
                    UiUtils.showDualButtonDialog(this, data.getTitle() + "\n" + data.getChangelog(), getResources().getString(R.string.Cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (forceClick) {
                                Intent i = new Intent(Intent.ACTION_MAIN);
                                i.addCategory(Intent.CATEGORY_HOME);
                                startActivity(i);
                                System.exit(0);
                            }
                            UiUtils.dismissDialog();

                        }
                    }, getResources().getString(R.string.upgrade), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadLink));
                            startActivity(intent);
                            if (forceClick) {
                                System.exit(0);
                            }
                            UiUtils.dismissDialog();
                        }
                    });

            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(ev);
            }
        }
    }

    public void onEventMainThread(UserProfileEvent ev) {
        if (ev.isFromCache || ev.result == 0) {
            User user = ev.user;
            if (user != null) {
                MyApplication.getInstance().setLoginUser(user);
                if (user.getGender() == 2) {
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getLocalAvatarPath())) {
                        lifecycleHelper.loadImage(MyApplication.getInstance().getLocalAvatarPath(), navigationBar.getIconImageView(), R.drawable.ic_user_female, true);
                        lifecycleHelper.loadImage(AvatarUrlBuilder.buildUrl(user.getProfile_picture()), navigationBar.getIconImageView(), 0);
                    } else {
                        lifecycleHelper.loadImage(AvatarUrlBuilder.buildUrl(user.getProfile_picture()), navigationBar.getIconImageView(), R.drawable.ic_user_female);
                    }
                } else {
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getLocalAvatarPath())) {
                        lifecycleHelper.loadImage(MyApplication.getInstance().getLocalAvatarPath(), navigationBar.getIconImageView(), R.drawable.ic_user_male, true);
                        lifecycleHelper.loadImage(AvatarUrlBuilder.buildUrl(user.getProfile_picture()), navigationBar.getIconImageView(), 0);
                    } else {
                        lifecycleHelper.loadImage(AvatarUrlBuilder.buildUrl(user.getProfile_picture()), navigationBar.getIconImageView(), R.drawable.ic_user_male);
                    }
                }
                UserModel userModel = MyApplication.getInstance().getUserModel();
                userModel.setUser_id(user.getUser_id());
                userModel.setUsername(user.getUsername());
                userModel.setGender(user.getGender());
                userModel.setEmail(user.getEmail());
                userModel.setBackgroundPicture(user.getBackground_picture());
                userModel.setOne_word(user.getOne_word());
                userModel.setProfilePicture(user.getProfile_picture());
                MyApplication.getInstance().saveUserModel();
                if (!ev.isFromCache) {
                    if (user.isPush_competition_switch() != AppPreferences.isPushNotification(this)) {
                        AppPreferences.setPushNotification(this, user.isPush_competition_switch());
                    }
                    if (user.isOnly_friend_message_switch() != AppPreferences.isReceivePrivateLitter(this)) {
                        AppPreferences.setReceivePrivateLitter(this, user.isOnly_friend_message_switch());
                    }
                    updatePushState();
                    if (user.isPush_competition_switch())
                        MyApplication.getInstance().stopHeartbeat();
                    else
                        MyApplication.getInstance().scheduleHeartbeat();
                }
                DataRepository.getInstance().saveHomeTeamInfo(startTime, user.getUser_id());
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(ev);
        }
    }

    private void updatePushState() {
        if (AppPreferences.isPushNotification(this)) {
            if (MyApplication.getInstance().getUserModel().isLogin()) {
                PushManager.getInstance().initialize(getApplicationContext());
                PushManager.getInstance().turnOnPush(getApplicationContext());
            }
        } else {
            if (PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
                PushManager.getInstance().turnOffPush(getApplicationContext());
                PushManager.getInstance().stopService(getApplicationContext());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ServiceUtils.isServiceRunning(this, NotificationService.class.getName())) {
            Intent intent = new Intent(this, NotificationService.class);
            stopService(intent);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }

        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
        if (PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
            PushManager.getInstance().turnOffPush(getApplicationContext());
            PushManager.getInstance().stopService(getApplicationContext());
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (AppPreferences.isVirginLaunch(this)) {
                AppPreferences.setVirginLaunch(this, false);
            }
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            System.exit(0);
        }
    }

    public void onEventMainThread(final HomeTeamInfoEvent e) {
        if (e.cmdId == startTime) {
            if (e.isFromCache || (e.result == 0)) {
                if (!e.isFromCache) {
                    if (e.data != null) {
                        MyApplication.getInstance().setHomeTeamId(e.data.getTeam_id());
                    }
                }
            }
        }
    }

    public void onEventMainThread(SetHomeTeamEvent e) {
        if (e.isFromCache || (e.result == 0)) {
            if (!e.isFromCache) {
                if (e.data != null) {
                    MyApplication.getInstance().setHomeTeamId(e.data.getTeam_id());
                }
            }
        }
    }


    public void onEventMainThread(final NotificationUnreadCountEvent e) {

        if (e.cmdId == startTime) {
            if (e.isFromCache || (e.result == 0)) {
                final UserXCountEntity.Data data = e.data;
                if (data.getCount() > 0) {
                    MyApplication.getInstance().setNotificationUnreadCount(data.getCount());

                    Intent intent = new Intent();
                    intent.setAction(AppConstants.unreadMsgKey);
                    sendBroadcast(intent);
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(e);
            }
        }
    }

    public void onEventMainThread(final CompetitionUnreadCountEvent e) {

        if (e.cmdId == startTime) {
            if (e.isFromCache || (e.result == 0)) {
                final UserXCountEntity.Data data = e.data;
                if (data.getCount() > 0) {
                    MyApplication.getInstance().setCompetitionUnreadCount(data.getCount());

                    Intent intent = new Intent();
                    intent.setAction(AppConstants.unreadMsgKey);
                    sendBroadcast(intent);
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(e);
            }
        }
    }

    /** Every chat count (the heartbeat's, the push's, a screen's) is the avatar badge's. */
    public void onEventMainThread(SessionUnreadCountEvent e) {
        if ((e.isFromCache || e.result == 0) && e.data != null) {
            MyApplication.getInstance().setUnreadCount(e.data.getCount());
            updateNotificationBadge();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SlidingPagerAdapter pager = (SlidingPagerAdapter) viewPager.getAdapter();
        Fragment fragment = (Fragment) pager.getItem(viewPager.getCurrentItem());
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
