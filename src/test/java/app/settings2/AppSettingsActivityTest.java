/*
 * Tests the network speed settings screen with Robolectric by clicking its RMSwitch controls. They
 * check the default SharedPreferences keys, the on/off status label, and the NetworkSpeedService
 * starts and stops that the shadow application records. Robolectric gives each test a fresh
 * application, so every test begins with empty preferences and the indicator off.
 */
package app.settings2;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;
import com.rm.rmswitch.RMSwitch;

import net.melnovio.NetworkSpeedService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speed indicator settings screen, opened with the intent the Wi-Fi hub and the notification
 * send.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private AppSettingsActivity launch() {
        // setup() takes the activity through create, start and resume. Idling runs anything it
        // posted, so the switches show the stored state.
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class, new Intent(app, AppSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private String status(AppSettingsActivity activity) {
        return ((TextView) activity.findViewById(R.id.settings_txt_service_on_off)).getText().toString();
    }

    @Test
    public void serviceSwitchStartsAndStopsTheIndicator() {
        AppSettingsActivity activity = launch();
        // is_indicator_show is absent at first, so the screen shows the service as off.
        assertEquals(app.getString(R.string.lbl_service_off), status(activity));
        activity.serviceSwitch.performClick();
        assertEquals(app.getString(R.string.lbl_service_on), status(activity));
        assertTrue(activity.serviceSwitch.isChecked());
        assertTrue(prefs().getBoolean("is_indicator_show", false));
        // getNextStartedService() removes the intent it returns, so each later check sees only
        // newer starts.
        assertEquals(NetworkSpeedService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.serviceSwitch.performClick();
        assertEquals(app.getString(R.string.lbl_service_off), status(activity));
        assertFalse(activity.serviceSwitch.isChecked());
        assertFalse(prefs().getBoolean("is_indicator_show", true));
        assertEquals(NetworkSpeedService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void preferenceSwitchesStoreTheirKeysAndRestartOnlyARunningIndicator() {
        AppSettingsActivity activity = launch();
        // switches[i] stores keys[i]; the two arrays must stay in the same order.
        RMSwitch[] switches = {activity.lockScreenSwitch, activity.hideWhenDisconnectedSwitch, activity.dataUsageSwitch, activity.wifiUsageSwitch};
        String[] keys = {"notification_on_lock_screen", "notification_hide_when_disconnected", "show_daily_data_usage", "show_daily_wifi_usage"};
        for (int i = 0; i < switches.length; i++) {
            switches[i].performClick();
            assertTrue(keys[i], prefs().getBoolean(keys[i], false));
        }
        // The indicator is off: none of them starts it.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs().getBoolean("is_indicator_show", false));

        activity.serviceSwitch.performClick();
        // Clearing the start caused by the service switch leaves only the restart triggered by the
        // wifi switch to check.
        shadowOf(app).clearStartedServices();
        // This second click turns show_daily_wifi_usage back off, and that change restarts the
        // running indicator.
        activity.wifiUsageSwitch.performClick();
        assertFalse(prefs().getBoolean("show_daily_wifi_usage", true));
        assertEquals(NetworkSpeedService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void speedViewSwitchesKeepOneVisibleAndSignalIsStored() {
        AppSettingsActivity activity = launch();
        // After total and download are hidden, upload is the last visible rate, and no toast has
        // been shown yet.
        activity.downloadUploadSwitch.performClick();
        activity.downloadSwitch.performClick();
        assertFalse(prefs().getBoolean("total_vis", true));
        assertFalse(prefs().getBoolean("down_vis", true));
        assertNull(ShadowToast.getLatestToast());

        // Turning off the last visible rate is refused: the switch stays checked, up_vis stays
        // true, and a toast explains why.
        activity.uploadSwitch.performClick();
        assertTrue(activity.uploadSwitch.isChecked());
        assertTrue(prefs().getBoolean("up_vis", false));
        assertEquals("Can't Disable All View", ShadowToast.getTextOfLatestToast());

        activity.signalStrengthSwitch.performClick();
        // One click from the default stores signal as false.
        assertFalse(prefs().getBoolean("signal", true));
    }

    @Test
    public void backClosesTheScreen() {
        AppSettingsActivity activity = launch();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
