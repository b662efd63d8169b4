/*
 * Fluent builder: with creates one per activity, each setter records a choice and returns the same
 * object, and init applies all choices to the activity's window at once. Colours that were never
 * set stay as the window has them. init should follow setContentView so that the content's first
 * child exists.
 */
package statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Sets up a screen's status and navigation bars: colours (colour resources), dark status-bar
 * icons and whether the content keeps clear of the bars. Nothing changes until {@link #init()}.
 */
public final class StatusBarHelper {
    private final Activity activity;
    private boolean darkFont;
    private boolean autoDarkMode;
    /**
     * 0 means no colour was given, and init then leaves the window's colour alone.
     */
    private int statusBarColorRes;
    private int navigationBarColorRes;
    private boolean fitsSystemWindows;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** Dark icons when the app runs in light mode, light icons in night mode. */
    public StatusBarHelper autoDarkModeEnable(boolean enable) {
        this.autoDarkMode = enable;
        return this;
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    public StatusBarHelper navigationBarColor(int colorRes) {
        this.navigationBarColorRes = colorRes;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar backgrounds, so the colours set below
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColorRes != 0) {
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        boolean dark = darkFont;
        // When auto mode is on, the night bit of the current configuration decides, and the value
        // given to statusBarDarkFont is ignored.
        if (autoDarkMode) {
            int night = activity.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            dark = night != android.content.res.Configuration.UI_MODE_NIGHT_YES;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag means dark icons and exists from API 23; below that, or when
        // dark is false, the flag is cleared so the icons stay light. Other visibility bits are
        // kept.
        if (dark && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame is changed; before setContentView there is
        // none, and this step is skipped.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
