package app.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * ResourceManagerInternal is a restricted AppCompat API, so the lint check for restricted APIs is
 * suppressed for the whole class.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceDrawables {
    /**
     * Loads a drawable resource through AppCompat's resource manager.
     *
     * @param context Context.
     * @param resId   Drawable resource id.
     * @return The loaded drawable.
     */
    public static Drawable getDrawable(Context context, int resId) {
        // Uses the shared manager instance on every call rather than keeping one.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
