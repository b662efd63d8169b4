/*
 * Worker thread that turns the activity's selected bitmap into a flat-shaded triangle mesh.
 * lowPoly builds a jittered grid and fills two triangles per cell, and fill rasterises one
 * triangle with the edge function. run stores the result on the activity, then, on the UI thread,
 * dismisses the shared progress dialog and shows the picture.
 */
package tasks;

import android.graphics.Bitmap;

import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;

import java.util.Random;

import common.ActivityHelper;

/**
 * Makes the low-poly picture of the low-poly screen's selected bitmap off the UI thread.
 */
public class PictureProcessTask extends Thread {
    /** Grid cells along each side; the picture gets two triangles per cell. */
    public static final int CELLS = 24;
    public final PictureLowPolyActivity activity;

    public PictureProcessTask(PictureLowPolyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap result = lowPoly(activity.selectedBitmap, CELLS);
        activity.image = result;
        activity.runOnUiThread(() -> {
            ActivityHelper.dialog.dismiss();
            activity.binding.imageView.setImageBitmap(result);
        });
    }

    /**
     * Samples a jittered cells x cells grid of points (the border ones stay on the border), splits
     * each cell into two triangles along a random diagonal and fills each triangle with the
     * source's colour under its centroid.
     */
    public static Bitmap lowPoly(Bitmap source, int cells) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        // Seeded from the size, so pictures of the same size get the same grid and the same
        // diagonals. All jitter draws come before the diagonal draws, and reordering them changes
        // every result.
        Random random = new Random(w * 31L + h);
        int[][] px = new int[cells + 1][cells + 1];
        int[][] py = new int[cells + 1][cells + 1];
        for (int i = 0; i <= cells; i++) {
            for (int j = 0; j <= cells; j++) {
                // A shift under a fifth of a cell keeps every cell convex, so both diagonals work.
                double jx = i == 0 || i == cells ? 0 : (random.nextDouble() - 0.5) * 0.4;
                double jy = j == 0 || j == cells ? 0 : (random.nextDouble() - 0.5) * 0.4;
                // Example: w = 481 with 24 cells gives 20 pixels per cell, so i = 3 with jx = 0.1
                // maps to round(3.1 * 480 / 24) = 62; i = 0 and i = cells map to 0 and w - 1.
                px[i][j] = (int) Math.round((i + jx) * (w - 1) / cells);
                py[i][j] = (int) Math.round((j + jy) * (h - 1) / cells);
            }
        }
        int[] out = new int[w * h];
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                int[] a = {px[i][j], py[i][j]};
                int[] b = {px[i + 1][j], py[i + 1][j]};
                int[] c = {px[i + 1][j + 1], py[i + 1][j + 1]};
                int[] d = {px[i][j + 1], py[i][j + 1]};
                // Picks the diagonal: the first branch splits the cell along a–c, the second along
                // b–d.
                if (random.nextBoolean()) {
                    fill(src, out, w, a, b, c);
                    fill(src, out, w, a, c, d);
                } else {
                    fill(src, out, w, a, b, d);
                    fill(src, out, w, b, c, d);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** Paints every pixel inside triangle abc (edges included) with the colour at its centroid. */
    static void fill(int[] src, int[] out, int w, int[] a, int[] b, int[] c) {
        long area = edge(a, b, c[0], c[1]);
        if (area == 0) {
            return;
        }
        // The centroid uses integer division, so x values 0, 20 and 20 give 13; it lies inside the
        // picture because every vertex does.
        int color = src[(a[1] + b[1] + c[1]) / 3 * w + (a[0] + b[0] + c[0]) / 3];
        int minX = Math.min(a[0], Math.min(b[0], c[0]));
        int maxX = Math.max(a[0], Math.max(b[0], c[0]));
        int minY = Math.min(a[1], Math.min(b[1], c[1]));
        int maxY = Math.max(a[1], Math.max(b[1], c[1]));
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                // Multiplying by area makes the test work for either winding. A pixel is kept when
                // all three edge values have area's sign or are zero, so pixels on an edge shared
                // by two triangles take the colour of the triangle filled last.
                if (edge(a, b, x, y) * area >= 0 && edge(b, c, x, y) * area >= 0 && edge(c, a, x, y) * area >= 0) {
                    out[y * w + x] = color;
                }
            }
        }
    }

    /** Twice the signed area of triangle p, q, (x, y). */
    private static long edge(int[] p, int[] q, int x, int y) {
        return (long) (q[0] - p[0]) * (y - p[1]) - (long) (q[1] - p[1]) * (x - p[0]);
    }
}
