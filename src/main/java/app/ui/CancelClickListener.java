/*
 * Closes the delete dialog currently held by the given AlarmAdapter and leaves the alarm
 * untouched.
 */
package app.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final AlarmAdapter adapter;

    public CancelClickListener(AlarmAdapter al) {
        adapter=al;
    }
    @Override
    public void onClick(View view) {
        adapter.deleteDialog.dismiss();
    }

}
