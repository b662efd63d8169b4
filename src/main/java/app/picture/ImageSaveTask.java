/*
 * Saves the blended bitmap from ImageBlendThread as a PNG, then asks the media scanner to index it
 * and, on completion, tells the user where it went. If no path comes back from the save, it only
 * closes the shared progress dialog, so the user gets no success message.
 */
package app.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ouhang.zhiqihe.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import alert.AlertDialogBuilder;
import app.tools.BitmapTools;
import common.ActivityHelper;

/**
 * 把合成的 Bitmap 保存为 PNG 并通知媒体库刷新。
 */
public final class ImageSaveTask implements Runnable {
    /**
     * Used only for its activity, which serves as context for scanning, broadcasting and the
     * dialog.
     */
    public final ImageBlendThread   host;

    /** 待保存的合成图。 */
    public final Bitmap             bitmap;

    public ImageSaveTask(ImageBlendThread owner, Bitmap bmp) {
        this.host = owner;
        this.bitmap = bmp;
    }

    @Override
    public void run() {
        StringBuilder nameBuilder = new StringBuilder().append("Image-");
        // Name parts are "Image-", the date and 24-hour time to the millisecond, and ".png", so a
        // later save does not overwrite an earlier one.
        String path = BitmapTools.saveBitmap(this.bitmap, "/噬心工具箱/隐藏图制作/", nameBuilder.append(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(new Date())).append(".png").toString());
		if (path != null) {
			// A null MIME array lets the scanner infer the type from the .png extension; the
			// listener captures path for the message.
			MediaScannerConnection.scanFile(this.host.activity, new String[] {path}, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String scannedPath, Uri uri) {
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
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // Rebroadcasts the URI the scanner returned, not the raw path.
                    intent.setData(uri);
                    host.activity.sendBroadcast(intent);
                    // Assumes ActivityHelper.dialog was shown before this task ran; both branches
                    // dismiss it.
                    ActivityHelper.dialog.dismiss();
                    AlertDialogBuilder builder=AlertDialogBuilder.create(host.activity);
                    builder.setTitle(R.string.保存成功);
                    builder.setMessage(host.activity.getString(R.string.已保存到)+path);
                    builder.setBackgroundColor(host.activity.getResources().getColor(R.color.success));
                    builder.show();
				}
			});
		}else{
            ActivityHelper.dialog.dismiss();
        
        }
	}
}
