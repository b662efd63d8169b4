/*
 * Carries a result from a worker to the UI thread together with the ImageBlendThread that made it.
 * For kind 1 a missing bitmap closes the shared dialog and shows a failure alert on the thread's
 * activity. A present bitmap is shown in resultImageView and then saved by ImageSaveTask on a new
 * thread. Other kinds do nothing.
 */
package app.tasks;

import android.graphics.Bitmap;

import com.ouhang.zhiqihe.R;

import alert.AlertDialogBuilder;
import app.picture.ImageBlendThread;
import app.picture.ImageSaveTask;
import common.ActivityHelper;

/**
 * Results handed to the UI thread; kind tells which. Kind 1: the hidden image of an
 * ImageBlendThread (null when it could not be made) is shown and then saved.
 */
public final class ResultRunnable implements Runnable {
    public final ImageBlendThread thread;
    public final Bitmap bitmap;
    public final int kind;

    public ResultRunnable(ImageBlendThread thread, Bitmap bitmap, int kind) {
        this.thread = thread;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (bitmap == null) {
                ActivityHelper.dialog.dismiss();
                AlertDialogBuilder alert = AlertDialogBuilder.create(thread.activity);
                alert.setTitle(R.string.温馨提示);
                alert.setText(R.string.转换失败);
                alert.setBackgroundColor(thread.activity.getResources().getColor(R.color.error));
                alert.show();
                return;
            }
            thread.activity.resultImageView.setImageBitmap(bitmap);
            // Saving runs off the UI thread, and the dialog is not dismissed here.
            new Thread(new ImageSaveTask(thread, bitmap)).start();
        }
    }
}
