/*
 * Sets up app-wide state when the process starts and hands it to the screens through the static
 * getInstance. onCreate first points the API addresses at a local server if the ycq.api.base
 * system property is set. It then builds the error handler and the job queue, reads the stored
 * UserModel back from shared preferences and creates the blocked-word filter. The rest holds state
 * the screens share: a static list of activities to finish together, the current activity, the
 * signed-in profile, unread counts kept only in memory, and a main-thread heartbeat that repeats
 * until stopped. Changes to the UserModel outlast the process only after saveUserModel.
 */
package com.velbetix.ycq.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.ExceptionEventHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.CensorWordFilter;
import unnamed.DataRepository;
import unnamed.JobManager;
import unnamed.JobManagerConfig;
import unnamed.WeChatConfig;

/**
 * The application: the signed-in user kept across starts, the job queue that runs the requests,
 * the error handler of the screens and the server the app talks to.
 */
public class MyApplication extends Application {
    /**
     * Set to the base address of a server (e.g. http://127.0.0.1:8080) to point the app at it; the
     * dist mode is then "local" and the release and debug addresses are left alone.
     */
    public static final String API_BASE_PROPERTY = "ycq.api.base";
    /**
     * Shared-preferences file that holds the UserModel as one JSON string under KEY_USER;
     * saveUserModel and loadUserModel must use the same file and key or a saved user is not found
     * at the next start.
     */
    private static final String PREFS_USER = "user_model";
    private static final String KEY_USER = "user";
    /** How often the chat heartbeat asks for unread messages. */
    private static final long HEARTBEAT_MILLIS = 30000;
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the Application has
     * been created.
     */
    private static MyApplication instance;
    /**
     * Static and shared by every screen; entries are only removed by finishAllActivities, which
     * finishes and clears them all at once.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static Activity startActivity;
    /** The blocked-word lists that the screens check what the user writes against. */
    public static CensorWordFilter appManager;

    private UserModel userModel;
    private JobManager jobManager;
    private ExceptionEventHandler exceptionHandler;
    /**
     * Stays "Release" unless onCreate finds the API base property, which switches it to "local".
     */
    private String distMode = "Release";
    /**
     * Profile set through setLoginUser; unlike userModel it is not written to preferences here, so
     * it is empty after a restart until set again.
     */
    private User user;
    private IWXAPI wxApi;
    private Activity currentActivity;
    private String localAvatarPath;
    private String localBackgroundPath;
    private String homeTeamId;
    /**
     * These three counts live only in memory and start at 0 on every process start.
     */
    private int notificationUnreadCount;
    private int competitionUnreadCount;
    private int chatUnreadCount;
    private boolean debugMode;
    /**
     * Bound to the main looper, so the heartbeat runs on the UI thread whichever thread starts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Passes the interval itself to the repository on every tick.
            DataRepository.getInstance().saveSessionUnreadCount(HEARTBEAT_MILLIS);
            // Re-posts itself, so one post keeps repeating every 30000 ms until stopHeartbeat
            // removes the callback.
            handler.postDelayed(this, HEARTBEAT_MILLIS);
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An empty or absent property leaves the release and debug addresses as they are.
        String localBase = System.getProperty(API_BASE_PROPERTY);
        if (!TextUtils.isEmpty(localBase)) {
            distMode = "local";
            DataRepository.apiBaseUrl = localBase;
            DataRepository.encBaseUrl = localBase + "/goto?ev=2";
        }
        exceptionHandler = new ExceptionEventHandler(this);
        // The queue runs between 1 and 3 consumers with a load factor of 3 and a keep-alive of 120
        // seconds.
        jobManager = new JobManager(this, new JobManagerConfig.Builder(this)
                .setMinConsumers(1)
                .setMaxConsumers(3)
                .setLoadFactor(3)
                .setKeepAliveSeconds(120)
                .build());
        // Restores the user saved by an earlier run, or an empty UserModel whose isLogin is false.
        userModel = loadUserModel();
        // Static, so every screen reads the same filter; it is rebuilt each time onCreate runs.
        appManager = new CensorWordFilter(this);
    }

    // ---- screens ----

    public static void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivities() {
        // finish only asks each activity to close; the list itself is cleared afterwards so a
        // second call does not finish them again.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public static void setStartActivity(Activity activity) {
        startActivity = activity;
    }

    public static void finishStartActivity() {
        if (startActivity != null) {
            // Cleared after finishing, so a second call does nothing.
            startActivity.finish();
            startActivity = null;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /** The action bar icon of the current screen; none is set, so the screens show the logo. */
    public Drawable getCurrentIcon() {
        return null;
    }

    public Drawable getLogoDrawable() {
        // Loads the application icon declared for the package.
        return getApplicationInfo().loadIcon(getPackageManager());
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    // ---- the signed-in user ----

    /** The signed-in user's profile (getUser would clash with Context's own getUser). */
    public User getLoginUser() {
        return user;
    }

    public void setLoginUser(User user) {
        this.user = user;
    }

    public boolean isCurrentUser(String userId) {
        // Compares with the stored UserModel, not with getLoginUser; a null userId, or a model
        // with no user_id, gives false.
        return userId != null && userId.equals(userModel.getUser_id());
    }

    public String getLocalAvatarPath() {
        return localAvatarPath;
    }

    public void setLocalAvatarPath(String localAvatarPath) {
        this.localAvatarPath = localAvatarPath;
    }

    public String getLocalBackgroundPath() {
        return localBackgroundPath;
    }

    public void setLocalBackgroundPath(String localBackgroundPath) {
        this.localBackgroundPath = localBackgroundPath;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    // ---- unread badges, chat heartbeat and push ----

    /** The unread chat messages, which the home's avatar badge and the profile's 我的私信 badge show. */
    public int getUnreadCount() {
        return chatUnreadCount;
    }

    public void setUnreadCount(int chatUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
    }

    public int getNotificationUnreadCount() {
        return notificationUnreadCount;
    }

    public void setNotificationUnreadCount(int notificationUnreadCount) {
        this.notificationUnreadCount = notificationUnreadCount;
    }

    public int getCompetitionUnreadCount() {
        return competitionUnreadCount;
    }

    public void setCompetitionUnreadCount(int competitionUnreadCount) {
        this.competitionUnreadCount = competitionUnreadCount;
    }

    /** Asks for unread chat messages now (or after the interval) and then at every interval. */
    public void startHeartbeat(boolean now) {
        // Removing any pending tick first keeps repeated starts from running two loops side by
        // side.
        stopHeartbeat();
        // now = true asks at once (delay 0); false waits one full interval of 30000 ms first.
        handler.postDelayed(heartbeat, now ? 0 : HEARTBEAT_MILLIS);
    }

    public void scheduleHeartbeat() {
        // First ask comes after one interval, then every interval.
        startHeartbeat(false);
    }

    public void stopHeartbeat() {
        handler.removeCallbacks(heartbeat);
    }

    public void enableCompetitionPush() {
        // The saved preference is written before the push service is switched, so the stored
        // choice matches the last call even if the push call throws.
        AppPreferences.setPushNotification(this, true);
        PushManager.getInstance().turnOnPush(this);
    }

    public void disableCompetitionPush() {
        AppPreferences.setPushNotification(this, false);
        PushManager.getInstance().turnOffPush(this);
    }

    public IWXAPI getWxApi() {
        // Created and registered with the WeChat app id on the first call; later calls return the
        // same object.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.getAppId());
            wxApi.registerApp(WeChatConfig.getAppId());
        }
        return wxApi;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found yields an empty string rather than an exception.
            return "";
        }
    }

    public String getDistMode() {
        return distMode;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public ExceptionEventHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public ExceptionEventHandler getErrorHandler() {
        // Returns the same handler as getExceptionHandler.
        return exceptionHandler;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void saveUserModel() {
        try {
            // Jackson writes each getter as a property, so isLogin also appears in the JSON as a
            // boolean "login".
            String json = new ObjectMapper().writeValueAsString(userModel);
            // apply writes to disk in the background; the new value is visible to readers of these
            // preferences at once.
            getSharedPreferences(PREFS_USER, MODE_PRIVATE).edit().putString(KEY_USER, json).apply();
        } catch (Exception e) {
            // A serialisation failure is only printed, leaving the previously stored copy in
            // place.
            e.printStackTrace();
        }
    }

    private UserModel loadUserModel() {
        SharedPreferences prefs = getSharedPreferences(PREFS_USER, MODE_PRIVATE);
        String json = prefs.getString(KEY_USER, null);
        if (json != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Needed because saved JSON carries "login" from isLogin, which has no setter;
                // without this, reading it back would throw and the user would load as signed out.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                return mapper.readValue(json, UserModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing is stored or the stored JSON could not be read; either way the user
        // starts signed out.
        return new UserModel();
    }
}
