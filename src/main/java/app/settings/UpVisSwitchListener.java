/*
 * Saves the upload-speed visibility switch under "up_vis", then enforces that at least one of the
 * upload, download and total views stays visible.
 */
package app.settings;

import android.widget.Toast;

import com.rm.rmswitch.RMSwitch;

import prefs.SharedPreferenceHolder;
import app.settings2.AppSettingsActivity;

public class UpVisSwitchListener implements
		RMSwitch.RMSwitchObserver {

	public final AppSettingsActivity activity;
	
	public UpVisSwitchListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckStateChange(RMSwitch switchView,
			boolean isChecked) {
		SharedPreferenceHolder.getInstance().putBoolean("up_vis", isChecked);

		// If total and download are both hidden, the switch, the toast and the stored value all
		// put the upload view back.
		if (!AppSettings.isTotalVisible()
				&& !AppSettings.isDownVisible()) {
			activity.uploadSwitch.setChecked(true);
			Toast.makeText(activity, "Can't Disable All View",
					Toast.LENGTH_SHORT).show();
			SharedPreferenceHolder.getInstance().putBoolean("up_vis", true);
		}
	}

}
