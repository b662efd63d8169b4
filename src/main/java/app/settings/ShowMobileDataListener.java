/*
 * Logs and saves the daily mobile-data usage switch, then calls the activity's startMonitoring
 * only while the indicator is enabled, so the option never turns on a disabled indicator.
 */
package app.settings;

import android.util.Log;

import com.rm.rmswitch.RMSwitch;

import prefs.SharedPreferenceHolder;
import app.settings2.AppSettingsActivity;

public class ShowMobileDataListener implements
		RMSwitch.RMSwitchObserver {

	public final AppSettingsActivity activity;

	public ShowMobileDataListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckStateChange(RMSwitch switchView,
			boolean isChecked) {
		Log.e("App Settings :", "Show Mobile Data: " + String.valueOf(isChecked));
		SharedPreferenceHolder.getInstance().putBoolean("show_daily_data_usage", isChecked);
		if (AppSettings.isIndicatorShown()) {
			activity.startMonitoring();
		}
	}

}
