/*
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when
 * DATABASE_VERSION rises; every column except the id is TEXT, so results are saved as text.
 */
package ja;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The speed-test history: table my_HS with the time, connection type, ping, download and upload
 * texts of each finished test.
 */
public class HistoryDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "speed_test_history.db";
    public static final int DATABASE_VERSION = 1;
    public final Context context;

    public HistoryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE my_HS (_id INTEGER PRIMARY KEY AUTOINCREMENT, hs_time TEXT, "
                + "hs_type TEXT, hs_ping TEXT, hs_download TEXT, hs_upload TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all saved history and recreates it empty, so raising the
        // version wipes every past test.
        db.execSQL("DROP TABLE IF EXISTS my_HS");
        onCreate(db);
    }
}
