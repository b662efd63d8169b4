/*
 * Stores the signal switch state under "signal" with no visibility check and no monitoring
 * restart; the activity argument is not kept.
 */
package app.settings;

import com.rm.rmswitch.RMSwitch;

import prefs.SharedPreferenceHolder;
import app.settings2.AppSettingsActivity;

public class SignalSwitchListener implements
		RMSwitch.RMSwitchObserver {

	public SignalSwitchListener(AppSettingsActivity activity) {
	}

	@Override
	public void onCheckStateChange(RMSwitch switchView,
			boolean isChecked) {
		SharedPreferenceHolder.getInstance().putBoolean("signal", isChecked);
	}

}
