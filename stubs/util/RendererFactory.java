/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: makes the wheel renderer for a wheel type.
 */
package util;

import renderer.ColorRenderer;

/**
 * Wheel type 0 is the flower wheel, any other the circle wheel.
 */
public final class RendererFactory {
    private RendererFactory() {
    }

    public static ColorRenderer createRenderer(int wheelType) {
        return new ColorRenderer(wheelType == 0);
    }
}
