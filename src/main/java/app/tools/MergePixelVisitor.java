/*
 * Keeps the visited pixel's red, green and blue and takes the alpha of the same point in the alpha
 * bitmap, which must be at least as large as the visited one.
 */
package app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Visits the grey levels: writes them with the alpha taken from the filled alpha picture, which
 * gives the final hidden image.
 */
public final class MergePixelVisitor implements PixelVisitor {
    public final Bitmap alpha;
    public final int[] pixels;
    public final int width;

    public MergePixelVisitor(Bitmap alpha, int[] pixels, int width) {
        this.alpha = alpha;
        this.pixels = pixels;
        this.width = width;
    }

    @Override
    public void visit(int x, int y, int a, int r, int g, int b) {
        pixels[width * y + x] = Color.argb(Color.alpha(alpha.getPixel(x, y)), r, g, b);
    }
}
