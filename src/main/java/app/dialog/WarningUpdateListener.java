package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.charging.AlarmListActivity;
import app.jalnetor.ChargingAlarmService;

/**
 * Rewrites the alarm row whose id is lastValue with the four values, then refreshes the list,
 * restarts ChargingAlarmService and closes the dialogs.
 */
public class WarningUpdateListener implements View.OnClickListener {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;
    public final Activity activity;

    public WarningUpdateListener(String firstValue, String secondValue, String thirdValue, String fourthValue, Activity activity) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // lastValue is parsed as an int. A non-numeric value throws before anything else runs.
        AlarmListActivity.dbHelper.updateAlarm(Integer.parseInt(AlarmListActivity.lastValue), firstValue, secondValue, thirdValue, fourthValue);
        AlarmListActivity.loadAlarms();
        ChargingAlarmService.restart(activity);
        // After an update, the alarm state is reset to "off".
        AlarmListActivity.alarmState = "off";
        Toast.makeText(activity, "报警更新", Toast.LENGTH_SHORT).show();
        Dialog setAlarmDialog = AlarmListActivity.setAlarmDialog;
        // setAlarmDialog may be null, whereas updateDialog is dismissed unconditionally.
        if (setAlarmDialog != null) {
            setAlarmDialog.dismiss();
        }
        AlarmListActivity.updateDialog.dismiss();
    }
}
