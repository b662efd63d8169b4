/*
 * Both methods go through the static preferences field, so calling them before it is assigned
 * throws NullPointerException; putBoolean saves with apply, asynchronously.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * Holder of the default preferences that the speed indicator settings read and write. The
 * application and WifiToolActivity assign preferences before any setting is read.
 */
public final class SharedPreferenceHolder {
    public static SharedPreferences preferences;

    /**
     * An eager singleton with no state of its own; getInstance always returns this object.
     */
    private static final SharedPreferenceHolder INSTANCE = new SharedPreferenceHolder();

    public static SharedPreferenceHolder getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
