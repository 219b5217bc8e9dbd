package com.velbetix.ycq.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.events.competition.CreateLeaveMsgEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;
import com.velbetix.ycq.ui.CreateLeaveMsgActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;

/**
 * Sends a message-board (留言) message in the background, started by CreateLeaveMsgActivity, in
 * the way of PostPublishService: it uploads the picture, if any, then creates the message with the
 * picture's URL through DataRepository, then deletes the draft the message came from; a refusal
 * is shown, kept as a draft and told in a notification, as PostPublishService tells of a failed
 * post. Extras: "model_name" (e.g. "team:soccer"), "model_id", "content", "commentPicPath"
 * and the optional "draft_id".
 */
public class CreateLeaveMsgService extends Service {

    private long cmdId;
    private String modelName;
    private String modelId;
    private String content;
    private String draftId;
    private String picPath;
    private long nextCmdId;
    private final Map<Long, Bundle> pending = new HashMap<Long, Bundle>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Each send gets its own id from here on, so only replies to this service's sends are
        // handled, each with that send's extras.
        nextCmdId = DateUtils.getChinaTimeMillis();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            cmdId = nextCmdId++;
            pending.put(cmdId, extras);
            modelName = extras.getString("model_name");
            modelId = extras.getString("model_id");
            content = extras.getString("content");
            draftId = extras.getString("draft_id");
            picPath = extras.getString("commentPicPath");
            if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
                DataRepository.getInstance().saveUploadPostPic(cmdId, new File(picPath), 0);
            } else {
                DataRepository.getInstance().saveCreateLeaveMsg(cmdId, modelName, modelId, content, null);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataRepository.getInstance().clearEntity(cmdId);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEventMainThread(UploadPostPicEvent event) {
        if (!restore(event.cmdId)) {
            return;
        }
        if (TextUtils.isEmpty(event.url)) {
            Toast.makeText(this, "图片上传失败，留言未发送", Toast.LENGTH_SHORT).show();
            showFailedNotification();
            finish();
            return;
        }
        List<String> imageUris = new ArrayList<>();
        imageUris.add(event.url);
        DataRepository.getInstance().saveCreateLeaveMsg(cmdId, modelName, modelId, content, imageUris);
    }

    public void onEventMainThread(CreateLeaveMsgEvent event) {
        if (!restore(event.cmdId)) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showFailedNotification();
        } else {
            Toast.makeText(this, "留言发送成功", Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(draftId)) {
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
                DataRepository.getInstance().publishDraftList(cmdId);
            }
        }
        finish();
    }

    private boolean restore(long id) {
        Bundle extras = pending.get(id);
        if (extras == null) {
            return false;
        }
        cmdId = id;
        modelName = extras.getString("model_name");
        modelId = extras.getString("model_id");
        content = extras.getString("content");
        draftId = extras.getString("draft_id");
        picPath = extras.getString("commentPicPath");
        return true;
    }

    private void finish() {
        DataRepository.getInstance().clearEntity(cmdId);
        pending.remove(cmdId);
        if (pending.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * Keeps the refused message as a draft, keyed as CreateLeaveMsgActivity keys its drafts, and a
     * notification reopens it there.
     */
    private void showFailedNotification() {
        String subcategory = null, category = null;
        String[] parts = modelName.split(":");
        if (parts.length == 2) {
            if ("team".equalsIgnoreCase(parts[0])) {
                subcategory = AppConstants.teamMsgboardCommentKey;
            } else if ("team_member".equalsIgnoreCase(parts[0])) {
                subcategory = AppConstants.personMsgboardCommentKey;
            } else if ("competition2".equalsIgnoreCase(parts[0])) {
                subcategory = AppConstants.competitionMsgboardCommentKey;
            }
            category = parts[1];
        }
        List<String> paths = null;
        if (!TextUtils.isEmpty(picPath)) {
            paths = new ArrayList<>();
            paths.add(picPath);
        }
        Draft draft = DataRepository.getInstance().saveDraftCreate(cmdId, subcategory, category + ":" + modelId,
                null, null, content, paths, null);
        Intent intent = new Intent(this, CreateLeaveMsgActivity.class);
        intent.putExtra("model_name", modelName);
        intent.putExtra("model_id", modelId);
        intent.putExtra("draft", draft);
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("发布失败！")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle("发布留言")
                .setContentText("发布失败！（点击查看留言）")
                .setContentIntent(contentIntent)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, notification);
    }
}
