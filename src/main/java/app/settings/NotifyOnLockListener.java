/*
 * Logs and saves the lock-screen notification switch, then calls the activity's startMonitoring
 * only while the indicator is enabled, so the option never turns on a disabled indicator.
 */
package app.settings;

import android.util.Log;

import com.rm.rmswitch.RMSwitch;

import prefs.SharedPreferenceHolder;
import app.settings2.AppSettingsActivity;

public class NotifyOnLockListener implements
		RMSwitch.RMSwitchObserver {

	public final AppSettingsActivity activity;

	public NotifyOnLockListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckStateChange(RMSwitch switchView,
			boolean isChecked) {
		Log.e("App Settings :", "Lock Screen Notify: " + String.valueOf(isChecked));
		SharedPreferenceHolder.getInstance().putBoolean("notification_on_lock_screen", isChecked);
		if (AppSettings.isIndicatorShown()) {
			activity.startMonitoring();
		}
	}

}
