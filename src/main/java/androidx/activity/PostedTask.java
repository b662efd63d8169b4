/*
 * Runs one of several jobs chosen by kind against the screen held in target, which must be the
 * class that kind expects or the cast throws ClassCastException. The picture jobs make or take a
 * bitmap, write it as a timestamped PNG through BitmapTools.saveBitmap and then have the media
 * scanner index the file. A failed write only dismisses the shared ActivityHelper dialog. Kinds 7
 * and 8 share saveAndReport; kinds 4 to 6 hand the finished scan to their own listeners.
 */
package androidx.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.ouhang.zhiqihe.R;

import com.ralrobex.pic_toolslibrary.ColorPictureActivity;
import com.ralrobex.pic_toolslibrary.PictureBlurActivity;
import com.ralrobex.pic_toolslibrary.PictureGreyActivity;
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;
import com.ralrobex.pic_toolslibrary.PictureSketchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import alert.AlertDialogBuilder;
import app.charging.StartActivity;
import app.picture.BlurScanCompletedListener;
import app.picture.ScanCompletedSaver;
import app.tools.BitmapTools;
import common.ActivityHelper;

/**
 * The app's posted tasks, one class for all of them; kind tells which task runs on which target.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // PictureBlurActivity: blur the picture, save it, scan with BlurScanCompletedListener.
                PictureBlurActivity activity = (PictureBlurActivity) this.target;
                // Radius 8 averages windows of up to 17 by 17 pixels into a new bitmap, so
                // selectedBitmap stays as it was.
                Bitmap blurred = BitmapTools.blur(activity.selectedBitmap, 8);
                // View changes are posted to the UI thread because run() may execute elsewhere;
                // the blurred image is shown before the save begins.
                activity.runOnUiThread(() -> activity.imageView.setImageBitmap(blurred));
                // The name carries the time down to milliseconds, so saves made within the same
                // second still get separate files.
                String path = BitmapTools.saveBitmap(blurred, "/噬心工具箱/图片模糊/", "Image-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + ".png");
                // A null path means the folder could not be made or the write failed; the dialog
                // closes with no message and no scan runs.
                if (path == null) {
                    ActivityHelper.dialog.dismiss();
                    break;
                }
                // The scan makes the new file known to the media store; BlurScanCompletedListener
                // gets control once the scan is done.
                MediaScannerConnection.scanFile(activity, new String[]{path}, null, new BlurScanCompletedListener(activity, path));
                break;
            }
            case 5: {
                // Saves the solid-colour picture and announces it when the scan is done.
                ColorPictureActivity activity = (ColorPictureActivity) this.target;
                String path = BitmapTools.saveBitmap(activity.bitmap, "/噬心工具箱/纯色图制作/", "Image-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + ".png");
                if (path == null) {
                    ActivityHelper.dialog.dismiss();
                    break;
                }
                // ScanCompletedSaver gets 0 here and 1 for the low-poly save.
                MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ScanCompletedSaver(activity, path, 0));
                break;
            }
            case 6: {
                // Saves the low-poly picture and announces it when the scan is done.
                PictureLowPolyActivity activity = (PictureLowPolyActivity) this.target;
                String path = BitmapTools.saveBitmap(activity.image, "/噬心工具箱/低多边形/", "Image-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + ".png");
                if (path == null) {
                    ActivityHelper.dialog.dismiss();
                    break;
                }
                MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ScanCompletedSaver(activity, path, 1));
                break;
            }
            case 7: {
                // PictureGreyActivity: greyscale the picture and save it.
                PictureGreyActivity activity = (PictureGreyActivity) this.target;
                // preprocess writes pixels in place and needs a mutable bitmap, so it works on a
                // mutable ARGB_8888 copy and selectedImage keeps its colours.
                Bitmap grey = activity.selectedImage.copy(Bitmap.Config.ARGB_8888, true);
                BitmapTools.preprocess(grey);
                activity.runOnUiThread(() -> activity.imageView.setImageBitmap(grey));
                saveAndReport(activity, grey, "/噬心工具箱/图片灰度化/");
                break;
            }
            case 8: {
                // PictureSketchActivity: save the sketch shown in the screen.
                PictureSketchActivity activity = (PictureSketchActivity) this.target;
                Bitmap source = activity.selectedBitmap;
                // The source is wrapped in a Glide BitmapResource backed by the app's bitmap pool,
                // transformed at its own width and height, and the result bitmap is taken out with
                // get().
                Bitmap sketch = new k8.SketchTransformation().transform(activity, BitmapResource.obtain(source, Glide.get(activity).getBitmapPool()),
                        source.getWidth(), source.getHeight()).get();
                saveAndReport(activity, sketch, "/噬心工具箱/图片转素描图/");
                break;
            }
            case 9:
                // Two seconds after the first back press: the exit is no longer armed.
                ((StartActivity) this.target).exitPending = false;
                break;
            // Any other kind does nothing.
            default:
                break;
        }
    }

    /** Saves bitmap as Image-yyyy-MM-dd-HH-mm-ss-SSS.png in dir, scans it, then closes the loading dialog and reports the path. */
    private static void saveAndReport(Activity activity, Bitmap bitmap, String dir) {
        String path = BitmapTools.saveBitmap(bitmap, dir, "Image-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + ".png");
        if (path == null) {
            ActivityHelper.dialog.dismiss();
            return;
        }
        // The dialog stays up until the scanner reports back, so it covers both the write and the
        // indexing; the message uses the path returned by saveBitmap, not the scanned one.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, (scannedPath, uri) -> {
            ActivityHelper.dialog.dismiss();
            AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
            builder.setTitle(R.string.保存成功);
            builder.setMessage(activity.getString(R.string.已保存到) + path);
            builder.setBackgroundColor(activity.getResources().getColor(R.color.success));
            builder.show();
        });
    }
}
