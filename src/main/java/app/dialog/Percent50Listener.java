/*
 * Records a 50% charge threshold picked in a dialog. hideValueIcons runs before the 50% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent50Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent50Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value50Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 50%");
        // The threshold is stored as the string "50" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "50";
        dialog.dismiss();
    }
}
