/*
 * Raises battery alarms while the service runs. On creation it registers for battery-changed
 * broadcasts, which keep batteryLevel and batteryTemperature current, and reads every alarm whose
 * state is 'on' into the static alarmList. A Runnable on a Handler then compares each alarm's
 * numeric threshold with the latest readings. When one matches, it shows a toast and plays the
 * alarm's tone through playAlarmTone. Per-type flags stop a tone from restarting while a reading
 * stays at its trigger value. onDestroy stops the Runnable, releases the player and unregisters
 * the receiver.
 */
package app.jalnetor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import database.AlarmRecord;
import database.AlarmDatabase;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Loads enabled alarms once at creation and checks them against the battery readings every 5
 * seconds while it runs, the first time 5 seconds after creation.
 */
public class ChargingAlarmService extends Service {
    public Context context;
    public String LOGTAG = "LKJLR";
    public AlarmDatabase database;
    public Handler handler;
    public int batteryLevel=0;
    public int batteryTemperature=0;
    /**
     * There is one flag per alarm type, not per alarm, so two alarms of the same type share it. A
     * flag is set when that type's tone starts. It is cleared on any tick where an alarm of that
     * type does not match. The tone therefore plays once per arrival at the trigger value, while
     * the toast repeats every tick.
     */
    public Boolean riseAboveFired = false;
    public Boolean dropBelowFired = false;
    public Boolean tempAboveFired = false;
    public Boolean tempBelowFired = false;
    public Boolean fullFired = false;
    public MediaPlayer mediaPlayer;
    /**
     * This list is static, so it outlives a service instance. onCreate clears it and then replaces
     * it with the freshly loaded list. playAlarmTone reads tones from it by the loop's index.
     */
    public static ArrayList<AlarmRecord> alarmList = new ArrayList<>();

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so this runs at registration with the
            // current state, well before the first check. The level is later compared as a
            // percentage against 100 and against the alarm thresholds.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division gives whole
            // degrees: 437 becomes 43.
            batteryTemperature=intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0)/10;
        }
    };

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Log.d(this.LOGTAG, "onCreate");
        this.context = this;
        database = new AlarmDatabase(context);
        handler = new Handler();

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        alarmList.clear();
        AlarmDatabase alarmDatabase = database;
        Objects.requireNonNull(alarmDatabase);
        ArrayList<AlarmRecord> enabledAlarms = new ArrayList<>();
        // Load all alarms whose status column is 'on'
        Cursor cursor = alarmDatabase.getReadableDatabase().rawQuery(new StringBuilder("SELECT * FROM Alarm_data WHERE ")
                .append(alarmDatabase.columnState).append("=").append("'").append("on").append("'").toString(), null);
        if (cursor != null) {
            // The else branch, which logs, runs when the query returns no rows. alarmList is then
            // left empty, so each tick does nothing but post itself again.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // record is set to a new AlarmRecord on every row, so each list
                        // entry is a distinct object.
                        alarmDatabase.record = new AlarmRecord();
                        // The id column is read as an int and stored as its decimal string.
                        alarmDatabase.record.id = String.valueOf(cursor.getInt(cursor.getColumnIndex(alarmDatabase.columnId)));
                        alarmDatabase.record.type = cursor.getString(cursor.getColumnIndex(alarmDatabase.columnType));
                        alarmDatabase.record.value = cursor.getString(cursor.getColumnIndex(alarmDatabase.columnValue));
                        alarmDatabase.record.state = cursor.getString(cursor.getColumnIndex(alarmDatabase.columnState));
                        alarmDatabase.record.tone = cursor.getString(cursor.getColumnIndex(alarmDatabase.columnTone));
                        enabledAlarms.add(alarmDatabase.record);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
            cursor.close();
        }
        // Each onCreate replaces the cleared static list, so the list reflects the rows that are
        // 'on' at that moment.
        alarmList = enabledAlarms;
        // The check runs 5 s after creation and posts itself again every 5 s until onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Alarms are checked in list order. If two match on one tick, the second
                // playAlarmTone call releases the first player, so only the last matching tone
                // keeps playing.
                for (int i = 0; i < alarmList.size(); i++) {
                    // Both thresholds come from the digits of value alone: '20%' gives 20 and
                    // '42°C' gives 42. A minus sign is dropped, so '-5°C' gives 5. A value with no
                    // digits leaves an empty string, on which parseInt throws
                    // NumberFormatException.
                    String s_temp_value = extractDigits(alarmList.get(i).value);
                    String toberemoved = "\u00b0C";
                    String[] array = extractDigits(alarmList.get(i).value).split(toberemoved);
                    int temp_value = Integer.parseInt(array[0]);
                    int s_value = Integer.parseInt(s_temp_value);
                    String s_type = alarmList.get(i).type;


                    // This matches only at exactly 100, so the full flag re-arms once the level
                    // drops to 99.
                    if (s_type.equals("full")) {
                        if (batteryLevel == 100) {
                            Toast.makeText(context, "full charge", Toast.LENGTH_SHORT).show();
                            if(!fullFired) {
                                playAlarmTone(i);
                                mediaPlayer.setVolume(100, 100);
                                mediaPlayer.start();
                                fullFired = true;
                            }

                        } else {
                            fullFired = false;
                        }
                    } else if (s_type.equals("charge_below")) {
                        // This fires only at exactly one percent below the threshold: a threshold
                        // of 20 fires at 19, not at 18 or below.
                        if (batteryLevel == (s_value - 1)) {
                            Toast.makeText(context, "Charge drop below", Toast.LENGTH_SHORT).show();
                            if (!dropBelowFired) {
                                playAlarmTone(i);
                                mediaPlayer.setVolume(100, 100);
                                mediaPlayer.start();
                                dropBelowFired = true;
                            }
                        } else {
                            dropBelowFired = false;
                        }
                    } else if (s_type.equals("charge_above")) {
                        // This fires only at exactly one percent above the threshold: a threshold
                        // of 80 fires at 81.
                        if (batteryLevel == (s_value + 1)) {
                            Toast.makeText(context, "Charge rises above", Toast.LENGTH_SHORT).show();
                            if (!riseAboveFired) {
                                playAlarmTone(i);
                                mediaPlayer.setVolume(100, 100);
                                mediaPlayer.start();
                                riseAboveFired = true;

                            }
                        } else {
                            riseAboveFired = false;
                        }
                    } else if (s_type.equals("temp_above")) {
                        // Like charge_above, this fires only at exactly one degree above the
                        // threshold: 42 fires at 43. Any other temperature re-arms the flag.
                        if (batteryTemperature == (temp_value + 1)) {

                            Toast.makeText(context, "Temperature rises above", Toast.LENGTH_SHORT).show();
                            if (!tempAboveFired) {
                                playAlarmTone(i);
                                // Temperature alarms loop their tone until the player is released
                                // by the next playAlarmTone call or by onDestroy. Charge alarms
                                // play their tone once.
                                mediaPlayer.setLooping(true);
                                mediaPlayer.setVolume(100, 100);
                                mediaPlayer.start();
                                tempAboveFired = true;
                            }

                        } else {
                            tempAboveFired = false;
                        }
                    } else if (s_type.equals("temp_below")) {
                        // Like charge_below, this fires only at exactly one degree below the
                        // threshold: 6 fires at 5. Any other temperature re-arms the flag.
                        if (batteryTemperature == (temp_value - 1)) {
                            Toast.makeText(context, "Temperature drops below", Toast.LENGTH_SHORT).show();

                            if (!tempBelowFired) {
                                playAlarmTone(i);
                                mediaPlayer.setLooping(true);
                                mediaPlayer.setVolume(100, 100);
                                mediaPlayer.start();
                                tempBelowFired = true;
                            }

                        } else {
                            tempBelowFired = false;
                        }
                    }
                }
                // Here this is the Runnable itself, so the check keeps posting itself until
                // onDestroy removes all callbacks.
                handler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    /**
     * Picks the raw tone by its stored name; unknown names fall back to tone1. Each call releases
     * the previous MediaPlayer and creates a new one, so one tone plays at a time.
     */
    public void playAlarmTone(int position) {
        // The player from the previous alarm is released before its reference is overwritten
        // below.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        String selectedAlarmTone = alarmList.get(position).tone;

        // Names are matched exactly, so 'Tone 1' through 'Tone 7' select tone1 through tone7.
        if (selectedAlarmTone.equals("Tone 1")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone1);
        } else if (selectedAlarmTone.equals("Tone 2")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone2);
        } else if (selectedAlarmTone.equals("Tone 3")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone3);
        } else if (selectedAlarmTone.equals("Tone 4")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone4);
        } else if (selectedAlarmTone.equals("Tone 5")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone5);
        } else if (selectedAlarmTone.equals("Tone 6")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone6);
        } else if (selectedAlarmTone.equals("Tone 7")) {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone7);
        } else {
            mediaPlayer = MediaPlayer.create(context, R.raw.tone1);
        }
    }

    /**
     * Keeps only the characters '0' to '9' (codes 48 to 57), in order: '80%' becomes '80'. Signs,
     * decimal points and units are dropped, so '-5.5' becomes '55'. An empty or digit-free input
     * returns an empty string.
     */
    public static String extractDigits(CharSequence src) {
        StringBuilder builder = new StringBuilder(src.length());
        for (int i = 0; i < src.length(); i++) {
            final char character = src.charAt(i);
            if (character > 47 && character < 58) builder.append(character);
        }
        return builder.toString();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks first stops the check loop before the player and receiver it uses
        // are torn down.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        unregisterReceiver(batteryReceiver);
        Log.d(this.LOGTAG, "onDestroy");
    }

    /** Stops and starts the service, so that it loads the alarm list anew. Failures are only logged. */
    public static void restart(Context context) {
        try {
            // stopService ends the running instance through onDestroy. startService then creates a
            // new instance, whose onCreate reads the database again.
            context.stopService(new Intent(context, ChargingAlarmService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent serviceIntent = new Intent(context, ChargingAlarmService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it. The new instance runs
     * onCreate, which reloads the alarms.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(this.LOGTAG, "onStartCommand");
        return START_STICKY;
    }
}
