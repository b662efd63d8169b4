package app.picture;

import android.content.Intent;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;
import com.ralrobex.pic_toolslibrary.WaterMarkActivity;

import common.PermissionManager;

/**
 * Opens the picture picker of the watermark screen once reading pictures is allowed.
 */
public final class WaterMarkTask implements PermissionManager.Request.Callback {
    public final WaterMarkActivity activity;

    public WaterMarkTask(WaterMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), WaterMarkActivity.REQUEST_CODE);
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, activity.getString(R.string.please_examine_premiss), Toast.LENGTH_SHORT).show();
    }
}
