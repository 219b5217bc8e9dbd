package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * AvatarUrls under the name the publishing screen uses.
 */
public class AvatarUrlBuilder extends AvatarUrls {

    /**
     * -1 when the provider gives no length, 0 when the content cannot be opened.
     */
    public static long getUriLength(Context context, Uri uri) {
        return getUriSize(context, uri);
    }
}
