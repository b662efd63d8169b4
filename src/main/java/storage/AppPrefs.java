package storage;

import android.content.SharedPreferences;

/**
 * Holder of the app's own preference file (named after the package), assigned by StartActivity.
 */
public class AppPrefs {
    public static SharedPreferences preferences;
}
