/*
 * Adds the visited pixel's red level to the dark picture's red level at the same point and clamps
 * the sum to 1..255; the lower bound keeps MaskPixelVisitor's divisor above zero.
 */
package app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Visits the inverted light picture: writes the hidden image's alpha (inverted light level plus
 * the dark picture's level, 1..255) as a grey pixel.
 */
public final class CombinePixelVisitor implements PixelVisitor {
    public final Bitmap dark;
    public final int[] pixels;
    public final int width;

    public CombinePixelVisitor(Bitmap dark, int[] pixels, int width) {
        this.dark = dark;
        this.pixels = pixels;
        this.width = width;
    }

    @Override
    public void visit(int x, int y, int a, int r, int g, int b) {
        // Example: 55 plus 100 gives 155, while 0 plus 0 is raised to 1.
        int level = Math.max(1, Math.min(255, r + Color.red(dark.getPixel(x, y))));
        pixels[width * y + x] = Color.argb(255, level, level, level);
    }
}
