/*
 * Dialog button handler that does nothing; the activity argument is accepted but not kept.
 */
package app.settings;

import android.content.DialogInterface;

import app.settings2.AppSettingsActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {

	public NoOpClickListener(AppSettingsActivity activity) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
