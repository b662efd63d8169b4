/*
 * Tests the battery alarm service with Robolectric. They seed the alarm table with five enabled
 * alarms and one disabled alarm, send sticky ACTION_BATTERY_CHANGED readings, and advance the main
 * looper to reach the service's periodic check. Each case reads the latest toast, the service's
 * mediaPlayer and its source resource to see which alarm fired. start() destroys the previous
 * service before it creates the next one, so those cases each begin at a first check. The third
 * test keeps one service and sends new readings instead. The static alarmList and the sticky
 * broadcast are shared between services.
 */
package app.jalnetor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;

import com.ouhang.zhiqihe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import database.AlarmDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm service: the enabled alarms, checked against the battery every 5 s while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingAlarmServiceTest {
    private Context context;
    private ServiceController<ChargingAlarmService> running;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Gives each of the seven tone resources a 60000 ms media entry under its android.resource
        // URI, so the shadow player can open whichever tone an alarm names.
        int[] tones = {R.raw.tone1, R.raw.tone2, R.raw.tone3, R.raw.tone4, R.raw.tone5, R.raw.tone6, R.raw.tone7};
        for (int tone : tones) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + tone),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AlarmDatabase db = new AlarmDatabase(context);
        String[][] alarms = {{"full", "100", "on", "Tone 3"}, {"charge_below", "20", "on", "Tone 4"},
                {"charge_above", "80", "on", "Tone 5"}, {"temp_above", "42", "on", "Tone 6"},
                {"temp_below", "6", "on", "Tone 7"}, {"charge_below", "50", "off", "Tone 2"}};
        for (String[] alarm : alarms) {
            ContentValues row = new ContentValues();
            row.put(db.columnType, alarm[0]);
            row.put(db.columnValue, alarm[1]);
            row.put(db.columnState, alarm[2]);
            row.put(db.columnTone, alarm[3]);
            db.getWritableDatabase().insert("Alarm_data", null, row);
        }
    }

    private void battery(int level, int temperature) {
        // The broadcast is sticky, so a service created after this call still receives the
        // reading. Temperature is in tenths of a degree, as BatteryManager reports it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
    }

    /**
     * Stops the service started before, then starts it with the battery at the given level and
     * temperature (tenths of °C) and waits for its first check.
     */
    private ChargingAlarmService start(int level, int temperature) {
        // Destroying the old service stops its check and its tone, so the assertions see only the
        // new service's player.
        if (running != null) running.destroy();
        battery(level, temperature);
        running = Robolectric.buildService(ChargingAlarmService.class).create();
        // Five seconds is one check period, so the first check has run by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return running.get();
    }

    /**
     * The toast text, the playing state and the raw resource id together identify which alarm
     * fired.
     */
    private void assertFires(ChargingAlarmService service, String toast, int tone) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(tone, shadowOf(service.mediaPlayer).getSourceResId());
    }

    @Test
    public void chargeAlarmsFireAtTheirLevels() {
        battery(100, 0);
        running = Robolectric.buildService(ChargingAlarmService.class).create();
        ChargingAlarmService full = running.get();
        assertEquals(5, ChargingAlarmService.alarmList.size());
        // Idling 4999 ms and then 1 ms pins the first check at exactly five seconds after create,
        // not at create itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(full.mediaPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFires(full, "full charge", R.raw.tone3);

        // At 30 °C neither temperature alarm applies. Level 19 is below 20, which fires Tone 4;
        // level 81 is above 80, which fires Tone 5.
        assertFires(start(19, 300), "Charge drop below", R.raw.tone4);
        assertFires(start(81, 300), "Charge rises above", R.raw.tone5);
        // At the thresholds themselves nothing fires; 49 would fire only the switched-off alarm.
        assertNull(start(20, 300).mediaPlayer);
        assertNull(start(80, 300).mediaPlayer);
        assertNull(start(49, 300).mediaPlayer);
    }

    /**
     * Sends a battery reading (tenths of °C), then checks that the next check starts the looping
     * tone, that the reading is kept in whole degrees and that the check after it leaves that tone
     * playing.
     */
    private void assertLoopsOnceWhileHeld(ChargingAlarmService service, int temperature, String toast, int tone) {
        // Level 50 is inside every charge threshold, so only a temperature alarm can fire.
        battery(50, temperature);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFires(service, toast, tone);
        assertTrue(service.mediaPlayer.isLooping());
        // The kept value is an integer division, for example 435 / 10 = 43.
        assertEquals(temperature / 10, service.batteryTemperature);
        MediaPlayer player = service.mediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The same instance shows the second check neither released nor recreated the player while
        // the reading held.
        assertSame(player, service.mediaPlayer);
        assertTrue(player.isPlaying());
    }

    @Test
    public void temperatureAlarmsFireAndLoopWithoutChangingTheReading() {
        // Started at 30 °C, each alarm rings when a later reading crosses it, and the looping
        // tone is not started anew by the next check while that reading holds.
        ChargingAlarmService service = start(50, 300);
        assertNull(service.mediaPlayer);
        // 43.5 °C is above the 42 alarm, giving Tone 6. 5.0 °C is below the 6 alarm, giving Tone
        // 7.
        assertLoopsOnceWhileHeld(service, 435, "Temperature rises above", R.raw.tone6);
        assertLoopsOnceWhileHeld(service, 50, "Temperature drops below", R.raw.tone7);

        // One degree on the wrong side of each threshold fires nothing.
        assertNull(start(50, 410).mediaPlayer);
        assertNull(start(50, 70).mediaPlayer);
    }

    @Test
    public void checkRepeatsFiresOncePerCrossingAndStopsWithTheService() {
        ChargingAlarmService service = start(50, 300);
        assertNull(service.mediaPlayer);
        battery(19, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFires(service, "Charge drop below", R.raw.tone4);
        MediaPlayer first = service.mediaPlayer;
        // Still at 19 five seconds later: the toast again, but the same tone goes on.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The toast count grows by exactly one per check while the level stays across the
        // threshold.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertSame(first, service.mediaPlayer);

        // Another level re-arms the alarm; the next crossing replaces the tone.
        battery(50, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        battery(19, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // END means the first player was released when the re-armed alarm started a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(service.mediaPlayer.isPlaying());

        // After destroy, the player is released and the battery receiver is gone. Ten idle
        // seconds, two periods, add no toast, so the repeated check has stopped.
        running.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_BATTERY_CHANGED)).contains(service.batteryReceiver));
        toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
