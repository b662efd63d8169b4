/*
 * Shows an overlay panel with four text lines and refreshes it once a second. onCreate adds the
 * panel to the window manager, records the current byte counters and runs updateTask. The task
 * turns counter differences into speeds in snapshot, reads the Wi-Fi RSSI, applies each line's
 * visibility setting and posts itself again on the main-thread handler. onDestroy removes both the
 * pending task and the panel.
 */
package app.wifilist;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.AppSettings;
import traffic.TrafficSnapshot;

/**
 * The floating speed meter: an overlay window that shows the current download and upload rates
 * (and the signal), as the up_vis, down_vis, total_vis and signal settings choose. WifiToolActivity
 * starts and stops it with its floating switch.
 */
public class TrafficMonitorService extends Service {

    public WindowManager windowManager;
    public LinearLayout meterView;
    public TextView totalText, downText, upText, signalText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TrafficSnapshot snapshot = new TrafficSnapshot(this);
    /**
     * These are the counter values seen at the previous tick; each tick's speeds are differences
     * from them.
     */
    public long lastRxBytes, lastTxBytes;

    /** Once a second: the bytes moved since the last tick as rates, and the Wi-Fi signal in %. */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            long rxBytes = TrafficStats.getTotalRxBytes();
            long txBytes = TrafficStats.getTotalTxBytes();
            // Ticks are 1000 ms apart, so a difference is roughly bytes per second; a counter that
            // goes back yields 0 instead of a negative speed.
            snapshot.download.setSpeed(Math.max(0, rxBytes - lastRxBytes));
            snapshot.upload.setSpeed(Math.max(0, txBytes - lastTxBytes));
            snapshot.total.setSpeed(Math.max(0, rxBytes - lastRxBytes) + Math.max(0, txBytes - lastTxBytes));
            lastRxBytes = rxBytes;
            lastTxBytes = txBytes;
            int rssi = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getRssi();
            show(totalText, AppSettings.isTotalVisible(), "⇅ " + snapshot.total.value + " " + snapshot.total.unit);
            show(downText, AppSettings.isDownVisible(), "↓ " + snapshot.download.value + " " + snapshot.download.unit);
            show(upText, AppSettings.isUpVisible(), "↑ " + snapshot.upload.value + " " + snapshot.upload.unit);
            // The RSSI in dBm is mapped linearly and clamped: -100 or below gives 0%, -60 gives
            // 80%, -50 or above gives 100%.
            show(signalText, AppSettings.isSignalVisible(), "Wi-Fi " + Math.max(0, Math.min(100, (rssi + 100) * 2)) + "%");
            // Visibility is read from AppSettings on every tick, so a changed setting shows within
            // a second.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        meterView = new LinearLayout(this);
        meterView.setOrientation(LinearLayout.VERTICAL);
        meterView.setBackgroundColor(0xCC1E2A44);
        meterView.setPadding(12, 6, 12, 6);
        totalText = addLine();
        downText = addLine();
        upText = addLine();
        signalText = addLine();
        // From Android 8 on, app overlays need TYPE_APPLICATION_OVERLAY; the flags let touches and
        // key input pass to whatever is underneath, and TRANSLUCENT lets the background's partial
        // alpha show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(meterView, params);
        // Seeding the counters first makes the immediate first tick show about 0 instead of every
        // byte since boot.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        updateTask.run();
    }

    /**
     * Lines stack in the order they are added: total, download, upload, signal.
     */
    public TextView addLine() {
        TextView line = new TextView(this);
        line.setTextColor(Color.WHITE);
        line.setTextSize(11);
        meterView.addView(line);
        return line;
    }

    public static void show(TextView view, boolean visible, String text) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setText(text);
    }

    @Override
    public void onDestroy() {
        // Without this the pending task would keep re-posting itself after the service is gone.
        handler.removeCallbacks(updateTask);
        if (meterView != null) {
            windowManager.removeView(meterView);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
