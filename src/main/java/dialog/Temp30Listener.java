/*
 * Click handler for the 30 °C choice of a temperature dialog. It writes the choice into
 * AlarmListActivity's static icon, label and threshold, then closes the dialog it was built with.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

/**
 * Sets the temperature threshold to 30, shows only its icon and label, and closes the dialog.
 */
public class Temp30Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Temp30Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hides every icon first, so only the chosen one stays visible.
        AlarmListActivity.hideTempIcons();
        AlarmListActivity.temp30Icon.setVisibility(View.VISIBLE);
        // 30 °C is exactly 86 °F.
        AlarmListActivity.tempValueTextView.setText("Currently set to : 30\u00b0C / 86\u00b0F");
        // Kept as text, like the value field of AlarmRecord.
        AlarmListActivity.tempThreshold = "30";
        dialog.dismiss();
    }
}
