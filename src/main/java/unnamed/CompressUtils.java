/*
 * Gzips text for the cache and back again. gzipCompress encodes the text as UTF-8 before
 * compressing, and gzipDecompress reverses both steps. The String overload first decodes Base64
 * written without line breaks.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for the cached replies: detail rows keep the bytes, list records keep them as Base64 text.
 */
public class CompressUtils {

    public static byte[] gzipCompress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes("UTF-8"));
        // The stream has to be closed before toByteArray, since close writes the gzip trailer;
        // without it the bytes come out cut short.
        gzip.close();
        return out.toByteArray();
    }

    public static String gzipDecompress(byte[] data) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reading stops at the end of the stream, when read returns -1.
        while ((n = gzip.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        gzip.close();
        return out.toString("UTF-8");
    }

    public static String gzipDecompress(String base64) throws IOException {
        return gzipDecompress(Base64.decode(base64, Base64.NO_WRAP));
    }
}
