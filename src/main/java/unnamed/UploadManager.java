package unnamed;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.velbetix.ycq.app.MyApplication;

import java.io.File;

/**
 * The job queue of the publishing service, and the uploader of pictures: a file is sent to the
 * app's file store under a path and its address is given back.
 */
public class UploadManager extends JobManager {
    private static UploadManager instance;

    public UploadManager(Context context, JobManagerConfig config) {
        super(context, config);
    }

    /**
     * synchronized so two threads cannot create two queues. It is built on the application
     * context, so no activity is held.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            Context context = MyApplication.getInstance().getApplicationContext();
            instance = new UploadManager(context, new JobManagerConfig.Builder(context).build());
        }
        return instance;
    }

    public void enqueueInBackground(Job job) {
        addJobInBackground(job);
    }

    public long enqueue(Job job) {
        return addJob(job);
    }

    public int getPendingCount() {
        return count();
    }

    public String uploadAvatar(String path, File file) {
        // Each kind of upload gets its own prefix. Example: path "a.jpg" is sent to apiBaseUrl +
        // "/files/avatar/a.jpg".
        return upload("avatar/" + path, file);
    }

    public String uploadPostPicture(String path, File file) {
        return upload("post/" + path, file);
    }

    private String upload(String path, File file) {
        String url = DataRepository.apiBaseUrl + "/files/" + path;
        HttpRequest request = HttpRequest.put(url);
        request.send(file);
        // Any status other than 200 counts as a failure, 201 included, and the exception carries
        // the status.
        if (request.code() != 200) {
            throw new IllegalStateException("upload failed: " + request.code());
        }
        // The address returned is the one uploaded to; the reply body is not read.
        return url;
    }
}
