/*
 * Records a 60% charge threshold picked in a dialog. hideValueIcons runs before the 60% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent60Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent60Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value60Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 60%");
        // The threshold is stored as the string "60" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "60";
        dialog.dismiss();
    }
}
