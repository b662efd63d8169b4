/*
 * Builds a list of paths and a MIME-type list of equal length, then passes both to
 * MediaScannerConnection.scanFile with no completion callback.
 */
package pictools;

import android.app.Activity;
import android.media.MediaScannerConnection;

/**
 * Makes a saved picture known to the gallery: asks the media scanner to index the path.
 */
public class ImageGalleryOpener {
    public final Activity activity;

    public ImageGalleryOpener(Activity activity) {
        this.activity = activity;
    }

    /** Scans the file (or every file directly in the folder) at path with the given MIME type. */
    public void open(String path, String mimeType) {
        java.io.File file = new java.io.File(path);
        String[] paths;
        if (file.isDirectory()) {
            java.io.File[] files = file.listFiles();
            // listFiles gives null when the folder cannot be read, which becomes an empty scan
            // instead of an exception; subfolders are listed as entries but not entered.
            paths = new String[files == null ? 0 : files.length];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = files[i].getAbsolutePath();
            }
        } else {
            paths = new String[]{path};
        }
        String[] types = new String[paths.length];
        java.util.Arrays.fill(types, mimeType);
        MediaScannerConnection.scanFile(activity, paths, types, null);
    }
}
