/*
 * Wraps a ColorPictureActivity in a HostTask so tasks can reach that screen through the final
 * activity field.
 */
package app.picture;

import com.ralrobex.pic_toolslibrary.ColorPictureActivity;

import app.tools.HostTask;

/**
 * 持有 ColorPictureActivity 引用。
 */
public class ActivityHolder extends HostTask {
    public final ColorPictureActivity activity;
    public ActivityHolder(ColorPictureActivity activity) {
        super();
        this.activity = activity;

    }
}
