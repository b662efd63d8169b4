package app.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.toolslibrary.activity.draw.DrawActivity;
import com.ralrobex.pic_toolslibrary.PictureNineActivity;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;
import java.util.Objects;

import app.picture.ImageBlendThread;
import app.picture.ProgressUpdater;
import colorpicker.ColorPickerClickListener;
import common.ActivityHelper;
import pictools.NineGridSplitter;
import pictools.Task;
import wifi.strength.WifiToolActivity;

/**
 * Kind 3 handles a PictureNineActivity error; every other kind handles a NineGridSplitter result
 * list.
 */
public final class MultiTaskCallback implements ColorPickerClickListener, Task.OnSuccess, RequestCallback {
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
                int requestCode = PictureNineActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                throwable.printStackTrace();
                ActivityHelper.dialog.dismiss();
                // 8 is View.GONE.
                activity.progressView.setVisibility(8);
                return;
            }
            default: {
                NineGridSplitter ext = (NineGridSplitter) target;
                List<Bitmap> list = (List<Bitmap>) result;

                // 获取九宫格拆分器
                NineGridSplitter.Listener listener = ext.listener;
                if (listener != null) {
                    // A null list is reported as a failure, not as an empty result.
                    if (list != null) {
                        Bitmap source = ext.bitmap;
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
                            if (order[i] > order[min]) {
                                int temp = order[i];
                                order[i] = order[min];
                                order[min] = temp;
                            }
                        }
                        // 回收图片内存
                        source.recycle();
                        PictureNineActivity activity = callback.activity;
                        // Drops the splitter's reference to the recycled source so it is not drawn
                        // or recycled again.
                        activity.splitter.bitmap = null;
                        for (ImageView imageView : activity.previousViews) {
                            imageView.setImageBitmap(null);
                            imageView.setVisibility(8);
                        }
                        // The previous cells are recycled before the new list replaces them.
                        List<Bitmap> oldBitmaps = callback.activity.cellBitmaps;
                        if (oldBitmaps != null) {
                            for (Bitmap bitmap2 : oldBitmaps) {
                                bitmap2.recycle();
                            }
                        }
                        callback.activity.cellBitmaps = null;
                        // Assumes the list holds at least as many bitmaps as there are cell views;
                        // a shorter list throws IndexOutOfBoundsException.
                        for (int i = 0; i < callback.activity.cellViews.size(); i++) {
                            callback.activity.cellViews.get(i).setImageBitmap(list.get(i));
                            // 0 is View.VISIBLE.
                            callback.activity.cellViews.get(i).setVisibility(0);
                        }
                        // The activity now owns these bitmaps, and the next successful split
                        // recycles them.
                        callback.activity.cellBitmaps = list;
                        callback.activity.hintView.setVisibility(8);
                        callback.activity.progressView.setVisibility(8);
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
        WifiToolActivity.SpeedTestClickListener method = (WifiToolActivity.SpeedTestClickListener) target;
        if (allGranted) {
            if (Build.VERSION.SDK_INT <= 32) {
                method.activity.openSpeedTestScreen();
            } else {
                if (!method.activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    method.activity.checkNotificationPermission();
                }
                else {
                    method.activity.proceedToPendingScreen();
                }
            }
        } else {
            Toast.makeText(method.activity, "这些权限被拒绝: " + deniedList, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) { // DrawActivity
        DrawActivity activity = (DrawActivity) target;
        int requestCode = DrawActivity.REQUEST_CODE;
        Objects.requireNonNull(activity);
        // Stored unpadded, as toHexString gives it: 0xFF0000FF becomes "#ff0000ff".
        activity.penColorHex = "#" + Integer.toHexString(color);
        activity.paletteView.setPenColor(color);

    }
}
