package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 用于 Activity 或 Fragment 中执行后台任务.
 */
public abstract class ActivityAsyncTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * A weak reference, so a running task does not keep a destroyed Activity from being collected.
     */
    WeakReference<Activity> activityRef;

    /**
     * 利用 Activity 的上下文来构造 Task.
     *
     * @param activity 可能为一个 Activity, 或代表着一个 Parent Activity 的 Fragment.
     */
    public ActivityAsyncTask(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }


    /**
     * 在后台执行的内容
     */
    public abstract T compute();


    /**
     * 执行结果的响应, 必须由子类进行实现
     */
    public abstract void onResult(T result);


    @Override
    protected final T doInBackground(Void... params) {
        // Runs on the background thread. It is final so subclasses supply work only through
        // compute().
        return compute();
    }

    private boolean isActivityAlive() {
        Activity activity = activityRef.get();
        // 判断 Activity 是否已经被销毁; 销毁时将不执行.
        return activity != null && !activity.isFinishing();
    }

    @Override
    protected void onPostExecute(T result) {
        // When the Activity is gone or finishing, the result is dropped and onResult is never
        // called.
        if (isActivityAlive()) {
            onResult(result);
        }
    }
}
