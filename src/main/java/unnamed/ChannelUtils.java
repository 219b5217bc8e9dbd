/*
 * Finds the app's distribution channel name and caches it in a static field. It first reads a
 * string from the application's manifest meta-data. If that is empty, it opens the installed APK
 * as a zip and takes the channel from the name of the first META-INF entry that starts with the
 * prefix. Later calls return the cached value without repeating either lookup. An empty result is
 * not cached, so both lookups run again on the next call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.velbetix.ycq.app.MyApplication;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel工具类
 */
public class ChannelUtils {

    private static final String CHANNEL_PREFIX = "cztchannel";

    /**
     * Starts empty, and empty means not yet found.
     */
    private static String mChannel = "";

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public static String getChannel() {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        Context context = MyApplication.getInstance();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // This may set the cache to null when the key is absent; TextUtils.isEmpty treats null
            // as empty, so the APK fallback still runs.
            mChannel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = readChannelFromApk(context, CHANNEL_PREFIX);
            if (!TextUtils.isEmpty(mChannel)) {
                Log.e("Channel", "channel is:" + mChannel);
                return mChannel;
            }
        }
        return mChannel;
    }

    /**
     * 通过读取APK中META信息读取渠道信息
     *
     * @param context       应用上下文
     * @param channelPrefix Channel渠道信息META INF前缀
     * @return Channel渠道
     */
    private static String readChannelFromApk(Context context, String channelPrefix) {
        String channel = "";
        String apkFilePath = context.getApplicationInfo().sourceDir;
        // Example: an entry named META-INF/cztchannel_store1 splits on "_" into
        // META-INF/cztchannel and store1, and the substring after the first part plus one
        // character yields store1; META-INF/cztchannel_a_b yields a_b.
        String channelPrefixTag = "META-INF/" + channelPrefix;
        ZipFile apkZipFile = null;
        try {
            apkZipFile = new ZipFile(apkFilePath);
            Enumeration<?> entries = apkZipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.startsWith(channelPrefixTag)) {
                    String[] channelNameAndData = entryName.split("_");
                    if (channelNameAndData.length >= 2) {
                        channel = entryName.substring(channelNameAndData[0].length() + 1);
                    }
                    // Stops at the first matching entry even when it has no underscore, which
                    // leaves the channel empty.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkZipFile != null) {
                try {
                    apkZipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty when no entry matched or the zip could not be read.
        return channel;
    }
}
