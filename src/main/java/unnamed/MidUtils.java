package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Helpers for the device id ("mid") records: string checks, the ids of this device, and the
 * reversible cipher (RC4, then Base64) under which the stores keep a record.
 */
public class MidUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Key for rc4. Changing it makes every record the stores already hold unreadable.
     */
    private static final byte[] KEY = "velbetix.mid".getBytes(UTF8);

    /**
     * Text of only whitespace counts as empty.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Puts the value under the key only when it is not empty.
     */
    public static void putJson(JSONObject json, String key, String value) throws JSONException {
        if (isNotEmpty(value)) {
            json.put(key, value);
        }
    }

    /**
     * A mid is valid when it is set and is not the default "0".
     */
    public static boolean isValidMid(String mid) {
        // The value is trimmed before the comparison, so " 0 " is also not a valid mid.
        return isNotEmpty(mid) && !"0".equals(mid.trim());
    }

    /**
     * The id of this device for the current user (Settings.Secure.ANDROID_ID).
     */
    public static String getUserId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Wi-Fi MAC address, or null when it cannot be read.
     */
    public static String getMachineCode(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            // Any exception while reading the Wi-Fi state gives null instead of being thrown.
            return info != null ? info.getMacAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line. A store that reads back only the first line still
        // gets all of it.
        return Base64.encodeToString(rc4(plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /**
     * Returns null for null input or input that is not Base64.
     */
    public static String decrypt(String cipher) {
        if (cipher == null) {
            return null;
        }
        try {
            // Base64 text that did not come from encrypt still decodes. It gives meaningless text,
            // not null.
            return new String(rc4(Base64.decode(cipher, Base64.NO_WRAP)), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * RC4 with KEY; the same call encrypts and decrypts.
     */
    private static byte[] rc4(byte[] input) {
        // The state is rebuilt from KEY on every call. Each call starts the keystream from the
        // beginning, which is what lets decrypt undo encrypt.
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // & 0xff turns the signed key byte into 0..255 and keeps j within 0..255.
            j = (j + s[i] + (KEY[i % KEY.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        // The output has the same length as the input, so empty input gives an empty array.
        byte[] output = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            output[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return output;
    }
}
