/*
 * Closes the dialog handed to the constructor when the view is tapped, changing nothing in
 * AnimationSelectActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AnimationSelectActivity;

public class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogListener(AnimationSelectActivity animationSelectActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
