/*
 * Records a 30% charge threshold picked in a dialog. hideValueIcons runs before the 30% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent30Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent30Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value30Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 30%");
        // The threshold is stored as the string "30" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "30";
        dialog.dismiss();
    }
}
