package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks of one image load started through ImageLoader (Universal-Image-Loader's listener,
 * with the app's FailReason). A load that is cancelled needs no handling by default.
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Cancelled loads do nothing unless an implementation overrides this.
     */
    default void onLoadingCancelled(String imageUri, View view) {
    }
}
