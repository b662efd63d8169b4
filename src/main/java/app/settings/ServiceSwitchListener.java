/*
 * Links an RMSwitch to the settings screen: each state change is handed to AppSettingsActivity,
 * which owns both serviceSwitch and toggleService.
 */
package app.settings;

import com.rm.rmswitch.RMSwitch;

import app.settings2.AppSettingsActivity;

 /**
  * Whatever state this switch reports, the service switch is forced off before toggleService runs.
  */
 public class ServiceSwitchListener implements
		RMSwitch.RMSwitchObserver {

	public final AppSettingsActivity activity;
	
	public ServiceSwitchListener(AppSettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckStateChange(RMSwitch rmSwitch, boolean bln) {
		// Unchecking first means toggleService runs with serviceSwitch already off.
		activity.serviceSwitch.setChecked(false);
		activity.toggleService();
	}

}
