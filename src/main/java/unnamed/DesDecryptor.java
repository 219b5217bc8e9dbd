/*
 * Turns Base64 text back into a UTF-8 string by running the decoded bytes through the held cipher.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;

public final class DesDecryptor {
    private Cipher cipher;

    public final String decrypt(String encrypted) {
        String result = null;
        try {
            byte[] msg = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] data = cipher.doFinal(msg);
            result = new String(data, "UTF8");
        } catch (Exception e) {
            // Any failure yields this marker string holding the input and the error, never an
            // exception.
            result = "[des]" + encrypted + "|" + e.toString();
        }


        return result;
    }

}
