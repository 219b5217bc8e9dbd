package unnamed;

import android.app.Activity;

/**
 * The background task that loads the banners of the dynamic page (an ActivityTask).
 */
public abstract class LoadBannerTask extends ActivityTask {

    /**
     * Passes the activity to ActivityTask; subclasses do the loading.
     */
    public LoadBannerTask(Activity activity) {
        super(activity);
    }
}
