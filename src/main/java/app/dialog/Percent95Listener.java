/*
 * Records a 95% charge threshold picked in a dialog. hideValueIcons runs before the 95% icon is
 * shown and the label is updated.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Percent95Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Percent95Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideValueIcons();
        AlarmListActivity.value95Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.valueTextView.setText("Currently set to : 95%");
        // The threshold is stored as the string "95" in a static AlarmListActivity field, not as a
        // number.
        AlarmListActivity.chargeThreshold = "95";
        dialog.dismiss();
    }
}
