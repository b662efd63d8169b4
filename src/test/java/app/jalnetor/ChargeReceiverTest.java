/*
 * Tests the power receiver that JalneTorService registers: plugging and unplugging must show
 * toasts, store the charging state, restart the service, and open or close the charging screen.
 * setUp grants both preconditions, permission_check "yes" and overlay drawing, then creates the
 * service; each test takes one of them away to see what is skipped. Broadcasts are delivered by
 * sending them and idling the main looper. The last test replaces the setUp service with the one
 * started from the overlay switch, to check that only one receiver answers after repeated
 * toggling.
 */
package app.jalnetor;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.ouhang.zhiqihe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.charging.ChargingAnimationActivity;
import app.charging.ChargingScreenActivity2;
import app.charging.HomeActivity;
import launch.ServiceHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The power receiver, registered by the overlay service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeReceiverTest {
    private Application app;
    private SharedPreferences prefs;
    private ServiceController<JalneTorService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("Edge_Light_notification", 0);
        prefs.edit().putString("permission_check", "yes").commit();
        ShadowSettings.setCanDrawOverlays(true);
        // create() alone runs onCreate, which is where the receiver is registered for these
        // broadcasts.
        service = Robolectric.buildService(JalneTorService.class).create();
    }

    private void power(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes one stopped and one started service record; both must name JalneTorService for a
     * restart to count.
     */
    private boolean restarted() {
        String service = JalneTorService.class.getName();
        return service.equals(shadowOf(app).getNextStoppedService().getComponent().getClassName())
                && service.equals(shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void plugOpensTheChargingScreenAndUnplugClosesIt() {
        power(Intent.ACTION_POWER_CONNECTED);
        assertEquals("Charging ON", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("chargingonoff", -1));
        assertEquals(0, prefs.getInt("disconnected", -1));
        assertTrue(restarted());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingScreenActivity2.class.getName(), screen.getComponent().getClassName());
        // The screen is started outside any activity, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ChargingScreenActivity2 shown = Robolectric.buildActivity(ChargingScreenActivity2.class, screen).setup().get();

        power(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals("Charging OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("chargingonoff", -1));
        assertEquals(1, prefs.getInt("disconnected", -1));
        assertTrue(restarted());
        // The unplug broadcast must finish the screen that the plug opened.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void plugFollowsPermissionsAndTheScreenSetting() {
        // With charging_screen 0 the service is still restarted, but no screen opens.
        prefs.edit().putInt("charging_screen", 0).commit();
        power(Intent.ACTION_POWER_CONNECTED);
        assertTrue(restarted());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Revoking overlay drawing makes the plug open the overlay settings for this package
        // instead of restarting the service.
        ShadowSettings.setCanDrawOverlays(false);
        power(Intent.ACTION_POWER_CONNECTED);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putString("permission_check", "no").commit();
        // Cleared so the null check below sees only toasts from the next two broadcasts.
        ShadowToast.reset();
        power(Intent.ACTION_POWER_CONNECTED);
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void oneReceiverAfterTheOverlaySwitchIsToggled() throws Exception {
        // Destroying the setUp service leaves the overlay switch as the only source of a running
        // service.
        service.destroy();
        ServiceHost host = new ServiceHost();
        prefs.edit().putInt("markall", 0).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.charging_animation_layout).performClick();
        ChargingAnimationActivity screen = Robolectric.buildActivity(ChargingAnimationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        host.follow();
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.switch_serviceonoff).performClick();
            host.follow();
        }
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ShadowToast.reset();

        power(Intent.ACTION_POWER_CONNECTED);
        // Exactly one toast and one screen start show that a single receiver answered after three
        // toggles.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Charging ON", ShadowToast.getTextOfLatestToast());
        assertEquals(ChargingScreenActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
