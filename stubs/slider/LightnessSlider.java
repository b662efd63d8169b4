/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: the lightness slider under the wheel.
 */
package slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Sets the lightness (HSV value) of the wheel's colour, from black to the full colour.
 */
public class LightnessSlider extends ColorSlider {
    private final float[] hsv = new float[3];

    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected int startColor() {
        return Color.BLACK;
    }

    @Override
    protected int endColor() {
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) {
            colorPicker.setLightness(value);
        }
    }
}
