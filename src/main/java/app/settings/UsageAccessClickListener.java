/*
 * Dialog button handler that opens the system usage-access settings screen with
 * startActivityForResult, so the result returns to the activity tagged with its usageRequestCode.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.settings2.AppSettingsActivity;

public class UsageAccessClickListener implements DialogInterface.OnClickListener {

	public final AppSettingsActivity activity;

	public UsageAccessClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		activity.startActivityForResult(intent, activity.usageRequestCode);
	}

}
