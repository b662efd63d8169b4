/*
 * Works through static members of AlarmListActivity rather than an instance, so those fields must
 * be assigned before any click; the dialog closed is the one given at construction.
 */
package dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

/**
 * Sets the temperature threshold to 42, shows only its icon and label, and closes the dialog.
 */
public class Temp42Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Temp42Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hides every icon first, so only the chosen one stays visible.
        AlarmListActivity.hideTempIcons();
        AlarmListActivity.temp42Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.tempValueTextView.setText("Currently set to : 42\u00b0C / 108\u00b0F");
        // Kept as text, not a number, like the other temperature choices.
        AlarmListActivity.tempThreshold = "42";
        dialog.dismiss();
    }
}
