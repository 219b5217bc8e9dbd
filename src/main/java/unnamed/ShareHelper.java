/*
 * Builds Android share intents, optionally attaching a screenshot of the current activity. The
 * screenshot comes from the window's decor view drawing cache, cropped below the status bar. It is
 * written as a PNG under IMAGE_DIR with a millisecond timestamp as file name and attached as a
 * file Uri under EXTRA_STREAM. The intent builders then add text extras. On any exception they
 * return null instead of an intent, and createShareIntent also shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper class showing how to share content to other apps.
 */
public class ShareHelper {

    /**
     * Resolved once when the class loads. Nothing here creates the directory, so saving fails
     * until it exists.
     */
    static String IMAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "fieldapp_imgs";


    /**
     * 截屏
     */
    private static Bitmap captureScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Example: a 1080 by 1920 decor view on a 1080-wide display, with the visible frame
        // starting at 72, yields a 1080 by 1848 bitmap that begins at row 72.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap finalBitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, bmp.getHeight() - statusBarHeight);
        // The cropped bitmap is produced by createBitmap before the cache is released.
        cv.destroyDrawingCache();
        return finalBitmap;
    }


    /**
     * 保存位图到本地
     *
     * @param path 本地路径
     * @return 保存的路径, 失败时为 null
     */
    private static String saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream fileOutputStream = null;
            //文件
            fileOutputStream = new FileOutputStream(path);
            if (fileOutputStream != null) {
                // PNG is lossless, so the quality argument 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } else {
                path = null;
            }

        } catch (FileNotFoundException e) {
            // Any open or write failure, including a missing IMAGE_DIR, returns null to the
            // caller.
            path = null;
            e.printStackTrace();
        } catch (IOException e) {
            path = null;
            e.printStackTrace();
        }

        return path;
    }


    /**
     * 截屏到临时文件
     *
     * @return 文件绝对路径.
     */
    public static String captureScreenToFile(Activity activity, String fileName) {
        Bitmap bitmap = captureScreen(activity);
        // Example: fileName "abc" gives IMAGE_DIR/abc.png.
        String path = IMAGE_DIR + File.separator + fileName + ".png";
        return saveBitmap(bitmap, path);
    }

    /**
     * 包装进分享内容
     */
    public static Intent putShareContent(Intent intent, Activity activity, String shareContent, boolean isShareShot) {


        try {
            String path;
            // 包装图片
            if (isShareShot) {
                // If the screenshot was not saved, the path is null, new File(null) throws, and
                // the catch below returns null instead of the intent.
                path = ShareHelper.captureScreenToFile(activity, "" + System.currentTimeMillis());
                Uri shareImg = Uri.fromFile(new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, shareImg);
                intent.setType("image/jpeg");
            } else {
                intent.setType("text/plain");
            }

            // 包装文字.
            if (shareContent != null) {
                // Text goes under the "data" extra key here, not EXTRA_TEXT as in the other
                // builders.
                intent.putExtra("data", shareContent);
            }

        } catch (Exception e) {
            intent = null;
        }
        return intent;

    }

    // 创建分享对话框.
    public static Intent createShareIntent(Activity activity, String text, String title, String url, String imgUrl, boolean isShareShot, boolean isShowChooser) {
        Intent intent = null;
        try {
            String path;
            intent = new Intent(Intent.ACTION_SEND);
            // 包装图片
            if (isShareShot) {
                path = ShareHelper.captureScreenToFile(activity, "" + System.currentTimeMillis());
                Uri shareImg = Uri.fromFile(new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, shareImg);
                intent.setType("image/jpeg");
            } else {
                intent.setType("text/plain");
            }

            // 包装文字.
            if (text != null) {
                // link, body and title are added only when text is non-null, and body carries the
                // imgUrl argument.
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra("link", url);
                intent.putExtra("body", imgUrl);
                intent.putExtra("title", title);

            }
            // The intent is returned whether or not the chooser was started.
            if (isShowChooser)
                activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "您的系统无法使用系统分享组件", Toast.LENGTH_LONG).show();
            intent = null;
        }
        return intent;
    }


    /**
     * 创建分享内容.
     *
     * @return 返回 Intent 来进行下一步处理
     */
    public static Intent fillShareIntent(Intent intent, Activity activity, String text, String title, String url, String imgUrl, boolean isShareShot) {
        // Same steps as createShareIntent, but applied to the caller's intent, with no chooser and
        // no toast.
        try {
            String path;
            // 包装图片
            if (isShareShot) {
                path = ShareHelper.captureScreenToFile(activity, "" + System.currentTimeMillis());
                Uri shareImg = Uri.fromFile(new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, shareImg);
                intent.setType("image/jpeg");
            } else {
                intent.setType("text/plain");
            }

            // 包装文字.
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra("link", url);
                intent.putExtra("body", imgUrl);
                intent.putExtra("title", title);

            }

        } catch (Exception e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    /**
     * Same as fillShareIntent.
     */
    public static Intent share(Intent intent, Activity activity, String text, String title, String url, String imgUrl,
                               boolean isShareShot) {
        return fillShareIntent(intent, activity, text, title, url, imgUrl, isShareShot);
    }
}
