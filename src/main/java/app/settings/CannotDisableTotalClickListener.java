/*
 * Click handler that only shows a short toast, with activity as its context; the clicked view is
 * not consulted.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import app.settings2.AppSettingsActivity;

/**
 * Only shows the warning that all views can't be disabled. No setting changes.
 */
public class CannotDisableTotalClickListener implements View.OnClickListener {

	public final AppSettingsActivity activity;

	public CannotDisableTotalClickListener(AppSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The text is hard-coded, not read from resources.
		Toast.makeText(activity, "Can't Disable All View",
				Toast.LENGTH_SHORT).show();

	}

}
