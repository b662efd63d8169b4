/*
 * Records a 90% charge threshold picked in a dialog. hideValueIcons runs before the 90% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent90Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent90Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value90Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 90%");
        // The threshold is stored as the string "90" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "90";
        dialog.dismiss();
    }
}
