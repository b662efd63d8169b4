/*
 * Drives StartActivity as the launcher starts it and checks each of its jobs: battery broadcasts
 * filling the dashboard, first-launch defaults, the permission path of the start card, the overlay
 * result, the other cards, and the two-step back exit. launch() is used by every test; it first
 * proves the manifest lists StartActivity for the launcher intent. Permission state is set through
 * Robolectric shadows before launch, and outcomes are read from SharedPreferences, toasts, dialogs
 * and the queue of started intents.
 */
package app.charging;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PermissionGroupInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;


import com.base.toolslibrary.activity.MobileInfoActivity;
import com.ouhang.zhiqihe.R;
import com.ralrobex.pic_toolslibrary.WaterMarkActivity;
import com.ralrobex.setting.SettActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.AdManager;
import config.RemoteConfig;
import me.itangqi.waveloadingview.WaveLoadingView;
import storage.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's jobs, through StartActivity as the manifest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Granted together in the tests that need storage access to be no obstacle; the denial test
     * grants neither.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private StartActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String name = StartActivity.class.getName();
        // Fails unless the manifest answers ACTION_MAIN with CATEGORY_LAUNCHER with StartActivity,
        // so the activity is built from the same intent the launcher sends.
        assertTrue(context.getPackageManager().queryIntentActivities(main, 0).stream().anyMatch(r -> r.activityInfo.name.equals(name)));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, main.setClassName(context, name)).setup().get();
        // Lets work posted during setup, such as receiver registration, finish before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences("Edge_Light_notification", Context.MODE_PRIVATE);
    }

    /**
     * Each call removes the returned intent from the queue; null means no further activity was
     * started.
     */
    private Intent nextStarted(StartActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void batteryBroadcastFillsTheDashboard() {
        StartActivity activity = launch();
        String[] names = {"UNKNOWN", "GOOD", "OVERHEAT", "DEAD", "OVER VOLTAGE", "Unspecified Failure", "COLD"};
        // Health values 1 to 7 are BatteryManager's BATTERY_HEALTH_UNKNOWN to BATTERY_HEALTH_COLD,
        // so names[health - 1] is the expected label; for example health 3 must show OVERHEAT.
        for (int health = 1; health <= 7; health++) {
            // Every broadcast carries level 57 and temperature 315, so the checks after the loop
            // hold whichever broadcast was last.
            context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_HEALTH, health));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[health - 1], ((TextView) activity.findViewById(R.id.health)).getText().toString());
        }
        assertEquals("57%", ((TextView) activity.findViewById(R.id.batterypercentage)).getText().toString());
        // The temperature extra is in tenths of a degree: 315 is shown as 31.5 followed by a
        // degree sign.
        assertEquals("31.5°", ((TextView) activity.findViewById(R.id.tempture)).getText().toString());
        assertEquals(57, ((WaveLoadingView) activity.findViewById(R.id.waveLoadingView)).getProgressValue());
    }

    /**
     * The first launch writes the defaults; the second launch must not overwrite values changed in
     * between, so 500 and "yes" survive.
     */
    @Test
    public void firstLaunchStoresDefaultsOnlyOnce() {
        launch();
        SharedPreferences prefs = settings();
        assertEquals("hello", context.getSharedPreferences("MyPref", 0).getString("key_name", null));
        assertEquals("no", prefs.getString("permission_check", null));
        assertEquals(0, prefs.getInt("Animationnumber", -1));
        assertEquals(200, prefs.getInt("animation_size", -1));
        assertEquals(254, prefs.getInt("animation_opacity", -1));
        assertEquals(0, prefs.getInt("animation_rotation", -1));
        assertNotNull(RemoteConfig.preferences);
        assertNotNull(AppPrefs.preferences);

        prefs.edit().putInt("animation_size", 500).putString("permission_check", "yes").commit();
        launch();
        assertEquals(500, prefs.getInt("animation_size", -1));
        assertEquals("yes", prefs.getString("permission_check", null));
    }

    @Test
    public void startCardWithPermissionsOpensTheMenu() {
        // Storage and overlay are both granted, so the start card has nothing to ask and goes
        // straight to the menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        StartActivity activity = launch();
        activity.findViewById(R.id.start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yes", settings().getString("permission_check", null));
        Intent home = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The menu opens and shows its three cards.
        HomeActivity menu = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(menu.findViewById(R.id.setalarm_layout));
    }

    @Test
    public void startCardWithoutOverlayPermissionAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Storage is granted but overlay drawing is not, so the start card must show the
        // explanation dialog first.
        ShadowSettings.setCanDrawOverlays(false);
        StartActivity activity = launch();
        activity.findViewById(R.id.start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Overlay settings are opened for a result, and permission_check stays "no" until that
        // result arrives.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("no", settings().getString("permission_check", null));
    }

    /**
     * No storage permission is granted here, so the start card asks for both and the explanation
     * dialog of the permission library appears.
     */
    @Test
    public void startCardDeniedNamesTheDeniedPermissions() {
        // The storage permission group that Android's package manager knows, for the explanation.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.STORAGE";
        group.labelRes = context.getResources().getIdentifier("permgrouplab_storage", "string", "android");
        // Registers the storage group with the shadow package manager so the explanation dialog
        // can resolve a label for it.
        shadowOf(context.getPackageManager()).addPermissionGroupInfo(group);
        StartActivity activity = launch();
        activity.findViewById(R.id.start_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explanation comes first; refusing it ends the request with both denied.
        Dialog explain = ShadowDialog.getLatestDialog();
        explain.findViewById(com.permissionx.guolindev.R.id.negativeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast lists the denied permissions in the order they were requested.
        assertEquals("这些权限被拒绝: [" + STORAGE[0] + ", " + STORAGE[1] + "]", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void overlayResultDecidesTheMenu() {
        StartActivity activity = launch();
        ShadowSettings.setCanDrawOverlays(false);
        // A cancelled result (0) with overlay still off keeps permission_check "no", shows a toast
        // and starts nothing.
        activity.onActivityResult(101, 0, null);
        assertEquals("no", settings().getString("permission_check", null));
        assertEquals("You must Give Permission To Go Further", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        ShadowSettings.setCanDrawOverlays(true);
        // With overlay allowed and RESULT_OK, permission_check becomes "yes" and the menu starts.
        activity.onActivityResult(101, -1, null);
        assertEquals("yes", settings().getString("permission_check", null));
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void cardsOpenTheirScreens() {
        StartActivity activity = launch();
        activity.findViewById(R.id.privacypolicy).performClick();
        assertEquals(SettActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The privacy URL is a static field on AdManager, checked once the privacy card has been
        // used.
        assertEquals("https://app.example/agreement/privacy.html", AdManager.privacyPolicyUrl);
        activity.findViewById(R.id.pic_water).performClick();
        assertEquals(WaterMarkActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.mobile_layout).performClick();
        Intent mobile = nextStarted(activity);
        assertEquals(MobileInfoActivity.class.getName(), mobile.getComponent().getClassName());

        MobileInfoActivity info = Robolectric.buildActivity(MobileInfoActivity.class, mobile).setup().get();
        // MobileInfoActivity's list is the first child of its content view; row 0 must hold
        // Build.BRAND and row 2 the Android release, out of four rows.
        ListView list = (ListView) ((android.view.ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains(android.os.Build.BRAND));
        assertTrue(list.getAdapter().getItem(2).toString().contains(android.os.Build.VERSION.RELEASE));
    }

    @Test
    public void firstBackArmsTheExitForTwoSeconds() {
        StartActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.exitPending);
        assertEquals("双击返回!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(activity.exitPending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(activity.exitPending);
    }
}
