/*
 * Finishes a save after the media scanner indexes the file, for one of two activities chosen by
 * kind. Both branches rebroadcast the scanned URI, close the shared progress dialog and show a
 * success dialog with the stored path; kind 0 takes its title and prefix text from string
 * resources, while the other branch uses fixed literals.
 */
package app.picture;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralrobex.pic_toolslibrary.ColorPictureActivity;
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;
import com.ouhang.zhiqihe.R;

import alert.AlertDialogBuilder;
import base.BaseActivity;
import common.ActivityHelper;

public final class ScanCompletedSaver implements MediaScannerConnection.OnScanCompletedListener {
    public final int kind;
    /**
     * Stored as Object; kind 0 needs a ColorPictureActivity and any other kind a
     * PictureLowPolyActivity, or the cast in onScanCompleted throws ClassCastException.
     */
    public final Object target;
    public final String path;
    public ScanCompletedSaver(BaseActivity baseActivity, String path, int kind) {
        this.kind = kind;
        this.target = baseActivity;
        this.path = path;

    }

    @Override
    public final void onScanCompleted(String scannedPath, Uri uri) {
        switch (this.kind) {
            case 0:
                ColorPictureActivity colorActivity = (ColorPictureActivity) this.target;
                // The message uses the path given at construction; the scannedPath argument is not
                // read.
                String savedPath = this.path;

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                colorActivity.sendBroadcast(intent);
                // Requires ActivityHelper.dialog to be set before the scan finishes.
                ActivityHelper.dialog.dismiss();
                AlertDialogBuilder builder = AlertDialogBuilder.create(colorActivity);
                builder.setTitle(R.string.保存成功);
                builder.setMessage(colorActivity.getString(R.string.已保存到) + savedPath);
                builder.setBackgroundColor(colorActivity.getResources().getColor(R.color.success));
                builder.show();
                return;
            default:
                PictureLowPolyActivity lowPolyActivity = (PictureLowPolyActivity) this.target;
                String savedPath2 = this.path;

                Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent2.setData(uri);
                lowPolyActivity.sendBroadcast(intent2);
                ActivityHelper.dialog.dismiss();
                AlertDialogBuilder builder2 = AlertDialogBuilder.create(lowPolyActivity);
                builder2.setTitle("保存成功");
                builder2.setMessage("已保存到" + savedPath2);
                builder2.setBackgroundColor(lowPolyActivity.getResources().getColor(R.color.success));
                builder2.show();
                return;
        }
    }
}
