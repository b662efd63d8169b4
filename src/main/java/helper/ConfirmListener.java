/*
 * The context comes from the dialog itself, so no activity is stored; the settings screen is
 * started before the dialog is dismissed.
 */
package helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * "Yes" of the permission dialog: opens this app's system settings page, where permissions that
 * may no longer be asked for can be granted, and closes the dialog.
 */
public final class ConfirmListener implements View.OnClickListener {
    public final Dialog dialog;

    public ConfirmListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getContext();
        // A package: URI carrying this app's package name selects its own details page; the
        // fragment part is null.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
        dialog.dismiss();
    }
}
