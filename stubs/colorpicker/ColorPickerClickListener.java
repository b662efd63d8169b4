/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: the listener of the dialog's OK button.
 */
package colorpicker;

import android.content.DialogInterface;

/**
 * Called when the picker dialog's OK button is pressed, with the chosen colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
