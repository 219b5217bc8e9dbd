package unnamed;

import java.io.File;

/**
 * The local file of an image shown by the picture pager: for a web URL the file in the image
 * disk cache, for a file:// URI or a path the file itself. The file may not exist (an image not
 * loaded yet).
 */
public class ImageFileResolver {

    public File resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // A URL not in the disk cache gives a File of the URL text, which names no local file.
            String cached = new ImageLoader().getCachedPath(path);
            return new File(cached != null ? cached : path);
        }
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        return new File(path);
    }
}
