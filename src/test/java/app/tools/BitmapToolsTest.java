/*
 * Tests BitmapTools with Robolectric. preprocess() turns each pixel of a bitmap grey in place, as
 * luminance. blur() returns a new bitmap holding the mean of each pixel's square neighbourhood,
 * and leaves its source unchanged.
 */
package app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapToolsTest {
    /**
     * Builds a one-row bitmap from the given pixels, in order.
     */
    static Bitmap row(int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        return bitmap;
    }

    /**
     * Reads every pixel back in row-major order for array comparison.
     */
    static int[] pixels(Bitmap bitmap) {
        int[] out = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return out;
    }

    @Test
    public void greyIsTheLuminanceOfEachPixel() {
        Bitmap bitmap = row(Color.rgb(100, 150, 200), Color.RED, Color.argb(0, 255, 255, 255));
        BitmapTools.preprocess(bitmap);
        // 100 * 0.299 + 150 * 0.587 + 200 * 0.114 is 140.75, truncated to 140, and pure red gives
        // 76. A fully transparent white pixel comes out as opaque white.
        assertArrayEquals(new int[]{Color.rgb(140, 140, 140), Color.rgb(76, 76, 76), Color.WHITE}, pixels(bitmap));
    }

    @Test
    public void blurTakesTheMeanOfTheSquareAroundEachPixel() {
        int k = Color.BLACK;
        int w = Color.WHITE;
        // 3x3, a white centre: a corner sees 4 pixels, an edge 6, the centre all 9.
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(new int[]{k, k, k, k, w, k, k, k, k}, 0, 3, 0, 0, 3, 3);
        // Each value is 255 divided by the pixels inside the radius-1 square, clipped at the
        // border: 255 / 4 = 63, 255 / 6 = 42 and 255 / 9 = 28, all truncated.
        int c = Color.rgb(63, 63, 63);
        int e = Color.rgb(42, 42, 42);
        int m = Color.rgb(28, 28, 28);
        assertArrayEquals(new int[]{c, e, c, e, m, e, c, e, c}, pixels(BitmapTools.blur(bitmap, 1)));
        // The source still holds its original pixels.
        assertArrayEquals(new int[]{k, k, k, k, w, k, k, k, k}, pixels(bitmap));
    }
}
