/*
 * Click handler that plays the activity's slideAnim on the clicked view and dismisses the dialog,
 * leaving all activity state untouched.
 */
package app.speedtest.ui;

import android.app.Dialog;
import android.view.View;

import wifi.strength.WifiStrengthActivity;

public class DismissOnlyClickListener implements View.OnClickListener {

    public final WifiStrengthActivity activity;
    public final Dialog dialog;

    public DismissOnlyClickListener(WifiStrengthActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.slideAnim);
        dialog.dismiss();
    }

}
