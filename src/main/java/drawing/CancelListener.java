/*
 * A single stateless INSTANCE serves every caller; the handler does nothing, and the alert dialog
 * closes by itself after a button press.
 */
package drawing;

import android.content.DialogInterface;

/**
 * Cancel button of the drawing board's dialogs: the dialog just closes.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
