/*
 * Dialog click listener that does nothing; share the single INSTANCE instead of creating new ones.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
