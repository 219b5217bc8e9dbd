/*
 * Keeps one identity record across three stores and decides which stored copy to use. The single
 * instance maps keys 1, 2 and 4 to store objects; loading asks them in that order and takes the
 * first record whose mid MidUtils accepts, else a fresh default record. setMid starts from that
 * loaded record, fills in a missing user id or machine code, stamps the current time and hands the
 * result to every store.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MidManager
{
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static MidManager instance = null;
    private Context appContext = null;
    private Map<Integer, MidStore> stores = null;
    private int count = 0;

    private MidManager(Context paramContext)
    {
        // The application context is used for the user id and machine code lookups in setMid.
        this.appContext = paramContext.getApplicationContext();
        this.stores = new HashMap(3);
        this.stores.put(Integer.valueOf(1), new PrimaryMidStore(paramContext));
        this.stores.put(Integer.valueOf(2), new SecondaryMidStore(paramContext));
        this.stores.put(Integer.valueOf(4), new SharedPrefsMidStore(paramContext));
    }

    // returns the first stored info with a valid mid, in the given store order
    private MidInfo queryFirst(List<Integer> paramArrayOfInteger)
    {
        MidInfo localMidInfo;
        if ((paramArrayOfInteger != null) && (paramArrayOfInteger.size() >= 0))
        {
            Iterator localIterator = paramArrayOfInteger.iterator();
            while (localIterator.hasNext())
            {
                Integer localInteger = (Integer)localIterator.next();
                MidStore localStore = (MidStore)this.stores.get(localInteger);
                // Keys with no store are skipped.
                if (localStore == null)
                    continue;
                localMidInfo = localStore.load();
                // A store that returns nothing or holds an invalid mid passes the turn to the next
                // key.
                if ((localMidInfo == null) || (!MidUtils.isValidMid(localMidInfo.getMid())))
                    continue;
                return localMidInfo;
            }
        }
        // No usable record: a new one with mid "0" and null ids.
        localMidInfo = new MidInfo();
        return localMidInfo;
    }

    /**
     * Synchronized so concurrent first calls create one instance; the first call's context is kept
     * and later contexts are ignored.
     */
    public static synchronized MidManager getInstance(Context paramContext)
    {
        if (instance == null)
            instance = new MidManager(paramContext);
        MidManager localMidManager = instance;
        return localMidManager;
    }

    public final MidInfo loadMidInfo()
    {
        // Order matters: store 1 wins over 2, and 2 over 4, when several hold valid records.
        List localList = new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4) }));
        return queryFirst(localList);
    }

    public final void setMid(String paramString)
    {
        // Starting from the loaded record keeps its existing user id and machine code; only blanks
        // are filled.
        MidInfo localMidInfo = loadMidInfo();
        localMidInfo.mid = paramString;
        if (!MidUtils.isNotEmpty(localMidInfo.userId))
            localMidInfo.userId = MidUtils.getUserId(this.appContext);
        if (!MidUtils.isNotEmpty(localMidInfo.machineCode))
            localMidInfo.machineCode = MidUtils.getMachineCode(this.appContext);
        localMidInfo.timestamp = System.currentTimeMillis();
        // Every store gets the record, in HashMap order; each store's isWritable decides whether
        // it is written.
        Iterator localIterator = this.stores.entrySet().iterator();
        while (localIterator.hasNext())
        {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            ((MidStore)localEntry.getValue()).save(localMidInfo);
        }
    }
}
