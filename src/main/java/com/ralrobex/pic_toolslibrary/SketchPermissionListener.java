/*
 * Same callback for the sketch screen: a grant opens the activity's picker with request code 101,
 * matched in its onActivityResult, and a denial shows the please_examine_premiss string as a short
 * toast.
 */
package com.ralrobex.pic_toolslibrary;

import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import common.PermissionManager;

public class SketchPermissionListener implements PermissionManager.Request.Callback {
    public final PictureSketchActivity activity;


    public SketchPermissionListener(PictureSketchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startActivityForResult(activity.pickIntent, 101);
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, activity.getString(R.string.please_examine_premiss), Toast.LENGTH_SHORT).show();
    }
}
