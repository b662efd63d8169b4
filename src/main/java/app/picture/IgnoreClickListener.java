/*
 * Dialog click listener with an empty body; the shared INSTANCE suffices because it keeps no
 * state.
 */
package app.picture;

import android.content.DialogInterface;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {
	public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
