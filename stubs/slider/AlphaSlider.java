/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: the alpha slider under the wheel.
 */
package slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Sets the alpha of the wheel's colour, from transparent to opaque.
 */
public class AlphaSlider extends ColorSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected int startColor() {
        return color & 0x00FFFFFF;
    }

    @Override
    protected int endColor() {
        return color | 0xFF000000;
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) {
            colorPicker.setAlphaValue(Math.round(value * 255));
        }
    }
}
