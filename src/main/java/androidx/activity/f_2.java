package androidx.activity;

import android.media.MediaScannerConnection;

import com.ralrobex.pic_toolslibrary.ColorPictureActivity;
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.charging.StartActivity;
import app.picture.ScanCompletedSaver;
import app.tools.BitmapTools;
import common.ActivityHelper;

/**
 * The app's posted tasks, one class for all of them; kind tells which task runs on which target.
 */
public final class f_2 implements Runnable {
    public final Object target;
    public final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // PictureBlurActivity: blur the picture, save it, scan with BlurScanCompletedListener.
                // completed with the picture editors screens
                break;
            case 5: {
                // Saves the solid-colour picture and announces it when the scan is done.
                ColorPictureActivity activity = (ColorPictureActivity) this.target;
                String path = BitmapTools.saveBitmap(activity.bitmap, "/噬心工具箱/纯色图制作/", "Image-" + new SimpleDateFormat("HH-mm-ss").format(new Date()) + ".png");
                if (path == null) {
                    ActivityHelper.dialog.dismiss();
                    break;
                }
                MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ScanCompletedSaver(activity, path, 0));
                break;
            }
            case 6: {
                // Saves the low-poly picture and announces it when the scan is done.
                PictureLowPolyActivity activity = (PictureLowPolyActivity) this.target;
                String path = BitmapTools.saveBitmap(activity.image, "/噬心工具箱/低多边形/", "Image-" + new SimpleDateFormat("HH-mm-ss").format(new Date()) + ".png");
                if (path == null) {
                    ActivityHelper.dialog.dismiss();
                    break;
                }
                MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ScanCompletedSaver(activity, path, 1));
                break;
            }
            case 7:
                // PictureGreyActivity: greyscale the picture and save it.
                // completed with the picture editors screens
                break;
            case 8:
                // PictureSketchActivity: save the sketch shown in the screen.
                // completed with the picture editors screens
                break;
            case 9:
                // Two seconds after the first back press: the exit is no longer armed.
                ((StartActivity) this.target).exitPending = false;
                break;
            default:
                break;
        }
    }
}
