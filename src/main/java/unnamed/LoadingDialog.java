package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "please wait" dialog shown while a log-in, log-out or upload runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Indeterminate, so the spinner shows that work is running but not how much is done.
        setIndeterminate(true);
    }

    /** The text beside the spinner; the same as setMessage. */
    public void setLoadingText(String text) {
        setMessage(text);
    }
}
