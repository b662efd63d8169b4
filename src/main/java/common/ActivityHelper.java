/*
 * Keeps one static loading dialog. showLoading builds a spinner on a transparent, non-cancelable
 * dialog, stores it, then shows it, and the code that ends the work dismisses whatever
 * ActivityHelper.dialog holds. Each call overwrites the stored reference, so only the newest
 * dialog is reachable through it.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The picture tools' loading dialog: one shared dialog that a screen shows before its work starts
 * and that the code finishing the work dismisses.
 */
public final class ActivityHelper {
    /** The dialog shown last; dismiss() may be called from any thread. */
    public static Dialog dialog;

    private ActivityHelper() {
    }

    /** Shows a non-cancelable spinner over the activity and keeps it in {@link #dialog}. */
    public static void showLoading(Activity activity) {
        Dialog loading = new Dialog(activity);
        ProgressBar spinner = new ProgressBar(activity);
        // 24 dp of padding around the spinner; at density 2.0 that is 48 pixels.
        int pad = dpToPx(activity, 24);
        spinner.setPadding(pad, pad, pad, pad);
        loading.setContentView(spinner);
        // Back presses and outside taps cannot close it, so it stays until the work dismisses it.
        loading.setCancelable(false);
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (loading.getWindow() != null) {
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is stored before it is shown, so the field is set by the time a worker thread
        // starts.
        dialog = loading;
        loading.show();
    }

    /** Converts density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves up: 3 dp at density 1.5 is 4.5, giving 5, and 24 dp at 2.75
        // gives 66.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
