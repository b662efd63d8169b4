/*
 * Building an instance only overwrites the static field, so each new activity replaces the last.
 */
package helper;

import android.app.Activity;

/**
 * Holds the Wi-Fi tool screen last created, for the permission checks of its result handler.
 */
public final class AppContext {
    public static Activity context;

    public AppContext(Activity activity) {
        context = activity;
    }
}
