/*
 * Applies the animation picked in AnimationSelectActivity and then closes the dialog, when the
 * confirm view is tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.AnimationSelectActivity;

public class ApplyValueListener implements View.OnClickListener {
    public final AnimationSelectActivity target;
    public final Dialog dialog;

    public ApplyValueListener(AnimationSelectActivity target, Dialog dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // selectedIndex is a string parsed to an int here. A non-numeric value throws, so
        // applyAnimation never runs and the dialog stays open.
        target.applyAnimation(Integer.parseInt(target.selectedIndex));
        dialog.dismiss();
    }
}
