/*
 * Click handler for a Wi-Fi prompt dialog: it animates the clicked view, tries to get Wi-Fi turned
 * on, asks the activity to refresh its Wi-Fi details, and closes the dialog.
 */
package app.speedtest.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import wifi.strength.WifiStrengthActivity;

public class WifiEnableClickListener implements View.OnClickListener {

    public final WifiStrengthActivity activity;
    public final Dialog dialog;

    public WifiEnableClickListener(WifiStrengthActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.slideAnim);

        // Below Android 10 (Q) the handler switches Wi-Fi on directly through WifiManager; from Q
        // on it opens the system Wi-Fi settings panel instead, with request code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            WifiManager wifi = (WifiManager)
                    activity.getApplicationContext().getSystemService(activity.getApplicationContext().WIFI_SERVICE);
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
            }
        } else {
            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            activity.startActivityForResult(panelIntent, 1);
        }

        // This refresh runs right after the panel is launched, before the user has chosen anything
        // in it.
        activity.refreshWifiInfo();
        dialog.dismiss();
    }
}
