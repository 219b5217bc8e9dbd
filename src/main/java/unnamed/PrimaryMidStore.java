package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * MidStore in the system settings, which every app on the device can read. Writing needs the
 * WRITE_SETTINGS permission, so the store is unusable without it.
 */
final class PrimaryMidStore extends MidStore {

    /**
     * Name of the settings entry. Changing it loses any record already stored under the old name.
     */
    private static final String KEY = "velbetix.mid";

    public PrimaryMidStore(Context context) {
        super(context);
    }

    @Override
    protected boolean isWritable() {
        // From API 23 the WRITE_SETTINGS grant is a per-app switch, so canWrite is asked instead
        // of the permission check.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(context);
        }
        return context.checkCallingOrSelfPermission("android.permission.WRITE_SETTINGS")
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void write(String value) {
        try {
            Settings.System.putString(context.getContentResolver(), KEY, value);
        } catch (Exception e) {
            // Settings may still refuse the write; the other stores keep the record.
        }
    }

    @Override
    protected String read() {
        try {
            return Settings.System.getString(context.getContentResolver(), KEY);
        } catch (Exception e) {
            // A failed read counts as no record.
            return null;
        }
    }
}
