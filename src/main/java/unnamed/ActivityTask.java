package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * A background task of a screen: the work runs off the main thread, and its result is handed back
 * on the main thread only while the screen's Activity is alive. Subclasses give the work as
 * runInBackground() (or doInBackground()) and take the result in onResult(Object), or take over
 * onPostExecute(Object) themselves.
 */
public abstract class ActivityTask extends AsyncTask<Void, Void, Object> {

    /** Weak, so that a running task does not keep a closed screen in memory. */
    private final WeakReference<Activity> activityRef;

    public ActivityTask(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return doInBackground();
    }

    /** The work, on the background thread; by default runInBackground(). */
    protected Object doInBackground() {
        return runInBackground();
    }

    /** The work, on the background thread, for subclasses that do not override doInBackground(). */
    protected Object runInBackground() {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        Activity activity = activityRef.get();
        // When the Activity is gone or finishing, the result is dropped and never delivered later.
        // A subclass overriding onPostExecute without calling super loses this check.
        if (activity != null && !activity.isFinishing()) {
            onResult(result);
        }
    }

    /** The result, on the main thread, while the Activity is alive. */
    protected void onResult(Object result) {
    }
}
