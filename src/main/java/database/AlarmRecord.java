/*
 * Plain holder for one alarm row; every field starts null, and nothing checks the values placed in
 * them.
 */
package database;

/**
 * One row of Alarm_data, every column kept as text: the row id, the alarm type ("full",
 * "charge_below", "charge_above", "temp_above", "temp_below"), its threshold value, its state
 * ("on" or "off") and its tone name ("Tone 1" to "Tone 7").
 */
public class AlarmRecord {
    public String id;
    public String type;
    public String value;
    public String state;
    public String tone;

    public AlarmRecord() {
    }
}
