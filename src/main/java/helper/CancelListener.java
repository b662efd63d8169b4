/*
 * Keeps the dialog given at construction; a click dismisses it and does nothing else.
 */
package helper;

import android.app.Dialog;
import android.view.View;

/**
 * "No" of the permission dialog: closes it.
 */
public final class CancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
