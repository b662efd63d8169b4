/*
 * Static helpers over Android bitmaps, most of which read all pixels into one int array, change it
 * and write it back. preprocess and adjust change a mutable bitmap in place, so callers copy or
 * resize first. blur builds a new bitmap from two box-mean passes, forEachPixel feeds the
 * PixelVisitor classes, and saveBitmap writes a PNG under external storage and returns null on
 * failure.
 */
package app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import pictools.Task;

/**
 * Pixel passes of the hidden-image maker and the pictures' save helper. The hidden image is made
 * from two greyscale pictures: the first brightened into 128..255, the second darkened into
 * 0..127, so the result shows the first on white and the second on black.
 */
public final class BitmapTools {
    private BitmapTools() {
    }

    /** A mutable copy of bitmap scaled to width x height. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // The copy matters because a scaled bitmap may be immutable or the source itself, and
        // preprocess and adjust call setPixels, which needs a mutable one.
        return Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
    }

    /** True for a bitmap that is there, not recycled and not empty. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** Hands progress (0..1) to the callback. */
    public static void reportProgress(Task.OnSuccess callback, float progress) {
        callback.onResult(progress);
    }

    /** Turns the (mutable) bitmap into greyscale in place. */
    public static void preprocess(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The weights are 299, 587 and 114 per thousand, and integer division truncates, so
            // pure red (255, 0, 0) gives 76; alpha is dropped and every pixel comes out opaque.
            int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            pixels[i] = Color.argb(255, grey, grey, grey);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Squeezes the grey levels into 128..255 when light is true, else into 0..127. */
    public static void adjust(Bitmap bitmap, boolean light) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Only red is read, which holds the grey level after preprocess; halving maps 0..255
            // to 0..127 and light adds 128, so 200 becomes 228 when light and 100 when not.
            int grey = Color.red(pixels[i]) / 2 + (light ? 128 : 0);
            pixels[i] = Color.argb(255, grey, grey, grey);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * A blurred copy of bitmap: each channel of each pixel becomes the mean of the square of
     * (2 * radius + 1) pixels around it, cut at the edges (a horizontal, then a vertical pass).
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass runs along rows (step 1 within a row, width between rows); the second
        // runs down columns of its result (step width, 1 between columns), so length and lines
        // swap.
        int[] pass = boxPass(pixels, width, height, radius, 1, width);
        pixels = boxPass(pass, height, width, radius, width, 1);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Means along lines of length pixels; step goes along a line, lineStep from line to line. */
    private static int[] boxPass(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // The window is cut at the edges instead of padded: with radius 8, i = 0 averages
                // pixels 0..8 (n = 9), while an interior pixel averages 17.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                long[] sum = new long[4];
                for (int k = from; k <= to; k++) {
                    int c = in[line * lineStep + k * step];
                    for (int ch = 0; ch < 4; ch++) {
                        sum[ch] += (c >>> (ch * 8)) & 0xFF;
                    }
                }
                int n = to - from + 1;
                int c = 0;
                for (int ch = 0; ch < 4; ch++) {
                    // Each mean is at most 255 and fits back into its byte; the division rounds
                    // down.
                    c |= (int) (sum[ch] / n) << (ch * 8);
                }
                out[line * lineStep + i * step] = c;
            }
        }
        return out;
    }

    /** Calls the visitor for every pixel, row by row. */
    public static void forEachPixel(Bitmap bitmap, PixelVisitor visitor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                visitor.visit(x, y, Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c));
            }
        }
    }

    /**
     * Saves bitmap as PNG named name in the folder dir under the external storage root and
     * returns its path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + dir);
        // A missing folder is created with its parents; if that fails nothing is written.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
