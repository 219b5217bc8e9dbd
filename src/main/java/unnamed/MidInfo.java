/*
 * Holds one identity record (user id, machine code, mid and timestamp) and converts it to and from
 * a compact JSON object keyed ui, mc, mid and ts. Stores write it as text through toString and
 * read it back through parse.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidInfo
{
    String userId = null;
    String machineCode = null;
    /**
     * "0" is the default when no mid is known; MidManager hands out a record with this value when
     * no store has a valid one.
     */
    String mid = "0";
    long timestamp = 0L;

    /**
     * A missing or JSON-null key leaves that field at its default; malformed input is logged and
     * returns the record with whatever fields were read before the error, never null.
     */
    static MidInfo parse(String paramString)
    {
        MidInfo localmidInfo = new MidInfo();
        if (MidUtils.isNotEmpty(paramString))
            try {
                JSONObject localJSONObject = new JSONObject(paramString);
                if (!localJSONObject.isNull("ui"))
                    localmidInfo.userId = localJSONObject.getString("ui");
                if (!localJSONObject.isNull("mc"))
                    localmidInfo.machineCode = localJSONObject.getString("mc");
                if (!localJSONObject.isNull("mid"))
                    localmidInfo.mid = localJSONObject.getString("mid");
                if (!localJSONObject.isNull("ts"))
                    localmidInfo.timestamp = localJSONObject.getLong("ts");
            } catch (JSONException localJSONException) {
                Log.w("MID", localJSONException);
            }
        return localmidInfo;
    }

    private JSONObject toJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            MidUtils.putJson(localJSONObject, "ui", this.userId);
            MidUtils.putJson(localJSONObject, "mc", this.machineCode);
            MidUtils.putJson(localJSONObject, "mid", this.mid);
            // The timestamp is always written, even while it is still 0.
            localJSONObject.put("ts", this.timestamp);
        } catch (JSONException localJSONException) {
            Log.w("MID", localJSONException);
        }
        return localJSONObject;
    }

    public final String getMid()
    {
        return this.mid;
    }

    @Override
    public final String toString()
    {
        return toJson().toString();
    }
}
