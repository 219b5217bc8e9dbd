package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File checks of the picture pickers and the picture uploads.
 */
public class FileUtils {

    /**
     * True when the stream is missing or has no bytes. Reads the first byte of the stream.
     */
    public static boolean isStreamEmpty(InputStream stream) {
        if (stream == null) {
            return true;
        }
        try {
            // This consumes the first byte; the stream has to be reset or reopened before it is
            // read in full.
            return stream.read() == -1;
        } catch (IOException e) {
            // A stream that cannot be read counts as empty.
            return true;
        }
    }

    /**
     * True when the stream exists and has bytes to read. Reads the first byte of the stream.
     */
    public static boolean isValidStream(InputStream stream) {
        return !isStreamEmpty(stream);
    }

    /**
     * Whether a file that has been uploaded is to be kept: the app's own working copies in its
     * temp dir are not, the user's own files (a picked picture) are.
     */
    public static boolean shouldKeep(String path) {
        // The trailing separator stops a sibling folder from matching. With a temp dir /x/tmp,
        // /x/tmp2/a.jpg is kept and /x/tmp/a.jpg is not.
        String tempDir = new File(StorageUtils.getTempDir()).getAbsolutePath() + File.separator;
        return !new File(path).getAbsolutePath().startsWith(tempDir);
    }
}
