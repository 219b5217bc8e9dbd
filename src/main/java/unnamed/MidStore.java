/*
 * Base for places an identity record can be kept: subclasses supply raw read, write and a writable
 * flag, and this class adds the JSON and encryption steps around them. save serializes and
 * encrypts before writing; load decrypts and parses what read returns.
 */
package unnamed;

import android.content.Context;

public abstract class MidStore
{
    protected Context context = null;

    protected MidStore(Context paramContext)
    {
        this.context = paramContext;
    }

    public final void save(MidInfo paramMidInfo)
    {
        if (paramMidInfo == null)
            return;
        String str = paramMidInfo.toString();
        if (isWritable())
            write(MidUtils.encrypt(str));
    }

    protected abstract void write(String paramString);

    protected abstract boolean isWritable();

    protected abstract String read();

    public final MidInfo load()
    {
        String str = null;
        // A store that is not writable is not read either, so load returns null and the manager
        // moves to the next store.
        if (isWritable())
            str = MidUtils.decrypt(read());
        if (str != null)
            return MidInfo.parse(str);
        return null;
    }
}
