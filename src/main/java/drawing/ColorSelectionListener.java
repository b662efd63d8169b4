/*
 * A shared stateless INSTANCE; ignoring every slider change keeps the pen colour as it was until
 * the picker's OK.
 */
package drawing;

import colorpicker.SliderListener;

/**
 * The drawing board's picker does nothing while the colour is dragged; OK applies it.
 */
public final class ColorSelectionListener implements SliderListener {
    public static final ColorSelectionListener INSTANCE = new ColorSelectionListener();

    @Override
    public void onValueChanged(int value) {
    }
}
