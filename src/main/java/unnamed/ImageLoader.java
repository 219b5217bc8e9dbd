package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.velbetix.ycq.app.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's image loader, on top of Universal-Image-Loader: shows remote or local images in
 * ImageViews (the int argument is the placeholder resource shown while loading and on failure,
 * 0 for none; the boolean asks to keep the image in the disk cache), loads images synchronously
 * on background threads, and gives the disk-cache file of a loaded URL. The shared UIL instance is
 * set up on first use with the application context. Each ImageLoader remembers the views it
 * loaded into, so that a screen can cancel its own pending loads.
 */
public class ImageLoader {

    /** Folder of the disk cache, under the app's cache dir. */
    private static final String CACHE_DIR_NAME = "images";

    /**
     * Weak keys let a view that is gone drop out without being removed here. Every access locks
     * the set.
     */
    private final Set<ImageView> views =
            Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

    /**
     * The shared UIL instance, configured on first use with an unlimited disk cache in the app's
     * cache dir.
     */
    private static synchronized com.nostra13.universalimageloader.core.ImageLoader core() {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // core() is synchronized on the class, so two threads cannot both run init.
        if (!loader.isInited()) {
            // The application context, so the shared loader holds on to no Activity.
            Context context = MyApplication.getInstance().getApplicationContext();
            File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
            // Creates the folder when missing; an existing one is left as is.
            cacheDir.mkdirs();
            loader.init(new ImageLoaderConfiguration.Builder(context)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .build());
        }
        return loader;
    }

    /**
     * UIL wants a scheme: a plain file path becomes a file:// URI; anything else is kept.
     */
    private static String toUri(String uri) {
        if (uri != null && uri.startsWith("/")) {
            return "file://" + uri;
        }
        return uri;
    }

    /**
     * Memory caching is always on; only the disk cache is chosen per call.
     */
    private static DisplayImageOptions options(int placeholderRes, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }

    /** Passes UIL's callbacks on to the app's listener type. */
    private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
            final ImageLoadingListener listener) {
        // With no listener UIL gets none, rather than a wrapper around null.
        if (listener == null) {
            return null;
        }
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        com.nostra13.universalimageloader.core.assist.FailReason reason) {
                // UIL's reason is rewrapped in the app's FailReason with the same type and cause.
                listener.onLoadingFailed(imageUri, view, new FailReason(reason.getType(), reason.getCause()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }

    // ---- Showing an image in a view ----

    public void displayImage(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk,
                             ImageLoadingListener listener) {
        // Recorded before the load starts, so cancelAll can reach it.
        synchronized (views) {
            views.add(view);
        }
        core().displayImage(toUri(uri), view, options(placeholderRes, cacheOnDisk), wrap(listener));
    }

    public void displayImage(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, null);
    }

    /**
     * Without the flag the image is not kept in the disk cache.
     */
    public void displayImage(String uri, ImageView view, int placeholderRes) {
        displayImage(uri, view, placeholderRes, false, null);
    }

    public void display(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk,
                        ImageLoadingListener listener) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, listener);
    }

    public void display(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, null);
    }

    public void display(String uri, ImageView view, int placeholderRes) {
        displayImage(uri, view, placeholderRes, false, null);
    }

    public void loadImage(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, null);
    }

    public void loadImage(String uri, ImageView view, int placeholderRes) {
        displayImage(uri, view, placeholderRes, false, null);
    }

    public void load(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, null);
    }

    public void load(String uri, ImageView view, int placeholderRes) {
        displayImage(uri, view, placeholderRes, false, null);
    }

    public void displayAvatar(String uri, ImageView view, int placeholderRes) {
        displayImage(uri, view, placeholderRes, false, null);
    }

    public void displayImageWithFlag(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, null);
    }

    public void displayImageWithOption(String uri, ImageView view, int placeholderRes, boolean cacheOnDisk) {
        displayImage(uri, view, placeholderRes, cacheOnDisk, null);
    }

    /**
     * Cancels the loads still running for the views this loader was asked to fill.
     */
    public void cancelAll() {
        ArrayList<ImageView> pending;
        synchronized (views) {
            // Copied and cleared under the lock; the cancelling runs outside it, so displayImage
            // on other threads is not held up by UIL.
            pending = new ArrayList<ImageView>(views);
            views.clear();
        }
        for (ImageView view : pending) {
            // A null view given to displayImage is stored too; it is skipped here.
            if (view != null) {
                core().cancelDisplayTask(view);
            }
        }
    }

    public void cancelPending() {
        cancelAll();
    }

    // ---- Synchronous loading (call from a background thread) ----

    /**
     * Loads the image on the calling thread (from the caches or the network) and returns it, or
     * null when it cannot be loaded. With cacheOnDisk the file stays in the disk cache, where
     * getCachedPath finds it.
     */
    public Bitmap getBitmap(String uri, boolean cacheOnDisk) {
        // A null or empty URI returns null without reaching UIL.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // Blocks until the image is loaded or has failed; no view shows a placeholder, so it is 0.
        return core().loadImageSync(toUri(uri), options(0, cacheOnDisk));
    }

    public Bitmap loadImage(String uri, boolean cacheOnDisk) {
        return getBitmap(uri, cacheOnDisk);
    }

    public Bitmap load(String uri, boolean cacheOnDisk) {
        return getBitmap(uri, cacheOnDisk);
    }

    public Bitmap cacheImage(String uri, boolean cacheOnDisk) {
        return getBitmap(uri, cacheOnDisk);
    }

    public Bitmap getCachedImage(String uri, boolean cacheOnDisk) {
        return getBitmap(uri, cacheOnDisk);
    }

    /**
     * The disk-cache path of the image, loading it first when load is true; null when it is not
     * in the disk cache.
     */
    public String getPath(String uri, boolean load) {
        if (load) {
            // The bitmap is dropped; the load is only for filling the disk cache.
            getBitmap(uri, true);
        }
        return getCachedPath(uri);
    }

    // ---- The disk cache ----

    /**
     * The path of the image's file in the disk cache, or null when it is not there.
     */
    public String getCachedPath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        File file = DiskCacheUtils.findInCache(toUri(uri), core().getDiskCache());
        return file != null ? file.getAbsolutePath() : null;
    }

    public String getPath(String uri) {
        return getCachedPath(uri);
    }

    public String getCachePath(String uri) {
        return getCachedPath(uri);
    }

    public String getCachedImagePath(String uri) {
        return getCachedPath(uri);
    }
}
