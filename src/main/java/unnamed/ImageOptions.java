package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of an image load (placeholders, caching, scaling, decoding, display effect):
 * Universal-Image-Loader's DisplayImageOptions under the name the app uses, built with
 * {@link Builder}.
 */
public class ImageOptions {

    /** The library options these stand for. */
    final DisplayImageOptions options;

    /**
     * Only the Builder creates instances, so the wrapped options always come from a built
     * DisplayImageOptions.
     */
    private ImageOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /** Builds ImageOptions on a DisplayImageOptions.Builder. */
    public static class Builder {
        /**
         * Every setter forwards to this one library builder and returns this Builder, so calls can
         * be chained.
         */
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /**
         * Takes a drawable resource id, shown while the image loads.
         */
        public Builder showImageOnLoading(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder imageScaleType(ImageScaleType scaleType) {
            // The scale type is mapped by name to the library enum that has the same values.
            builder.imageScaleType(scaleType.toLibrary());
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(builder.build());
        }
    }
}
