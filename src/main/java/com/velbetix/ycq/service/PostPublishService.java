/*
 * Runs as a started background service that publishes a competition review, a group post or a
 * shared-data post described by intent extras. onStartCommand copies the extras into fields and
 * calls publishPending, which either enqueues one picture-upload job per existing image file or,
 * with no images, enqueues the post request itself on an UploadManager job queue. Picture uploads
 * report back through UploadPostPicEvent, and once every index has a URL the post is created with
 * those URLs. Outcomes arrive as EventBus events on the main thread, which update one shared
 * notification, save a draft on failure or delete the source draft on success, and stop the
 * service once no upload jobs are pending.
 */
package com.velbetix.ycq.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.competition.CreateCompetitionPostEvent;
import com.velbetix.ycq.events.draft.DeleteDraftEvent;
import com.velbetix.ycq.events.group.CreatePost2Event;
import com.velbetix.ycq.events.group.CreatePostEvent;
import com.velbetix.ycq.events.match.ShareDataEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.CreateShareDataActivity;
import com.velbetix.ycq.ui.PostDetailActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CreateCompetitionPostRequest;
import unnamed.CreatePostRequest;
import unnamed.CreatePostRequest2;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.EntityMapper;
import unnamed.JobManagerConfig;
import unnamed.JobLogger;
import unnamed.JobState;
import unnamed.ShareDataRequest;
import unnamed.StorageUtils;
import unnamed.UploadManager;
import unnamed.UploadPostPicRequest;

/**
 * Holds one publish job at a time in its fields: a second start command overwrites type, id, body
 * and the rest while jobs from the first may still be reporting back.
 */
public class PostPublishService extends Service {

    private final static String TAG = "PostPublishService";

    private Context context;
    private String type;
    private String id;
    private String name;
    private String title;
    private String body;
    private String logoUri;
    private ArrayList<String> imagePaths;
    private String draftId;
    private String dataType;
    private String subType;

    /**
     * Stamped on upload requests and draft calls so the upload and draft-delete handlers can
     * ignore events carrying another cmdId.
     */
    private long cmdId;

    //uploadManager
    private UploadManager uploadManager = null;
    /**
     * Zero until the first enqueue of each kind; the queue methods compare them with the manager's
     * job state to avoid enqueuing a second job of a kind while the previous one is still known.
     */
    private long postJobId, modelPostJobId, shareDataJobId, commentJobId;
    /**
     * Each request object is created once and reused, with its fields overwritten before every
     * enqueue.
     */
    private CreateCompetitionPostRequest postRequest;
    private CreatePostRequest modelPostRequest;
    private CreatePostRequest2 commentRequest;
    private ShareDataRequest shareDataRequest;
    /**
     * Uploaded URLs keyed by image index, so upload completion order doesn't matter; cleared after
     * the post is created and in the success handlers.
     */
    private Map<Integer, String> uploadedUrls = new HashMap<>();
    private String modelUri;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Fixed for the lifetime of this instance, so every request and draft call from this
        // service shares one id.
        cmdId = DateUtils.getChinaTimeMillis();
        initUploadManager();
        // Skips registration when already registered, since EventBus rejects a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                type = extras.getString("type");
                id = extras.getString("id");
                name = extras.getString("name");
                title = extras.getString("title");
                body = extras.getString("body");
                if (!TextUtils.isEmpty(body)) {
                    // The pattern matches each line feed, so "a\nb" becomes "a<br>b"; this happens
                    // before the body reaches requests or drafts, so a saved draft also holds the
                    // <br> form.
                    body = body.replaceAll("\\n", "<br>");
                }
                logoUri = extras.getString("logo_uri");
                // A missing extra leaves imagePaths null, which publishPending treats the same as
                // an empty list.
                imagePaths = (ArrayList<String>) extras.getSerializable("image_paths");
                draftId = extras.getString("draft_id");
                dataType = extras.getString("data_type");
                subType = extras.getString("sub_type");
                modelUri = extras.getString("model_uri");

                // Runs only when extras are present; a null intent or one without extras publishes
                // nothing.
                publishPending();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so teardown still completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void publishPending() {
        showPublishingNotification();
        if (imagePaths != null) {
            // Walks backwards so removing an entry doesn't shift the indices still to be checked.
            for (int i = imagePaths.size() - 1; i >= 0; i--) {
                if (!new File(imagePaths.get(i)).exists()) {
                    imagePaths.remove(i);
                }
            }
        }
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // Upload indices are positions in the filtered list, 0 to size-1, which
            // UploadPostPicEvent later uses both to order URLs and to detect completion.
            for (int i = 0; i < imagePaths.size(); i++) {
                File imageFile = new File(imagePaths.get(i));
                if (imageFile.exists()) {
                    uploadPicture(imageFile, i);
                }
            }
        } else {
            // Without images the post is enqueued at once with null image URLs.
            if (AppConstants.competitionPostKey.equals(type)) {
                queuePost(id, title, body, null, "cn");
            } else if (AppConstants.groupPostKey.equals(type)) {
                // Group posts route three ways: a null id makes a model post with an empty model
                // URI, a non-empty modelUri makes a model post with that URI, and anything else
                // becomes a comment on group id.
                if (id == null) {
                    queueModelPostDefault(title, body, null, "cn");
                } else if (!TextUtils.isEmpty(modelUri)) {
                    queueModelPost(title, body, null, "cn", modelUri);
                } else {
                    queueComment(id, title, body, null, "cn");
                }
            } else if (AppConstants.sharedataPostKey.equals(type)) {
                // The content argument is always null from this path.
                queueShareData(dataType, subType, id, body, null);
            }
        }
    }

    private void showPublishingNotification() {
        // Types other than the three keys leave typeName null.
        String typeName = null;
        if (AppConstants.groupPostKey.equals(type)) {
            typeName = "帖子";
        } else if (AppConstants.competitionPostKey.equals(type)) {
            typeName = "点评";
        } else if (AppConstants.sharedataPostKey.equals(type)) {
            typeName = "分享";
        }
        Notification notification;
        // Builder for Jelly Bean and newer; older releases use the deprecated constructor with
        // setLatestEventInfo and an explicit auto-cancel flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("正在发布...")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("发布" + typeName)
                    .setContentText("正在发布...");
            notification = builder.build();
        } else {
            notification = new Notification(
                    R.drawable.ic_launcher,
                    "正在发布...",
                    System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(
                    context,
                    "发布" + typeName,
                    "正在发布...",
                    null);
        }
        NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 101 is shared by the publishing, published and failed notifications, so
        // each one replaces the previous.
        notificationMgr.notify(101, notification);
    }

    private void showPublishedNotification(Post post) {
        String typeName = null;
        // Reads the type from the post, which the success handlers set just before calling here.
        if (AppConstants.groupPostKey.equals(post.getType())) {
            typeName = "帖子";
        } else if (AppConstants.competitionPostKey.equals(post.getType())) {
            typeName = "点评";
        } else if (AppConstants.sharedataPostKey.equals(post.getType())) {
            typeName = "分享";
        }
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("post", post);
        // Using the current time, truncated to int, as request code yields a fresh PendingIntent
        // per notification, so FLAG_UPDATE_CURRENT does not replace the extras of an earlier
        // notification's intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("发布成功！")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("发布" + typeName)
                    .setContentText("发布成功！（点击查看" + typeName + "）")
                    .setContentIntent(contentIntent);
            notification = builder.build();
        } else {
            notification = new Notification(
                    R.drawable.ic_launcher,
                    "发布成功！",
                    System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(
                    context,
                    "发布" + typeName,
                    "发布成功！（点击查看" + typeName + "）",
                    contentIntent);
        }
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.notify(101, notification);
    }

    private void showFailedNotification() {
        String typeName = null;
        Draft draft;
        // The draft is saved before the intent is built so the share-data intent can carry it;
        // shared data stores "dataType:subType:id" in the id slot with empty name and title and no
        // images.
        if (AppConstants.sharedataPostKey.equals(type)) {
            draft = DataRepository.getInstance().saveDraftCreate(cmdId, AppConstants.sharedataPostKey,
                    dataType + ":" + subType + ":" + id, "", "", body, null, null);
        } else {
            // Stores imagePaths as filtered by publishPending, so missing files are not kept in
            // the draft.
            draft = DataRepository.getInstance().saveDraftCreate(
                    cmdId, type, id, name, title, body, imagePaths, null);
        }
        if (AppConstants.groupPostKey.equals(type)) {
            typeName = "帖子";
        } else if (AppConstants.competitionPostKey.equals(type)) {
            typeName = "点评";
        } else if (AppConstants.sharedataPostKey.equals(type)) {
            typeName = "分享";
        }
        Intent intent;
        // Only the share-data intent carries the draft and its identifying fields; the compose
        // intent carries just the type added below.
        if (AppConstants.sharedataPostKey.equals(type)) {
            intent = new Intent(this, CreateShareDataActivity.class);
            intent.putExtra("data_type", dataType);
            intent.putExtra("sub_type", subType);
            intent.putExtra("id", id);
            intent.putExtra("draft", draft);
        } else {
            intent = new Intent(context, ComposePublishActivity.class);
        }
        intent.putExtra("type", type);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("发布失败！")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("发布" + typeName)
                    .setContentText("发布失败！（点击查看" + typeName + "）")
                    .setContentIntent(contentIntent);
            notification = builder.build();
        } else {
            notification = new Notification(
                    R.drawable.ic_launcher,
                    "发布失败！",
                    System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(
                    context,
                    "发布" + typeName,
                    "发布失败！（点击查看）",
                    contentIntent);
        }
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.notify(101, notification);
    }

    /**
     * Receives every CreateCompetitionPostEvent on the bus; unlike the upload and draft handlers
     * it does not compare cmdId.
     */
    public void onEventMainThread(CreateCompetitionPostEvent event) {
        // Only a non-cached event with a non-zero result counts as failure; a cached event takes
        // the success branch whatever its result.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showFailedNotification();
            // Stops only when no upload jobs remain, so pending pictures can still report back.
            if (uploadManager.getPendingCount() == 0) {
                stopSelf();
            }
        } else {
            uploadedUrls.clear();
            Post post = event.post;
            post.setType(AppConstants.competitionPostKey);
            // create_time is the device clock at the moment the event is handled.
            post.setCreate_time(System.currentTimeMillis());
            // Copies the id of the nested competition into competition_id when a competition is
            // present.
            if (post.getCompetition() != null) {
                post.setCompetition_id(post.getCompetition().getId());
            }
            showPublishedNotification(event.post);
            // When publishing from a draft, stopping is left to the DeleteDraftEvent handler once
            // deletion reports back.
            if (!TextUtils.isEmpty(draftId)) {
                //删除草稿
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
            } else {
                if (uploadManager.getPendingCount() == 0) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Same flow as the competition handler, but it marks the post as a group post and fills
     * group_id from the nested group.
     */
    public void onEventMainThread(CreatePostEvent event) {
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showFailedNotification();
            if (uploadManager.getPendingCount() == 0) {
                stopSelf();
            }
        } else {
            if (imagePaths != null) {
                uploadedUrls.clear();
            }
            Post post = event.post;
            post.setType(AppConstants.groupPostKey);
            post.setCreate_time(System.currentTimeMillis());
            if (post.getGroup() != null) {
                post.setGroup_id(post.getGroup().getId());
            }
            showPublishedNotification(event.post);
            if (!TextUtils.isEmpty(draftId)) {
                //删除草稿
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
            } else {
                if (uploadManager.getPendingCount() == 0) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Same flow again for CreatePost2Event, marking the post as a group post without copying any
     * nested id.
     */
    public void onEventMainThread(CreatePost2Event event) {
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showFailedNotification();
            if (uploadManager.getPendingCount() == 0) {
                stopSelf();
            }
        } else {
            if (imagePaths != null) {
                uploadedUrls.clear();
            }
            Post post = event.post;
            post.setType(AppConstants.groupPostKey);
            post.setCreate_time(System.currentTimeMillis());
            showPublishedNotification(event.post);
            if (!TextUtils.isEmpty(draftId)) {
                //删除草稿
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
            } else {
                if (uploadManager.getPendingCount() == 0) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Share-data results carry raw data rather than a Post, so EntityMapper builds one before the
     * notification is shown.
     */
    public void onEventMainThread(ShareDataEvent event) {
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showFailedNotification();
            if (uploadManager.getPendingCount() == 0) {
                stopSelf();
            }
        } else {
            if (imagePaths != null) {
                uploadedUrls.clear();
            }
            Post post = EntityMapper.toGroupFromJoined(event.data, AppConstants.sharedataPostKey);
            post.setType(AppConstants.sharedataPostKey);
            post.setCreate_time(System.currentTimeMillis());
            showPublishedNotification(post);
            if (!TextUtils.isEmpty(draftId)) {
                //删除草稿
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
            } else {
                if (uploadManager.getPendingCount() == 0) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Handles only deletions for this instance's cmdId; a failed deletion returns without stopping
     * the service.
     */
    public void onEventMainThread(DeleteDraftEvent event) {
        if (event.cmdId == cmdId) {
            if (!event.isFromCache && event.result != 0) {
                return;
            }
            // After a successful deletion the draft list for this cmdId is republished before the
            // service may stop.
            DataRepository.getInstance().publishDraftList(cmdId);
            if (uploadManager.getPendingCount() == 0) {
                stopSelf();
            }
        }
    }

    public void onEventMainThread(UploadPostPicEvent event) {
        // Uploads started elsewhere (e.g. the profile's) post the same event with another cmdId.
        if (event.cmdId != cmdId) {
            return;
        }
        int index = event.index;
        String url = event.url;
        // A repeated index overwrites its entry, so size counts distinct indices: with three
        // images and events for indices 2, 0 and 1, the third event makes size 3 and URLs are
        // listed in order 0, 1, 2.
        uploadedUrls.put(index, url);
        if (uploadedUrls.size() == imagePaths.size()) {
            Log.e(TAG, "全部上传成功");
            List<String> imageUris = new ArrayList<>();
            // Collects URLs in index order and skips any index without one.
            for (int i = 0; i < imagePaths.size(); i++) {
                String str = uploadedUrls.get(i);
                if (str != null) {
                    imageUris.add(str);
                }
            }
            // Competition posts and plain group posts are created through DataRepository directly;
            // only the model-post case goes through the job queue, and the shared-data type has no
            // branch here.
            if (AppConstants.competitionPostKey.equals(type)) {
                //点评
                DataRepository.getInstance().saveCreateCompetitionPost(cmdId, id, title, body, imageUris, "cn");
            } else if (AppConstants.groupPostKey.equals(type)) {
                if (id == null) {
                    DataRepository.getInstance().saveCreatePost(cmdId, title, body, imageUris, "cn");
                } else if (!TextUtils.isEmpty(modelUri)) {
                    queueModelPost(title, body, imageUris, "cn", modelUri);
                } else {
                    DataRepository.getInstance().saveCreateGroupPost(cmdId, id, title, body, imageUris, "cn");
                }
            }
            // Cleared before temp cleanup so a late duplicate event starts a fresh count.
            uploadedUrls.clear();
            if (imagePaths != null && !imagePaths.isEmpty()) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    File imageFile = new File(imagePaths.get(i));
                    if (imageFile.exists()) {
                        // Deletes the copy with the same file name in the temp directory; the
                        // original image paths are left in place.
                        String destPath = StorageUtils.getTempDir() + File.separator + imageFile.getName();
                        File destFile = new File(destPath);
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                    }
                }
            }
        }
    }

    private void initUploadManager() {
        final String LOG_TAG = "JOBS";
        // The logger reports debug as enabled but discards every message; the job manager runs one
        // to three consumers with a load factor of 3 and a 120-second keep-alive.
        JobManagerConfig config = new JobManagerConfig.Builder(this)
                .setLogger(new JobLogger() {

                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void debug(String message, Object... args) {
                    }

                    @Override
                    public void info(String message, Object... args) {
                    }

                    @Override
                    public void error(Throwable t, String message, Object... args) {
                    }
                })
                .setMinConsumers(1)
                .setMaxConsumers(3)
                .setLoadFactor(3)
                .setKeepAliveSeconds(120)
                .build();

        // Created once in onCreate and shared by all uploads and post jobs of this instance.
        uploadManager = new UploadManager(this, config);
    }

    /**
     * The index and cmdId set here come back in UploadPostPicEvent, which uses them to filter and
     * order results.
     */
    public void uploadPicture(File imageFile, int index) {
        UploadPostPicRequest request = new UploadPostPicRequest();
        request.setImageFile(imageFile);
        request.setIndex(index);
        request.setCmdId(cmdId);
        // Runs in the background, unlike the post requests which use enqueue.
        uploadManager.enqueueInBackground(request);
    }

    public void queuePost(String competitionId, String title, String body, List<String> imageUrls, String language) {
        if (postRequest == null) {
            postRequest = new CreateCompetitionPostRequest();
        }
        // Enqueues only when no competition job has been created yet or the manager no longer
        // knows the last one, so a repeated call during a live job changes nothing.
        if (postJobId == 0
                || uploadManager.getJobState(postJobId, false) == JobState.UNKNOWN) {
            postRequest.setCompetitionId(competitionId);
            postRequest.setTitle(title);
            postRequest.setBody(body);
            postRequest.setImageUris(imageUrls);
            postRequest.setLanguage(language);
            postJobId = uploadManager.enqueue(postRequest);
        }
    }

    public void queueModelPostDefault(String title, String body, List<String> imageUrls, String language) {
        // An empty model URI marks a post that is not tied to a model.
        queueModelPost(title, body, imageUrls, language, "");
    }

    public void queueModelPost(String title, String body, List<String> imageUrls, String language, String modelUri) {
        if (modelPostRequest == null) {
            modelPostRequest = new CreatePostRequest();
        }
        // Same guard as queuePost, applied to the model-post job id.
        if (modelPostJobId == 0
                || uploadManager.getJobState(modelPostJobId, false) == JobState.UNKNOWN) {
            modelPostRequest.setModelUri(modelUri);
            modelPostRequest.setTitle(title);
            modelPostRequest.setBody(body);
            modelPostRequest.setImageUris(imageUrls);
            modelPostRequest.setLanguage(language);
            modelPostJobId = uploadManager.enqueue(modelPostRequest);
        }
    }

    public void queueComment(String groupId, String title, String body, List<String> imageUrls, String language) {
        if (commentRequest == null) {
            commentRequest = new CreatePostRequest2();
        }
        // Same guard for comments; the language goes through setContentLanguage rather than
        // setLanguage.
        if (commentJobId == 0
                || uploadManager.getJobState(commentJobId, false) == JobState.UNKNOWN) {
            commentRequest.setGroupId(groupId);
            commentRequest.setTitle(title);
            commentRequest.setBody(body);
            commentRequest.setImageUris(imageUrls);
            commentRequest.setContentLanguage(language);
            commentJobId = uploadManager.enqueue(commentRequest);
        }
    }

    public void queueShareData(String dataType, String subType, String id, String body, String content) {
        if (shareDataRequest == null) {
            shareDataRequest = new ShareDataRequest();
        }
        if (shareDataJobId == 0
                || uploadManager.getJobState(shareDataJobId, false) == JobState.UNKNOWN) {
            // Joins the three parts with colons, so dataType "a", subType "b" and id "7" give
            // "a:b:7", the same format the failure draft stores.
            shareDataRequest.setModelUri(dataType + ":" + subType + ":" + id);
            shareDataRequest.setBody(body);
            shareDataRequest.setContent(content);
            shareDataJobId = uploadManager.enqueue(shareDataRequest);
        }
    }

}
