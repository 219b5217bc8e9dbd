package unnamed;

import android.app.Activity;

/**
 * The background task that loads a picture for the picture pager (an ActivityTask).
 */
public abstract class BitmapLoadTask extends ActivityTask {

    /**
     * The activity is handed to ActivityTask as is.
     */
    public BitmapLoadTask(Activity activity) {
        super(activity);
    }
}
