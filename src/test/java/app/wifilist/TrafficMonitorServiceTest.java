package app.wifilist;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating meter as WifiToolActivity's floating switch starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorServiceTest {
    @Test
    public void overlayShowsTheChosenViewsUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("down_vis", false).commit();
        ServiceController<TrafficMonitorService> controller = Robolectric.buildService(TrafficMonitorService.class, new Intent(app, TrafficMonitorService.class)).create();
        shadowOf(Looper.getMainLooper()).idle();
        TrafficMonitorService service = controller.get();
        assertNotNull(service.meterView.getParent());
        String text = service.meterView.getText().toString();
        assertEquals(3, text.split("\n").length);
        assertTrue(text.startsWith("⇅ ") && text.contains("↑ ") && text.contains("Wi-Fi "));
        assertFalse(text.contains("↓"));

        controller.destroy();
        assertNull(service.meterView.getParent());
    }
}
