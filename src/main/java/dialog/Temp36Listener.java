/*
 * Click handler for the 36 °C choice of a temperature dialog. It writes the choice into
 * AlarmListActivity's static icon, label and threshold, then closes the dialog it was built with.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

/**
 * Sets the temperature threshold to 36, shows only its icon and label, and closes the dialog.
 */
public class Temp36Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Temp36Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hides every icon first, so only the chosen one stays visible.
        AlarmListActivity.hideTempIcons();
        AlarmListActivity.temp36Icon.setVisibility(View.VISIBLE);
        // 36 °C is 96.8 °F, shown rounded as 97.
        AlarmListActivity.tempValueTextView.setText("Currently set to : 36\u00b0C / 97\u00b0F");
        // Kept as text, like the value field of AlarmRecord.
        AlarmListActivity.tempThreshold = "36";
        dialog.dismiss();
    }
}
