/*
 * Closes the static AlarmListActivity.confirmDialog on a tap. That dialog must already exist.
 */
package app.dialog;

import android.view.View;

import app.charging.AlarmListActivity;

public class DismissDetailDialogListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AlarmListActivity.confirmDialog.dismiss();
    }
}
