/*
 * Finishes a blur-image save once the media scanner reports the file: it rebroadcasts the scanned
 * URI, closes the shared progress dialog and shows a success dialog on the activity.
 */
package app.picture;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralrobex.pic_toolslibrary.PictureBlurActivity;
import com.ouhang.zhiqihe.R;

import alert.AlertDialogBuilder;
import common.ActivityHelper;

/**
 * 媒体扫描完成后发送扫描广播，关闭进度框并弹出保存结果提示。
 */
public final class BlurScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final PictureBlurActivity activity;
    public final String savedName;

    /**
     * savedName is shown after the saved-to text exactly as given; the path the scanner reports is
     * not used.
     */
    public BlurScanCompletedListener(PictureBlurActivity activity, String savedName) {
        this.activity = activity;

        this.savedName = savedName;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        this.activity.sendBroadcast(intent);
        // Relies on ActivityHelper.dialog having been set by the save flow before this callback
        // runs.
        ActivityHelper.dialog.dismiss();
        AlertDialogBuilder builder=AlertDialogBuilder.create(this.activity);
        builder.setTitle(R.string.保存成功);
        builder.setMessage(this.activity.getString(R.string.已保存到)+this.savedName);
        builder.setBackgroundColor(this.activity.getResources().getColor(R.color.success));
        builder.show();
    
    }

}
