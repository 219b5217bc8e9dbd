/*
 * Reacts to a BaseEvent by showing a short Toast with the entity's message when result is 1, 2, 3
 * or 4. It shows a Toast only if the message is present and non-empty and contains neither
 * "unknown" nor "error". Every other result does nothing.
 */
package com.velbetix.ycq.events;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ExceptionEventHandler {

    /**
     * Only the one-argument constructor sets it; the no-argument constructor leaves it null.
     */
    private Context context;

    public ExceptionEventHandler() {
    }

    public ExceptionEventHandler(Context context) {
        this.context = context;
    }


    public void onEventMainThread(BaseEvent event) {
        // Cases 2 and 1/3/4 run the same check and Toast. Any other result, including the default
        // 0, falls through the switch with no effect.
        switch (event.result) {

            case 1:
            case 3:
            case 4:
                // The substring tests are case-sensitive. For example, a message "Network error"
                // is suppressed, while "Error" would still be shown.
                if (event.entity != null && !TextUtils.isEmpty(event.entity.getMsg()) && !event.entity.getMsg().contains("unknown") && !event.entity.getMsg().contains("error")) {
                    Toast.makeText(context, event.entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (event.entity != null && !TextUtils.isEmpty(event.entity.getMsg()) && !event.entity.getMsg().contains("unknown") && !event.entity.getMsg().contains("error")) {
                    Toast.makeText(context, event.entity.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
