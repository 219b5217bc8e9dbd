/*
 * Resolves the app's storage root, under external storage when it is mounted and under the app
 * cache folder otherwise, and builds cache, temp and images subfolders on it, creating each
 * missing folder on every call. The static path bases are read once when the class loads, so
 * MyApplication must already hold its instance by then. The copy helpers stream bytes through a 1
 * KB buffer and close both streams in finally. The instance methods join a folder and a file name
 * with the platform separator to save or decode a bitmap and to check files.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.velbetix.ycq.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {
    private static final String ROOT_SUBPATH = "/acme/ycq";

    private static String externalRoot = Environment
            .getExternalStorageDirectory().getPath();

    /**
     * Evaluated when the class loads; if getInstance returns null at that moment, class loading
     * fails with an exception.
     */
    private static String cacheRoot = MyApplication.getInstance()
            .getApplicationContext().getCacheDir().getPath();

    public static String getRootDir() {
        String rootDir;

        // The mount state is checked on every call, so the root can switch between the external
        // and cache folders while the app runs, and files written under one are not found under
        // the other.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            rootDir = externalRoot + ROOT_SUBPATH;
        } else {
            rootDir = cacheRoot + ROOT_SUBPATH;
        }

        // Rewrites multi-user emulated paths such as ".../emulated/0/..." to
        // ".../emulated/legacy/..." where that legacy mount exists, so users 0, 1 and 2 then
        // resolve to the same folder.
        if (rootDir.contains("emulated/0/") && new File(rootDir.substring(0, rootDir.indexOf("emulated/0/")) + "emulated/legacy").exists()) {
            // replace swaps every occurrence, and the check builds the legacy path from the text
            // before the first one; for example, /storage/emulated/0/x becomes
            // /storage/emulated/legacy/x when /storage/emulated/legacy exists.
            rootDir = rootDir.replace("emulated/0/", "emulated/legacy/");
        }
        if (rootDir.contains("emulated/1/") && new File(rootDir.substring(0, rootDir.indexOf("emulated/1/")) + "emulated/legacy").exists()) {
            rootDir = rootDir.replace("emulated/1/", "emulated/legacy/");
        }
        if (rootDir.contains("emulated/2/") && new File(rootDir.substring(0, rootDir.indexOf("emulated/2/")) + "emulated/legacy").exists()) {
            rootDir = rootDir.replace("emulated/2/", "emulated/legacy/");
        }
        // The result of mkdirs is not checked; the path is returned either way.
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return rootDir;
    }
    /*
    * 获取缓存
    * */
    public static String getCacheDir2() {
        // The empty string adds nothing, so the result is the root, a separator and "cache".
        String cacheDir2 = getRootDir() + "" + File.separator + "cache";
        File file = new File(cacheDir2);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cacheDir2;
    }
    /*
     *获取零时文件
     */
    public static String getTempDir() {
        String tempDir = getRootDir() + File.separator + "temp";
        File file = new File(tempDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return tempDir;
    }
    /*
     *获取图片
     */
    public static String getImagesDir() {
        String imagesDir = getRootDir() + File.separator + "images";
        File file = new File(imagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imagesDir;
    }

   //将文件或目录拷贝到指定的目录下(如文件或文件夹等)
    public static void copyTree(File src, File dst) throws IOException {
        // Copies src into dst as a child of the same name, so copyTree(/a/b, /c) gives /c/b with
        // b's contents beneath it; for a plain file, dst must already exist or createNewFile
        // throws.
        if (src.isDirectory()) {
            File dstSonFile = new File(dst, src.getName());
            dstSonFile.mkdirs();
            File[] subFiles = src.listFiles();
            for (File subFile : subFiles) {
                copyTree(subFile, dstSonFile);
            }
        } else {
            File dstSonFile = new File(dst, src.getName());
            dstSonFile.createNewFile();
            copyStream(src, dstSonFile);
        }
    }

    /**
     * FileOutputStream truncates dst, so the result matches src byte for byte even when dst was
     * longer before.
     */
    public static void copyStream(File src, File dst) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer,0,length);
            }
        } finally {
            if (fos!=null) {
                fos.close();
            }
            if (fis!=null) {
                fis.close();
            }
        }
    }

    //文件拷贝文件
    public static void copyFileByPath(String srcPath,String dstPath) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try{
            fis = new FileInputStream(new File(srcPath));
            File file = new File(dstPath);
            if (!file.exists()) {
                // FileOutputStream below truncates an existing file to zero before writing; the
                // parent folder must exist, or an IOException is thrown.
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        }finally {
            if(fos!=null){
               fos.close();
            }
            if(fis!=null){
               fis.close();
            }
        }
    }
    /*
    * 把图片保存到图片目录下的新文件
    * url:原始文件地址
    * return
    * 返回新文件路径
    * */

    public static String saveCompressedImage(String url,int size){
        // The file is named after the current time in milliseconds, and that path is returned
        // whatever saveAvatar does with it.
        String fileName = StorageUtils.getImagesDir() + File.separator + System.currentTimeMillis() + ".png";
        AvatarUrls.saveAvatar(url,fileName,size);
       return fileName;
    }

/* Helper methods */
    public void saveBitmap(String dirPath, String fileName, Bitmap bitmap)
            throws IOException {

        // A null bitmap returns quietly, with no folder or file created.
        if(bitmap==null){
            return;
        }

        File folder = new File(dirPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File destFile = new File(dirPath, fileName);
        destFile.createNewFile();

        FileOutputStream out = new FileOutputStream(destFile);
        // Always writes JPEG at quality 100, whatever extension fileName has.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
    }

    public Bitmap decodeBitmap(String dirPath, String fileName) {
        String currentDir = dirPath + File.separator + fileName;
        return BitmapFactory.decodeFile(currentDir);
    }

    public boolean fileExists(String dirPath, String fileName) {
        String currentDir = dirPath + File.separator + fileName;
        File file = new File(currentDir);
        return file.exists();
    }

    public long fileLength(String dirPath, String fileName) {
        String currentDir = dirPath + File.separator + fileName;
        File file = new File(currentDir);
        // File.length returns 0 for a missing file, so a 0 result does not show that the file
        // exists.
        return file.length();
    }

    public void clearRootDir() {
        // getRootDir creates the folder if it is absent, so exists is false only when that
        // creation failed.
        File rootDir = new File(getRootDir());
        if (rootDir.exists()) {
            if (rootDir.isDirectory()) {
                String[] filePaths = rootDir.list();
                for (int i = 0; i < filePaths.length; i++) {
                    File tempFile = new File(rootDir, filePaths[i]);
                    // File.delete does not recurse, so a non-empty subfolder such as cache stays,
                    // and then the root delete below fails too; neither result is checked.
                    tempFile.delete();
                }
            }
            rootDir.delete();
        }
    }

}
