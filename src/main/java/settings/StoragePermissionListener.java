/*
 * Connects the colour dialog's confirm callback to a runtime permission request made through
 * PermissionX on the drawing activity, and turns the single result of that request into onGranted
 * or onDenied on the stored callback.
 */
package settings;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.base.toolslibrary.activity.draw.DrawActivity;
import com.permissionx.guolindev.PermissionX;

import colordialog.ColorDialogFragment;

/**
 * The drawing board's storage notice was confirmed: the consent is stored, then storage is asked
 * for and the callback told the outcome.
 */
public final class StoragePermissionListener implements ColorDialogFragment.ColorDialogCallback {
    public final DrawActivity activity;
    public final PermissionSettings.Companion.SettingsCallback callback;

    public StoragePermissionListener(DrawActivity activity, PermissionSettings.Companion.SettingsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Consent is saved before asking, so it stays true even when the user then denies the
        // permission; setValue ignores its property argument, hence null.
        PermissionSettings.agreedPreference.setValue(null, Boolean.TRUE);
        PermissionX.init((FragmentActivity) activity)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
    }
}
