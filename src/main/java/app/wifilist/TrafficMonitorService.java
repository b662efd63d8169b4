package app.wifilist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating speed meter: an overlay window that shows the current download and upload rates
 * (and the signal), as the up_vis, down_vis, total_vis and signal settings choose. WifiToolActivity
 * starts and stops it with its floating switch.
 */
public class TrafficMonitorService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // completed with the speed indicator screens
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
