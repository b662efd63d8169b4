/*
 * Stores the dark picture's red level divided by the visited pixel's red level, scaled to 255, as
 * an opaque grey; dark 100 over 155 gives 25500 / 155 = 164 after truncation.
 */
package app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Visits the alpha map: writes the grey level that, at that alpha over black, gives the dark
 * picture's level (255 x dark / alpha).
 */
public final class MaskPixelVisitor implements PixelVisitor {
    public final Bitmap dark;
    public final int[] pixels;
    public final int width;

    public MaskPixelVisitor(Bitmap dark, int[] pixels, int width) {
        this.dark = dark;
        this.pixels = pixels;
        this.width = width;
    }

    @Override
    public void visit(int x, int y, int a, int r, int g, int b) {
        // max(1, r) avoids division by zero, and min caps the points where dark exceeds the
        // visited level.
        int level = Math.min(255, 255 * Color.red(dark.getPixel(x, y)) / Math.max(1, r));
        pixels[width * y + x] = Color.argb(255, level, level, level);
    }
}
