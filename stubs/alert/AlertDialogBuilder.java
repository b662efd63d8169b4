/*
 * The banner gets no icon and no progress bar here.
 */
package alert;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Alerter banner library (Tapadoo-style top alert; not served by any registry):
 * a coloured banner with a title and a text that drops in at the top of the activity's window and
 * goes away after a few seconds or when tapped. Only the members the app calls are here.
 */
public class AlertDialogBuilder {
    /** How long a banner stays, in milliseconds. */
    public static final long DURATION = 3000L;

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int backgroundColor = Color.parseColor("#3F51B5");

    private AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Starts a banner for the given activity. */
    public static AlertDialogBuilder create(Activity activity) {
        return new AlertDialogBuilder(activity);
    }

    /** Same as {@link #create(Activity)}. */
    public static AlertDialogBuilder from(Activity activity) {
        return create(activity);
    }

    public AlertDialogBuilder setTitle(int titleRes) {
        return setTitle(activity.getString(titleRes));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public AlertDialogBuilder setText(int textRes) {
        return setText(activity.getString(textRes));
    }

    public AlertDialogBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public AlertDialogBuilder setTextRes(int textRes) {
        return setText(textRes);
    }

    public AlertDialogBuilder setMessage(int textRes) {
        return setText(textRes);
    }

    public AlertDialogBuilder setMessage(CharSequence text) {
        return setText(text);
    }

    /** Sets the banner colour as a colour value (not a resource id). */
    public AlertDialogBuilder setBackgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** Same as {@link #setBackgroundColorInt(int)}. */
    public AlertDialogBuilder setBackgroundColor(int color) {
        return setBackgroundColorInt(color);
    }

    /** The title currently set, or null. */
    public CharSequence getTitle() {
        return title;
    }

    /** The text currently set, or null. */
    public CharSequence getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Shows the banner on the activity's UI thread, so it may be called from any thread. Returns
     * at once; the banner appears when the UI thread runs.
     */
    public void show() {
        // Returns nothing here, unlike Alerter, whose show() returns the Alert it displays.
        activity.runOnUiThread(this::attach);
    }

    private void attach() {
        if (activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(backgroundColor);
        int pad = dp(16);
        banner.setPadding(pad, pad + dp(24), pad, pad);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.getPaint().setFakeBoldText(true);
            banner.addView(titleView);
        }
        if (text != null) {
            TextView textView = new TextView(activity);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            banner.addView(textView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        banner.setTag("alerter");
        // Only one banner at a time, as the library does.
        View old = decor.findViewWithTag("alerter");
        if (old != null) {
            decor.removeView(old);
        }
        // The banner is added, and later removed, in a single step with no animation, unlike
        // Alerter, which slides it in from the top and animates it out again.
        decor.addView(banner, params);
        banner.setOnClickListener(v -> decor.removeView(banner));
        new Handler(Looper.getMainLooper()).postDelayed(() -> decor.removeView(banner), DURATION);
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
