package unnamed;

import com.path.android.jobqueue.JobStatus;

/**
 * The state of a queued job, as the job queue reports it.
 */
public enum JobState {
    WAITING_NOT_READY, WAITING_READY, RUNNING, UNKNOWN;

    static JobState of(JobStatus status) {
        // Matched by name, so a status with no constant of the same name here makes valueOf throw.
        return valueOf(status.name());
    }
}
