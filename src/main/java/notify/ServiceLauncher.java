/*
 * Starts the speed-monitor service with a copy of the default preferences, then records that the
 * indicator is showing, both in AppSettings and in the preference "is_indicator_show".
 */
package notify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.settings.AppSettings;

import java.util.Map;

import net.melnovio.NetworkSpeedService;

public final class ServiceLauncher {
    public void startMonitorService(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Intent intent = new Intent(context, NetworkSpeedService.class);
        // Only Boolean and String entries become extras; int, long, float and string-set entries
        // are skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                intent.putExtra(entry.getKey(), (boolean) entry.getValue());
                continue;
            }
            if (entry.getValue() instanceof String) {
                intent.putExtra(entry.getKey(), (String) entry.getValue());
            }
        }
        context.startService(intent);
        AppSettings.setIndicatorShown(true);
        // This is written after the intent was built, so the extras carry the earlier value of
        // this key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_indicator_show", true).apply();
    }
}
