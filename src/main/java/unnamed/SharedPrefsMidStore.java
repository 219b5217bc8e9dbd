/*
 * Keeps the encrypted identity record as one string in the app's default shared preferences. It
 * always reports itself writable, so MidStore always reads and writes it, and both directions lock
 * on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class SharedPrefsMidStore extends MidStore
{
    public SharedPrefsMidStore(Context paramContext)
    {
        super(paramContext);
    }

    @Override
    protected final void write(String paramString)
    {
        synchronized (this)
        {
            Log.i("MID", "write mid to sharedPreferences");
            SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            // The preference key is kept encrypted and decrypted on each access, the same way in
            // read and write, so both use one key.
            localEditor.putString(MidUtils.decrypt("4kU71lN96TJUomD1vOU9lgj9Tw=="), paramString);
            // commit writes synchronously, so the value is stored when save returns; its boolean
            // result is ignored.
            localEditor.commit();
        }
    }

    @Override
    protected final boolean isWritable()
    {
        return true;
    }

    @Override
    protected final String read()
    {
        String str;
        synchronized (this)
        {
            Log.i("MID", "read mid from sharedPreferences");
            // Returns null when nothing has been saved yet.
            str = PreferenceManager.getDefaultSharedPreferences(this.context).getString(MidUtils.decrypt("4kU71lN96TJUomD1vOU9lgj9Tw=="), null);
        }
        return str;
    }
}
