/*
 * Serves the watermark screen in two roles. As a permission callback it opens the system picker
 * for any image type, answering to WaterMarkActivity.REQUEST_CODE, or shows a toast when refused.
 * As a Runnable it takes the bitmap shown in the preview, writes it as a timestamped PNG and
 * reports the saved path. The preview must hold a BitmapDrawable, or the cast in run() fails.
 */
package app.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;
import com.ralrobex.pic_toolslibrary.WaterMarkActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import alert.AlertDialogBuilder;
import app.tools.BitmapTools;
import common.ActivityHelper;
import common.PermissionManager;

/**
 * Opens the picture picker of the watermark screen once reading pictures is allowed; run() saves
 * the marked picture of the preview and reports where.
 */
public final class WaterMarkTask implements PermissionManager.Request.Callback, Runnable {
    public final WaterMarkActivity activity;

    public WaterMarkTask(WaterMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), WaterMarkActivity.REQUEST_CODE);
    }

    @Override
    public void run() {
        Bitmap marked = ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap();
        String path = BitmapTools.saveBitmap(marked, "/噬心工具箱/图片水印/", "Image-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date()) + ".png");
        // A null path means the folder or the file could not be written; only the dialog is
        // closed.
        if (path == null) {
            ActivityHelper.dialog.dismiss();
            return;
        }
        // No scan listener is given, so the success dialog is shown right away, before the scan
        // has finished.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
        ActivityHelper.dialog.dismiss();
        AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
        builder.setTitle(R.string.保存成功);
        builder.setText(activity.getString(R.string.已保存到) + path);
        builder.setBackgroundColor(activity.getResources().getColor(R.color.success));
        builder.show();
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, activity.getString(R.string.please_examine_premiss), Toast.LENGTH_SHORT).show();
    }
}
