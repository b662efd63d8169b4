/*
 * Click handler for a location prompt dialog: it animates the clicked view, tries to open the
 * system location-source settings screen, and dismisses the dialog whether or not that screen
 * opened.
 */
package app.speedtest.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import wifi.strength.WifiStrengthActivity;

public class LocationSettingsClickListener implements View.OnClickListener {

    public final WifiStrengthActivity activity;
    public final Dialog dialog;

    public LocationSettingsClickListener(WifiStrengthActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.slideAnim);
        try {
            activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity,
                    "" + activity.getResources().getString(R.string.no_configuracion_gps),
                    Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

}
