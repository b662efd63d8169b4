/*
 * Tests the Wi-Fi tool hub launched through its launcher intent. It covers the connection label
 * and traffic rates that pollers refresh on the main looper, the floating-meter switch and its
 * overlay permission, and the four buttons that open screens only after the permission steps. The
 * connectivity, telephony, Wi-Fi, settings and TrafficStats shadows are set before or between
 * looper advances. The traffic counters are static, so @After resets them.
 */
package wifi.strength;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import com.ouhang.zhiqihe.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import app.settings.AppSettings;
import app.settings2.AppSettingsActivity;
import app.wifilist.TrafficMonitorService;
import app.wifilist.WifiListActivity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi tool hub's jobs, started from its own launcher entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiToolActivityTest {
    /**
     * The five runtime permissions the hub's buttons need: one test grants them all, and another
     * expects all five in the refusal toast.
     */
    static final String[] FIVE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * BUTTONS and SCREENS are parallel arrays, so button i opens screen i.
     */
    static final int[] BUTTONS = {R.id.wifi_details_btn, R.id.wifi_list_btn, R.id.speed_test_btn, R.id.settings_btn};
    static final Class<?>[] SCREENS = {WifiStrengthActivity.class, WifiListActivity.class, SpeedTestActivity.class, AppSettingsActivity.class};
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    private ActivityController<WifiToolActivity> controller;
    private WifiToolActivity activity;

    public static void setTraffic(int rx, int tx) {
        // Writes the shadow's static totals by reflection; they stay set across tests in the same
        // process until they are reset.
        ReflectionHelpers.setStaticField(ShadowTrafficStats.class, "totalRxBytes", rx);
        ReflectionHelpers.setStaticField(ShadowTrafficStats.class, "totalTxBytes", tx);
    }

    @After
    public void unsupportedTraffic() {
        // -1 is TrafficStats.UNSUPPORTED, so no test inherits another test's counters.
        setTraffic(-1, -1);
    }

    private void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = WifiToolActivity.class.getName();
        // Fails unless the manifest makes WifiToolActivity a launcher entry of this package.
        assertTrue(app.getPackageManager().queryIntentActivities(main, 0).stream().anyMatch(r -> r.activityInfo.name.equals(name)));
        controller = Robolectric.buildActivity(WifiToolActivity.class, main.setClassName(app, name)).setup();
        activity = controller.get();
        // Runs the hub's start-up work posted to the main looper without advancing the clock.
        idle(0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** The active network as Android names it ("WIFI", "MOBILE"). */
    private void connect(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // getTypeName returns mTypeName, so the label logic sees "WIFI" or "MOBILE"; the same info
        // is also set as the active network.
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    @Test
    public void hubShowsConnectionAndBytesPerSecond() {
        // With no active network, the label shows its no-network text.
        shadowOf(cm).setActiveNetworkInfo(null);
        setTraffic(10_000, 20_000);
        launch();
        assertEquals("无网络", text(R.id.connectiontype));

        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("China Mobile");
        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // One second gives the poller a tick, after which a mobile connection shows the operator
        // name.
        idle(1);
        assertEquals("China Mobile", text(R.id.connectiontype));

        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // One second later the totals have grown by 1536 bytes received and 3 × 1024 × 1024 bytes
        // sent, which read as 1.5 KB and 3 MB per second.
        setTraffic(10_000 + 1536, 20_000 + 3 * 1024 * 1024);
        idle(1);
        // A Wi-Fi connection shows the SSID as WifiInfo returns it, in quotes.
        assertEquals("\"Home\"", text(R.id.connectiontype));
        assertEquals("1.5 KBs", text(R.id.download_data) + text(R.id.spdtstdownlod));
        assertEquals("3 MBs", text(R.id.upload_data) + text(R.id.spdtstupload));

        // Losing every network leaves no active one: the label says so.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle(1);
        assertEquals("无网络", text(R.id.connectiontype));

        // Once the hub is destroyed neither poller runs again.
        controller.pause().stop().destroy();
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        setTraffic(20_000, 30_000);
        idle(2);
        assertEquals("无网络", text(R.id.connectiontype));
        // The last tick before destroy saw no traffic change and showed 0 bytes. The later
        // 10,000-byte rise and the Wi-Fi connection never reach the views, so both pollers have
        // stopped.
        assertEquals("0 bytes", text(R.id.upload_data) + text(R.id.spdtstupload));
    }

    @Test
    public void floatingSwitchAsksForOverlayThenStartsAndStopsTheMeter() {
        ShadowSettings.setCanDrawOverlays(false);
        launch();
        assertEquals("禁用", text(R.id.enable_txt));
        click(R.id.indicator_switch);
        // Without overlay permission, the switch opens the overlay settings screen for a result
        // instead of turning on.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Result code 0 (RESULT_CANCELED), with the permission still missing, leaves the floating
        // switch off.
        activity.onActivityResult(251, 0, null);
        assertFalse(AppSettings.isFloatingSwitch());

        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, RESULT_OK (-1) turns the switch on and starts
        // TrafficMonitorService.
        activity.onActivityResult(251, -1, null);
        assertEquals("启用", text(R.id.enable_txt));
        assertEquals(TrafficMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Listing TrafficMonitorService as running makes the next click switch the meter off and
        // stop the service; the list is emptied again afterwards.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TrafficMonitorService.class);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setServices(Collections.singletonList(running));
        click(R.id.indicator_switch);
        assertEquals("禁用", text(R.id.enable_txt));
        assertEquals(TrafficMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(am).setServices(Collections.emptyList());
    }

    @Test
    public void eachButtonOpensItsScreenAfterTheNotificationStep() {
        // With these five granted, notifications are the only permission left to ask for.
        shadowOf(app).grantPermissions(FIVE);
        launch();
        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        click(BUTTONS[0]);
        // On API 33+ the system asks for notifications first; refused, the hub stays.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A refusal with request code 112 shows the Android 13 toast and opens nothing.
        activity.onRequestPermissionsResult(112, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Android 13 不允许通知权限!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(112, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant result makes the hub open the first button's screen; granting the permission
        // in the app as well stops later clicks from asking again.
        shadowOf(app).grantPermissions(asked);
        for (int i = 0; i < BUTTONS.length; i++) {
            // The grant above already opened the first button's screen, so only the other buttons
            // are clicked.
            if (i > 0) click(BUTTONS[i]);
            assertEquals(SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedPermissionsAreListedByEveryButton() {
        for (String name : new String[]{"PHONE", "LOCATION"}) {
            // The phone and location permission groups are registered with the framework's label
            // strings, so the package manager can resolve them during the request.
            PermissionGroupInfo group = new PermissionGroupInfo();
            group.name = "android.permission-group." + name;
            group.labelRes = app.getResources().getIdentifier("permgrouplab_" + name.toLowerCase(), "string", "android");
            shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
        }
        launch();
        for (int button : BUTTONS) {
            click(button);
            // The explanation comes first; refusing it ends the request with all five denied.
            ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.negativeBtn).performClick();
            idle(0);
            String toast = ShadowToast.getTextOfLatestToast();
            // The refusal toast starts with its fixed text and names all five permissions, and no
            // screen opens.
            assertTrue(toast, toast.startsWith("这些权限被拒绝: [") && Arrays.stream(FIVE).allMatch(toast::contains));
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The toast is cleared so that the next button's check reads only its own toast.
            ShadowToast.reset();
        }
    }
}
