/*
 * Click handler that plays the activity's slideAnim on the clicked view, asks the activity to
 * refresh its Wi-Fi information, and then dismisses the given dialog, in that order.
 */
package app.speedtest.ui;

import android.app.Dialog;
import android.view.View;

import wifi.strength.WifiStrengthActivity;

public class DismissClickListener implements View.OnClickListener {

    public final WifiStrengthActivity activity;
    public final Dialog dialog;

    public DismissClickListener(WifiStrengthActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.slideAnim);
        activity.refreshWifiInfo();
        dialog.dismiss();
    }

}
