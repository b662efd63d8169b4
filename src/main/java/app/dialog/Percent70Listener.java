/*
 * Records a 70% charge threshold picked in a dialog. hideValueIcons runs before the 70% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent70Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent70Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value70Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 70%");
        // The threshold is stored as the string "70" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "70";
        dialog.dismiss();
    }
}
