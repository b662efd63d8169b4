/*
 * Sends the user to the system screen that grants this package the draw-over-other-apps
 * permission, then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.charging.StartActivity;

public class OverlayPermissionListener implements View.OnClickListener {
    public final StartActivity host;
    public final Dialog dialog;

    public OverlayPermissionListener(StartActivity host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + host.getPackageName()));
        // StartActivity must match request code 101 in onActivityResult to handle the user's
        // return.
        host.startActivityForResult(intent, 101);
        dialog.dismiss();
    }
}
