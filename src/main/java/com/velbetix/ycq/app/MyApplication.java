package com.velbetix.ycq.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.events.ExceptionEventHandler;

import unnamed.DataRepository;
import unnamed.JobManager;
import unnamed.JobManagerConfig;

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
    private static final String PREFS_USER = "user_model";
    private static final String KEY_USER = "user";
    private static MyApplication instance;

    private UserModel userModel;
    private JobManager jobManager;
    private ExceptionEventHandler exceptionHandler;
    private String distMode = "Release";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String localBase = System.getProperty(API_BASE_PROPERTY);
        if (!TextUtils.isEmpty(localBase)) {
            distMode = "local";
            DataRepository.apiBaseUrl = localBase;
            DataRepository.encBaseUrl = localBase + "/goto?ev=2";
        }
        exceptionHandler = new ExceptionEventHandler(this);
        jobManager = new JobManager(this, new JobManagerConfig.Builder(this)
                .setMinConsumers(1)
                .setMaxConsumers(3)
                .setLoadFactor(3)
                .setKeepAliveSeconds(120)
                .build());
        userModel = loadUserModel();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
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
        return exceptionHandler;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void saveUserModel() {
        try {
            String json = new ObjectMapper().writeValueAsString(userModel);
            getSharedPreferences(PREFS_USER, MODE_PRIVATE).edit().putString(KEY_USER, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UserModel loadUserModel() {
        SharedPreferences prefs = getSharedPreferences(PREFS_USER, MODE_PRIVATE);
        String json = prefs.getString(KEY_USER, null);
        if (json != null) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                return mapper.readValue(json, UserModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new UserModel();
    }
}
