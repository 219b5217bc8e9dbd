/*
 * String helpers: date formatting with a caller-given pattern, a null-or-empty check, and a length
 * measure that counts multi-byte characters as one and single-byte characters as half.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static boolean isEmpty(String string) {
        // A whitespace-only string does not count as empty.
        return string == null || "".equals(string);
    }

    public static int getWeightedLength(String str) {
        int len = 0;

        if (str != null) {
            StringBuffer sb = new StringBuffer(str);
            float length = 0;
            String temp;

            for (int i = 0; i < sb.length(); i++) {
                temp = sb.substring(i, i + 1);

                try {
                    // Any failure in this conversion is ignored, and the character is measured as
                    // it was.
                    temp = new String(temp.getBytes("utf8 "));
                } catch (Exception ex) {
                }

                // Characters that take more than one byte in the default charset count 1 and
                // others 0.5; for example, "abc" gives 1.5, which Math.round turns into 2.
                if (temp.getBytes().length > 1) {
                    length += 1;
                } else {
                    length += 0.5;
                }
            }
            len = Math.round(length);

        }

        return len;
    }

}
