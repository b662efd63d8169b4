/*
 * Records a 20% charge threshold picked in a dialog. hideValueIcons runs before the 20% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent20Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent20Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value20Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 20%");
        // The threshold is stored as the string "20" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "20";
        dialog.dismiss();
    }
}
