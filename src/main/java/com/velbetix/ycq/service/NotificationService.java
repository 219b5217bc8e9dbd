package com.velbetix.ycq.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;
import com.velbetix.ycq.events.chat.SessionUnreadCountEvent;
import com.velbetix.ycq.events.timeline.CompetitionUnreadCountEvent;
import com.velbetix.ycq.events.timeline.NotificationUnreadCountEvent;
import com.velbetix.ycq.ui.ChatActivity;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.DateUtils;

/**
 * Polls the logged-in user's unread counts while the home screen runs (MainActivity starts and
 * stops it): notifications (NotificationUnreadCountRequest), followed-match news
 * (CompetitionUnreadCountRequest) and chat messages (SessionUnreadCountTask). A changed
 * notification or match count is stored in MyApplication and announced with the broadcast
 * AppConstants.unreadMsgKey, which MainActivity's badge receiver handles; a chat count is
 * announced with ChatActivity.ACTION_UPDATE_CHATMESSAGE_UNREADCOUNT (extra "count").
 */
public class NotificationService extends Service {
    private static final long POLL_MILLIS = 60 * 1000;

    private long cmdId;
    private int chatUnreadCount = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (MyApplication.getInstance().getUserModel().isLogin()) {
                DataRepository.getInstance().saveNotificationUnreadCount(cmdId);
                DataRepository.getInstance().saveCompetitionUnreadCount(cmdId);
                DataRepository.getInstance().saveSessionUnreadCount(cmdId);
            }
            handler.postDelayed(this, POLL_MILLIS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        cmdId = DateUtils.getChinaTimeMillis();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler.post(poll);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
        DataRepository.getInstance().clearEntity(cmdId);
        super.onDestroy();
    }

    public void onEventMainThread(NotificationUnreadCountEvent event) {
        Integer count = countOf(event, event.data);
        if (count != null && count != MyApplication.getInstance().getNotificationUnreadCount()) {
            MyApplication.getInstance().setNotificationUnreadCount(count);
            sendBroadcast(new Intent(AppConstants.unreadMsgKey));
        }
    }

    public void onEventMainThread(CompetitionUnreadCountEvent event) {
        Integer count = countOf(event, event.data);
        if (count != null && count != MyApplication.getInstance().getCompetitionUnreadCount()) {
            MyApplication.getInstance().setCompetitionUnreadCount(count);
            sendBroadcast(new Intent(AppConstants.unreadMsgKey));
        }
    }

    public void onEventMainThread(SessionUnreadCountEvent event) {
        Integer count = countOf(event, event.data);
        if (count != null && count != chatUnreadCount) {
            chatUnreadCount = count;
            Intent intent = new Intent(ChatActivity.ACTION_UPDATE_CHATMESSAGE_UNREADCOUNT);
            intent.putExtra("count", count);
            sendBroadcast(intent);
        }
    }

    /** The count of a fresh successful reply to this service, or null. */
    private Integer countOf(BaseEvent event, UserXCountEntity.Data data) {
        if (event.cmdId != cmdId || event.isFromCache || event.result != 0 || data == null) {
            return null;
        }
        return data.getCount();
    }
}
