/*
 * Bundles a task-success callback, a permission callback and a colour-picker callback behind one
 * target object and kind. Task results are routed by kind: 2 forwards blend progress to the UI
 * thread, 3 handles a nine-grid failure, and any other value installs split bitmaps into the
 * activity's cell views. Permission results drive the speed-test screen and colour picks set the
 * drawing pen.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.toolslibrary.activity.draw.DrawActivity;
import com.ralrobex.pic_toolslibrary.PictureNineActivity;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import app.picture.ImageBlendThread;
import app.picture.ProgressUpdater;
import colorpicker.ColorPickerClickListener;
import common.ActivityHelper;
import pictools.NineGridSplitter;
import pictools.Task;
import wifi.strength.WifiToolActivity;

public final class MultiTaskCallback implements ColorPickerClickListener, Task.OnSuccess, RequestCallback {
    /**
     * Cast per method: ImageBlendThread, PictureNineActivity or NineGridSplitter for task results,
     * the speed-test click listener for permissions, DrawActivity for colours.
     */
    public final Object target;
    public final int kind;

    public MultiTaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 2: {
                // ImageBlendThread progress (0..1), shown on the UI thread.
                ImageBlendThread thread = (ImageBlendThread) target;
                thread.activity.runOnUiThread(new ProgressUpdater(thread, (Float) result));
                return;
            }
            case 3: {
                PictureNineActivity activity = (PictureNineActivity) target;
                Throwable throwable = (Throwable) result;
                throwable.printStackTrace();
                // ActivityHelper.dialog is a static field, so this dismisses whichever dialog is
                // currently stored there.
                ActivityHelper.dialog.dismiss();
                activity.progressView.setVisibility(View.GONE);
                return;
            }
            default: {
                NineGridSplitter splitter = (NineGridSplitter) target;
                List<Bitmap> list = (List<Bitmap>) result;

                // 获取九宫格拆分器
                NineGridSplitter.Listener listener = splitter.listener;
                // With no listener nothing happens; with a listener but a null list the failure
                // path runs instead.
                if (listener != null) {
                    if (list != null) {
                        Bitmap source = splitter.bitmap;
                        PictureNineActivity.SplitCallback callback = (PictureNineActivity.SplitCallback) listener;
                        // sorts a local array whose result is not used
                        int[] order = {2, 12, 34};
                        int next;
                        for (int i = 0; i < 3; i = next) {
                            next = i + 1;
                            int min = i;
                            for (int j = next; j < 3; j++) {
                                if (order[j] < order[min]) {
                                    min = j;
                                }
                            }
                            // For {2, 12, 34} each pass finds the minimum already at i, so no swap
                            // happens.
                            if (order[i] > order[min]) {
                                int temp = order[i];
                                order[i] = order[min];
                                order[min] = temp;
                            }
                        }
                        // 回收图片内存
                        source.recycle();
                        // Old state is torn down before new bitmaps go in: previous views are
                        // blanked and hidden, old cell bitmaps recycled, then replaced.
                        PictureNineActivity activity = callback.activity;
                        activity.splitter.bitmap = null;
                        for (ImageView imageView : activity.previousViews) {
                            imageView.setImageBitmap(null);
                            imageView.setVisibility(View.GONE);
                        }
                        // The new list is stored in cellBitmaps below, so the next successful
                        // split recycles it here in turn.
                        List<Bitmap> oldBitmaps = callback.activity.cellBitmaps;
                        if (oldBitmaps != null) {
                            for (Bitmap bitmap : oldBitmaps) {
                                bitmap.recycle();
                            }
                        }
                        callback.activity.cellBitmaps = null;
                        // Indexes the result by cell view position, so the list needs at least
                        // cellViews.size() bitmaps or get throws IndexOutOfBoundsException.
                        for (int i = 0; i < callback.activity.cellViews.size(); i++) {
                            callback.activity.cellViews.get(i).setImageBitmap(list.get(i));
                            callback.activity.cellViews.get(i).setVisibility(View.VISIBLE);
                        }
                        callback.activity.cellBitmaps = list;
                        callback.activity.hintView.setVisibility(View.GONE);
                        callback.activity.progressView.setVisibility(View.GONE);
                    } else {
                        ((PictureNineActivity.SplitCallback) listener).onFailed();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onResult(boolean allGranted, List grantedList, List deniedList) { // WifiToolActivity
        WifiToolActivity.SpeedTestClickListener clickListener = (WifiToolActivity.SpeedTestClickListener) target;
        if (allGranted) {
            // As in the Wi-Fi list flow, API 32 and below skips the notification step and opens
            // speed test directly.
            if (Build.VERSION.SDK_INT <= 32) {
                clickListener.activity.openSpeedTestScreen();
            } else {
                // No rationale due leads to the notification permission check; otherwise the
                // pending screen opens.
                if (!clickListener.activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    clickListener.activity.checkNotificationPermission();
                }
                else {
                    clickListener.activity.proceedToPendingScreen();
                }
            }
        } else {
            Toast.makeText(clickListener.activity, "这些权限被拒绝: " + deniedList, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) { // DrawActivity
        DrawActivity activity = (DrawActivity) target;
        // toHexString omits leading zeros, so a zero alpha yields fewer than eight hex digits,
        // e.g. 0x0000FF00 gives "#ff00".
        activity.penColorHex = "#" + Integer.toHexString(color);
        activity.paletteView.setPenColor(color);

    }
}
