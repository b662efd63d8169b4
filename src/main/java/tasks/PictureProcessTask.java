package tasks;

import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;

/**
 * Makes the low-poly picture of the low-poly screen's selected bitmap off the UI thread.
 */
public class PictureProcessTask extends Thread {
    public final PictureLowPolyActivity activity;

    public PictureProcessTask(PictureLowPolyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // completed with the picture editors screens
    }
}
