/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: formats a colour as the hex text shown in the picker's edit field.
 */
package colorutil;

import java.util.Locale;

/**
 * Hex text of colours.
 */
public final class ColorFormatter {
    private ColorFormatter() {
    }

    /**
     * "#AARRGGBB" with alpha, "#RRGGBB" without, upper case.
     */
    public static String toHexString(int color, boolean withAlpha) {
        if (withAlpha) {
            return String.format(Locale.ROOT, "#%08X", color);
        }
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }
}
