/*
 * Records a 10% charge threshold picked in a dialog. hideValueIcons runs before the 10% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent10Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent10Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value10Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 10%");
        // The threshold is stored as the string "10" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "10";
        dialog.dismiss();
    }
}
