/*
 * Runs the speed test activity against LocalSpeedTestServer on loopback. setUp starts the server,
 * swaps the default HTTPS socket factory for one built from the server's keystore, and points the
 * server-list preference at the server. tearDown stops the server and puts the system factory
 * back. The test's work runs on other threads, so idleUntil polls in real time while draining the
 * main looper. The assertions read the activity's views and the history database that the run
 * writes to.
 */
package wifi.strength;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ouhang.zhiqihe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.speedtest.ui.SpeedTestRunner;
import ja.HistoryDatabaseHelper;
import speedtest.LocalSpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speed test against the local stand-in server (stubs/speedtest), which the app reaches over
 * https on loopback: only this test trusts the server's certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before setUp replaces it, so tearDown can restore
     * the process-wide default for later tests.
     */
    private final SSLSocketFactory systemFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private LocalSpeedTestServer server;

    @Before
    public void setUp() throws Exception {
        java.security.KeyStore keyStore = LocalSpeedTestServer.keyStore(LocalSpeedTestServer.KEYSTORE);
        server = new LocalSpeedTestServer(keyStore, 0);
        // HttpsURLConnection's default factory applies to the whole process, so every connection
        // the app opens in this test trusts the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(LocalSpeedTestServer.sslContext(keyStore).getSocketFactory());
        setListUrl(server.listUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(systemFactory);
    }

    private void setListUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("speed_test_server_list_url", url).commit();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            // Fails the test once 60 seconds of wall time pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Runs the work that background threads posted to the main looper, such as view
            // updates, before checking again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    private static double number(String text, String unit) {
        assertTrue(text, text.endsWith(" " + unit));
        // Strips the space and the unit: for "12.5 ms" and "ms", 7 − 2 − 1 = 4 characters remain,
        // giving "12.5".
        return Double.parseDouble(text.substring(0, text.length() - unit.length() - 1));
    }

    @Test
    public void hubButtonRunsTheTestOnTheNearestServerNotIgnored() throws Exception {
        // With these permissions already granted, the hub button starts SpeedTestActivity with no
        // permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        WifiToolActivity hub = Robolectric.buildActivity(WifiToolActivity.class).setup().get();
        hub.findViewById(R.id.speed_test_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(SpeedTestActivity.class.getName(), next.getComponent().getClassName());

        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class, next).setup().get();
        // Shanghai is nearest to the client but ignored; Hangzhou comes next.
        activity.ignoredServers.add("Loopback A");
        // The megabytes switch makes the rates read in MB/s, the unit that number() requires
        // below.
        activity.megabytesSwitch.setChecked(true);
        activity.startButton.performClick();
        // The start button is enabled again when the run ends.
        idleUntil(() -> activity.startButton.isEnabled());

        assertEquals("重新", text(activity.startButton));
        assertEquals(context.getString(R.string.app_name), text(activity.statusText));
        assertEquals("Loopback B", text(activity.serverNameText));
        assertEquals("Hangzhou", text(activity.serverLocationText));
        assertTrue(number(text(activity.pingText), "ms") > 0);
        assertTrue(number(text(activity.downloadText), "MB/s") > 0);
        assertTrue(number(text(activity.uploadText), "MB/s") > 0);
        assertEquals("Added History!", ShadowToast.getTextOfLatestToast());
        try (HistoryDatabaseHelper history = new HistoryDatabaseHelper(context);
             Cursor rows = history.getReadableDatabase().rawQuery("SELECT hs_time, hs_ping, hs_download, hs_upload FROM my_HS", null)) {
            // There must be exactly one history row, holding the displayed ping, download and
            // upload strings.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // The time is on a 12-hour clock, with hour 01 to 12 and minute 00 to 59, followed by
            // a space and one token with no spaces.
            assertTrue(rows.getString(0), rows.getString(0).matches("(0[1-9]|1[0-2]):[0-5]\\d \\S+"));
            assertEquals(text(activity.pingText), rows.getString(1));
            assertEquals(text(activity.downloadText), rows.getString(2));
            assertEquals(text(activity.uploadText), rows.getString(3));
        }
    }

    @Test
    public void everyServerIgnoredShowsTheErrorStatus() throws Exception {
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        // Each SERVERS entry's first element is the name that the activity matches against its
        // ignore list.
        for (String[] listed : LocalSpeedTestServer.SERVERS) activity.ignoredServers.add(listed[0]);
        activity.startButton.performClick();
        // With no server left, the run ends on the error status and names no server.
        idleUntil(() -> text(activity.statusText).equals("出了点小差错"));
        assertEquals("", text(activity.serverNameText));
    }

    @Test
    public void noServerListEndsWithNoConnection() throws Exception {
        // An empty list URL gives the runner no server list to load.
        setListUrl("");
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        // The runner is run on a thread of its own, without going through the start button.
        Thread runner = new Thread(new SpeedTestRunner(activity));
        runner.start();
        // Cuts each of the runner's 600 waits of 100 ms short.
        while (runner.isAlive()) runner.interrupt();
        // Runs the toast and view updates that the runner posted before it ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无连接...", ShadowToast.getTextOfLatestToast());
        assertEquals("Restart Test", text(activity.startButton));
        assertEquals(context.getString(R.string.app_name), text(activity.statusText));
        assertNull(activity.serverList);
    }

    @Test
    public void speedToAngleFollowsTheDialMarks() {
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).get();
        // Dial marks: 0 → −135°, 1 → −90°, 7.5 → −22.5° and 100 → 135°. Speeds past 100 stay at
        // 135°, the end of the 270° sweep.
        assertEquals(-135f, activity.speedToAngle(0), 0.001);
        assertEquals(-90f, activity.speedToAngle(1), 0.001);
        assertEquals(-22.5f, activity.speedToAngle(7.5), 0.001);
        assertEquals(135f, activity.speedToAngle(100), 0.001);
        assertEquals(135f, activity.speedToAngle(1000), 0.001);
    }
}
