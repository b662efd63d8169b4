/*
 * A single shared instance reads boolean flags from the static preferences field, and getBoolean
 * checks that field for null on every call.
 */
package config;

import android.content.SharedPreferences;

/**
 * App-wide flags kept in the default shared preferences, which StartActivity assigns on launch.
 * Until then every flag reads as its default.
 */
public class RemoteConfig {
    public static SharedPreferences preferences;
    /**
     * Created eagerly; getInstance always returns this object.
     */
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // While preferences is null, the caller's default is returned for every key.
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }
}
