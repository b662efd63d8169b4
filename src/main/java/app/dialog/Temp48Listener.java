/*
 * Records a 48°C temperature limit picked in a dialog. hideTempIcons runs before the 48 icon is
 * shown, and the label gives both Celsius and Fahrenheit.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AlarmListActivity;

public class Temp48Listener implements View.OnClickListener {
    public final Dialog dialog;

    public Temp48Listener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmListActivity.hideTempIcons();
        AlarmListActivity.temp48Icon.setVisibility(View.VISIBLE);
        AlarmListActivity.tempValueTextView.setText("Currently set to : 48\u00b0C / 118\u00b0F");
        // Only the Celsius figure is stored, as the string "48" in a static field.
        AlarmListActivity.tempThreshold = "48";
        dialog.dismiss();
    }
}
