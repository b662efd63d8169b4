/*
 * Closes the static AlarmListActivity.updateDialog on a tap. That dialog must already exist.
 */
package app.dialog;

import android.view.View;

import app.charging.AlarmListActivity;

public class DismissWarningDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AlarmListActivity.updateDialog.dismiss();
	}
}
