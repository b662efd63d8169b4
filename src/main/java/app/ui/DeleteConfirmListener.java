package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.charging.AlarmListActivity;
import app.jalnetor.ChargingAlarmService;
import database.AlarmDatabase;

/**
 * Deletes the alarm whose id was read when delete was tapped, then reloads the list, restarts
 * ChargingAlarmService and closes the dialog.
 */
public class DeleteConfirmListener implements View.OnClickListener
{
    public final int alarmId;
    public final AlarmAdapter adapter;
    public DeleteConfirmListener(AlarmAdapter al,int deleteId) {
        adapter=al;
        alarmId = deleteId;
    }
    @Override
    public void onClick(View view)
    {
        AlarmDatabase db = adapter.database;
        SQLiteDatabase sqlite = db.getWritableDatabase();
        // alarmId is an int, so it goes into the where clause without arguments.
        sqlite.delete(
                "Alarm_data",
                db.columnId + "=" + alarmId, null);
        adapter.notifyDataSetChanged();
        AlarmListActivity.loadAlarms();
        ChargingAlarmService.restart(adapter.activity);
        adapter.deleteDialog.dismiss();
    }
}
