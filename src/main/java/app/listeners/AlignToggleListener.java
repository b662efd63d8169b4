/*
 * Shows or hides the options panel of an LED activity when buttons in a toggle group are checked.
 * Each change is animated with a slide transition on the activity's content layout. Only check
 * events act: unchecking either button, or checking any other button id, changes nothing.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;

import com.base.toolslibrary.activity.LedActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ouhang.zhiqihe.R;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

public final class AlignToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final LedActivity activity;
    public AlignToggleListener(final LedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonChecked(final MaterialButtonToggleGroup group, final int checkedId, final boolean isChecked) {
        // Slides out towards the end and hides the options layout.
        if (checkedId == R.id.b1 && isChecked) {
            // beginDelayedTransition has to run before the visibility change, so the transition
            // records the layout both before and after it.
            TransitionManager.beginDelayedTransition(this.activity.contentLayout, new Slide(Gravity.END));
            this.activity.optionsLayout.setVisibility(View.GONE);
        }

        // Slides in from the start and shows the options layout again.
        if (checkedId == R.id.b2 && isChecked) {
            TransitionManager.beginDelayedTransition(this.activity.contentLayout, new Slide(Gravity.START));
            this.activity.optionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
