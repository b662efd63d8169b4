/*
 * Records a 5% charge threshold picked in a dialog. hideValueIcons runs before the 5% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent5Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent5Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value5Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 5%");
        // The threshold is stored as the string "5" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "5";
        dialog.dismiss();
    }
}
