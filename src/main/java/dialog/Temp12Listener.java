/*
 * Click handler for the 12 °C choice of a temperature dialog. It writes the choice into
 * AlarmListActivity's static icon, label and threshold, then closes the dialog it was built with.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

/**
 * Sets the temperature threshold to 12, shows only its icon and label, and closes the dialog.
 */
public class Temp12Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Temp12Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hides every icon first, so only the chosen one stays visible.
        AlarmListActivity.hideTempIcons();
        AlarmListActivity.temp12Icon.setVisibility(View.VISIBLE);
        // 12 °C is 53.6 °F, shown rounded as 54.
        AlarmListActivity.tempValueTextView.setText("Currently set to : 12\u00b0C / 54\u00b0F");
        // Kept as text, like the value field of AlarmRecord.
        AlarmListActivity.tempThreshold = "12";
        dialog.dismiss();
    }
}
