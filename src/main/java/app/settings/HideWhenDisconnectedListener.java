/*
 * Logs and saves the hide-when-disconnected switch, then calls the activity's startMonitoring, but
 * only while the indicator is enabled, so changing this option never starts a disabled indicator.
 */
package app.settings;

import android.util.Log;

import com.rm.rmswitch.RMSwitch;

import prefs.SharedPreferenceHolder;
import app.settings2.AppSettingsActivity;

public class HideWhenDisconnectedListener implements
		RMSwitch.RMSwitchObserver {

	public final AppSettingsActivity activity;

	public HideWhenDisconnectedListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckStateChange(RMSwitch switchView,
			boolean isChecked) {
		Log.e("App Settings :", "Hide When Disconnected: "+ String.valueOf(isChecked));
		SharedPreferenceHolder.getInstance().putBoolean("notification_hide_when_disconnected", isChecked);
		if (AppSettings.isIndicatorShown()) {
			activity.startMonitoring();
		}
	}

}
