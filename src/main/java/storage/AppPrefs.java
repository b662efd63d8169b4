/*
 * Typed wrapper over one shared SharedPreferences file: each instance binds a key and a default,
 * getValue reads with the getter that matches the default's type, and setValue writes with the
 * putter that matches the value's type. The two Kotlin delegate parameters are ignored.
 */
package storage;

import android.content.SharedPreferences;

/**
 * Holder of the app's own preference file (named after the package), assigned by StartActivity.
 */
public class AppPrefs {
    /**
     * Static and shared by every item; any get or set before it is assigned throws
     * NullPointerException.
     */
    public static SharedPreferences preferences;

    /** The preference this item reads and writes. */
    public String key;
    /** Returned when nothing is stored; its type picks the getter (Boolean, Integer, ...). */
    public Object defaultValue;

    /** A preference item of {@link #preferences}, used as a delegated property. */
    public AppPrefs(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** Reads the stored value, of the default value's type. */
    public Object getValue(Object thisRef, kotlin.reflect.KProperty<?> property) {
        // If the key holds a value of a different type than the default, the SharedPreferences
        // getter throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }

    /** Stores value under {@link #key}. */
    public void setValue(kotlin.reflect.KProperty<?> property, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other value, null included, is stored as its String.valueOf text, so null
            // becomes the string "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
