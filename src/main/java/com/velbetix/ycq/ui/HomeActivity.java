/*
 * Runs the main screen: a navigation bar with notification and search icons and an overflow menu,
 * plus a drawer list whose items each name a Fragment class shown in content_frame. onCreate
 * registers with EventBus, asks for an upgrade check, then builds the navigation, the drawer data
 * and the listeners in that order. Login-dependent work (the profile, the unread counts and
 * NotificationService) starts in initData and is redone from onResume when the user logs in later.
 * Server replies arrive as EventBus events, mostly matched to this screen by startTime, and update
 * shared state in MyApplication. The unread replies re-broadcast AppConstants.unreadMsgKey, which
 * unreadReceiver turns into the notification icon. Back pressed twice within two seconds exits the
 * process.
 */
package com.velbetix.ycq.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.app.UserModel;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.entities.other.UpgradeEntity;
import com.velbetix.ycq.events.match.HomeTeamInfoEvent;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;
import com.velbetix.ycq.events.other.UpgradeEvent;
import com.velbetix.ycq.events.timeline.CompetitionUnreadCountEvent;
import com.velbetix.ycq.events.timeline.NotificationUnreadCountEvent;
import com.velbetix.ycq.events.user.UserProfileEvent;
import com.velbetix.ycq.service.NotificationService;
import com.velbetix.ycq.view.CircleImageViewEx;
import com.velbetix.ycq.view.NavigationBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DialogUtil;
import unnamed.DrawerListAdapter;
import unnamed.DrawerMenuFactory;
import unnamed.DrawerMenuItem;
import unnamed.ImageUrlUtil;
import unnamed.AppPreferences;
import unnamed.ServiceUtils;

public class HomeActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private CharSequence currentTitle;
    private CharSequence appTitle;
    private List<DrawerMenuItem> menuItems;
    /**
     * Login state as of the last initData. onResume compares it with the live state to detect a
     * login that happened while this screen was away.
     */
    private boolean loggedIn;
    /**
     * Index into menuItems, which is one less than the list position, because the drawer header
     * sits at list position 0.
     */
    private int selectedPosition = 0;
    /**
     * showFragment commits a transaction only while this is true, then clears it. Callers set it
     * just before calling.
     */
    private boolean pendingFragmentSwitch = true;
    private View headerView;
    /**
     * Null until a fragment class has been instantiated. onResume treats null as "nothing shown
     * yet" and tries again.
     */
    private Fragment currentFragment;
    private ImageView drawerBackground;
    private View personInfoLayout;
    private CircleImageViewEx myImage;
    private TextView myName;
    private TextView mySignature;
    private User user;
    private FragmentActivity activity;
    private NavigationBar navigationBar;
    /**
     * Swaps the notification icon, menu item 5, whenever an unread-count broadcast arrives.
     */
    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(AppConstants.unreadMsgKey))
                return;

            // The icon is the navigation bar's menu item 5.
            if (MyApplication.getInstance().getNotificationUnreadCount() <= 0
                    && MyApplication.getInstance().getCompetitionUnreadCount() <= 0) {
                navigationBar.setMenuItem(5, R.drawable.ic_noti, "");
            } else {
                navigationBar.setMenuItem(5, R.drawable.ic_noti_new, "");
            }
        }
    };

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        activity = this;
        context = getApplicationContext();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The reply is handled by onEventMainThread(UpgradeEvent), which does not check cmdId.
        DataRepository.getInstance().saveUpgrade(startTime);

        // initNavigation creates drawerList, headerView, drawerToggle and personInfoLayout, which
        // initData and bindListeners then use, so it must run first.
        initNavigation();
        initData();
        bindListeners();
        selectedPosition = 0;

    }

    /**
     * Applies the push preference. When it is on, push is initialised and turned on only for a
     * logged-in user. When it is off, push is turned off and stopped only if it is currently on. A
     * logged-out user with the preference on changes nothing.
     */
    private void updatePushState() {
        if (AppPreferences.isPushNotification(this)) {
            if (MyApplication.getInstance().getUserModel().isLogin()) {
                PushManager.getInstance().initialize(
                        this.getApplicationContext());
                PushManager.getInstance().turnOnPush(
                        this.getApplicationContext());
            }
        } else {
            if (PushManager.getInstance().isPushTurnedOn(
                    this.getApplicationContext())) {
                PushManager.getInstance().turnOffPush(
                        this.getApplicationContext());
                PushManager.getInstance().stopService(
                        this.getApplicationContext());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread badge on the drawer avatar.
        refreshUnreadCount();

        if (MyApplication.getInstance().getUserModel().isLogin()) {
            findViewById(R.id.tvLoginOrRegist).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvLoginOrRegist).setVisibility(View.VISIBLE);
        }
        
        // Catches a login made elsewhere, for example on StartPageActivity. The drawer is rebuilt
        // with the logged-in menu, listeners are rebound, and the selected fragment is forced to
        // reload. Setting loggedIn stops this from repeating on later resumes.
        if (!loggedIn && MyApplication.getInstance().getUserModel().isLogin()) {
            initData();
            bindListeners();
            pendingFragmentSwitch = true;
            showFragment(selectedPosition);
            loggedIn = true;
        }
        // On the first resume after onCreate nothing has been shown, so the item at
        // selectedPosition 0 is displayed. A class that failed to instantiate is retried on each
        // resume.
        if(currentFragment==null){
            pendingFragmentSwitch = true;
            showFragment(selectedPosition);
        }

       
    }

    public void refreshUnreadCount() {
        
        int count = MyApplication.getInstance().getUnreadCount();
        myImage.setCount(count);
    }

    private void bindListeners() {
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Without this the toggle never receives open and close callbacks, so the title change in
        // onDrawerOpened would not happen.
        drawerLayout.setDrawerListener(drawerToggle);
        personInfoLayout.setOnClickListener(this);
        findViewById(R.id.tvLoginOrRegist).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,StartPageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initNavigation() {
    	navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
    	// Item ids 5, 6, 21 and 22 must match the cases in the click listener below. Id 21 has no
    	// case, so "设置" does nothing here.
    	navigationBar.setMenuItem(5, R.drawable.ic_noti, "");
    	navigationBar.setMenuItem(6, R.drawable.ic_search, "");
    	navigationBar.setOverflowItem(21, 0, "设置");
    	navigationBar.setOverflowItem(22, 0, "登出");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnNavigationItemClickedListener() {

			@Override
			public void onNavigationItemClicked(int itemId) {
				switch(itemId){
				// Id 1 opens the profile for a logged-in user and the start page, with a fade,
				// otherwise.
				case 1:
					if (MyApplication.getInstance()
							.getUserModel().isLogin()) {
						Intent intent = new Intent(HomeActivity.this,
								UserProfileActivity.class);
						HomeActivity.this.startActivity(intent);

					} else {
						Intent intent = new Intent(HomeActivity.this,
								StartPageActivity.class);
						HomeActivity.this.startActivity(intent);
						HomeActivity.this.overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
					break;
				case 5:
					Intent intent1 = new Intent(HomeActivity.this,
							NotificationActivity.class);
					HomeActivity.this.startActivity(intent1);
					break;
				case 6:
					Intent intent2 = new Intent(HomeActivity.this,
							SearchActivity.class);
					HomeActivity.this.startActivity(intent2);
					break;
				// Logout only sends the request, tagged with startTime. This branch changes
				// nothing on screen.
				case 22:
					DataRepository.getInstance().saveLogout(startTime);
					break;
				
				}
			}
    	});
         
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer_list);
        // The header is added as a list header, so it takes position 0 and every menu item shifts
        // down by one list position.
        headerView = getLayoutInflater().inflate(R.layout.drawer_list_header,
                null);
        personInfoLayout = headerView
                .findViewById(R.id.drawer_person_info_layout);
        drawerBackground = (ImageView) headerView
                .findViewById(R.id.drawer_background);
        myImage = (CircleImageViewEx) headerView.findViewById(R.id.my_img);
        drawerList.addHeaderView(headerView);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);

        // Opening the drawer sets the title to the app name. Closing it leaves that title until a
        // drawer click or showFragment sets the item's title again.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                navigationBar.setTitle("" + appTitle);
                invalidateOptionsMenu();
            }
        };
    }

    /**
     * Menu items depend on login state, so this rebuilds the adapter each time. The name and
     * signature views are bound, and the profile, notification and competition unread requests
     * sent, only when logged in. The UserProfileEvent handler fills those views.
     */
    private void initData() {
        loggedIn = MyApplication.getInstance().getUserModel().isLogin();

        currentTitle = getTitle();
        appTitle = getResources().getString(R.string.app_name);
        menuItems = DrawerMenuFactory.createMenuItems(loggedIn);
        drawerList.setAdapter(new DrawerListAdapter(
                getApplicationContext(), menuItems));

        if (loggedIn) {
            myName = (TextView) headerView.findViewById(R.id.my_name);
            mySignature = (TextView) headerView
                    .findViewById(R.id.my_signature);
            DataRepository.getInstance().saveUserProfile(startTime);
            DataRepository.getInstance().saveNotificationUnreadCount(startTime);
            DataRepository.getInstance().saveCompetitionUnreadCount(startTime);
            startService(new Intent(this,
                    NotificationService.class));
        }
        registerUnreadReceiver();
        initAnalytics();
    }
    
    /**
     * Registers the same receiver object on each call. onDestroy unregisters it.
     */
    public void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.unreadMsgKey);
        registerReceiver(unreadReceiver, filter);
    }

    /**
     * Only the drawer header's person-info area is routed here. Other views use their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.drawer_person_info_layout:
            if (loggedIn) {
                Intent intent = new Intent(HomeActivity.this,
                        UserProfileActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(HomeActivity.this,
                        StartPageActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
            break;
        }
    }

    class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // position 0 is the drawer header
            if (position == 0) {
                // Tapping the header re-checks the current item, so the highlight stays on it, and
                // leaves the drawer open.
                drawerList.setItemChecked(selectedPosition + 1, true);
                return;
            }
            // List position 3 gives selectedPosition 2 and showFragment(2), which checks list
            // position 3 again. Tapping the already-selected item only restores its title,
            // replacing the app name set when the drawer opened. The drawer closes in both cases.
            if (selectedPosition != position - 1) {
                selectedPosition = position - 1;
                pendingFragmentSwitch = true;
                showFragment(selectedPosition);
            } else {
                currentTitle = menuItems.get(selectedPosition).getTitle();
                navigationBar.setTitle("" + currentTitle);
            }
            drawerLayout.closeDrawer(drawerList);
        }
    }

    /**
     * Each caller passes selectedPosition, so the title and the class name come from the same menu
     * item. The class is created through its no-argument constructor. If creation fails, the
     * exception is printed and currentFragment keeps its previous value.
     */
    private void showFragment(final int position) {
        drawerList.setItemChecked(position + 1, true);
        currentTitle = menuItems.get(selectedPosition).getTitle();
        final String className = menuItems.get(position).getFragmentClassName();
        try {
            Fragment fragment = (Fragment) Class.forName(className)
                    .newInstance();
            if (fragment != null) {
                currentFragment = fragment;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (pendingFragmentSwitch) {
            pendingFragmentSwitch = false;
            if (currentFragment != null) {
                // commitAllowingStateLoss lets the replace run even after the state has been
                // saved, at the cost of losing it if the activity is later restored.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, currentFragment)
                        .commitAllowingStateLoss();
                navigationBar.setTitle("" + currentTitle);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer indicator with the drawer's restored open or closed state once
        // creation has finished.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * True for two seconds after the first back press. A second press inside that window exits.
     */
    private boolean exitPending;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            // Back never reaches super, so this activity is not finished by back. Exit happens
            // only through exitApp.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitApp() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // Clears exitPending after 2000 ms, so a second press after that counts as a first
            // press again.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // The first-launch flag is cleared before leaving, so the next start is not treated as
            // a first launch.
            if (AppPreferences.isVirginLaunch(this)) {
                AppPreferences.setVirginLaunch(this, false);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            // Moves the home screen to the front, then ends the whole process instead of finishing
            // the activity.
            System.exit(0);
        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and exitPending is
     * only touched from one thread.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes what initData and onCreate started: NotificationService, the EventBus registration,
     * the unread receiver and push.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
            stopService(new Intent(this, NotificationService.class));
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }

        if (unreadReceiver != null) {
            unregisterReceiver(unreadReceiver);
        }
        if (PushManager.getInstance().isPushTurnedOn(
                this.getApplicationContext())) {
            PushManager.getInstance().turnOffPush(
                    this.getApplicationContext());
            PushManager.getInstance().stopService(
                    this.getApplicationContext());
        }
    }

    /**
     * Has no cmdId check, so any profile reply, cached or fresh, refreshes the drawer header and
     * the stored user model.
     */
    public void onEventMainThread(UserProfileEvent event) {
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
        } else {
            User eventUser = event.user;
            if (eventUser != null) {
                user = eventUser;

                MyApplication.getInstance().setLoginUser(user);
                myName.setText(user.getUsername());
                if (!TextUtils.isEmpty(user.getOne_word())) {
                    mySignature.setText(user.getOne_word());
                } else {
                    mySignature.setText("您还未设置个性签名");
                }
                // Gender 2 gets the female placeholder avatar, and every other value gets the male
                // one.
                if (user.getGender() == 2) {
                    lifecycleHelper.displayImage(ImageUrlUtil.getAvatarUrl(user
                            .getProfile_picture()), myImage, R.drawable.ic_user_female);

                } else {
                    lifecycleHelper.displayImage(ImageUrlUtil.getAvatarUrl(user
                            .getProfile_picture()), myImage, R.drawable.ic_user_male);
                }

                lifecycleHelper.displayImage(user.getBackground_picture(), drawerBackground, R.drawable.pic_drawer_non_bg, true);
                UserModel userModel = MyApplication.getInstance().getUserModel();
                userModel.setUser_id(eventUser.getUser_id());
                userModel.setUsername(eventUser.getUsername());
                userModel.setGender(eventUser.getGender());
                userModel.setEmail(eventUser.getEmail());
                userModel.setBackgroundPicture(eventUser
                        .getBackground_picture());
                userModel.setOne_word(eventUser.getOne_word());
                userModel.setProfilePicture(eventUser.getProfile_picture());

                // Runs after all setters, so the saved model includes every field copied above.
                MyApplication.getInstance().saveUserModel();

                // Push settings are synced only from fresh server data. The server's switch
                // overwrites the local preference, updatePushState applies it, and competition
                // push follows the same value.
                if (!event.isFromCache) {
                    if (eventUser.isPush_competition_switch() != AppPreferences.isPushNotification(this)) {
                        AppPreferences.setPushNotification(this, eventUser.isPush_competition_switch());
                    }
                    updatePushState();
                    if (eventUser.isPush_competition_switch()) {
                        MyApplication.getInstance().enableCompetitionPush();
                    } else {
                        MyApplication.getInstance().disableCompetitionPush();
                    }
                }

                // The team id is kept only from a fresh HomeTeamInfoEvent that matches this
                // startTime.
                DataRepository.getInstance().saveHomeTeamInfo(startTime, user.getUser_id());
            }
        }

    }

    public void onEventMainThread(HomeTeamInfoEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // Only a fresh, successful reply with data stores the team id. Cached replies pass this
        // test but store nothing.
        if (event.isFromCache || event.result == 0) {
            if (!event.isFromCache && event.data != null) {
                MyApplication.getInstance().setHomeTeamId(event.data.getTeam_id());

            }
        }
    }

    /**
     * Has no cmdId check, so a home team set from any screen updates the app-wide id.
     */
    public void onEventMainThread(SetHomeTeamEvent event) {
        if (event.isFromCache || event.result == 0) {
            if (!event.isFromCache && event.data != null) {
                MyApplication.getInstance().setHomeTeamId(event.data.getTeam_id());

            }
        }
    }

    public void onEventMainThread(NotificationUnreadCountEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler()
                    .onEventMainThread(event);
        } else {

            UserXCountEntity.Data data = event.data;
            // Only positive counts are stored and broadcast. A zero reply leaves the stored count
            // and the icon as they were.
            if (data.getCount() > 0) {
                MyApplication.getInstance().setNotificationUnreadCount(data.getCount());
                // The broadcast reaches unreadReceiver, which swaps the notification icon.
                sendBroadcast(new Intent(AppConstants.unreadMsgKey));

            }

        }

    }

    public void onEventMainThread(CompetitionUnreadCountEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler()
                    .onEventMainThread(event);
        } else {

            UserXCountEntity.Data data = event.data;
            // As with notifications, a zero count changes nothing and a positive one is stored and
            // broadcast to unreadReceiver.
            if (data.getCount() > 0) {
                MyApplication.getInstance().setCompetitionUnreadCount(data.getCount());
                sendBroadcast(new Intent(AppConstants.unreadMsgKey));

            }

        }

    }

    /**
     * Has no cmdId check. force -1 shows no dialog and 1 makes the update forced. With any other
     * value, cancel just dismisses the dialog.
     */
    public void onEventMainThread(UpgradeEvent event) {
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
            return;
        } else {
            UpgradeEntity.Data data=event.getData();
            if(data.getForce()==-1){//不更新
                return;
            }
            String content=data.getTitle()+"\n"+data.getChangelog();
            final boolean isForced=data.getForce()==1;
            final String download_link=data.getDownload_link();
            // In a forced update, cancel sends the user home and ends the process. Upgrade opens
            // the download link in a viewer and then ends the process.
            DialogUtil.showDialog(this,content,getResources().getString(R.string.Cancel),new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(isForced){
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        System.exit(0);
                    }
                    DialogUtil.dismissDialog();
                }
            }, getResources().getString(R.string.upgrade), new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(download_link));
                    startActivity(intent);
                    if(isForced){
                        System.exit(0);
                    }
                    DialogUtil.dismissDialog();
                }
            });
           
        }

    }

    /**
     * Enables Umeng crash capture, reply notifications in the notification bar and an update
     * check. It runs from initData, so it repeats after a login is detected in onResume.
     */
    private void initAnalytics() {
        MobclickAgent.setCatchUncaughtExceptions(true);

        UMFeedbackService.enableNewReplyNotification(this,
                NotificationType.NotificationBar);

        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment on screen, so it also sees results of activities
        // started through this activity.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

}
