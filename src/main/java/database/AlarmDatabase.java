/*
 * SQLite helper for Alarm.db at version 1. onCreate builds the alarm table on first open.
 * onUpgrade drops and rebuilds the table on a version increase. updateAlarm rewrites one row's
 * four text columns by id. The column names are instance fields, so the CREATE statement and the
 * updates share the same strings.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The battery alarms, one row each in the table Alarm_data: an integer id and the four text
 * columns type, value, state and tone.
 */
public class AlarmDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Alarm.db";
    /**
     * Raising this runs onUpgrade on existing installs, which deletes every stored alarm.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "Alarm_data";

    public final String columnId = "alarm_id";
    public final String columnType = "alarm_type";
    public final String columnValue = "alarm_value";
    public final String columnState = "alarm_state";
    public final String columnTone = "alarm_tone";

    /**
     * The record being filled while a cursor is read; it holds the last row read.
     */
    public AlarmRecord record;

    public AlarmDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + columnType + " TEXT, " + columnValue + " TEXT, " + columnState + " TEXT, " + columnTone + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: all rows are dropped and an empty table is created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Rewrites the four text columns of the row with the given id.
     */
    public void updateAlarm(int id, String type, String value, String state, String tone) {
        // The first call creates or opens the file, which runs onCreate if the database is new.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnType, type);
        values.put(columnValue, value);
        values.put(columnState, state);
        values.put(columnTone, tone);
        // The id is bound as a string argument; when no row has it, nothing changes and the
        // returned count is ignored.
        db.update(TABLE_NAME, values, columnId + "=?", new String[]{String.valueOf(id)});
    }
}
