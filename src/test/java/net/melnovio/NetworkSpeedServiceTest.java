/*
 * Tests the network speed service under Robolectric. start() launches the service the way the app
 * does and drives its create and start, and posted() inflates the notification it posts. Each test
 * advances the main looper clock so the periodic update runs. The TrafficStats totals set in setUp
 * are the baseline for every sample, and the tests read the service's speedMeter, handler and
 * notifier fields directly.
 */
package net.melnovio;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

import notify.ServiceLauncher;
import traffic.TrafficSnapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speed indicator service as ServiceLauncher starts it, its notification and its formatting.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These are the baseline totals, so the first sample after start measures growth from 1000
        // bytes received and 500 bytes sent.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
    }

    private ServiceController<NetworkSpeedService> start() {
        // The launcher only records a start, so the recorded intent is taken back, checked to name
        // this service and used to build it. Idling afterwards runs whatever the service posted
        // from onStartCommand.
        new ServiceLauncher().startMonitorService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetworkSpeedService.class.getName(), started.getComponent().getClassName());
        ServiceController<NetworkSpeedService> controller = Robolectric.buildService(NetworkSpeedService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private View posted() {
        // Notification id 1 is the foreground one; its RemoteViews are applied into a throwaway
        // FrameLayout so the tests can read its TextViews.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void runsInForegroundShowingRatesPausingWithTheScreenAndClearsOnStop() {
        // With READ_PHONE_STATE refused, the Wi-Fi and mobile usage fields stay at the placeholder
        // checked below.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ServiceController<NetworkSpeedService> controller = start();
        NetworkSpeedService service = controller.get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_indicator_show", false));

        // 38,400 bytes down and 5,120 up since the last sample (the span is wall-clock time).
        ShadowTrafficStats.setTotalRxBytes(1000 + 38400);
        ShadowTrafficStats.setTotalTxBytes(500 + 5120);
        // Advancing the clock five seconds lets the service's posted update task sample the new
        // totals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TrafficSnapshot meter = service.speedMeter;
        // 38400 / 5120 = 7.5, so download must exceed seven times upload; only this ratio and a
        // nonzero upload are checked.
        assertTrue(meter.downBytesPerSecond > 7 * meter.upBytesPerSecond && meter.upBytesPerSecond > 0);
        View views = posted();
        // Each pair of TextViews in the notification must match the meter's formatted value and
        // unit strings.
        assertEquals(meter.total.value + meter.total.unit, text(views, R.id.notify_txt_speed_value) + text(views, R.id.notify_txt_speed_unit));
        assertEquals(meter.download.value + meter.download.unit, text(views, R.id.notify_txt_download_speed) + text(views, R.id.notify_txt_download_speed_unit));
        assertEquals(meter.upload.value + meter.upload.unit, text(views, R.id.notify_txt_upload_speed) + text(views, R.id.notify_txt_upload_speed_unit));
        assertEquals("-----", text(views, R.id.notify_txt_wifi_usage));
        assertEquals("-----", text(views, R.id.notify_txt_mobile_usage));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off removes the pending update task from the handler, and screen on posts it
        // again.
        assertFalse(service.handler.hasCallbacks(service.updateTask));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.handler.hasCallbacks(service.updateTask));

        controller.destroy();
        // Destroying the service leaves the foreground state and cancels notification 1.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void settingsIconFollowsTheSettingOnEveryUpdate() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_settings_button", true).commit();
        NetworkSpeedService service = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, posted().findViewById(R.id.notify_rel_img_settings).getVisibility());
        // The flag is changed directly on the notifier, so only a later update can hide the icon.
        // This shows the visibility is applied again on every update.
        service.notifier.showSettingsButton = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, posted().findViewById(R.id.notify_rel_img_settings).getVisibility());
    }

    @Test
    public void speedUnitPreferenceChoosesBitsOrBytes() {
        NetworkSpeedService service = start().get();
        // With no speed-unit preference the meter reports bytes: 1536 bytes/s is 1536 / 1024 = 1.5
        // KB/s.
        assertFalse(service.speedMeter.isSpeedUnitBits);
        TrafficSnapshot.SpeedValue bytes = service.speedMeter.download;
        bytes.setSpeed(1536);
        assertEquals("1.5 KB/s", bytes.value + " " + bytes.unit);

        // Storing the bits label as the unit preference and starting again makes the new instance
        // report bits: 1536 bytes/s × 8 = 12288 bits/s, and 12288 / 1024 = 12 Kbps.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("indicator_speed_unit", app.getString(R.string.lbl_bps)).commit();
        service = start().get();
        assertTrue(service.speedMeter.isSpeedUnitBits);
        service.speedMeter.download.setSpeed(1536);
        assertEquals("12 Kbps", service.speedMeter.download.value + " " + service.speedMeter.download.unit);
    }

    @Test
    public void formatBytesPicksTheLargestUnitAndAPlaceholderBelowOne() {
        // Worked cases: 1536 / 1024 gives 1.5 KB, and exact powers print with no decimal. 1536 MB
        // is 1.5 GB, a single byte stays in B, and zero or negative counts give the placeholder.
        assertEquals("1.5 KB", NetworkSpeedService.formatBytes(1536));
        assertEquals("1 MB", NetworkSpeedService.formatBytes(1024L * 1024));
        assertEquals("1.5 GB", NetworkSpeedService.formatBytes(1024L * 1024 * 1536));
        assertEquals("1 B", NetworkSpeedService.formatBytes(1));
        assertEquals("-----", NetworkSpeedService.formatBytes(0));
        assertEquals("-----", NetworkSpeedService.formatBytes(-1));
    }
}
