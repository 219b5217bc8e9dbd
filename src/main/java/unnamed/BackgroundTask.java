package unnamed;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * A job for the queue. Joins the queue's hooks to the names that the requests override:
 * onAdded runs prepare() and buildRequestUrl(), onRun runs execute(), onCancel runs onFinish() and
 * onComplete(), and errors and retries go through handleError() and getMaxRetries().
 */
public abstract class BackgroundTask extends Job {

    protected BackgroundTask(RequestBuilder builder) {
        // Takes the priority from the builder. All other Params stay at their defaults.
        super(new Params(builder.getPriority()));
    }

    @Override
    public void onAdded() {
        prepare();
    }

    public void prepare() {
        buildRequestUrl();
    }

    public void buildRequestUrl() {
    }

    @Override
    public void onRun() throws Throwable {
        execute();
    }

    public abstract void execute() throws Throwable;

    @Override
    protected void onCancel() {
        // The queue calls onCancel when it gives up on the job, not after a successful onRun. So
        // onComplete runs only on failure.
        onFinish();
    }

    protected void onFinish() {
        onComplete();
    }

    protected void onComplete() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // True runs the job again, up to getMaxRetries(); false cancels it.
        return handleError(throwable);
    }

    protected abstract boolean handleError(Throwable throwable);

    @Override
    protected int getRetryLimit() {
        return getMaxRetries();
    }

    protected int getMaxRetries() {
        // The queue's default limit, from Job.
        return DEFAULT_RETRY_LIMIT;
    }
}
