package com.velbetix.ycq.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.discuss.CreateDiscussEvent;
import com.velbetix.ycq.events.draft.DeleteDraftEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.DateUtils;

/**
 * Sends a match discussion message in the background (CreateDiscussActivity closes at once):
 * uploads its picture, if any, then sends the message with its url (CreateDiscussRequest), then
 * deletes the draft it came from, if any; a refusal is shown. Extras: "ball_type",
 * "match_id", "content", "commentPicPath", "draft_id".
 */
public class CreateDiscussService extends Service {

    private long cmdId;
    private String ballType;
    private String matchId;
    private String content;
    private String draftId;

    @Override
    public void onCreate() {
        super.onCreate();
        cmdId = DateUtils.getChinaTimeMillis();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            ballType = extras.getString("ball_type");
            matchId = extras.getString("match_id");
            content = extras.getString("content");
            draftId = extras.getString("draft_id");
            String picturePath = extras.getString("commentPicPath");
            if (!TextUtils.isEmpty(picturePath) && new File(picturePath).exists()) {
                DataRepository.getInstance().saveUploadPostPic(cmdId, new File(picturePath), 0);
            } else {
                DataRepository.getInstance().saveCreateDiscuss(cmdId, ballType + ":" + matchId, content, null);
            }
        }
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
        if (event.cmdId != cmdId) {
            return;
        }
        if ((!event.isFromCache && event.result != 0) || TextUtils.isEmpty(event.url)) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        List<String> imageUris = new ArrayList<String>();
        imageUris.add(event.url);
        DataRepository.getInstance().saveCreateDiscuss(cmdId, ballType + ":" + matchId, content, imageUris);
    }

    public void onEventMainThread(CreateDiscussEvent event) {
        if (event.cmdId != cmdId) {
            return;
        }
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            stopSelf();
        } else if (!TextUtils.isEmpty(draftId)) {
            DataRepository.getInstance().deleteDraft(cmdId, draftId);
        } else {
            stopSelf();
        }
    }

    public void onEventMainThread(DeleteDraftEvent event) {
        if (event.cmdId == cmdId) {
            DataRepository.getInstance().publishDraftList(cmdId);
            stopSelf();
        }
    }
}
