/*
 * Each completed scan wraps the scanned URI in a media-scan broadcast and then shows a success
 * banner; the message uses the path given at construction, not the path the scanner reports.
 */
package drawing;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.base.toolslibrary.activity.draw.DrawActivity;
import com.ouhang.zhiqihe.R;

import alert.AlertDialogBuilder;

/**
 * Media-scan callbacks of the drawing board. Kind 0: the saved picture is announced and a
 * "saved" banner shows its path.
 */
public final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DrawActivity activity;
    public final String path;
    public final int kind;

    public ScanListener(DrawActivity activity, String path, int kind) {
        this.activity = activity;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        // The broadcast carries the URI the scanner returned, sent from the activity.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        activity.sendBroadcast(intent);
        AlertDialogBuilder builder = AlertDialogBuilder.create(activity);
        builder.setTitle(R.string.保存成功);
        // The localized prefix and the stored path are joined directly, so any separator has to
        // come from the prefix string.
        builder.setMessage(activity.getString(R.string.已保存到) + path);
        builder.setBackgroundColor(activity.getResources().getColor(R.color.success));
        builder.show();
    }
}
