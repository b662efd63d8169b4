/*
 * On grant it launches an ACTION_GET_CONTENT request for any image type; on denial it only shows a
 * short toast from a string resource, and nothing is launched.
 */
package pictools;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import common.PermissionManager;

/**
 * Opens the picture picker once reading pictures is allowed; the picked picture comes back to the
 * screen's onActivityResult with the given request code.
 */
public class PickImageCallback implements PermissionManager.Request.Callback {
    public final Activity activity;
    public final int requestCode;

    public PickImageCallback(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, activity.getString(R.string.please_examine_premiss), Toast.LENGTH_SHORT).show();
    }
}
