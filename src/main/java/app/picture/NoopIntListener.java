/*
 * Shared SliderListener that discards every value; INSTANCE is enough since it holds no state.
 */
package app.picture;

import colorpicker.SliderListener;

/**
 * 空实现，不做任何处理。
 */
public final class NoopIntListener implements SliderListener {
	public static final NoopIntListener INSTANCE = new NoopIntListener();

	@Override
    
	public final void onValueChanged(int i) {
	}
}
