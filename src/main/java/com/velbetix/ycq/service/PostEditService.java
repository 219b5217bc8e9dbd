/*
 * Publishes an edit to an existing group, competition or share-data post from a started Android
 * service. onStartCommand copies the intent extras into fields and calls startPublish, which fills
 * index slots in uploadedUrls with already-uploaded URLs, queues uploads for the remaining local
 * image files on a JobManager, and submits the update request once every slot is filled. Results
 * arrive as EventBus events on the main thread, which is why onCreate registers the service. The
 * handlers replace one notification, delete local files after success, and stop the service once
 * the job queue is empty, except after a successful publish with a draft id, where the draft
 * deletion is issued instead.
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
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.competition.UpdateCompetitionPostEvent;
import com.velbetix.ycq.events.group.UpdatePostEvent;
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

import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.StorageUtils;
import unnamed.DateUtils;
import unnamed.JobManager;
import unnamed.JobManagerConfig;
import unnamed.JobLogger;
import unnamed.JobState;
import unnamed.EntityMapper;
import unnamed.UpdateCompetitionPostRequest;
import unnamed.UpdatePostRequest;
import unnamed.UploadPostPicRequest;

public class PostEditService extends Service {
    private static final String logTag = "PostPublishService";
    /**
     * Application context, set in onCreate and used for notifications and pending intents, so no
     * notification may be shown before onCreate runs.
     */
    private Context context;
    private String postType;
    private String postId;

    private String title;
    private String body;
    private String shareId;
    private long cmdId;

    private String draftId;
    private long competitionTaskId;

    /**
     * dataType, subType and shareId are used only for share-data posts: joined into the model URI
     * and put back on the failure notification's intent.
     */
    private String dataType;
    private String subType;
    private long startTime;

    /**
     * Runs both the picture uploads and the post update jobs; its job count decides when the
     * service may stop.
     */
    private JobManager uploadManager = null;

    /**
     * Maps a post type key to the service label sent with an UpdatePostRequest; any other key,
     * including null, yields null.
     */
    public static String mapTypeToLabel(String input) {
        if (AppConstants.groupPostKey.equals(input))
            return AppConstants.groupValue;
        if (AppConstants.competitionPostKey.equals(input))
            return AppConstants.sportsCompetitionPath;
        if (AppConstants.sharedataPostKey.equals(input))
            return AppConstants.sportsSharedataPath;
        return null;
    }
    /**
     * Local image files in display order; a file's position is its slot index in uploadedUrls.
     */
    private ArrayList<String> imagePaths;
    private ArrayList<String> imageUris;
    /**
     * Slot index to uploaded URL. A null value marks a slot whose local file was missing, so the
     * map's size, not its non-null count, tells when every image is accounted for.
     */
    private Map<Integer, String> uploadedUrls = new HashMap<>();
    private UpdateCompetitionPostRequest competitionRequest;
    public PostEditService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // cmdId holds a clock reading used as this service's request id. It tags this service's
        // picture uploads and is later passed as the cmdId when a draft is deleted.
        cmdId = DateUtils.getChinaTimeMillis();
        initUploadManager();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without extras leaves the fields unset and publishes nothing.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                postType = bundle.getString("type");
                postId  = bundle.getString("post_id");
                title = bundle.getString("title");
                body = bundle.getString("body");
                // The regex \n matches real line breaks, so the body is sent with HTML breaks
                // instead.
                if (!TextUtils.isEmpty(body))
                    body = body.replaceAll("\\n", "<br>");
                imagePaths = (ArrayList<String>)bundle.getSerializable("image_paths");
                imageUris = (ArrayList<String>)bundle.getSerializable("image_uris");
                // URLs already uploaded fill slots 0, 1, ... in order; startPublish then only
                // looks at image paths from that count onward.
                if (imageUris != null && !imageUris.isEmpty()) {
                    for (int i = 0; i < imageUris.size(); i++) {
                        uploadedUrls.put(i, imageUris.get(i));
                    }
                }
                draftId = bundle.getString("draft_id");
                dataType = bundle.getString("data_type");
                subType = bundle.getString("sub_type");
                shareId = bundle.getString("id");
                startPublish();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Any Throwable from unregistering is swallowed so the service is still torn down.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Shows the publishing notification first, then either submits right away or starts uploads
     * whose events finish the job later.
     */
    private void startPublish() {
        showPublishingNotification();
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // Example: two URLs passed in and four paths give index 2, so only paths 2 and 3 are
            // checked and uploaded.
            int index = uploadedUrls.size();
            // A path whose file no longer exists gets an empty slot, so it is not waited for.
            for (int i = index; i < imagePaths.size(); i++) {
                if (!new File(imagePaths.get(i)).exists())
                    uploadedUrls.put(i, null);
            }
            // Every image already has a URL or has no file, so the post is submitted at once. The
            // method receives the uploaded URLs in slot order.
            if (uploadedUrls.size() == imagePaths.size()) {
                List<String> imgList = new ArrayList<>();
                // Nulls from missing files are skipped, so the list can be shorter than imagePaths
                // while keeping slot order.
                for (int i = 0; i < imagePaths.size(); i++) {
                    String pic = uploadedUrls.get(i);
                    if (pic != null)
                        imgList.add(pic);
                }
                // Only competition and group types are submitted in this branch.
                if (AppConstants.competitionPostKey.equals(postType)) {
                    String feedId = postId;
                    submitCompetitionPostTask(feedId, title, body, imgList, "cn");
                } else if (AppConstants.groupPostKey.equals(postType)) {
                    submitPostTask(postId, title, body, imgList, "cn", null, postType);
                }
            } else {
                // A path whose file no longer exists is never queued. Its slot was already filled
                // empty above, so the all-uploaded check in the UploadPostPicEvent handler can pass.
                for (int i = index; i < imagePaths.size(); i++) {
                    File file = new File(imagePaths.get(i));
                    if (file.exists())
                        queuePicUpload(file, i);
                }
            }
        } else {
            // Without local images, competition and group edits go out with an empty image list.
            if (AppConstants.competitionPostKey.equals(postType)) {
                String feedId = postId;
                submitCompetitionPostTask(feedId, title, body, new ArrayList<String>(), "cn");
            } else if (AppConstants.groupPostKey.equals(postType)) {
                submitPostTask(postId, title, body, new ArrayList<String>(), "cn", null, postType);
            } else if (AppConstants.sharedataPostKey.equals(postType)) {
                // Share-data posts carry no title or images. The model URI is built as
                // dataType:subType:shareId.
                submitPostTask(postId, null, body, null, "cn", dataType + ":" + subType + ":" + shareId, postType);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showPublishingNotification() {
        // info names the post kind in the notification title and text.
        String info = null;
        if (AppConstants.groupPostKey.equals(postType)) {
            info = "帖子";
        } else if (AppConstants.competitionPostKey.equals(postType)) {
            info = "点评";
        } else if (AppConstants.sharedataPostKey.equals(postType)) {
            info = "分享";
        }

        Notification notification;
        // From Jelly Bean on, Notification.Builder is used; older releases use the deprecated
        // constructor with setLatestEventInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("正在发布...")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("发布" + info)
                    .setContentText("正在发布...");
            notification = builder.build();
        } else {
            notification = new Notification(R.drawable.ic_launcher, "正在发布...", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, "发布" + info, "正在发布...", null);
        }
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 101 is shared with the success and failure notifications, so each one replaces the
        // publishing notice.
        manager.notify(101, notification);
    }

    @SuppressWarnings("deprecation")
    private void showPublishSuccessNotification(Post article) {
        String info = null;
        if (AppConstants.groupPostKey.equals(article.getType())) {
            info = "帖子";
        } else if (AppConstants.competitionPostKey.equals(article.getType())) {
            info = "点评";
        } else if (AppConstants.sharedataPostKey.equals(article.getType())) {
            info = "分享";
        }

        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("post", article);
        // The request code comes from the clock cast to int, so it usually differs per call and
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("发布成功！")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("发布" + info)
                    .setContentText("发布成功！（点击查看" + info + "）")
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            notification = new Notification(R.drawable.ic_launcher, "发布成功！", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, "发布" + info, "发布成功！（点击查看" + info + "）", pendingIntent);
        }
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(101, notification);
    }

    @SuppressWarnings("deprecation")
    private void showPublishFailureNotification() {
        String info = null;
        if (AppConstants.groupPostKey.equals(postType)) {
            info = "帖子";
        } else if (AppConstants.competitionPostKey.equals(postType)) {
            info = "点评";
        } else if (AppConstants.sharedataPostKey.equals(postType)) {
            info = "分享";
        }

        Intent intent;
        // Share-data failures reopen the share screen with its data type, sub type and id; other
        // kinds reopen the compose screen. Both receive the post type.
        if (AppConstants.sharedataPostKey.equals(postType)) {
            intent = new Intent(this, CreateShareDataActivity.class);
            intent.putExtra("data_type", dataType);
            intent.putExtra("sub_type", subType);
            intent.putExtra("id", shareId);
        } else {
            intent = new Intent(context, ComposePublishActivity.class);
        }
        intent.putExtra("type", postType);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("发布失败！")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("发布" + info)
                    .setContentText("发布失败！（点击查看" + info + "）")
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            notification = new Notification(R.drawable.ic_launcher, "发布失败！", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, "发布" + info, "发布失败！（点击查看）", pendingIntent);
        }
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(101, notification);
    }


    public void onEventMainThread(UpdateCompetitionPostEvent event) {
        // Only a non-cached event with a nonzero result counts as failure; a cached event is
        // handled as success whatever its result.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showPublishFailureNotification();
            // The service stays alive while other jobs, such as pending uploads, are still queued.
            if (uploadManager.count() == 0)
                stopSelf();
        } else {
            uploadedUrls.clear();
            if (imagePaths != null) {
                // Local image files are deleted after the edit is accepted, and the lists are
                // emptied so later events find nothing left.
                for (String path : imagePaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                imagePaths.clear();
            }
            // The post gets its time filled, is tagged as a competition post, and copies its
            // competition's id into competition_id when a competition object is present.
            Post post = EntityMapper.fillPostTime(event.post);
            post.setType(AppConstants.competitionPostKey);
            if (post.getCompetition() != null)
                post.setCompetition_id(post.getCompetition().getId());
            showPublishSuccessNotification(event.post);
            // With a draft id, the draft is deleted under this service's cmdId and the service is
            // not stopped here.
            if (!TextUtils.isEmpty(draftId)) {
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
            } else if (uploadManager.count() == 0)
                stopSelf();
        }
    }

    public void onEventMainThread(UpdatePostEvent event) {
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showPublishFailureNotification();
            if (uploadManager.count() == 0)
                stopSelf();
        } else {
            // Unlike the competition handler, slots are cleared only when images were given.
            if (imagePaths != null) {
                uploadedUrls.clear();
                for (String path : imagePaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                imagePaths.clear();
            }
            Post post = EntityMapper.fillPostTime(event.post);
            // The type comes from the start intent, so group and share-data posts keep their own
            // key.
            post.setType(postType);
            if (post.getGroup() != null)
                post.setGroup_id(post.getGroup().getId());
            showPublishSuccessNotification(event.post);
            if (!TextUtils.isEmpty(draftId)) {
                DataRepository.getInstance().deleteDraft(cmdId, draftId);
            } else if (uploadManager.count() == 0)
                stopSelf();
        }
    }

    public void onEventMainThread(UploadPostPicEvent event) {
        // Uploads started elsewhere (e.g. the profile's) post the same event with another cmdId.
        if (event.cmdId != cmdId)
            return;
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            showPublishFailureNotification();
            if (uploadManager.count() == 0)
                stopSelf();
        } else {
            int index = event.index;
            String url = event.url;
            Log.e(logTag, "已经上传：" + index + ",url:" + url);
            // A repeated index overwrites its slot, so the count grows only for new indexes.
            uploadedUrls.put(index, url);
            // Example: three paths, slot 0 from a passed URL, slot 2 null for a missing file; the
            // upload event for index 1 brings the size to 3 and triggers the submit.
            if (uploadedUrls.size() == imagePaths.size()) {
                Log.e(logTag, "全部上传成功");
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    String pic = uploadedUrls.get(i);
                    if (pic != null)
                        imgList.add(pic);
                }
                if (AppConstants.competitionPostKey.equals(postType)) {
                    String feedId = postId;
                    submitCompetitionPostTask(feedId, title, body, imgList, "cn");
                } else if (AppConstants.groupPostKey.equals(postType)) {
                    submitPostTask(postId, title, body, imgList, "cn", null, postType);
                }
                uploadedUrls.clear();
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        File file = new File(imagePaths.get(i));
                        if (file.exists()) {
                            // For each local image that still exists, a file with the same name
                            // under the temp directory is deleted.
                            String newPath = StorageUtils.getTempDir() + File.separator + file.getName();
                            File newFile = new File(newPath);
                            if (newFile.exists())
                                newFile.delete();
                        }
                    }
                }
            }
        }
    }

    private void initUploadManager() {
        // One to three consumers with load factor 3 and a 120-second keep-alive run the jobs; the
        // logger reports debug enabled but drops every message.
        JobManagerConfig config = new JobManagerConfig.Builder(this)
                .setLogger(new JobLogger() {
                    private static final String jobTag = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void debug(String text, Object... args) {
                    }

                    @Override
                    public void error(Throwable t, String text, Object... args) {
                    }

                    @Override
                    public void warning(String text, Object... args) {
                    }
                })
                .setMinConsumers(1)
                .setMaxConsumers(3)
                .setLoadFactor(3)
                .setKeepAliveSeconds(120)
                .build();
        uploadManager = new JobManager(this, config);
    }


    /**
     * 图片上传
     *
     * @param file
     * @param index
     */
    public void queuePicUpload(File file, int index) {
        // The request carries the slot index and cmdId, which the UploadPostPicEvent handler uses
        // to file the URL and to ignore other senders' uploads.
        UploadPostPicRequest uploadPostPicRequest = new UploadPostPicRequest();
        uploadPostPicRequest.setImageFile(file);
        uploadPostPicRequest.setIndex(index);
        uploadPostPicRequest.setCmdId(cmdId);
        // Queued in the background, so this call does not wait for the job to be added.
        uploadManager.addJobInBackground(uploadPostPicRequest);
    }

    /**
     * 文章发布
     *
     * @param postId
     * @param title
     * @param content
     * @param imgIds
     * @param lan
     */
    public void submitCompetitionPostTask(String postId, String title, String content, List<String> imgIds, String lan) {
        // One request object is reused; each call overwrites all its fields before adding it as a
        // new job, whose id is kept in competitionTaskId.
        if (competitionRequest == null)
            competitionRequest = new UpdateCompetitionPostRequest();
        competitionRequest.setPostId(postId);
        competitionRequest.setTitle(title);
        competitionRequest.setBody(content);
        competitionRequest.setImageUris(imgIds);
        competitionRequest.setLanguage(lan);
        competitionTaskId = uploadManager.addJob(competitionRequest);
    }

    private UpdatePostRequest postRequest;
    private long postTaskId;

    public void submitPostTask(String postId, String title, String content, List<String> imgIds, String lan, String modelUri, String type) {
        if (postRequest == null)
            postRequest = new UpdatePostRequest();
        // A new job is added only if none was added before (id 0) or the job manager reports the
        // previous job's state as UNKNOWN, so a second submit while the earlier job is still known
        // is dropped.
        if (postTaskId == 0 || uploadManager.getJobState(postTaskId, false) == JobState.UNKNOWN) {
            postRequest.setPostId(postId);
            postRequest.setTitle(title);
            postRequest.setBody(content);
            postRequest.setImageUris(imgIds);
            postRequest.setLanguage(lan);
            postRequest.setModelUri(modelUri);
            postRequest.setService(mapTypeToLabel(type));
            postTaskId = uploadManager.addJob(postRequest);
        }
    }
}
