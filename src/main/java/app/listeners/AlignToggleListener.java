package app.listeners;

import com.base.toolslibrary.activity.LedActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ouhang.zhiqihe.R;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

/**
 * Reacts to check events from the LED alignment toggle group. Uncheck events and other button ids
 * are ignored.
 */
public final class AlignToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final LedActivity activity;
    public AlignToggleListener(final LedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonChecked(final MaterialButtonToggleGroup materialButtonToggleGroup, final int i2, final boolean b2) {
        // Gravity 8388613 is Gravity.END, and visibility 8 hides the options layout.
        if (i2 == R.id.b1 && b2) {
            TransitionManager.beginDelayedTransition(this.activity.contentLayout, new Slide(8388613));
            this.activity.optionsLayout.setVisibility(8);
        }

        // Gravity 8388611 is Gravity.START, and visibility 0 shows the options layout again.
        if (i2 == R.id.b2 && b2) {
            TransitionManager.beginDelayedTransition(this.activity.contentLayout, new Slide(8388611));
            this.activity.optionsLayout.setVisibility(0);
        }
    }
}
