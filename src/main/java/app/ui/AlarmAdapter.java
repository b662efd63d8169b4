/*
 * Backs the alarm list: each row shows an AlarmRecord's type, threshold and on/off state, and its
 * buttons edit, delete or toggle that alarm. getView fills a recycled or newly inflated row
 * through ViewHolder, then wires click listeners that read the row position from each button's
 * tag. The toggles write the new state through AlarmDatabase, while delete opens a dialog whose
 * CancelClickListener and DeleteConfirmListener work on this adapter's deleteDialog and database
 * fields. After a toggle the list is reloaded through AlarmListActivity.loadAlarms and
 * ChargingAlarmService is restarted.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import java.util.ArrayList;

import app.charging.AlarmListActivity;
import app.jalnetor.ChargingAlarmService;
import database.AlarmDatabase;
import database.AlarmRecord;

public class AlarmAdapter extends BaseAdapter {

    /**
     * Holds the delete dialog opened most recently; the cancel and confirm listeners dismiss
     * whichever dialog this field points to when they are tapped.
     */
    public Dialog deleteDialog;
    public Activity activity;
    /**
     * Static, so every AlarmAdapter shares the inflater that the most recent constructor call
     * assigned.
     */
    public static LayoutInflater inflater = null;
    /**
     * Replaced by a new AlarmDatabase on every getView call; the toggle listeners and
     * DeleteConfirmListener write through whichever instance is current.
     */
    public AlarmDatabase database;

    /**
     * Positions of the rows last tapped for delete, edit and switch-off, read from the button tags
     * at click time.
     */
    public int deletePosition, onPosition, offPosition;
    /**
     * The constructor replaces this with the caller's list object itself, so changes the caller
     * makes to that list are what getCount and getView see.
     */
    public ArrayList<AlarmRecord> items = new ArrayList<>();


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Returns 0 for every row, so row ids do not tell alarms apart; the listeners use
        // positions and AlarmRecord.id instead.
        return 0;
    }


    /**
     * Keeps a row's child views in the row's tag, so findViewById runs only when the row is first
     * inflated.
     */
    public static class ViewHolder {

        public ImageView Delete, Edit, switchOff, switchOn;
        public TextView chargeValueText, AlarmTypeText;
        public LinearLayout overflow;
    }

    public AlarmAdapter(Activity a, ArrayList<AlarmRecord> records) {
        activity = a;
        items = records;

        // Get LayoutInflater instance from the activity
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    // Create a new view to represent each list item
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Check if there is a recycled view
        if (convertView == null) {
            // Inflate new view using the alarm list item layout if none exists
            convertView = inflater.inflate(R.layout.alarm_list_item, parent, false);

            // Initialize the ViewHolder and set references to each view
            holder = new ViewHolder();

            holder.Delete = (ImageView) convertView.findViewById(R.id.Delete_btn);
            holder.Edit = (ImageView) convertView.findViewById(R.id.Edit_btn);
            holder.AlarmTypeText = (TextView) convertView.findViewById(R.id.tyle_txt);
            holder.chargeValueText = (TextView) convertView.findViewById(R.id.value_txt);
            holder.overflow = (LinearLayout) convertView.findViewById(R.id.menubtn);
            holder.switchOff = (ImageView) convertView.findViewById(R.id.switch_button);
            holder.switchOn = (ImageView) convertView.findViewById(R.id.switch_button_on);

            // Attach the ViewHolder to the inflated view for future quick access
            convertView.setTag(holder);
        } else {

            // Reuse existing ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the data item for the current position
        AlarmRecord item = items.get(position);
        String AlarmType = item.type;
        String chargeValue = item.value;
        // Any state other than exactly "on", including "off", shows the off switch; a null state
        // would throw a NullPointerException here.
        String isOn = item.state;

        if (isOn.equals("on")) {
            holder.switchOff.setVisibility(View.GONE);
            holder.switchOn.setVisibility(View.VISIBLE);
        } else {
            holder.switchOff.setVisibility(View.VISIBLE);
            holder.switchOn.setVisibility(View.GONE);
        }

        // A type that matches none of the branches below leaves both texts as the recycled row
        // last showed them.
        if (AlarmType.equals("full")) {
            holder.AlarmTypeText.setText("On full charge");
            holder.chargeValueText.setText("");
        } else if (AlarmType.equals("charge_below")) {
            holder.AlarmTypeText.setText("Charge drop below");

            // For a value of "80" this shows "  :  80%" beside the type label.
            holder.chargeValueText.setText("  :  " + chargeValue + "%");
        } else if (AlarmType.equals("charge_above"))
        {
            holder.AlarmTypeText.setText("Charge rises above");
            holder.chargeValueText.setText("  :  " + chargeValue + "%");

        } else if (AlarmType.equals("temp_above")) {
            holder.AlarmTypeText.setText("Temperature rises\n above");
            showTemperature(chargeValue, holder);


        } else if (AlarmType.equals("temp_below")) {
            holder.AlarmTypeText.setText("Temperature drops\n below");
            showTemperature(chargeValue, holder);


        }


        Animation myPushAnimation = AnimationUtils.loadAnimation(activity, R.anim.viewpush);


        // The tags are rewritten on every bind, so a recycled row's buttons report the position
        // the row shows now, not the one it was first inflated for.
        holder.overflow.setTag(position);
        holder.switchOff.setTag(position);
        database = new AlarmDatabase(activity);
        holder.Edit.setTag(position);
        // Copies every field of the tapped record into AlarmListActivity's static edit state and
        // turns edit mode on before opening the set-alarm dialog on the activity's stored
        // instance.
        holder.Edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onPosition = (int) v.getTag();


                AlarmListActivity.editMode = "on";
                AlarmListActivity.editedAlarmId = items.get(onPosition).id;
                AlarmListActivity.alarmType = items.get(onPosition).type;
                AlarmListActivity.chargeValue = items.get(onPosition).value;
                AlarmListActivity.editedAlarmState = items.get(onPosition).state;
                AlarmListActivity.toneName = items.get(onPosition).tone;

                AlarmListActivity.showSetAlarmDialog(AlarmListActivity.instance);


            }
        });


        holder.Delete.setTag(position);
        holder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deletePosition = (Integer) v.getTag();
                // The id is parsed when delete is tapped and handed to the confirm listener, so
                // confirming removes this alarm even if the list changes meanwhile; a non-numeric
                // id throws NumberFormatException before the dialog opens.
                final int deleteId = Integer.parseInt(items.get(deletePosition).id);

                // Each tap makes a new dialog and stores it in deleteDialog, which is the field
                // the cancel and ok listeners use to close it.
                deleteDialog = new Dialog(activity, R.style.TransparentBackground);
                deleteDialog.setContentView(R.layout.delete_dialog);
                TextView cancelTxt = (TextView) deleteDialog.findViewById(R.id.cancel_btn);
                TextView okTxt = (TextView) deleteDialog.findViewById(R.id.ok_btn);


                cancelTxt.setOnClickListener(new CancelClickListener(AlarmAdapter.this));
                okTxt.setOnClickListener(new DeleteConfirmListener(AlarmAdapter.this, deleteId));

                deleteDialog.show();


            }
        });

        holder.switchOff.setTag(position);
        holder.switchOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tappedPosition = (int) view.getTag();
                // Writes type, value and tone back unchanged with state "on", then reloads the
                // list and restarts the alarm service.
                database.updateAlarm(Integer.parseInt(items.get(tappedPosition).id), items.get(tappedPosition).type, items.get(tappedPosition).value, "on", items.get(tappedPosition).tone);
                Toast.makeText(activity, "Alarm On", Toast.LENGTH_SHORT).show();
                AlarmListActivity.loadAlarms();
                ChargingAlarmService.restart(activity);
            }
        });

        holder.switchOn.setTag(position);
        holder.switchOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the switch-off handler: it saves the record unchanged except for state
                // "off", then refreshes the adapter, reloads the list and restarts the alarm
                // service.
                offPosition = (int) view.getTag();
                database.updateAlarm(Integer.parseInt(items.get(offPosition).id), items.get(offPosition).type, items.get(offPosition).value, "off", items.get(offPosition).tone);
                Toast.makeText(activity, "Alarm Off", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
                AlarmListActivity.loadAlarms();
                ChargingAlarmService.restart(activity);
            }
        });

        return convertView;
    }


    /**
     * Maps the stored Celsius step (0 to 60 in steps of 6) to a label with the Fahrenheit value
     * rounded; for example "6" gives "6°C / 43°F" because 6°C is 42.8°F. Any other value leaves
     * chargeValueText unchanged.
     */
    public void showTemperature(String value, ViewHolder viewHolder) {

        if (value.equals("0")) {

            viewHolder.chargeValueText.setText("  :  0°C / 32°F");
        } else if (value.equals("6")) {

            viewHolder.chargeValueText.setText("  :  6°C / 43°F");


        } else if (value.equals("12")) {

            viewHolder.chargeValueText.setText("  :  12°C / 54°F");
        } else if (value.equals("18")) {

            viewHolder.chargeValueText.setText("  :  18°C / 64°F");
        } else if (value.equals("24")) {

            viewHolder.chargeValueText.setText("  :  24°C / 75°F");
        } else if (value.equals("30")) {

            viewHolder.chargeValueText.setText("  :  30°C / 86°F");
        } else if (value.equals("36")) {

            viewHolder.chargeValueText.setText("  :  36°C / 97°F");
        } else if (value.equals("42")) {

            viewHolder.chargeValueText.setText("  :  42°C / 108°F");
        } else if (value.equals("48")) {

            viewHolder.chargeValueText.setText("  :  48°C / 118°F");
        } else if (value.equals("54")) {

            viewHolder.chargeValueText.setText(" : 54°C / 129°F");
        } else if (value.equals("60")) {

            viewHolder.chargeValueText.setText(" : 60°C / 140°F");
        }

    }

}
