/*
 * Builds a pixel of one fixed grey level whose alpha is the visited pixel's red level, so level 0
 * with red 155 gives black at alpha 155.
 */
package app.tools;

import android.graphics.Color;

/**
 * Visits the alpha map: writes a pixel of the given grey level whose alpha is the map's level.
 */
public final class FillPixelVisitor implements PixelVisitor {
    public final int[] pixels;
    public final int width;
    public final int level;

    public FillPixelVisitor(int[] pixels, int width, int level) {
        this.pixels = pixels;
        this.width = width;
        this.level = level;
    }

    @Override
    public void visit(int x, int y, int a, int r, int g, int b) {
        pixels[width * y + x] = Color.argb(r, level, level, level);
    }
}
