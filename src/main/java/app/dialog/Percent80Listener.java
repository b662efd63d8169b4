/*
 * Records an 80% charge threshold picked in a dialog. hideValueIcons runs before the 80% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent80Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent80Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value80Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 80%");
        // The threshold is stored as the string "80" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "80";
        dialog.dismiss();
    }
}
