package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.charging.AlarmListActivity;
import app.jalnetor.ChargingAlarmService;

/**
 * Rewrites the alarm row whose id is editedAlarmId with the four values, then refreshes the list,
 * restarts ChargingAlarmService and closes the dialogs.
 */
public class WarningUpdateListener implements View.OnClickListener {
    public final String type;
    public final String value;
    public final String state;
    public final String tone;
    public final Activity activity;

    public WarningUpdateListener(String type, String value, String state, String tone, Activity activity) {
        this.type = type;
        this.value = value;
        this.state = state;
        this.tone = tone;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // editedAlarmId is parsed as an int. A non-numeric value throws before anything else runs.
        AlarmListActivity.dbHelper.updateAlarm(Integer.parseInt(AlarmListActivity.editedAlarmId), type, value, state, tone);
        AlarmListActivity.loadAlarms();
        ChargingAlarmService.restart(activity);
        // After an update, the edit mode is reset to "off".
        AlarmListActivity.editMode = "off";
        Toast.makeText(activity, "报警更新", Toast.LENGTH_SHORT).show();
        Dialog setAlarmDialog = AlarmListActivity.setAlarmDialog;
        // setAlarmDialog may be null, whereas updateDialog is dismissed unconditionally.
        if (setAlarmDialog != null) {
            setAlarmDialog.dismiss();
        }
        AlarmListActivity.updateDialog.dismiss();
    }
}
