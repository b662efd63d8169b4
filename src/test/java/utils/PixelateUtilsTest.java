/*
 * Checks PixelateUtils.pixelate on a 3×2 bitmap: each block of the level's size becomes its mean
 * colour, and the source bitmap is left unchanged.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class PixelateUtilsTest {
    @Test
    public void eachBlockOfTheLevelTakesItsMeanColour() {
        // 3x2 at level 2: a 2x2 block and a 1x2 block cut at the right edge.
        int[] pixels = {Color.rgb(0, 0, 0), Color.rgb(100, 40, 8), Color.rgb(10, 20, 30),
                Color.rgb(200, 80, 16), Color.rgb(100, 40, 0), Color.argb(0, 30, 40, 50)};
        Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        src.setPixels(pixels, 0, 3, 0, 0, 3, 2);
        int[] out = new int[6];
        PixelateUtils.pixelate(src, 2).getPixels(out, 0, 3, 0, 0, 3, 2);
        // Block a averages four pixels per channel with integer division: red (0+100+200+100)/4 =
        // 100, green 40, blue (0+8+16+0)/4 = 6. Block b averages alpha too: (255+0)/2 = 127, and
        // red is (10+30)/2 = 20.
        int a = Color.rgb(100, 40, 6);
        int b = Color.argb(127, 20, 30, 40);
        assertArrayEquals(new int[]{a, a, b, a, a, b}, out);
        // The source is left as it was.
        src.getPixels(out, 0, 3, 0, 0, 3, 2);
        assertArrayEquals(pixels, out);
    }
}
