package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * MidStore in a file on the shared external storage, so the record outlives a reinstall. It is
 * usable only while the storage is mounted and the app may write to it.
 */
final class SecondaryMidStore extends MidStore {

    private static final String DIR = ".velbetix";
    private static final String FILE = "mid";

    public SecondaryMidStore(Context context) {
        super(context);
    }

    private File file() {
        return new File(new File(Environment.getExternalStorageDirectory(), DIR), FILE);
    }

    @Override
    protected boolean isWritable() {
        // Both conditions are checked on each call, because the mount state and the permission can
        // change while the app runs.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected synchronized void write(String value) {
        File file = file();
        // If the directory cannot be made, opening the file throws and the catch below drops the
        // write.
        file.getParentFile().mkdirs();
        try {
            // FileOutputStream truncates the file, so it holds only the latest record.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(value);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // A failed write leaves the record to the other stores.
        }
    }

    @Override
    protected synchronized String read() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                // Only the first line comes back; an empty file gives null. A value with line
                // breaks would be cut at the first one.
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
