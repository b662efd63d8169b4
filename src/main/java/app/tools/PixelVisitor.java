/*
 * The shown implementations write into row-major int arrays at index width * y + x.
 */
package app.tools;

/**
 * Visits one pixel, given its position and its colour channels (0..255).
 */
public interface PixelVisitor {
    void visit(int x, int y, int a, int r, int g, int b);
}
