/*
 * Tests one row of the alarm list with Robolectric. The test seeds two enabled charge_below alarms
 * and opens the list from HomeActivity's own click, so the list gets the intent the home screen
 * sends. It then uses a row's on and off buttons and its delete dialog. After each change,
 * states() reads the table and host.follow() is called. The service's static alarmList is then
 * expected to hold only the enabled alarms.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.charging.AlarmListActivity;
import app.charging.HomeActivity;
import app.jalnetor.ChargingAlarmService;
import database.AlarmDatabase;
import launch.ServiceHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row of the alarm list: its switch and its delete button.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmAdapterTest {

    private static String states(AlarmDatabase db) {
        StringBuilder out = new StringBuilder();
        // Ordering by alarm_id lists rows in insert order, so "20" always comes before "80".
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT alarm_value, alarm_state FROM Alarm_data ORDER BY alarm_id", null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append(':').append(c.getString(1)).append(';');
            }
        }
        return out.toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row from its current data after each
        // change.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void rowSwitchesOnAndOffAndDeletesAndTheServiceFollows() throws Exception {
        ServiceHost host = new ServiceHost();
        Context context = RuntimeEnvironment.getApplication();
        AlarmDatabase db = new AlarmDatabase(context);
        for (String value : new String[]{"20", "80"}) {
            ContentValues values = new ContentValues();
            values.put(db.columnType, "charge_below");
            values.put(db.columnValue, value);
            values.put(db.columnState, "on");
            values.put(db.columnTone, "Tone 1");
            db.getWritableDatabase().insert("Alarm_data", null, values);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.setalarm_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.alamr_list);

        // Row 0 is the newest alarm, value 80.
        row(list, 0).findViewById(R.id.switch_button_on).performClick();
        assertEquals("Alarm Off", ShadowToast.getTextOfLatestToast());
        // Only the clicked alarm, value 80, was switched off in the table.
        assertEquals("20:on;80:off;", states(db));
        host.follow();
        assertEquals(1, ChargingAlarmService.alarmList.size());
        View off = row(list, 0);
        // Once the alarm is off, its row shows switch_button, the control that turns it back on.
        assertEquals(View.VISIBLE, off.findViewById(R.id.switch_button).getVisibility());
        off.findViewById(R.id.switch_button).performClick();
        assertEquals("Alarm On", ShadowToast.getTextOfLatestToast());
        assertEquals("20:on;80:on;", states(db));
        host.follow();
        assertEquals(2, ChargingAlarmService.alarmList.size());

        row(list, 1).findViewById(R.id.Delete_btn).performClick();
        // Cancelling the dialog leaves both rows in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the older alarm, value 20.
        row(list, 1).findViewById(R.id.Delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Runs work posted after the delete before the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80:on;", states(db));
        host.follow();
        assertEquals("80", ChargingAlarmService.alarmList.get(0).value);
        assertEquals(1, ChargingAlarmService.alarmList.size());
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.Delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Deleting the last alarm shows the empty-list label.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lbl_no_alarm).getVisibility());
    }
}
