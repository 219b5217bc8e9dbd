/*
 * Handles push SDK broadcasts by the integer "action" extra. A message payload is parsed from JSON
 * into a PushMessage. Unless it belongs to the chat room stored in AppPreferences, it triggers an
 * unread-count broadcast and then either a status-bar notification, when the app is not in front,
 * or a session-list reload for a logged-in user. A client-id broadcast stores the id and registers
 * the installation through DataRepository when the user has a token.
 */
package com.velbetix.ycq.gexin;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.ui.AppUrlEntranceActivity;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.DataRepository;
import unnamed.PushMessage;

/**
 * 个推接收回调
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
    private static final String TAG = "GexinSdkMsgReceiver";
    ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns true only when the top activity of the frontmost running task belongs to the given
     * package; an empty name gives false without asking the system. "activity" is the value of
     * Context.ACTIVITY_SERVICE.
     */
    public boolean isOpen(String paramString, Context paramContext) {
        if (!TextUtils.isEmpty(paramString)) {
            // getRunningTasks(1) returns at most the single frontmost task, and none where the
            // system shows no tasks: the app then counts as not in front.
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) paramContext.getSystemService("activity"))
                    .getRunningTasks(1);
            if (tasks.isEmpty()) {
                return false;
            }
            ActivityManager.RunningTaskInfo firstTaskInfo = tasks.get(0);

            String currentPackName = firstTaskInfo.topActivity.getPackageName();

            return ((currentPackName != null) && (currentPackName.equals(paramString)));
        }

        return false;
    }

    /**
     * Builds a notification from a custom RemoteViews layout with the app icon and a fixed title.
     * Tapping it opens AppUrlEntranceActivity with the message url as its data. Its when time is
     * set 10 seconds ahead of now.
     */
    private void showCustomizeNotification(PushMessage message, Context context) {
        //设置通知的消息，可以理解为status bar上的滚动文字
        Notification notification = new Notification(R.drawable.ic_launcher,
                "你收到了一条新私信", System.currentTimeMillis() + 10000);
        //点击后自动从状态栏移除
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        //用来构造通知中心显示的内容
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.msg_notification);
        //设置通知图标
        rv.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);

        // 给Notification设置contentview
        notification.contentView = rv;
        Intent intent = new Intent();
        intent.setClass(context, AppUrlEntranceActivity.class);
        intent.setData(Uri.parse(message.url));

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.contentIntent = contentIntent;
        String title = "你收到了一条新私信";
        rv.setTextViewText(R.id.notification_title, title);
        // 发出该通知
        NotificationManager mNotificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is used for every message, so a new notification replaces one still shown rather
        // than stacking.
        mNotificationManager.notify(0, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored.
        Bundle ext = intent.getExtras();

        if (ext == null) {
            return;
        }

        switch (ext.getInt("action")) {
            case 10001: {// 收到消息

                byte[] payload = ext.getByteArray("payload");
                if (payload != null) {
                    // new String(payload) decodes the bytes with the platform default charset.
                    String data = new String(payload);
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Unknown JSON fields are skipped instead of failing the parse, so extra
                        // payload fields do not drop the message.
                        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        PushMessage pmsg = objectMapper.readValue(data, PushMessage.class);
                        // The message id is the last path segment of the url, so "a/b/42" gives
                        // "42". Any exception here or below, including one from a payload without
                        // a url, is swallowed and the message dropped.
                        pmsg.messageId = pmsg.url.substring(pmsg.url.lastIndexOf("/") + 1);
                        String roomId = AppPreferences.getRoomId(context);
                        // A message whose id equals the stored room id is skipped entirely: no
                        // unread broadcast, notification or reload.
                        if (roomId == null || !roomId.equals(pmsg.messageId)) {
                            //更新最上方的未读数
                            Intent intentCount = new Intent();
                            intentCount.setAction("UPDATE_CHATMESSAGE_UNREADCOUNT");
                            context.sendBroadcast(intentCount);
                            if (!isOpen(context.getPackageName(), context)) {
                                showCustomizeNotification(pmsg, context);
                            } else {
                                if (MyApplication.getInstance().getUserModel().isLogin()) {
                                    DataRepository.getInstance().saveSessionList(0L, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 10002: {
                // 获取ClientID(CID)并上传
                String cid = ext.getString("clientid");
                // The client id is stored and uploaded only when the user has a token and the id
                // is not blank. versionName stays null if the package lookup fails, and is passed
                // on as null.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getUserModel().getToken()) &&
                        cid != null && !cid.trim().equals("")) {
                    AppPreferences.setClientId(context, cid);
                    String versionName = null;
                    try {
                        versionName = context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (Exception e) {
                    }
                    DataRepository.getInstance().saveInstallationSetup(0L, "velbetix", versionName, "android", cid, Build.VERSION.RELEASE);
                }
                break;
            }
            case 10006:
                String appid = ext.getString("appid");
                String taskid = ext.getString("taskid");
                String actionid = ext.getString("actionid");
                String result = ext.getString("result");
                long timestamp = ext.getLong("timestamp");
                break;
            default:
                break;
        }
    }


}
