/*
 * Robolectric tests that reach the alarm list the way a user does, through the home screen's alarm
 * card, and check it against the Alarm_data table. insert seeds rows directly, rows() reads the
 * table back as one string for exact comparisons, and pick and confirm walk the set-alarm form
 * through whichever dialog ShadowDialog reports as latest, so the order of clicks matters. Several
 * checks read static state of the code under test: AlarmListActivity.player, setAlarmDialog and
 * editMode, and ChargingAlarmService's mediaPlayer and alarmList.
 */
package app.charging;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ouhang.zhiqihe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.jalnetor.ChargingAlarmService;
import database.AlarmDatabase;
import launch.ServiceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The battery alarm screens, opened from the menu's alarm card.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer only plays data sources it has been told about, so each tone's
        // android.resource URI, built from the package name and raw id, is registered with a 60000
        // ms length and no preparation delay so that previews and alarms can start.
        int[] tones = {R.raw.tone1, R.raw.tone2, R.raw.tone3, R.raw.tone4, R.raw.tone5, R.raw.tone6, R.raw.tone7};
        for (int tone : tones) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + tone),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /**
     * Writes a row straight into Alarm_data and skips the form. Every column is stored as a
     * string, the way rows() reads them back.
     */
    static void insert(Context context, String type, String value, String state, String tone) {
        AlarmDatabase db = new AlarmDatabase(context);
        ContentValues row = new ContentValues();
        row.put(db.columnType, type);
        row.put(db.columnValue, value);
        row.put(db.columnState, state);
        row.put(db.columnTone, tone);
        db.getWritableDatabase().insert("Alarm_data", null, row);
    }

    /** Opens the alarm list with the intent the menu's alarm card sends. */
    static AlarmListActivity open() {
        // The click only records the intent; getNextStartedActivity takes it from the shadow's
        // queue, and it is then used to build the real activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.setalarm_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper, such as filling the list, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view with no convertView instead of reading a ListView child,
     * so it needs no layout pass and shows the adapter's current data.
     */
    static View row(AlarmListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.alamr_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Rows come out in alarm_id order, which is insertion order, each as "type,value,state,tone;";
     * an empty table gives "". Example: "charge_above,95,on,Tone 5;".
     */
    private String rows() {
        StringBuilder out = new StringBuilder();
        try (Cursor c = new AlarmDatabase(context).getReadableDatabase().rawQuery(
                "SELECT alarm_type, alarm_value, alarm_state, alarm_tone FROM Alarm_data ORDER BY alarm_id", null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append(',').append(c.getString(1)).append(',')
                        .append(c.getString(2)).append(',').append(c.getString(3)).append(';');
            }
        }
        return out.toString();
    }

    /**
     * Clicks a row of the form to open its picker, clicks one option, and checks that the choice
     * closed the picker. The picker must be the newest dialog when the row is clicked.
     */
    private static Dialog pick(Dialog dialog, int rowId, int optionId) {
        dialog.findViewById(rowId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(optionId).performClick();
        assertFalse(picker.isShowing());
        return picker;
    }

    /**
     * Presses OK on the newest dialog, which callers expect to be the confirmation prompt after
     * Save, then runs whatever the confirm posted.
     */
    private static Dialog confirm() {
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return confirm;
    }

    @Test
    public void listShowsAllAlarmsNewestFirst() {
        AlarmListActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lbl_no_alarm).getVisibility());
        assertEquals(0, ((ListView) empty.findViewById(R.id.alamr_list)).getAdapter().getCount());

        insert(context, "full", "100", "on", "Tone 1");
        insert(context, "charge_below", "20", "off", "Tone 2");
        insert(context, "temp_above", "36", "on", "Tone 3");
        // Opened again after the inserts; the three rows come back in reverse insertion order, so
        // position 0 is the last row inserted.
        AlarmListActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_no_alarm).getVisibility());
        View temp = row(activity, 0);
        assertEquals("Temperature rises\n above", text(temp, R.id.tyle_txt));
        // 36°C shows as 97°F: 36 × 9 / 5 + 32 = 96.8, rounded.
        assertEquals("  :  36°C / 97°F", text(temp, R.id.value_txt));
        assertEquals(View.VISIBLE, temp.findViewById(R.id.switch_button_on).getVisibility());
        View charge = row(activity, 1);
        assertEquals("Charge drop below", text(charge, R.id.tyle_txt));
        assertEquals("  :  20%", text(charge, R.id.value_txt));
        // An "off" row shows switch_button and hides switch_button_on; an "on" row shows
        // switch_button_on.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.switch_button).getVisibility());
        assertEquals(View.GONE, charge.findViewById(R.id.switch_button_on).getVisibility());
        assertEquals("On full charge", text(row(activity, 2), R.id.tyle_txt));
    }

    @Test
    public void addSavesTheAlarmAndTheServiceRingsUntilItIsSwitchedOff() throws Exception {
        // The sticky battery broadcast is sent first so the level is 50 when the alarm service
        // later reads it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50));
        ServiceHost host = new ServiceHost();
        AlarmListActivity activity = open();
        activity.findViewById(R.id.add_btn).performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        pick(set, R.id.select_alarm_type, R.id.setchargeabove);
        // Choosing "charge above" reveals the percentage row, select_time.
        assertEquals(View.VISIBLE, set.findViewById(R.id.select_time).getVisibility());
        pick(set, R.id.select_time, R.id.set95);
        assertEquals("Currently set to : 95%", text(set.getWindow().getDecorView(), R.id.select_number_value));

        // The tone list: a tap plays a looping preview, a second tap pauses it.
        set.findViewById(R.id.select_tone).performClick();
        Dialog tones = ShadowDialog.getLatestDialog();
        // Lets the tone list lay out, because getChildAt needs attached children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tones.findViewById(R.id.rv);
        assertEquals(7, list.getAdapter().getItemCount());
        // Before any tap the first tone is checked; child 4 is the fifth tone, so its preview
        // plays R.raw.tone5.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkdon).getVisibility());
        list.getChildAt(4).findViewById(R.id.mainrel).performClick();
        assertTrue(AlarmListActivity.player.isPlaying());
        assertEquals(R.raw.tone5, shadowOf(AlarmListActivity.player).getSourceResId());
        list.getChildAt(4).findViewById(R.id.mainrel).performClick();
        assertFalse(AlarmListActivity.player.isPlaying());
        // setbtn accepts the choice and writes the tone's name into the form.
        tones.findViewById(R.id.setbtn).performClick();
        assertEquals("Tone 5", text(set.getWindow().getDecorView(), R.id.tonetextview));

        set.findViewById(R.id.save_btn).performClick();
        assertEquals("您确定要设置此警报吗 ?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_v));
        confirm();
        // A new alarm is stored switched on.
        assertEquals("charge_above,95,on,Tone 5;", rows());
        assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isShowing());
        assertEquals("  :  95%", text(row(activity, 0), R.id.value_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.lbl_no_alarm).getVisibility());

        // The service started on save watches the battery: at 50 % nothing, then 96 % rings.
        host.follow();
        ChargingAlarmService service = host.get(ChargingAlarmService.class);
        // Five seconds of looper time at 50 %, below the 95 % threshold, and no player is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(service.mediaPlayer);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 96));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Charge rises above", ShadowToast.getTextOfLatestToast());
        // Crossing 95 % with 96 shows the alarm type as a toast and plays the tone chosen in the
        // form.
        MediaPlayer ringing = service.mediaPlayer;
        assertTrue(ringing.isPlaying());
        assertEquals(R.raw.tone5, shadowOf(ringing).getSourceResId());

        // Switching the row off restarts the service, which stops the tone and drops the alarm.
        row(activity, 0).findViewById(R.id.switch_button_on).performClick();
        host.follow();
        // END is the state of a released MediaPlayer, so the ringing tone was released, not just
        // paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
        assertTrue(ChargingAlarmService.alarmList.isEmpty());
        // A different instance means the service was created afresh.
        assertNotSame(service, host.get(ChargingAlarmService.class));
    }

    @Test
    public void saveDerivesTypeAndValueFromTheChosenType() {
        AlarmListActivity activity = open();
        activity.findViewById(R.id.add_btn).performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        pick(set, R.id.select_alarm_type, R.id.setchargebelow);
        pick(set, R.id.select_time, R.id.set10);
        // Full charge stores 100 whatever charge value was picked before.
        pick(set, R.id.select_alarm_type, R.id.setfullcharge);
        assertEquals(View.GONE, set.findViewById(R.id.select_time).getVisibility());
        set.findViewById(R.id.save_btn).performClick();
        confirm();

        activity.findViewById(R.id.add_btn).performClick();
        set = ShadowDialog.getLatestDialog();
        // A second alarm from a new form: temperature below, which uses the temperature picker
        // instead of the percentage one.
        pick(set, R.id.select_alarm_type, R.id.settempdropbelow);
        pick(set, R.id.select_temp, R.id.set0);
        // 0°C shows as 32°F: 0 × 9 / 5 + 32.
        assertEquals("Currently set to : 0°C / 32°F", text(set.getWindow().getDecorView(), R.id.select_temp_value));
        set.findViewById(R.id.save_btn).performClick();
        confirm();

        // No tone was chosen in either form, so both rows carry the default tone string.
        String tone = context.getString(R.string.alarm_tone_default);
        assertEquals("full,100,on," + tone + ";temp_below,0,on," + tone + ";", rows());
    }

    @Test
    public void editOpensFilledAndUpdatesTheRow() {
        // Seeded as off so the test can check that editing keeps the row's state.
        insert(context, "temp_above", "36", "off", "Tone 2");
        AlarmListActivity activity = open();
        row(activity, 0).findViewById(R.id.Edit_btn).performClick();
        Dialog set = AlarmListActivity.setAlarmDialog;
        View form = set.getWindow().getDecorView();
        assertTrue(set.isShowing());
        assertEquals("Temperature rises above : ", text(form, R.id.alrmtypetextview));
        assertEquals("36°C / 97°F", text(form, R.id.select_temp_value));
        assertEquals(View.VISIBLE, form.findViewById(R.id.select_temp).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.select_time).getVisibility());
        assertEquals("Tone 2", text(form, R.id.tonetextview));

        pick(set, R.id.select_temp, R.id.set42);
        // 42°C is 107.6°F, shown rounded as 108.
        assertEquals("Currently set to : 42°C / 108°F", text(form, R.id.select_temp_value));
        set.findViewById(R.id.save_btn).performClick();
        // Editing asks with a different prompt from adding.
        assertEquals("是否确实要更新此报警 ?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_v));
        confirm();
        // Only the value changed; the off state and Tone 2 are kept.
        assertEquals("temp_above,42,off,Tone 2;", rows());
        assertEquals("报警更新", ShadowToast.getTextOfLatestToast());
        // Saving an edit stops and then starts ChargingAlarmService, in that order.
        assertEquals(ChargingAlarmService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(ChargingAlarmService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("  :  42°C / 108°F", text(row(activity, 0), R.id.value_txt));
        // editMode ends up holding the edited row's state, off.
        assertEquals("off", AlarmListActivity.editMode);
    }
}
