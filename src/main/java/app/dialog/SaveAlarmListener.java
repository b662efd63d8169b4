/*
 * Saves a new alarm row built from the four strings given at construction. It then refreshes the
 * alarm list, restarts ChargingAlarmService and closes the dialogs. It depends on static state in
 * AlarmListActivity, including dbHelper.
 */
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

public class SaveAlarmListener implements View.OnClickListener {
    public final String type;
    public final String value;
    public final String state;
    public final String tone;
    public final Activity activity;

    public SaveAlarmListener(String type, String value, String state, String tone, Activity activity) {
        this.type = type;
        this.value = value;
        this.state = state;
        this.tone = tone;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlarmDatabase dbHelper = AlarmListActivity.dbHelper;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Column names come from the helper, but the table name "Alarm_data" is written out here
        // and must match the helper's table.
        values.put(dbHelper.columnType, type);
        values.put(dbHelper.columnValue, value);
        values.put(dbHelper.columnState, state);
        values.put(dbHelper.columnTone, tone);
        dbHelper.getWritableDatabase();
        database.insert("Alarm_data", null, values);
        // The list is reloaded after the insert so the new row appears in it.
        AlarmListActivity.loadAlarms();
        Toast.makeText(activity, "Alarm Set", Toast.LENGTH_SHORT).show();
        ChargingAlarmService.restart(activity);
        Dialog setAlarmDialog = AlarmListActivity.setAlarmDialog;
        // setAlarmDialog is checked for null, but confirmDialog is dismissed without a check and
        // so must be set when this runs.
        if (setAlarmDialog != null) {
            setAlarmDialog.dismiss();
        }
        AlarmListActivity.confirmDialog.dismiss();
    }
}
