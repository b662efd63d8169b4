package app.wifilist;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.settings.AppSettings;

import traffic.TrafficSnapshot;

/**
 * The floating speed meter: an overlay window that shows the current download and upload rates
 * (and the signal), as the up_vis, down_vis, total_vis and signal settings choose. WifiToolActivity
 * starts and stops it with its floating switch.
 */
public class TrafficMonitorService extends Service {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public WindowManager windowManager;
    public TextView meterView;
    public TrafficSnapshot speedMeter;
    public long lastRxBytes, lastTxBytes, lastTimeMillis;

    /** Samples the TrafficStats totals once a second and shows the rates since the last sample. */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            long rxBytes = TrafficStats.getTotalRxBytes();
            long txBytes = TrafficStats.getTotalTxBytes();
            long now = System.currentTimeMillis();
            long span = now - lastTimeMillis;
            long down = span > 0 ? (rxBytes - lastRxBytes) * 1000 / span : 0;
            long up = span > 0 ? (txBytes - lastTxBytes) * 1000 / span : 0;
            lastRxBytes = rxBytes;
            lastTxBytes = txBytes;
            lastTimeMillis = now;
            speedMeter.total.setSpeed(down + up);
            speedMeter.download.setSpeed(down);
            speedMeter.upload.setSpeed(up);
            meterView.setText(meterText(speedMeter, signalPercent()));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        speedMeter = new TrafficSnapshot(this);
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastTimeMillis = System.currentTimeMillis();
        meterView = new TextView(this);
        meterView.setTextColor(0xFFFFFFFF);
        meterView.setBackgroundColor(0xAA000000);
        meterView.setTextSize(11);
        meterView.setPadding(12, 6, 12, 6);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(meterView, params);
        handler.post(updateTask);
    }

    /** One line per view the settings leave visible: total, download, upload, then signal. */
    public static String meterText(TrafficSnapshot snapshot, int signalPercent) {
        StringBuilder text = new StringBuilder();
        if (AppSettings.isTotalVisible()) {
            text.append("⇅ ").append(snapshot.total.value).append(' ').append(snapshot.total.unit).append('\n');
        }
        if (AppSettings.isDownVisible()) {
            text.append("↓ ").append(snapshot.download.value).append(' ').append(snapshot.download.unit).append('\n');
        }
        if (AppSettings.isUpVisible()) {
            text.append("↑ ").append(snapshot.upload.value).append(' ').append(snapshot.upload.unit).append('\n');
        }
        if (AppSettings.isSignalVisible()) {
            text.append("Wi-Fi ").append(signalPercent).append('%').append('\n');
        }
        return text.toString().trim();
    }

    /** The Wi-Fi RSSI scaled as the notification does: -100 dBm is 0%, -50 dBm and above 100%. */
    public int signalPercent() {
        int rssi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getRssi();
        return Math.max(0, Math.min(100, 2 * (rssi + 100)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateTask);
        if (meterView != null && meterView.getParent() != null) {
            windowManager.removeView(meterView);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
