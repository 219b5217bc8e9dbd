/*
 * Holds the intent, icon and label for one share option.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ShareTarget {

    public Intent intent;
    public Drawable icon;
    public CharSequence label;

}
