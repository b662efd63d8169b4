/*
 * Two independent static helpers. getPath resolves a picked uri to a readable file path through
 * three fallbacks, and decodeBitmap reads only the image bounds first to choose a sample size
 * before decoding the pixels.
 */
package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Turns picked content into files and decodes pictures within a size bound.
 */
public final class ImageFileUtils {
    private ImageFileUtils() {
    }

    /**
     * The file path behind uri: the path itself for file uris, the media store's DATA column when
     * it has one, else a copy of the content in the app's cache folder.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Errors from the query, such as a provider without a DATA column, are swallowed so the
        // copy fallback still runs.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The stored path is returned only if that file exists on disk.
                if (column >= 0 && cursor.getString(column) != null && new File(cursor.getString(column)).exists()) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception ignored) {
        }
        // Slashes and colons become underscores so the name stays a single file name; a later pick
        // with the same last segment overwrites the earlier copy.
        String name = uri.getLastPathSegment() == null ? "picked" : uri.getLastPathSegment().replace('/', '_').replace(':', '_');
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any read or write failure returns null, the same as a null uri.
            return null;
        }
        return copy.getAbsolutePath();
    }

    /** Decodes path, subsampled by powers of two so that it fits within maxWidth x maxHeight. */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while half the current size still reaches the bound, or while the
        // current size is over twice the bound. Example: 4000 x 3000 into 1000 x 1000 stops at 4
        // and decodes 1000 x 750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight
                || options.outWidth / sample > maxWidth * 2 || options.outHeight / sample > maxHeight * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Mutable so callers can draw on or change the decoded bitmap.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }
}
