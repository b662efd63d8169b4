/*
 * Slider listener that ignores every value change, shared through its single INSTANCE.
 */
package app.listeners;

import colorpicker.SliderListener;

public final class NoOpSliderListener implements SliderListener {
    public static final NoOpSliderListener INSTANCE = new NoOpSliderListener();

    @Override
    public final void onValueChanged(final int n) {
    }
}
