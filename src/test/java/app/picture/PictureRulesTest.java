/*
 * Tests three picture operations with Robolectric on small ARGB_8888 bitmaps built from explicit
 * pixel arrays: the two-image blend on PictureHideActivity, NineGridSplitter.cells and
 * PictureProcessTask.lowPoly. positions() stores each pixel's own x in red and y in green, so any
 * output pixel shows where it was taken from.
 */
package app.picture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.ralrobex.pic_toolslibrary.PictureHideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import common.ActivityHelper;
import pictools.NineGridSplitter;
import tasks.PictureProcessTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pixel rules the picture editors rest on, on real pixel arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureRulesTest {
    private static Bitmap bitmap(int w, int h, int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Pixels are row-major with stride w, so the array must hold exactly w * h values.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** A w x h picture whose pixel (x, y) has red x and green y. */
    private static Bitmap positions(int w, int h) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // i % w is the column and i / w is the row. Since each channel holds 0 to 255, w and h
            // must stay at or below 256.
            pixels[i] = Color.rgb(i % w, i / w, 0);
        }
        return bitmap(w, h, pixels);
    }

    @Test
    public void hiddenImageShowsTheFirstOnWhiteAndTheSecondOnBlack() {
        PictureHideActivity activity = Robolectric.buildActivity(PictureHideActivity.class).setup().get();
        int[] light = {Color.RED, Color.WHITE, Color.BLACK, Color.rgb(100, 100, 100)};
        int[] dark = {Color.BLACK, Color.WHITE, Color.rgb(200, 200, 200), Color.BLUE};
        activity.firstImageView.setImageBitmap(bitmap(2, 2, light.clone()));
        activity.secondImageView.setImageBitmap(bitmap(2, 2, dark.clone()));
        ActivityHelper.showLoading(activity);
        // run() is called on the test thread, not start(), so the result view is set before the
        // next line reads it.
        new ImageBlendThread(activity).run();
        Bitmap result = ((BitmapDrawable) activity.resultImageView.getDrawable()).getBitmap();
        for (int i = 0; i < 4; i++) {
            int p = result.getPixel(i % 2, i / 2);
            int a = Color.alpha(p);
            // a * red / 255 is the pixel's red channel as seen over black, and adding 255 - a
            // gives the same pixel over white. For RED over BLACK, grey is 76, so the white view
            // should be 38 + 128 = 166 and the black view 0, which gives an alpha of about 89.
            int onBlack = a * Color.red(p) / 255;
            assertEquals(grey(light[i]) / 2 + 128, onBlack + 255 - a, 2);
            assertEquals(grey(dark[i]) / 2, onBlack, 2);
        }
        // As many pixels in another shape: the second is scaled to the first's size.
        activity.secondImageView.setImageBitmap(bitmap(4, 1, dark.clone()));
        new ImageBlendThread(activity).run();
        assertEquals(2, ((BitmapDrawable) activity.resultImageView.getDrawable()).getBitmap().getHeight());
    }

    private static int grey(int c) {
        // Luma weights 0.299, 0.587 and 0.114 in integer thousandths, truncated.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    @Test
    public void nineGridCutsTheCentredSquareIntoNineEqualCells() {
        // A 90 by 60 picture has a centred 60 by 60 square starting at x = 15, cut into 20 by 20
        // cells. Pixel (7, 3) of cell 4 therefore comes from (15 + 20 + 7, 20 + 3) = (42, 23).
        List<Bitmap> cells = NineGridSplitter.cells(positions(90, 60));
        assertEquals(9, cells.size());
        for (int n = 0; n < 9; n++) {
            Bitmap cell = cells.get(n);
            assertEquals(20, cell.getWidth());
            assertEquals(20, cell.getHeight());
            assertEquals(Color.rgb(15 + n % 3 * 20 + 7, n / 3 * 20 + 3, 0), cell.getPixel(7, 3));
        }
    }

    @Test
    public void lowPolyFillsEveryPixelWithTheColourNearItsTriangle() {
        Bitmap result = PictureProcessTask.lowPoly(positions(60, 40), 6);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                int p = result.getPixel(x, y);
                colours.add(p);
                assertEquals(255, Color.alpha(p));
                // The centroid of a triangle lies within its jittered cell (under 14 x 10 pixels) of x, y.
                assertTrue(Math.abs(Color.red(p) - x) < 14 && Math.abs(Color.green(p) - y) < 10);
            }
        }
        // More than 36 and at most 72 distinct colours means more than one and at most two colours
        // for each cell of a 6 by 6 grid.
        assertTrue(colours.size() > 36 && colours.size() <= 72);
        int[] flat = new int[16];
        java.util.Arrays.fill(flat, Color.CYAN);
        // A single-colour picture must come back in that same colour, even at a corner pixel.
        assertEquals(Color.CYAN, PictureProcessTask.lowPoly(bitmap(4, 4, flat), 2).getPixel(3, 0));
    }
}
