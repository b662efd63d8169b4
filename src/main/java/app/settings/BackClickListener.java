/*
 * Click handler for the settings back control: it plays the activity's push animation on the
 * tapped view, then calls the activity's onBackPressed.
 */
package app.settings;

import android.view.View;

import app.settings2.AppSettingsActivity;

public class BackClickListener implements View.OnClickListener {

	public final AppSettingsActivity activity;

	public BackClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		view.startAnimation(activity.pushAnimation);
		activity.onBackPressed();
	}

}
