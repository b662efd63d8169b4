/*
 * Copies the pixels into an array, walks the target rectangle in blockSize steps, averages each
 * block's four channels separately and writes the average back, then builds a new ARGB_8888 bitmap
 * from the array. src itself is never changed.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Pixelates a picture: each block of blockSize x blockSize pixels takes the average colour of the
 * block.
 */
public final class PixelateUtils {
    private PixelateUtils() {
    }

    /** Pixelates the whole picture. */
    public static Bitmap pixelate(Bitmap src, int blockSize) {
        return pixelateArea(src, 0, null, blockSize);
    }

    /**
     * Pixelates area (the whole picture when null) of a copy of src; mode is kept for the callers
     * and not used.
     */
    public static Bitmap pixelateArea(Bitmap src, int mode, Rect area, int blockSize) {
        // A block size of zero or less is treated as 1, which leaves every pixel unchanged.
        int size = Math.max(1, blockSize);
        int width = src.getWidth();
        int height = src.getHeight();
        Rect rect = area == null ? new Rect(0, 0, width, height) : area;
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = rect.top; top < rect.bottom; top += size) {
            for (int left = rect.left; left < rect.right; left += size) {
                // Blocks at the right and bottom edges are cut to the rectangle, so they can be
                // smaller. Each still has at least one pixel, so count is never zero.
                int bottom = Math.min(top + size, rect.bottom);
                int right = Math.min(left + size, rect.right);
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        // >>> keeps alpha unsigned; >> would make it negative for opaque pixels.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        count++;
                    }
                }
                // Integer division truncates: red values 0, 100, 200 and 255 average 555 / 4 =
                // 138.
                int avg = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = avg;
                    }
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
