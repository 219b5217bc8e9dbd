/*
 * Bridges the job queue's CustomLogger to longer method names: subclasses must implement debug and
 * error, and warning and info do nothing unless overridden.
 */
package unnamed;

import com.path.android.jobqueue.log.CustomLogger;

/**
 * Logger of a job queue; warning and info are optional.
 */
public abstract class JobLogger implements CustomLogger {

    public abstract void debug(String text, Object... args);

    public abstract void error(Throwable t, String text, Object... args);

    public void warning(String text, Object... args) {
    }

    public void info(String text, Object... args) {
    }

    @Override
    public void d(String text, Object... args) {
        debug(text, args);
    }

    @Override
    public void e(Throwable t, String text, Object... args) {
        error(t, text, args);
    }

    @Override
    public void e(String text, Object... args) {
        // The error call that takes no throwable passes null as the Throwable to error.
        error(null, text, args);
    }
}
