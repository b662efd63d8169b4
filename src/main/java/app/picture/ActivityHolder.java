package app.picture;

import com.ralrobex.pic_toolslibrary.PICColorActivity;

import app.tools.HostTask;

/**
 * 持有 PICColorActivity 引用。
 */
public class ActivityHolder extends HostTask {
    /**
     * Set once in the constructor and never replaced.
     */
    public final PICColorActivity activity;
    public ActivityHolder(PICColorActivity activity) {
        super();
        this.activity = activity;

    }
}
