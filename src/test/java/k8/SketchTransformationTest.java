/*
 * Checks SketchTransformation's pencil-sketch steps on one row of ten pixels, five black then five
 * white. The row is greyed, inverted, blurred over four pixels each side and colour-dodged, and
 * the result must be exactly black or white per pixel.
 */
package k8;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class SketchTransformationTest {
    @Test
    public void greyInvertBlurAndColourDodgeDrawTheEdgesOnWhitePaper() {
        // One row, black then white. Grey 0|255, inverted 255|0, blurred over 4 pixels each side,
        // then dodge: grey * 255 / (255 - blurred), white where the blurred inverse is 255.
        int[] row = new int[10];
        // Pixels 0 to 4 are black and 5 to 9 are white, giving one edge between x = 4 and x = 5.
        for (int x = 0; x < 10; x++) {
            row[x] = x < 5 ? Color.BLACK : Color.rgb(255, 255, 255);
        }
        Bitmap src = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        src.setPixels(row, 0, 10, 0, 0, 10, 1);
        int[] out = new int[10];
        // The transform is called directly with Glide's pool adapter and the full 10x1 output
        // size, without running a Glide load.
        new SketchTransformation().transform(new BitmapPoolAdapter(), src, 10, 1).getPixels(out, 0, 10, 0, 0, 10, 1);
        int w = Color.WHITE;
        int k = Color.BLACK;
        // At x = 0 the window reaches only x = 4, all black, so the blurred inverse stays 255 and
        // the dodge gives white; x = 1 to 4 reach a white pixel, so the blur is below 255 and grey
        // 0 stays black; the white pixels have grey 255, and the dodge clamps them to white.
        assertArrayEquals(new int[]{w, k, k, k, k, w, w, w, w, w}, out);
    }
}
