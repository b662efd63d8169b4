/*
 * Applies the colour picked in a colour-picker dialog to one of two screens: it stores the colour
 * in a field of the screen and updates that screen's preview at once.
 */
package app.listeners;

import android.content.DialogInterface;

import com.base.toolslibrary.activity.LedActivity;
import com.ralrobex.pic_toolslibrary.PictureTextActivity;

import colorpicker.ColorPickerClickListener;

/**
 * OK of a colour-picker dialog; kind tells which colour the pick sets: 0 the LED banner's text
 * colour, 2 the background colour behind the text of the text-on-picture screen.
 */
public final class DialogActionListener implements ColorPickerClickListener {
    public final Object target;
    public final int kind;

    public DialogActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
        // Only kind 0 goes to LedActivity; every other kind, not just 2, casts target to
        // PictureTextActivity.
        if (kind == 0) {
            LedActivity activity = (LedActivity) target;
            // The text colour is kept as a hex string with alpha first: opaque red, 0xFFFF0000,
            // becomes #ffff0000.
            activity.textColor = "#" + Integer.toHexString(color);
            activity.previewText.setTextColor(color);
        } else {
            PictureTextActivity activity = (PictureTextActivity) target;
            activity.backgroundColor = color;
            activity.binding.backgroundColorCard.setCardBackgroundColor(color);
        }
    }
}
