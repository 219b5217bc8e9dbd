/*
 * File and byte compression helpers. writeGzip writes a string as a gzip file, unzip extracts a
 * zip archive into a directory and skips entries that would land outside it, and zipToBytes packs
 * a string into an in-memory zip with one entry. Both writers take string bytes in the platform
 * default charset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static void writeGzip(File zipFile, String content) throws IOException {
        // Null content returns without creating or touching the file.
        if (content != null) {
            GZIPOutputStream out = null;
            try {
                // FileOutputStream truncates any existing file, and closing the gzip stream writes
                // its trailer, so the file is complete only once close has run.
                out = new GZIPOutputStream(new FileOutputStream(zipFile));
                out.write(content.getBytes());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void unzip(String zipFilePath, String descDir) throws Exception {
        File pathFile = new File(descDir);
        // The target directory is created if missing, and its canonical path plus a separator
        // becomes the prefix that every extracted path must start with.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The trailing separator stops a sibling directory such as "out2" from matching a root of
        // "out".
        String destRoot = pathFile.getCanonicalPath() + File.separator;
        FileOutputStream out = null;
        ZipInputStream in = null;

        try {
            in = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                String outPath = entry.getName();
                if (entry.isDirectory()) {
                    File file = new File(descDir + File.separator + outPath);
                    // Entries whose names use ".." or similar paths to resolve outside the root
                    // are skipped, not extracted.
                    if (!isInsideDir(file, destRoot)) {
                        continue;
                    }
                    file.mkdirs();
                } else {
                    File file = new File(descDir + File.separator + outPath);
                    if (!isInsideDir(file, destRoot)) {
                        continue;
                    }
                    if (file != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // An existing file at this path is overwritten by the stream opened next.
                    file.createNewFile();
                    // A new stream is opened per entry and closed once that entry is copied.
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];

                    int len = 0;
                    // On ZipInputStream, read returns data only for the current entry and -1 at
                    // its end, so this loop copies exactly one entry.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                    out = null;
                }
            }
        } finally {
            if (in != null) {
                // Closing both streams here also covers an exception in the middle of an entry,
                // while out is still open.
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    // Entries whose path resolves outside the target directory are skipped.
    private static boolean isInsideDir(File file, String destRoot) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the prefix check.
        return (file.getCanonicalPath() + File.separator).startsWith(destRoot);
    }

    public static byte[] zipToBytes(String originData) {
        byte[] zipBytes = null;
        if (originData != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ZipOutputStream putOut = null;
            try {
                putOut = new ZipOutputStream(stream);
                // The single entry is always named "zipEntry".
                ZipEntry zipEntry = new ZipEntry("zipEntry");
                putOut.putNextEntry(zipEntry);
                putOut.write(originData.getBytes());
                putOut.closeEntry();
                // finish() writes the central directory before the bytes are taken.
                putOut.finish();
                zipBytes = stream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (putOut != null) {
                    try {
                        putOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The result is null for null input or when writing fails.
        return zipBytes;
    }

}
