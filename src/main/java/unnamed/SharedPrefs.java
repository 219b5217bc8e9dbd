/*
 * Static helpers that read and write single values in a named SharedPreferences file opened in
 * mode 0 (private). Each getter returns the stored value, or def when the key is absent. Each
 * putter commits synchronously and does nothing when context is null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static int getInt2(Context context, String name, String key, int def)
    {
        // A null context yields -1 rather than def, so callers cannot tell it apart from a stored
        // -1.
        if (context == null)
        {
            return -1;
        }
        SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
        // If the key holds a value of another type, getInt throws ClassCastException.
        return mPrefs.getInt(key, def);
    }

    public static long getLong2(Context context, String name, String key, long def)
    {
        if (context == null)
        {
            return -1;
        }
        SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
        return mPrefs.getLong(key, def);
    }

    public static String getString2(Context context, String name, String key, String def)
    {
        if (context == null)
        {
            // A null context gives null whatever def is.
            return null;
        }
        SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
        return mPrefs.getString(key, def);
    }

    public static boolean getBoolean2(Context context, String name, String key, boolean def)
    {
        if (context == null)
        {
            // Unlike the int and long getters, this one falls back to def when context is null.
            return def;
        }
        SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
        return mPrefs.getBoolean(key, def);
    }

    public static void putInt(Context context, String name, String key, int value)
    {
        if (context != null)
        {
            SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putInt(key, value);
            // commit writes to disk on the calling thread, and its boolean result is ignored, so a
            // failed write goes unreported.
            ed.commit();
        }
    }

    public static void putLong(Context context, String name, String key, long value)
    {
        if (context != null)
        {
            SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putLong(key, value);
            ed.commit();
        }
    }

    public static void putString(Context context, String name, String key, String value)
    {
        if (context != null)
        {
            SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putString(key, value);
            ed.commit();
        }
    }

    public static void putBoolean(Context context, String name, String key, boolean value)
    {
        if (context != null)
        {
            SharedPreferences mPrefs = context.getSharedPreferences(name, 0);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putBoolean(key, value);
            ed.commit();
        }
    }

}
