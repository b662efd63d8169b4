/*
 * Lists saved battery alarms from the Alarm_data table and runs a chain of dialogs for adding or
 * editing one. onCreate binds the screen and calls loadAlarms. loadAlarms reads every row into
 * AlarmRecord objects, reverses them, hands them to an AlarmAdapter and shows or hides an
 * empty-state label. showSetAlarmDialog opens the editor, whose rows open a type picker
 * (showAlarmTypeDialog), a percent picker, a temperature picker and a tone picker; the tone
 * picker's ToneAdapter previews tones through one shared MediaPlayer. These pieces communicate
 * only through public static fields (view references, chargeThreshold, tempThreshold,
 * selectedTone, editMode), and Save turns the shown label back into a type key and value for a
 * confirmation dialog's OK listener.
 */
package app.charging;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ouhang.zhiqihe.R;

import app.dialog.Percent5Listener;
import app.dialog.Percent10Listener;
import app.dialog.Percent20Listener;
import app.dialog.Percent30Listener;
import app.dialog.Percent40Listener;
import app.dialog.Percent50Listener;
import app.dialog.Percent60Listener;
import app.dialog.Percent70Listener;
import app.dialog.Percent80Listener;
import app.dialog.Percent90Listener;
import app.dialog.Percent95Listener;
import dialog.Temp0Listener;
import dialog.Temp6Listener;
import dialog.Temp12Listener;
import dialog.Temp18Listener;
import dialog.Temp24Listener;
import dialog.Temp30Listener;
import dialog.Temp36Listener;
import dialog.Temp42Listener;
import app.dialog.Temp48Listener;
import app.dialog.Temp54Listener;
import app.dialog.Temp60Listener;
import app.dialog.ToneSelectListener;
import app.dialog.DismissWarningDialogListener;
import app.dialog.DismissDetailDialogListener;
import app.dialog.SaveAlarmListener;
import app.dialog.WarningUpdateListener;

import app.ui.AlarmAdapter;
import prefs.ThemePrefs;
import base.BaseActivity;
import database.AlarmDatabase;
import database.AlarmRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All members that carry state are public static, so the state is shared process-wide; instance
 * and dbHelper are overwritten on every onCreate.
 */
public class AlarmListActivity extends BaseActivity {

    /**
     * The most recent type picker; the edit branch of showSetAlarmDialog dismisses it right after
     * creating it, and each type row dismisses it after a pick.
     */
    public static Dialog typeDialog;
    public static Dialog setAlarmDialog;
    /**
     * loadAlarms clears this list and then assigns a newly built one, so anything still holding
     * the old reference sees an empty list.
     */
    public static ArrayList<AlarmRecord> alarms = new ArrayList<>();
    /**
     * Bound in onCreate; loadAlarms sets a new adapter on it each time it runs.
     */
    public static ListView alarmListView;
    /**
     * Created in onCreate and dereferenced by loadAlarms, so calling loadAlarms before onCreate
     * throws a NullPointerException.
     */
    public static AlarmDatabase dbHelper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the finishing screen slides out to the right, the
        // reverse of the entry transition set in onCreate.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    /**
     * Set in onCreate; loadAlarms passes it to AlarmAdapter, and the save handler uses it as the
     * context for both confirmation dialogs.
     */
    public static AlarmListActivity instance;
    /**
     * Made visible by loadAlarms only when the table has no rows.
     */
    public static TextView emptyLabel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the transition in onBackPressed: this screen enters from the right while the
        // previous one leaves to the left.
        overridePendingTransition(R.anim.activity_slide_from_right,R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_set_alarm);

        // Loaded before any click handler is attached, because the back and add handlers both
        // start it on the tapped view.
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        instance = this;
        // Must come before the loadAlarms call at the end of onCreate, which queries through
        // dbHelper.
        dbHelper = new AlarmDatabase(this);
        emptyLabel = (TextView) findViewById(R.id.lbl_no_alarm);
        // Hidden here; loadAlarms then shows it or keeps it hidden based on the row count.
        emptyLabel.setVisibility(View.GONE);

        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushAnimation);
                // The animation is started and back is handled at once, so the screen finishes
                // without waiting for the animation to end.
                onBackPressed();
            }
        });

        addButton = findViewById(R.id.add_btn);
        alarmListView = findViewById(R.id.alamr_list);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(pushAnimation);

                // Reset so the editor opens blank and Save takes the new-alarm confirmation, even
                // if an earlier edit left the flag "on".
                editMode = "off";
                showSetAlarmDialog(AlarmListActivity.this);
            }
        });
        // Comes last, after alarmListView and emptyLabel are bound, since loadAlarms writes to
        // both.
        loadAlarms();
    }
    /**
     * Rebuilds the visible list from the database. Each row becomes an AlarmRecord holding id,
     * state, tone, type and value; the list is then reversed and wrapped in a new AlarmAdapter.
     * The method is static, but it relies on dbHelper, instance, alarmListView and emptyLabel, all
     * of which onCreate sets.
     */
    public static void loadAlarms() {
        alarms.clear();
        AlarmDatabase database = dbHelper;
        ArrayList<AlarmRecord> list = new ArrayList<>();
        // SELECT * has no ORDER BY, so the list follows the order SQLite returns, and that order
        // is reversed below.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT * FROM Alarm_data", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // database.record serves as a scratch slot. Each pass assigns a new
                        // AlarmRecord before filling it, so the list holds distinct objects and
                        // the field ends up pointing at the last row read.
                        database.record = new AlarmRecord();
                        // The integer id is stored as text; for example 7 becomes "7".
                        database.record.id = String.valueOf(cursor.getInt(cursor.getColumnIndex(database.columnId)));
                        database.record.state = cursor.getString(cursor.getColumnIndex(database.columnState));
                        database.record.tone = cursor.getString(cursor.getColumnIndex(database.columnTone));
                        database.record.type = cursor.getString(cursor.getColumnIndex(database.columnType));
                        database.record.value = cursor.getString(cursor.getColumnIndex(database.columnValue));
                        list.add(database.record);
                    } while (cursor.moveToNext());
                }
            } else {
                // Reached when the query returns zero rows, not when the cursor is null; the
                // message is only a log entry.
                Log.e("Cursor ::", "Cursor null...");
            }
            // The cursor is closed whenever it exists, whether or not it had rows.
            cursor.close();
        }
        alarms = list;
        // Newest alarms first
        Collections.reverse(alarms);
        // A new adapter on every reload, built on the current instance as its context.
        AlarmAdapter adapter = new AlarmAdapter(instance, alarms);
        alarmListView.setAdapter(adapter);
        // Example: three rows give a three-item list and a hidden label; zero rows give an empty
        // adapter and a visible label.
        if (alarms.size() > 0) {
            emptyLabel.setVisibility(View.GONE);
        } else {
            emptyLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click-feedback animation; it stays null until onCreate loads it.
     */
    public Animation pushAnimation;

    /**
     * Bound in onCreate; tapping it opens a blank editor.
     */
    public ImageView addButton;


    /**
     * alarmType, toneName, chargeValue and editedAlarmState are read only in edit mode and must
     * be set before showSetAlarmDialog is called with editMode "on".
     */
    public static String alarmType;
    public static String toneName;
    public static String chargeValue;
    /**
     * Compared with equals, so only the exact text "on" selects prefill and the update
     * confirmation; any other value is treated as a new alarm.
     */
    public static String editMode = "off";
    /**
     * ToneAdapter.onBindViewHolder indexes this array by list position, so it needs at least as
     * many entries as the tone list built in the tone picker (seven each).
     */
    public static String[] toneNames = {"Tone 1","Tone 2","Tone 3","Tone 4","Tone 5","Tone 6","Tone 7"};
    /**
     * Position of the checked tone row. It is reread from the "tonenumber" preference each time
     * the tone picker opens, and a row tap overwrites it.
     */
    public static int selectedTone = 0;
    /**
     * Passed unchanged to WarningUpdateListener on an edit save; the new-alarm path passes the
     * literal "on" instead.
     */
    public static String editedAlarmState;
    public static String editedAlarmId;


    //******* temperature declaration *******
    public static String tempThreshold = "30";
    //******* charge level declaration *******
    public static String chargeThreshold = "20";

    /**
     * Builds a new set-alarm dialog on each call and rebinds the shared view fields to it. With
     * editMode "on" it prefills from alarmType, chargeValue and toneName, which must then be
     * non-null.
     */
    public static void showSetAlarmDialog(Activity activity) {

        // A new Dialog on every call. The static view fields below are rebound to it, so after a
        // second call they no longer point into the earlier editor.
        setAlarmDialog = new Dialog(activity, R.style.TransparentBackground);
        setAlarmDialog.setContentView(R.layout.set_alarm);

        RelativeLayout selectAlarmType = setAlarmDialog.findViewById(R.id.select_alarm_type);

        alarmTypeTextView = setAlarmDialog.findViewById(R.id.alrmtypetextview);
        valueTextView = setAlarmDialog.findViewById(R.id.select_number_value);
        tempValueTextView = setAlarmDialog.findViewById(R.id.select_temp_value);

        toneTextView = setAlarmDialog.findViewById(R.id.tonetextview);
        timeRow = setAlarmDialog.findViewById(R.id.select_time);
        tempRow = setAlarmDialog.findViewById(R.id.select_temp);

        toneRow = setAlarmDialog.findViewById(R.id.select_tone);

        RelativeLayout saveButton = setAlarmDialog.findViewById(R.id.save_btn);
        RelativeLayout cancelButton = setAlarmDialog.findViewById(R.id.cancel_btn);

        if (editMode.equals("on")) {

            // The type picker is created here only to bind fullChargeIcon and the other type icons
            // that the branches below mark. It is shown now and dismissed at the end of this
            // branch.
            showAlarmTypeDialog(activity);
            // Example: alarmType "charge_below" with chargeValue "40" shows "Charge drop below :
            // ", value "40%" and the percent row, and sets chargeThreshold to "40" so the percent
            // picker checks 40. An alarmType matching none of the five leaves the rows as the
            // layout defines them.
            if (alarmType.equals("full")) {
                alarmTypeTextView.setText("Set on full charge");
                fullChargeIcon.setVisibility(View.VISIBLE);
                toneRow.setVisibility(View.VISIBLE);
                timeRow.setVisibility(View.GONE);
                tempRow.setVisibility(View.GONE);
                // A full-charge alarm has no adjustable value, so the text is cleared; Save
                // supplies "100".
                valueTextView.setText("");
                toneTextView.setText(toneName);
            } else if (alarmType.equals("charge_below")) {
                chargeBelowIcon.setVisibility(View.VISIBLE);
                toneRow.setVisibility(View.VISIBLE);
                timeRow.setVisibility(View.VISIBLE);
                tempRow.setVisibility(View.GONE);
                // These label strings double as the keys the save handler matches with contains.
                // They must stay identical to the ones set in showAlarmTypeDialog.
                alarmTypeTextView.setText("Charge drop below : ");
                valueTextView.setText(chargeValue + "%");
                toneTextView.setText(toneName);
                // Copied so both the picker's check mark and the saved value start from the edited
                // alarm instead of the default "20".
                chargeThreshold = chargeValue;
            }
            //***** set alarm on charge_above *****
            else if (alarmType.equals("charge_above")) {
                chargeAboveIcon.setVisibility(View.VISIBLE);
                timeRow.setVisibility(View.VISIBLE);
                tempRow.setVisibility(View.GONE);
                toneRow.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Charge rises above : ");
                valueTextView.setText(chargeValue + "%");
                toneTextView.setText(toneName);
                chargeThreshold = chargeValue;
            }
            //***** set alarm on temp_above *****
            else if (alarmType.equals("temp_above")) {
                tempAboveIcon.setVisibility(View.VISIBLE);
                timeRow.setVisibility(View.GONE);
                tempRow.setVisibility(View.VISIBLE);
                toneRow.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Temperature rises above : ");
                // For temperature types the Celsius step is also held in chargeValue.
                // showTempValue writes into tempValueTextView, the row shown for temperatures.
                showTempValue(chargeValue);
                toneTextView.setText(toneName);
                // Same for the temperature picker, whose default is otherwise "30".
                tempThreshold = chargeValue;
            }
            //***** set alarm on temp_below *****
            else if (alarmType.equals("temp_below")) {
                tempBelowIcon.setVisibility(View.VISIBLE);
                timeRow.setVisibility(View.GONE);
                tempRow.setVisibility(View.VISIBLE);
                toneRow.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Temperature drops below : ");
                showTempValue(chargeValue);
                toneTextView.setText(toneName);
                tempThreshold = chargeValue;
            }

            // Closes the type picker opened above so the prefilled editor is what the user sees;
            // the static icon fields still reference that picker's views.
            typeDialog.dismiss();
        }


        //show alarm type
        selectAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh type picker and rebinds the type icon fields. A pick rewrites the
                // label and row visibility, but not chargeThreshold or tempThreshold.
                showAlarmTypeDialog(activity);
            }
        });

        //Set charging value by user
        timeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new percent picker. The eleven icon fields are rebound to it
                // before hideValueIcons runs, because that method acts on whatever the fields
                // currently point to.
                Dialog valueDialog = new Dialog(activity, R.style.TransparentBackground);
                valueDialog.setContentView(R.layout.choose_value);

                RelativeLayout value_5 = valueDialog.findViewById(R.id.set5);
                RelativeLayout value_10 = valueDialog.findViewById(R.id.set10);
                RelativeLayout value_20 = valueDialog.findViewById(R.id.set20);
                RelativeLayout value_30 = valueDialog.findViewById(R.id.set30);
                RelativeLayout value_40 = valueDialog.findViewById(R.id.set40);
                RelativeLayout value_50 = valueDialog.findViewById(R.id.set50);
                RelativeLayout value_60 = valueDialog.findViewById(R.id.set60);
                RelativeLayout value_70 = valueDialog.findViewById(R.id.set70);
                RelativeLayout value_80 = valueDialog.findViewById(R.id.set80);
                RelativeLayout value_90 = valueDialog.findViewById(R.id.set90);
                RelativeLayout value_95 = valueDialog.findViewById(R.id.set95);

                value5Icon = valueDialog.findViewById(R.id.set_value_5);
                value10Icon = valueDialog.findViewById(R.id.set_value_10);
                value20Icon = valueDialog.findViewById(R.id.set_value_20);
                value30Icon = valueDialog.findViewById(R.id.set_value_30);
                value40Icon = valueDialog.findViewById(R.id.set_value_40);
                value50Icon = valueDialog.findViewById(R.id.set_value_50);
                value60Icon = valueDialog.findViewById(R.id.set_value_60);
                value70Icon = valueDialog.findViewById(R.id.set_value_70);
                value80Icon = valueDialog.findViewById(R.id.set_value_80);
                value90Icon = valueDialog.findViewById(R.id.set_value_90);
                value95Icon = valueDialog.findViewById(R.id.set_value_95);

                // Clears all eleven marks, then marks the one equal to chargeThreshold; a value
                // outside the eleven steps leaves nothing marked.
                hideValueIcons();
                if (chargeThreshold.equals("5")) {
                    value5Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("10")) {
                    value10Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("20")) {
                    value20Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("30")) {
                    value30Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("40")) {
                    value40Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("50")) {
                    value50Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("60")) {
                    value60Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("70")) {
                    value70Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("80")) {
                    value80Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("90")) {
                    value90Icon.setVisibility(View.VISIBLE);
                } else if (chargeThreshold.equals("95")) {
                    value95Icon.setVisibility(View.VISIBLE);
                }

                // Each step's row gets its own listener built with this picker dialog. For charge
                // types the save handler reads chargeThreshold, not the shown text.
                value_5.setOnClickListener(new Percent5Listener(valueDialog));
                value_10.setOnClickListener(new Percent10Listener(valueDialog));
                value_20.setOnClickListener(new Percent20Listener(valueDialog));
                value_30.setOnClickListener(new Percent30Listener(valueDialog));
                value_40.setOnClickListener(new Percent40Listener(valueDialog));
                value_50.setOnClickListener(new Percent50Listener(valueDialog));
                value_60.setOnClickListener(new Percent60Listener(valueDialog));
                value_70.setOnClickListener(new Percent70Listener(valueDialog));
                value_80.setOnClickListener(new Percent80Listener(valueDialog));
                value_90.setOnClickListener(new Percent90Listener(valueDialog));
                value_95.setOnClickListener(new Percent95Listener(valueDialog));


                valueDialog.show();
            }
        });

        //Set temperature value by user
        tempRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the percent picker, with eleven Celsius steps from 0 to 60 in
                // steps of 6.
                Dialog valueDialog = new Dialog(activity, R.style.TransparentBackground);
                valueDialog.setContentView(R.layout.choose_temp_value);

                RelativeLayout temp_0 = valueDialog.findViewById(R.id.set0);
                RelativeLayout temp_6 = valueDialog.findViewById(R.id.set6);
                RelativeLayout temp_12 = valueDialog.findViewById(R.id.set12);
                RelativeLayout temp_18 = valueDialog.findViewById(R.id.set18);
                RelativeLayout temp_24 = valueDialog.findViewById(R.id.set24);
                RelativeLayout temp_30 = valueDialog.findViewById(R.id.set30);
                RelativeLayout temp_36 = valueDialog.findViewById(R.id.set36);
                RelativeLayout temp_42 = valueDialog.findViewById(R.id.set42);
                RelativeLayout temp_48 = valueDialog.findViewById(R.id.set48);
                RelativeLayout temp_54 = valueDialog.findViewById(R.id.set54);
                RelativeLayout temp_60 = valueDialog.findViewById(R.id.set60);

                temp0Icon = valueDialog.findViewById(R.id.set_temp_0);
                temp6Icon = valueDialog.findViewById(R.id.set_temp_6);
                temp12Icon = valueDialog.findViewById(R.id.set_temp_12);
                temp18Icon = valueDialog.findViewById(R.id.set_temp_18);
                temp24Icon = valueDialog.findViewById(R.id.set_temp_24);
                temp30Icon = valueDialog.findViewById(R.id.set_temp_30);
                temp36Icon = valueDialog.findViewById(R.id.set_temp_36);
                temp42Icon = valueDialog.findViewById(R.id.set_temp_42);
                temp48Icon = valueDialog.findViewById(R.id.set_temp_48);
                temp54Icon = valueDialog.findViewById(R.id.set_temp_54);
                temp60Icon = valueDialog.findViewById(R.id.set_temp_60);

                // Unlike the percent picker, a tempThreshold matching no step falls back to
                // marking 24.
                hideTempIcons();
                if (tempThreshold.equals("0")) {
                    temp0Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("6")) {
                    temp6Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("12")) {
                    temp12Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("18")) {
                    temp18Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("24")) {
                    temp24Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("30")) {
                    temp30Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("36")) {
                    temp36Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("42")) {
                    temp42Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("48")) {
                    temp48Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("54")) {
                    temp54Icon.setVisibility(View.VISIBLE);
                } else if (tempThreshold.equals("60")) {
                    temp60Icon.setVisibility(View.VISIBLE);
                } else {
                    temp24Icon.setVisibility(View.VISIBLE);
                }

                // For temperature types the save handler reads tempThreshold, not the text in
                // tempValueTextView.
                temp_0.setOnClickListener(new Temp0Listener(valueDialog));
                temp_6.setOnClickListener(new Temp6Listener(valueDialog));
                temp_12.setOnClickListener(new Temp12Listener(valueDialog));
                temp_18.setOnClickListener(new Temp18Listener(valueDialog));
                temp_24.setOnClickListener(new Temp24Listener(valueDialog));
                temp_30.setOnClickListener(new Temp30Listener(valueDialog));
                temp_36.setOnClickListener(new Temp36Listener(valueDialog));
                temp_42.setOnClickListener(new Temp42Listener(valueDialog));
                temp_48.setOnClickListener(new Temp48Listener(valueDialog));
                temp_54.setOnClickListener(new Temp54Listener(valueDialog));
                temp_60.setOnClickListener(new Temp60Listener(valueDialog));

                valueDialog.show();
            }
        });

        //select alarm tone
        toneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog toneDialog = new Dialog(activity, R.style.TransparentBackground);
                toneDialog.setContentView(R.layout.addtone);

                TextView selectTextView = toneDialog.findViewById(R.id.dialogtitletxt);
                final RelativeLayout setButton = toneDialog.findViewById(R.id.setbtn);

                // A new ThemePrefs is made each time the picker opens. The stored "tonenumber"
                // (default 0, the first tone) decides which row starts checked.
                preferenceHelper = new ThemePrefs(activity);
                selectedTone = preferenceHelper.preferences.getInt("tonenumber",0);

                final RecyclerView toneList = toneDialog.findViewById(R.id.rv);
                toneList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

                // The loop runs a single pass and adds the seven raw tones once, in the same order
                // as toneNames.
                ArrayList<ToneEntry> arr = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    arr.add(new ToneEntry(R.raw.tone1, null));
                    arr.add(new ToneEntry(R.raw.tone2, null));
                    arr.add(new ToneEntry(R.raw.tone3, null));
                    arr.add(new ToneEntry(R.raw.tone4, null));
                    arr.add(new ToneEntry(R.raw.tone5, null));
                    arr.add(new ToneEntry(R.raw.tone6, null));
                    arr.add(new ToneEntry(R.raw.tone7, null));
                }
                // A new adapter for each picker. Its constructor replaces the static handler,
                // while the static player may still hold a tone from an earlier picker.
                toneList.setAdapter(new ToneAdapter(arr, activity));

                // The set button's behaviour lives in ToneSelectListener, which receives the tone
                // dialog.
                setButton.setOnClickListener(new ToneSelectListener(toneDialog));

                toneDialog.show();
            }
        });

        // Cancelling only dismisses the editor; chargeThreshold, tempThreshold, editMode and
        // selectedTone keep their values for the next open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarmDialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label text, not a separate field, carries the chosen type. Example: "Charge
                // rises above : " with chargeThreshold "70" yields type "charge_above" and value
                // "70"; "Set on full charge" yields "full" and "100". If the label matches none of
                // the five, type and value stay as the raw texts.
                String type = alarmTypeTextView.getText().toString();
                String value = valueTextView.getText().toString();
                String tone = toneTextView.getText().toString();

                if(type.contains("Set on full charge")){
                    type = "full";
                    value = "100";
                } else if (type.contains("Charge drop below : ")){
                    // The shown text has a "%" suffix, so the bare threshold is used instead.
                    value = chargeThreshold;
                    type = "charge_below";
                } else if (type.contains("Charge rises above : ")){
                    value = chargeThreshold;
                    type = "charge_above";
                } else if (type.contains("Temperature rises above : ")){
                    value = tempThreshold;
                    type = "temp_above";
                } else if (type.contains("Temperature drops below : ")){
                    value = tempThreshold;
                    type = "temp_below";
                }

                // The edit path passes editedAlarmState to its listener, while the new-alarm path
                // passes the literal "on".
                if (editMode.equals("on")) {

                    // Built on instance rather than the activity argument. Kept in the static
                    // updateDialog, so it stays reachable after this handler returns.
                    updateDialog = new Dialog(instance, R.style.TransparentBackground);
                    updateDialog.setContentView(R.layout.delete_dialog);

                    TextView text_v = updateDialog.findViewById(R.id.text_v);
                    text_v.setText("是否确实要更新此报警 ?");
                    ((TextView) updateDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new DismissWarningDialogListener());

                    TextView okButton = updateDialog.findViewById(R.id.ok_btn);
                    WarningUpdateListener updateListener = new WarningUpdateListener(type, value, editedAlarmState, tone, activity);
                    okButton.setOnClickListener(updateListener);
                    updateDialog.show();

                } else {
                    // Same layout as the update dialog with a different question; kept in the
                    // static confirmDialog.
                    confirmDialog = new Dialog(instance, R.style.TransparentBackground);
                    confirmDialog.setContentView(R.layout.delete_dialog);

                    ((TextView) confirmDialog.findViewById(R.id.text_v)).setText("您确定要设置此警报吗 ?");
                    ((TextView) confirmDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new DismissDetailDialogListener());

                    TextView okButton = confirmDialog.findViewById(R.id.ok_btn);
                    SaveAlarmListener saveAlarmListener = new SaveAlarmListener(type, value, "on", tone, activity);
                    okButton.setOnClickListener(saveAlarmListener);

                    confirmDialog.show();
                }
            }
        });
        // All listeners are attached, and any edit prefill has already run, before the editor is
        // shown.
        setAlarmDialog.show();
    }

    /**
     * Made visible only for the charge_below and charge_above types.
     */
    public static RelativeLayout timeRow;
    /**
     * Made visible only for the temp_above and temp_below types.
     */
    public static RelativeLayout tempRow;
    public static RelativeLayout toneRow;
    /**
     * Bound by showSetAlarmDialog. Save reads alarmTypeTextView, valueTextView and toneTextView;
     * temperatures are displayed only in tempValueTextView.
     */
    public static TextView alarmTypeTextView, valueTextView,tempValueTextView, toneTextView;

    /**
     * Rebound by every showAlarmTypeDialog call to the views of the latest type picker.
     */
    public static ImageView fullChargeIcon, chargeBelowIcon, chargeAboveIcon, tempAboveIcon, tempBelowIcon;
    /**
     * Rebound each time the percent picker opens; hideValueIcons needs all eleven to be non-null.
     */
    public static ImageView value5Icon, value10Icon, value20Icon, value30Icon, value40Icon,
            value50Icon, value60Icon, value70Icon, value80Icon, value90Icon, value95Icon;
    /**
     * Rebound each time the temperature picker opens; hideTempIcons needs all eleven to be
     * non-null.
     */
    public static ImageView temp0Icon, temp6Icon, temp12Icon, temp18Icon, temp24Icon, temp30Icon,
            temp36Icon, temp42Icon, temp48Icon, temp54Icon, temp60Icon;
    /**
     * Holds the latest update confirmation built by the save handler in edit mode.
     */
    public static Dialog updateDialog;

    /**
     * Builds and shows the type picker. Each of its five rows clears all type marks, marks itself,
     * sets the editor label and the row visibility for its type, then closes the picker. The
     * editor's view fields must already be bound, so this runs only after showSetAlarmDialog has
     * bound them.
     */
    public static void showAlarmTypeDialog(Activity activity) {
        typeDialog = new Dialog(activity, R.style.TransparentBackground);
        typeDialog.setContentView(R.layout.choose_type);

        fullChargeIcon = typeDialog.findViewById(R.id.set_full);
        chargeBelowIcon = typeDialog.findViewById(R.id.set_c_belo);
        chargeAboveIcon = typeDialog.findViewById(R.id.set_c_above);
        tempAboveIcon = typeDialog.findViewById(R.id.set_temp_above);
        tempBelowIcon = typeDialog.findViewById(R.id.set_temp_below);

        RelativeLayout alarmFull = typeDialog.findViewById(R.id.setfullcharge);
        RelativeLayout chargeBelow = typeDialog.findViewById(R.id.setchargebelow);
        RelativeLayout chargeAbove = typeDialog.findViewById(R.id.setchargeabove);
        RelativeLayout tempAbove = typeDialog.findViewById(R.id.settempabove);
        RelativeLayout tempBelow = typeDialog.findViewById(R.id.settempdropbelow);


        //******** set alarm on full charge ********
        alarmFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all marks first so only one type is marked at a time.
                hideTypeIcons();
                fullChargeIcon.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Set on full charge");
                // Full charge hides both value rows; Save then fixes the value at "100".
                timeRow.setVisibility(View.GONE);
                tempRow.setVisibility(View.GONE);
                toneRow.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });

        //******** set alarm on charge drops below ********
        chargeBelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTypeIcons();
                chargeBelowIcon.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Charge drop below : ");
                // Charge types show the percent row and hide the temperature row.
                timeRow.setVisibility(View.VISIBLE);
                tempRow.setVisibility(View.GONE);
                toneRow.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });

        //******** set alarm on charge rises above ********
        chargeAbove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTypeIcons();
                chargeAboveIcon.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Charge rises above : ");
                timeRow.setVisibility(View.VISIBLE);
                tempRow.setVisibility(View.GONE);
                toneRow.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });

        //******** set alarm on temperature rises above ********
        tempAbove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTypeIcons();
                tempAboveIcon.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Temperature rises above : ");
                timeRow.setVisibility(View.GONE);
                // Temperature types show the temperature row and hide the percent row.
                tempRow.setVisibility(View.VISIBLE);
                toneRow.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });

        //******** set alarm on temperature drops below ********
        tempBelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTypeIcons();
                tempBelowIcon.setVisibility(View.VISIBLE);
                alarmTypeTextView.setText("Temperature drops below : ");
                timeRow.setVisibility(View.GONE);
                tempRow.setVisibility(View.VISIBLE);
                toneRow.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });
        // Shown only after all five row listeners are attached.
        typeDialog.show();
    }

    /**
     * Holds the latest new-alarm confirmation built by the save handler.
     */
    public static Dialog confirmDialog;

    /**
     * Hides all eleven percent marks; called right after the fields are rebound to a new picker.
     */
    public static void hideValueIcons() {
        value5Icon.setVisibility(View.GONE);
        value10Icon.setVisibility(View.GONE);
        value20Icon.setVisibility(View.GONE);
        value30Icon.setVisibility(View.GONE);
        value40Icon.setVisibility(View.GONE);
        value50Icon.setVisibility(View.GONE);
        value60Icon.setVisibility(View.GONE);
        value70Icon.setVisibility(View.GONE);
        value80Icon.setVisibility(View.GONE);
        value90Icon.setVisibility(View.GONE);
        value95Icon.setVisibility(View.GONE);
    }

    /**
     * Hides all five type marks so a row click can then mark exactly one.
     */
    public static void hideTypeIcons() {
        fullChargeIcon.setVisibility(View.GONE);
        chargeBelowIcon.setVisibility(View.GONE);
        chargeAboveIcon.setVisibility(View.GONE);
        tempAboveIcon.setVisibility(View.GONE);
        tempBelowIcon.setVisibility(View.GONE);
    }

    /**
     * Hides all eleven temperature marks before the current threshold is marked.
     */
    public static void hideTempIcons() {
        temp0Icon.setVisibility(View.GONE);
        temp6Icon.setVisibility(View.GONE);
        temp12Icon.setVisibility(View.GONE);
        temp18Icon.setVisibility(View.GONE);
        temp24Icon.setVisibility(View.GONE);
        temp30Icon.setVisibility(View.GONE);
        temp36Icon.setVisibility(View.GONE);
        temp42Icon.setVisibility(View.GONE);
        temp48Icon.setVisibility(View.GONE);
        temp54Icon.setVisibility(View.GONE);
        temp60Icon.setVisibility(View.GONE);
    }

    /**
     * Replaced every time the tone picker opens.
     */
    public static ThemePrefs preferenceHelper;

    /**
     * Replaced by each new ToneAdapter, whose handleMessage serves as the callback.
     */
    public static Handler handler;

    /**
     * One MediaPlayer for all previews, shared across tone adapters; it stays null until the first
     * tone row tap.
     */
    public static MediaPlayer player;

    /**
     * Lists tone entries and previews them. A row tap plays that tone in a loop; a second tap on
     * the same row pauses or resumes it. Tapping another row releases the old player and creates a
     * new one. playingPosition and playingHolder track the row being previewed, so binding and
     * recycling keep its check mark in step.
     */
    public static class ToneAdapter extends RecyclerView.Adapter<ToneAdapter.ToneViewHolder> implements Handler.Callback {

        public List<ToneEntry> tones;
        /**
         * -1 means nothing has been previewed through this adapter yet.
         */
        public int playingPosition = -1;

        public Activity activity;
        public ToneViewHolder playingHolder;

        public ToneAdapter(List<ToneEntry> playlist, Activity activity) {
            this.tones = playlist;
            this.activity = activity;
            handler = new Handler(this);
        }

        @NonNull
        @Override
        public ToneViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflated without attaching; RecyclerView attaches the row itself.
            return new ToneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sounditem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ToneViewHolder holder, int position) {
            // Example: with tone 3 playing, binding position 3 rebinds playingHolder to this
            // holder and refreshes its mark; every other position is cleared first.
            if (position == playingPosition) {
                playingHolder = holder;
                updatePlayingIcon();
            } else {
                resetHolder(holder);
            }

            // Position indexes toneNames directly, so the tone list must not be longer than that
            // array.
            holder.indexText.setText(toneNames[position].toString());

            // Runs after the mark was cleared above, so the selected tone shows checked even when
            // it is not playing.
            if (position == selectedTone) {
                holder.checkImageView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Cancels pending refresh messages only when this is the playing holder, then hides the
         * mark.
         */
        public void resetHolder(ToneViewHolder holder) {
            if (holder == playingHolder) {
                handler.removeMessages(1845);
            }
            holder.checkImageView.setVisibility(View.GONE);
        }

        /**
         * Needs player and playingHolder to be non-null. While playing, it queues a refresh and
         * shows the mark; otherwise it cancels refreshes and hides the mark.
         */
        public void updatePlayingIcon() {
            if (player.isPlaying()) {
                sendRefresh();
                playingHolder.checkImageView.setVisibility(View.VISIBLE);
            } else {
                handler.removeMessages(1845);
                playingHolder.checkImageView.setVisibility(View.GONE);
            }
        }

        private void sendRefresh() {
            // 1845 is the message code that resetHolder and updatePlayingIcon remove; it is
            // delivered after 100 ms.
            handler.sendEmptyMessageDelayed(1845, 100);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Only reports whether the message was the refresh code; it changes no view.
            return msg.what == 1845;
        }

        @Override
        public int getItemCount() {
            return (tones.size());
        }

        @Override
        public void onViewRecycled(@NonNull ToneViewHolder holder) {

            // If the recycled holder shows the playing position, its refresh messages are
            // cancelled and the reference is dropped, so a later bind of that position attaches a
            // new holder.
            if (playingPosition == holder.getAdapterPosition()) {
                resetHolder(playingHolder);
                playingHolder = null;
            }
        }

        /**
         * One tone row; the whole row layout is the click target.
         */
        public class ToneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public RelativeLayout row;
            public TextView indexText;
            public ImageView checkImageView;

            public ToneViewHolder(@NonNull View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.tvIndex);
                row = itemView.findViewById(R.id.mainrel);
                checkImageView = itemView.findViewById(R.id.checkdon);
                row.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tapped position becomes selectedTone whether the tap starts, pauses or
                // resumes playback.
                selectedTone = getAdapterPosition();
                if (getAdapterPosition() == playingPosition) {
                    // Same row: toggles playback. Example: tapping row 2 once starts it, a second
                    // tap pauses it, and a third resumes looping.
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                        player.setLooping(true);
                    }
                } else {
                    playingPosition = getAdapterPosition();

                    // Another row: the previous holder's mark and messages are cleared and the old
                    // player is released before a new one is created, so only one preview sounds
                    // at a time.
                    if (player != null) {
                        if (playingHolder != null) {
                            resetHolder(playingHolder);
                        }
                        player.release();
                    }
                    playingHolder = this;

                    int toneResId = tones.get(playingPosition).resId;
                    // Creates a new player from the raw resource of the tapped entry.
                    player = MediaPlayer.create(activity, toneResId);

                    // The completion listener receives this adapter.
                    player.setOnCompletionListener(new PlaybackCompletionListener(ToneAdapter.this));
                    player.start();
                    player.setLooping(true);
                }
                // Updates the playing row's check mark from the player's new state.
                updatePlayingIcon();
            }
        }
    }

    /**
     * Holds the raw resource id that ToneAdapter plays.
     */
    public static class ToneEntry {
        public final int resId;

        public ToneEntry(int resId, File data) {
            this.resId = resId;
        }
    }


    /**
     * Writes the Celsius step with its Fahrenheit value rounded to the nearest degree, for example
     * 36 gives 36×9/5+32 = 96.8, shown as 97°F. A value outside the eleven steps leaves the text
     * unchanged. The parameter hides the static tempThreshold field inside this method.
     */
    public static void showTempValue(String tempThreshold) {
        if (tempThreshold.equals("0")) {
            tempValueTextView.setText("0\u00B0C / 32\u00B0F");
        } else if (tempThreshold.equals("6")) {
            tempValueTextView.setText("6\u00B0C / 43\u00B0F");
        } else if (tempThreshold.equals("12")) {
            tempValueTextView.setText("12\u00B0C / 54\u00B0F");
        } else if (tempThreshold.equals("18")) {
            tempValueTextView.setText("18\u00B0C / 64\u00B0F");
        } else if (tempThreshold.equals("24")) {
            tempValueTextView.setText("24\u00B0C / 75\u00B0F");
        } else if (tempThreshold.equals("30")) {
            tempValueTextView.setText("30\u00B0C / 86\u00B0F");
        } else if (tempThreshold.equals("36")) {
            tempValueTextView.setText("36\u00B0C / 97\u00B0F");
        } else if (tempThreshold.equals("42")) {
            tempValueTextView.setText("42\u00B0C / 108\u00B0F");
        } else if (tempThreshold.equals("48")) {
            tempValueTextView.setText("48\u00B0C / 118\u00B0F");
        } else if (tempThreshold.equals("54")) {
            tempValueTextView.setText("54\u00B0C / 129\u00B0F");
        } else if (tempThreshold.equals("60")) {
            tempValueTextView.setText("60\u00B0C / 140\u00B0F");
        }
    }
}
