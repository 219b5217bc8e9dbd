package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image helpers: full URLs of the server's image uris (avatars, logos, post pictures) on the
 * app's image host (ImageUrls.getBaseUrl()), team and player logo URLs, and the local picture
 * work of the compose and profile screens (paths and sizes of picked content, downsampled
 * decoding, compression to a size limit, circular crops). The URL function is called under
 * several names.
 */
public class AvatarUrls {

    /** Longest side, in pixels, of a bitmap decoded for display. */
    private static final int MAX_DECODE_SIZE = 800;

    /** Longest side, in pixels, of a compressed picture. */
    private static final int MAX_COMPRESS_SIZE = 1600;

    // ---- Image URLs ----

    /**
     * The full URL of an image uri. A uri with a scheme (http://, file://, ...) or a local file
     * path (starting with "/") is kept as it is; a relative uri is put under the image host.
     */
    public static String buildUrl(String uri) {
        // Null and empty are returned as they are. Example: "avatar/1.jpg" becomes getBaseUrl() +
        // "/avatar/1.jpg".
        if (TextUtils.isEmpty(uri) || uri.contains("://") || uri.startsWith("/")) {
            return uri;
        }
        return ImageUrls.getBaseUrl() + "/" + uri;
    }

    public static String build(String uri) {
        return buildUrl(uri);
    }

    public static String buildAvatarUrl(String uri) {
        return buildUrl(uri);
    }

    public static String fullUrl(String uri) {
        return buildUrl(uri);
    }

    public static String getAvatarUrl(String uri) {
        return buildUrl(uri);
    }

    public static String getUrl(String uri) {
        return buildUrl(uri);
    }

    public static String resolve(String uri) {
        return buildUrl(uri);
    }

    public static String toUrl(String uri) {
        return buildUrl(uri);
    }

    public static String teamLogoUrl(String teamId, String sport) {
        return ImageUrls.teamImageUrl(teamId, sport);
    }

    public static String getTeamAvatarUrl(String teamId, String sport) {
        return ImageUrls.teamImageUrl(teamId, sport);
    }

    public static String playerAvatarUrl(String personId, String sport) {
        return ImageUrls.personImageUrl(personId, sport);
    }

    // ---- Picked content ----

    /**
     * A file path for picked content: the path of a file:// uri, the file the media store keeps
     * for a content:// uri, or else a copy of the content in the temp dir. Null when the content
     * cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // For media-store content, the DATA column holds a file path. Other providers may lack
            // the column and throw, which falls through to the copy.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The path is used only if that file exists on this device.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // No data column: the content is copied below.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The copy is left in the temp dir for the caller; this method never deletes it. The
        // timestamp keeps names apart.
        File copy = new File(StorageUtils.getTempDir(), "picked_" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The size in bytes of picked content, -1 when the provider does not tell it, 0 when it
     * cannot be opened.
     */
    public static long getUriSize(Context context, Uri uri) {
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            return descriptor != null ? descriptor.getLength() : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(descriptor);
        }
    }

    // ---- Bitmaps ----

    /**
     * Decodes an image file, downsampled so that its longest side stays near MAX_DECODE_SIZE.
     * Null when the file is not an image.
     */
    public static Bitmap decodeBitmap(String path) {
        return decodeSampled(path, MAX_DECODE_SIZE);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeSampled(path, MAX_DECODE_SIZE);
    }

    private static Bitmap decodeSampled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the power-of-two sample while the halved side would still reach maxSize.
        // Example: 3000x2000 with maxSize 800 gives sample 2 and decodes about 1500x1000. A file
        // that is not an image skips the loop and decodes to null.
        while (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the image at src to dst as a JPEG of at most maxKb kilobytes (lowering the quality
     * step by step), its longest side near MAX_COMPRESS_SIZE. src and dst may be the same file.
     * Nothing is written when src is not an image.
     */
    public static void compressImage(String src, String dst, int maxKb) {
        Bitmap bitmap = decodeSampled(src, MAX_COMPRESS_SIZE);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Tries qualities 90, 80, ... down to 10, at most nine encodes. If quality 10 is still
        // over maxKb * 1024 bytes, it is written anyway.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The bitmap is recycled here and cannot be used after this. The encoded bytes stay in
        // memory.
        bitmap.recycle();
        FileOutputStream out = null;
        try {
            // dst is opened only after src has been fully decoded, which is why src and dst may be
            // the same file.
            File dstFile = new File(dst);
            if (dstFile.getParentFile() != null) {
                dstFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dstFile);
            bytes.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /** Saves a compressed copy of the picture at src as dst (see compressImage). */
    public static void saveAvatar(String src, String dst, int maxKb) {
        compressImage(src, dst, maxKb);
    }

    /**
     * The centre square of the bitmap, cut to a circle on a transparent background.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // Example: 300x200 gives a 200x200 output, with the source shifted 50 px left so its
        // middle is used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
