package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.charging.AlarmListActivity;

import app.jalnetor.ChargingAlarmService;

import database.AlarmDatabase;

/**
 * Stores a new alarm row in Alarm_data, refreshes the list, restarts ChargingAlarmService and
 * closes both dialogs.
 */
public class SaveAlarmListener implements View.OnClickListener {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;
    public final Activity activity;

    public SaveAlarmListener(String firstValue, String secondValue, String thirdValue, String fourthValue, Activity activity) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlarmDatabase dbHelper = AlarmListActivity.dbHelper;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(dbHelper.columnType, firstValue);
        values.put(dbHelper.columnValue, secondValue);
        values.put(dbHelper.columnState, thirdValue);
        values.put(dbHelper.columnTone, fourthValue);
        dbHelper.getWritableDatabase();
        database.insert("Alarm_data", null, values);
        AlarmListActivity.loadAlarms();
        Toast.makeText(activity, "Alarm Set", Toast.LENGTH_SHORT).show();
        // The service is stopped and then started so that it runs anew after the insert. Failures
        // are only logged, so the dialogs still close.
        ChargingAlarmService.restart(activity);
        Dialog setAlarmDialog = AlarmListActivity.setAlarmDialog;
        // setAlarmDialog may be null, whereas confirmDialog is dismissed unconditionally.
        if (setAlarmDialog != null) {
            setAlarmDialog.dismiss();
        }
        AlarmListActivity.confirmDialog.dismiss();
    }
}
