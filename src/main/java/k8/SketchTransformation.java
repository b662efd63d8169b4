/*
 * Glide passes the decoded bitmap to transform. Its pixels are copied out, reduced to luma,
 * inverted, blurred in two separable passes and recombined by colour dodge, then written into a
 * pooled bitmap the size of the input. equals, hashCode and the disk cache key all rest on the
 * constant ID, so every instance counts as the same transformation for caching.
 */
package k8;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that turns a picture into a pencil sketch: greyscale, inverted and
 * blurred, then blended back with colour dodge.
 */
public class SketchTransformation extends BitmapTransformation {
    /**
     * The cache identity; changing it keeps older cached results from matching.
     */
    private static final String ID = "k8.SketchTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] grey = new int[pixels.length];
        int[] inverted = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Integer luma with 0.299, 0.587 and 0.114 weights scaled by 1000; pure red 255 gives
            // 255*299/1000 = 76.
            grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            inverted[i] = 255 - grey[i];
        }
        int[] blurred = boxBlur(inverted, width, height, 4);
        for (int i = 0; i < pixels.length; i++) {
            int base = grey[i];
            int blend = blurred[i];
            // Colour dodge base*255/(255-blend), capped at 255; a blend of 255 would divide by
            // zero, so it becomes white. Base 100 with blend 55 gives 25500/200 = 127.
            int value = blend >= 255 ? 255 : Math.min(255, base * 255 / (255 - blend));
            // Each source pixel keeps its alpha, so transparent areas stay transparent.
            pixels[i] = Color.argb(Color.alpha(pixels[i]), value, value, value);
        }
        // The pooled bitmap may be a reused one; setPixels overwrites the whole of it.
        Bitmap out = pool.get(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * A horizontal mean, then a vertical mean, each over up to 2*radius+1 values. The window is
     * clipped at the edges and divided by the real count, so borders are not darkened: radius 4
     * averages 9 values inside the image but only 5 at the first column.
     */
    private static int[] boxBlur(int[] values, int width, int height, int radius) {
        int[] tmp = new int[values.length];
        int[] out = new int[values.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0, count = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    sum += values[y * width + k];
                    count++;
                }
                tmp[y * width + x] = sum / count;
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0, count = 0;
                for (int k = Math.max(0, y - radius); k <= Math.min(height - 1, y + radius); k++) {
                    sum += tmp[k * width + x];
                    count++;
                }
                out[y * width + x] = sum / count;
            }
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SketchTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
