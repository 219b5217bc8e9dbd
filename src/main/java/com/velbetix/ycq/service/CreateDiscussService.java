/*
 * Runs each start command as its own send and keeps several sends apart. Each start gets a fresh
 * command id, and its extras are stored under that id in pending. Requests go out tagged with the
 * id. Every reply event first calls restore, which reloads ballType, matchId, content, draftId and
 * picturePath from that command's extras, so two sends running at once never mix their fields. The
 * chain runs UploadPostPicEvent, then CreateDiscussEvent, then DeleteDraftEvent, and each path
 * ends in finish. finish drops the id and stops the service only when nothing is left pending.
 */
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
import com.velbetix.ycq.events.discuss.CreateDiscussEvent;
import com.velbetix.ycq.events.draft.DeleteDraftEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;
import com.velbetix.ycq.ui.CreateDiscussActivity;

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
 * Sends a match discussion message in the background (CreateDiscussActivity closes at once):
 * uploads its picture, if any, then sends the message with its url (CreateDiscussRequest), then
 * deletes the draft it came from, if any; a refusal is shown, kept as a draft and told in a
 * notification, as PostPublishService tells of a failed post. Extras: "ball_type",
 * "match_id", "content", "commentPicPath", "draft_id".
 */
public class CreateDiscussService extends Service {

    /**
     * Id of the command whose fields are loaded right now; each start and each restore replaces
     * it.
     */
    private long cmdId;
    private String ballType;
    private String matchId;
    private String content;
    private String draftId;
    private String picturePath;
    /**
     * Counter for command ids: it is seeded at creation and raised by one per start, so the ids
     * given out during one run of the service are distinct.
     */
    private long nextCmdId;
    /**
     * Extras of every command still in flight, keyed by command id; a reply whose id is not here
     * is ignored.
     */
    private final Map<Long, Bundle> pending = new HashMap<Long, Bundle>();

    @Override
    public void onCreate() {
        super.onCreate();
        cmdId = DateUtils.getChinaTimeMillis();
        nextCmdId = cmdId;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without extras, starts no send and adds nothing to pending.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            cmdId = nextCmdId++;
            pending.put(cmdId, extras);
            ballType = extras.getString("ball_type");
            matchId = extras.getString("match_id");
            content = extras.getString("content");
            draftId = extras.getString("draft_id");
            picturePath = extras.getString("commentPicPath");
            // The picture is uploaded first only when the path is non-empty and the file exists;
            // otherwise the message goes out at once with a null image list. The target is
            // ballType + ":" + matchId, so "soccer" and "42" give "soccer:42".
            if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                DataRepository.getInstance().saveUploadPostPic(cmdId, new File(picturePath), 0);
            } else {
                DataRepository.getInstance().saveCreateDiscuss(cmdId, ballType + ":" + matchId, content, null);
            }
        }
        // Returns whatever start mode the Service base class gives.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEventMainThread(UploadPostPicEvent event) {
        // Replies to other commands, or to commands already finished, stop here.
        if (!restore(event.cmdId)) {
            return;
        }
        // A failed network upload ends the send, and so does an empty url even when the reply came
        // from cache. The draft saved by showFailedNotification keeps the local picture path.
        if ((!event.isFromCache && event.result != 0) || TextUtils.isEmpty(event.url)) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            showFailedNotification();
            finish();
            return;
        }
        List<String> imageUris = new ArrayList<String>();
        imageUris.add(event.url);
        // Second step: the message is sent with the uploaded url as its only image, under the same
        // command id.
        DataRepository.getInstance().saveCreateDiscuss(cmdId, ballType + ":" + matchId, content, imageUris);
    }

    public void onEventMainThread(CreateDiscussEvent event) {
        if (!restore(event.cmdId)) {
            return;
        }
        // Only a network reply with a non-zero result counts as a refusal. It is passed to the
        // app's exception handler, kept as a draft and the command ends.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showFailedNotification();
            finish();
        } else if (!TextUtils.isEmpty(draftId)) {
            // When the message came from a draft, the command stays pending until DeleteDraftEvent
            // arrives.
            DataRepository.getInstance().deleteDraft(cmdId, draftId);
        } else {
            finish();
        }
    }

    public void onEventMainThread(DeleteDraftEvent event) {
        if (restore(event.cmdId)) {
            // Runs whatever the deletion result was: the draft list is published again and the
            // command ends.
            DataRepository.getInstance().publishDraftList(cmdId);
            finish();
        }
    }

    /**
     * Returns false for an id not in pending. Otherwise it makes that id current and reloads every
     * field from its extras, so the handlers and finish act on the right command.
     */
    private boolean restore(long id) {
        Bundle extras = pending.get(id);
        if (extras == null) {
            return false;
        }
        cmdId = id;
        ballType = extras.getString("ball_type");
        matchId = extras.getString("match_id");
        content = extras.getString("content");
        draftId = extras.getString("draft_id");
        picturePath = extras.getString("commentPicPath");
        return true;
    }

    private void finish() {
        // Removes only the current command, which restore has just set, so the other sends keep
        // running.
        pending.remove(cmdId);
        if (pending.isEmpty()) {
            stopSelf();
        }
    }

    /** Keeps the refused message as a draft, and a notification reopens it in the compose screen. */
    private void showFailedNotification() {
        // The draft keeps the local picture path, not an uploaded url, so the compose screen can
        // offer it again.
        List<String> paths = null;
        if (!TextUtils.isEmpty(picturePath)) {
            paths = new ArrayList<String>();
            paths.add(picturePath);
        }
        Draft draft = DataRepository.getInstance().saveDraftCreate(cmdId, AppConstants.matchDiscussCommentKey,
                ballType + ":" + matchId, null, null, content, paths, null);
        Intent intent = new Intent(this, CreateDiscussActivity.class);
        intent.putExtra(AppConstants.matchIdKey, matchId);
        intent.putExtra("ball_type", ballType);
        intent.putExtra("draft", draft);
        // The request code comes from the current time, so each failure gets its own PendingIntent
        // carrying its own draft. The notification id is fixed at 101, so a later failure replaces
        // the notice shown before.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("发布失败！")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle("发布评论")
                .setContentText("发布失败！（点击查看评论）")
                .setContentIntent(contentIntent)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, notification);
    }
}
