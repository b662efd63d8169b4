/*
 * Tests the floating meter by creating TrafficMonitorService with up_vis off, a Wi-Fi connection
 * at -60 dBm and traffic counters set through setTraffic. It then advances the main looper one
 * second at a time and reads the meter's text views. The counters are static state shared with
 * WifiToolActivityTest, so after each test they are set back to -1, -1 so that no later test
 * inherits them.
 */
package app.wifilist;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import java.time.Duration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wifi.strength.WifiToolActivityTest.setTraffic;

/**
 * The floating meter: an overlay that shows the rates and the signal that the settings choose.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorServiceTest {
    @After
    public void unsupportedTraffic() {
        setTraffic(-1, -1);
    }

    @Test
    public void overlayShowsChosenRatesEachSecondUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // Hiding the upload rate should make upText GONE.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("up_vis", false).commit();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-60);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // These counters are the baseline that the first one-second update measures from.
        setTraffic(5_000, 1_000);
        ServiceController<TrafficMonitorService> controller = Robolectric.buildService(TrafficMonitorService.class).create();
        TrafficMonitorService service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(service.meterView));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) service.meterView.getLayoutParams()).type);

        // Received grows by 2048 and sent by 512 in one second: 2048 B is 2 KB down, and the total
        // of 2560 B is 2.5 KB.
        setTraffic(5_000 + 2048, 1_000 + 512);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("⇅ 2.5 KB/s", service.totalText.getText().toString());
        assertEquals("↓ 2 KB/s", service.downText.getText().toString());
        assertEquals(View.GONE, service.upText.getVisibility());
        assertEquals("Wi-Fi 80%", service.signalText.getText().toString());

        // The counters are unchanged, so the next second's rate is zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("↓ 0 B/s", service.downText.getText().toString());

        // Destroying the service removes the meter window.
        controller.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
