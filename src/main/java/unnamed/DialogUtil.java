package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velbetix.ycq.R;

/**
 * Shows one confirm dialog at a time (R.layout.custom_dialog: a message, a cancel and an OK
 * button) and dismisses it.
 */
public class DialogUtil {

    /**
     * The dialog now shown, or null when none is.
     */
    private static LayoutDialog dialog;

    /**
     * Shows the message with two buttons; each listener decides itself whether to call
     * dismissDialog(). Any dialog still shown is dismissed first.
     */
    public static void showDialog(Context context, String content, String cancelText,
                                  View.OnClickListener cancelListener, String okText,
                                  View.OnClickListener okListener) {
        // Closed first, so two dialogs never stack and the old one is not left open with no
        // reference.
        dismissDialog();
        dialog = new LayoutDialog(context, R.layout.custom_dialog, R.style.custom_dialog);
        // Back and taps outside do not close it; a button listener has to call dismissDialog.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_content_text)).setText(content);
        TextView cancelView = (TextView) dialog.findViewById(R.id.dialog_cancel_text);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(cancelListener);
        TextView okView = (TextView) dialog.findViewById(R.id.dialog_ok_text);
        okView.setText(okText);
        okView.setOnClickListener(okListener);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when it was already hidden, so the next showDialog starts fresh.
            dialog = null;
        }
    }
}
