/*
 * Saves the total-speed visibility switch under "total_vis". If that leaves the download and
 * upload views hidden as well, it undoes the change.
 */
package app.settings;

import android.widget.Toast;

import com.rm.rmswitch.RMSwitch;

import prefs.SharedPreferenceHolder;
import app.settings2.AppSettingsActivity;

public class TotalVisSwitchListener implements
		RMSwitch.RMSwitchObserver {

	public final AppSettingsActivity activity;
	
	public TotalVisSwitchListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckStateChange(RMSwitch switchView,
			boolean isChecked) {
		SharedPreferenceHolder.getInstance().putBoolean("total_vis", isChecked);
		// at least one speed view must stay visible
		if (!AppSettings.isDownVisible()
				&& !AppSettings.isUpVisible()) {
			// Undoing the change flips the switch back, shows a toast and stores true again, so
			// isTotalVisible reads true afterwards.
			activity.downloadUploadSwitch.setChecked(true);
			Toast.makeText(activity, "Can't Disable All View",
					Toast.LENGTH_SHORT).show();
			SharedPreferenceHolder.getInstance().putBoolean("total_vis", true);
		}
	}

}
