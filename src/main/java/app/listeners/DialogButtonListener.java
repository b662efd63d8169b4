/*
 * Dialog click listener tagged with an index. Three shared instances serve as cancel buttons, and
 * onClick ignores the click whatever the index.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * Set once and never read by onClick.
     */
    public final int index;

    public DialogButtonListener(final int index) {
        this.index = index;
    }
    public static final DialogButtonListener LED_BUTTON    = new DialogButtonListener(0);
    public static final DialogButtonListener TEXT_BUTTON   = new DialogButtonListener(1);
    public static final DialogButtonListener WATER_MARK_BUTTON = new DialogButtonListener(2);

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
