/*
 * Records a 40% charge threshold picked in a dialog. hideValueIcons runs before the 40% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent40Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent40Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value40Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 40%");
        // The threshold is stored as the string "40" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "40";
        dialog.dismiss();
    }
}
