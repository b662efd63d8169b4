/*
 * Builds a blended picture from the two images shown on a PictureHideActivity, off the UI thread,
 * and hands the result back to the UI thread. run first brings both bitmaps to one size, then
 * passes them through BitmapTools steps and four per-pixel visitors, each writing into an int
 * array that is copied into a bitmap, with progress reported in tenths. If either bitmap fails
 * BitmapTools.isValid, the pipeline is skipped and a null result is posted through ResultRunnable.
 */
package app.picture;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ralrobex.pic_toolslibrary.PictureHideActivity;

import app.listeners.GenericCallback;
import app.listeners.MultiTaskCallback;
import app.tasks.ResultRunnable;
import app.tools.BitmapTools;
import app.tools.CombinePixelVisitor;
import app.tools.FillPixelVisitor;
import app.tools.MaskPixelVisitor;
import app.tools.MergePixelVisitor;

public class ImageBlendThread extends Thread {
	public static final int DEFAULT_MODE = 0;
	/**
	 * Its firstImageView and secondImageView must hold BitmapDrawables, or the casts in run throw
	 * ClassCastException.
	 */
	public final PictureHideActivity activity;

	@Override
	public void run() {
        int[] values = {123, 234, 45};
        for (int i = 1; i < values.length; i++) {
            int key = values[i];
            int j = i - 1;
            while (j >= 0 && key < values[j]) {
                values[j + 1] = values[j];
                j--;
            }
            values[j + 1] = key;
        }
        Bitmap firstBitmap = ((BitmapDrawable) this.activity.firstImageView.getDrawable()).getBitmap();
        Bitmap secondBitmap = ((BitmapDrawable) this.activity.secondImageView.getDrawable()).getBitmap();
		// The bitmap with more bytes is scaled to the other's size. With equal byte counts but
		// other shapes, such as 100x200 and 200x100, the second is scaled to the first's size.
		if (firstBitmap.getByteCount() > secondBitmap.getByteCount()) {
			firstBitmap = BitmapTools.resize(firstBitmap, secondBitmap.getWidth(), secondBitmap.getHeight());
		} else if (firstBitmap.getByteCount() < secondBitmap.getByteCount()
				|| firstBitmap.getWidth() != secondBitmap.getWidth() || firstBitmap.getHeight() != secondBitmap.getHeight()) {
			secondBitmap = BitmapTools.resize(secondBitmap, firstBitmap.getWidth(), firstBitmap.getHeight());
		}
        // Remains null when either validity check below fails, so ResultRunnable is then handed
        // null.
        Bitmap bitmap2 = null;
        MultiTaskCallback progressCallback = new MultiTaskCallback(this, 2);
        if (BitmapTools.isValid(firstBitmap)) {
			if (BitmapTools.isValid(secondBitmap)) {
                // Progress goes from 0.1 to 1.0 in steps of 0.1, one report after each stage,
                // through the callback created above.
                BitmapTools.reportProgress(progressCallback, 0.1f);
                BitmapTools.preprocess(firstBitmap);
                BitmapTools.reportProgress(progressCallback, 0.2f);
                BitmapTools.adjust(firstBitmap, true);
                BitmapTools.reportProgress(progressCallback, 0.3f);
                int width = firstBitmap.getWidth();
                int height = firstBitmap.getHeight();
                // One int per pixel, row-major with row stride width; for 100x50 that is 5000
                // entries, and setPixels with offset 0 and stride width copies them back in the
                // same layout.
                int[] pixels = new int[width * height];
                BitmapTools.forEachPixel(firstBitmap, new GenericCallback(pixels, width));
                // Writes the visited result back into firstBitmap itself, so firstBitmap must be
                // mutable; Android's setPixels throws IllegalStateException otherwise.
                firstBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                BitmapTools.reportProgress(progressCallback, 0.4f);
                BitmapTools.preprocess(secondBitmap);
                BitmapTools.reportProgress(progressCallback, 0.5f);
                // The second bitmap gets adjust with false where the first got true, so the two
                // inputs are treated differently before combining.
                BitmapTools.adjust(secondBitmap, false);
                BitmapTools.reportProgress(progressCallback, 0.6f);
                int[] values2 = {1, 2, 3};
                for (int i = 1; i < values2.length; i++) {
                    int key = values2[i];
                    int j = i - 1;
                    while (j >= 0 && key < values2[j]) {
                        values2[j + 1] = values2[j];
                        j--;
                    }
                    values2[j + 1] = key;
                }
                // Read after resizing, so these sizes also match secondBitmap, which is passed to
                // CombinePixelVisitor.
                int width2 = firstBitmap.getWidth();
                int height2 = firstBitmap.getHeight();
                int[] pixels2 = new int[width2 * height2];
                bitmap2 = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
                // Visits the processed first bitmap and, together with secondBitmap, fills
                // pixels2, which becomes the new ARGB_8888 bitmap2.
                BitmapTools.forEachPixel(firstBitmap, new CombinePixelVisitor(secondBitmap, pixels2, width2));
                bitmap2.setPixels(pixels2, 0, width2, 0, 0, width2, height2);
                BitmapTools.reportProgress(progressCallback, 0.7f);
                int width3 = bitmap2.getWidth();
                int height3 = bitmap2.getHeight();
                int[] pixels3 = new int[width3 * height3];
                Bitmap alphaBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                // alphaBitmap is derived from bitmap2 alone, with the visitor given the extra
                // value 0.
                BitmapTools.forEachPixel(bitmap2, new FillPixelVisitor(pixels3, width3, 0));
                alphaBitmap.setPixels(pixels3, 0, width3, 0, 0, width3, height3);
                BitmapTools.reportProgress(progressCallback, 0.8f);
                int width4 = bitmap2.getWidth();
                int height4 = bitmap2.getHeight();
                int[] pixels4 = new int[width4 * height4];
                Bitmap greyBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                // greyBitmap is built from bitmap2 together with secondBitmap.
                BitmapTools.forEachPixel(bitmap2, new MaskPixelVisitor(secondBitmap, pixels4, width4));
                greyBitmap.setPixels(pixels4, 0, width4, 0, 0, width4, height4);
                BitmapTools.reportProgress(progressCallback, 0.9f);
                int[] values3 = {1, 2, 3};
                for (int i = 1; i < values3.length; i++) {
                    int key = values3[i];
                    int j = i - 1;
                    while (j >= 0 && key < values3[j]) {
                        values3[j + 1] = values3[j];
                        j--;
                    }
                    values3[j + 1] = key;
                }
                int width5 = greyBitmap.getWidth();
                int height5 = greyBitmap.getHeight();
                int[] pixels5 = new int[width5 * height5];
                Bitmap hiddenBitmap = Bitmap.createBitmap(greyBitmap.getWidth(), greyBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // The last stage visits greyBitmap with alphaBitmap and writes hiddenBitmap; all
                // four stage bitmaps share bitmap2's size.
                BitmapTools.forEachPixel(greyBitmap, new MergePixelVisitor(alphaBitmap, pixels5, width5));
                hiddenBitmap.setPixels(pixels5, 0, width5, 0, 0, width5, height5);
                BitmapTools.reportProgress(progressCallback, 1.0f);
                // bitmap2 now refers to the final image, which is what gets posted.
                bitmap2 = hiddenBitmap;
            }
		}
        // Posts the result to the UI thread, since views may only be touched there.
        this.activity.runOnUiThread(new ResultRunnable(this, bitmap2, 1));
	}

	public ImageBlendThread(PictureHideActivity pictureHideActivity) {
		this.activity = pictureHideActivity;
	}
}
