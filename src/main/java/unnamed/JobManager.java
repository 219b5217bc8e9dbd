/*
 * Adapts the library's job manager to EntityStore. submit queues a request without waiting for it,
 * while save adds the request synchronously and returns the id that getJobState and getCacheStatus
 * later look up.
 */
package unnamed;

import android.content.Context;

/**
 * The app's job queue: runs requests and other background tasks on its consumer threads.
 */
public class JobManager extends com.path.android.jobqueue.JobManager implements EntityStore {

    public JobManager(Context context, JobManagerConfig config) {
        super(context, config.configuration);
    }

    public JobState getJobState(long id, boolean persistent) {
        return JobState.of(getJobStatus(id, persistent));
    }

    @Override
    public void submit(NetworkRequest request) {
        addJobInBackground(request);
    }

    @Override
    public long save(NetworkRequest request) {
        return addJob(request);
    }

    @Override
    public JobState getCacheStatus(long key, boolean persistent) {
        return getJobState(key, persistent);
    }
}
