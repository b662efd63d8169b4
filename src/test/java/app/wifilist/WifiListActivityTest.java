/*
 * Robolectric tests that drive WifiListActivity through the shadowed WifiManager. Each test sets
 * scan results on the shadow, calls onRefresh, drains the main looper and reads back the adapter
 * count and wifiItems. The first test also taps rows. At the runner's default SDK, an open
 * network's dialog leads to the Wi-Fi settings screen. With SDK_INT forced to 28, an open row or a
 * password dialog adds a configuration and enables it. The second test leaves and re-enters the
 * screen before refreshing.
 */
package app.wifilist;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.*;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.ouhang.zhiqihe.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import java.util.*;
import wifi.WifiItem;
import wifi.WifiPasswordDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby list: scans, one row per network name, and the tap that joins a network.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = app.getSystemService(WifiManager.class);
    /**
     * The shadow lets each test set what a scan returns and read which network was last enabled.
     */
    private final ShadowWifiManager wifi = shadowOf(wifiManager);

    /**
     * Only name, capabilities string and level are set on the ScanResult; every other field keeps
     * its default.
     */
    private static ScanResult result(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /** Taps the row's top view, as the user does. */
    private void tap(WifiListActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.wifi_list);
        // RecyclerView binds view holders only during layout, so without measure and layout the
        // lookup below returns null; the 1080 by 1920 box leaves room for every row these tests
        // tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.top_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshListsTheNewScanOnePerNameAndATapJoins() {
        wifi.setScanResults(Collections.emptyList());
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class, new Intent(app, WifiListActivity.class)).setup().get();
        assertTrue(activity.wifiItems.isEmpty());

        // Two entries share the name Cafe at different levels and one has an empty name; the two
        // expected rows show that duplicates collapse into one row and the nameless entry is
        // dropped.
        wifi.setScanResults(Arrays.asList(result("Cafe", "[WPA2-PSK-CCMP][ESS]", -70),
                result("Cafe", "[WPA2-PSK-CCMP][ESS]", -40), result("", "[ESS]", -30), result("Lobby", "[ESS]", -95)));
        // Turning the spinner on first means the check after the refresh proves the refresh turned
        // it off.
        activity.refreshLayout.setRefreshing(true);
        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.refreshLayout.isRefreshing());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.wifi_list)).getAdapter().getItemCount());
        WifiItem cafe = activity.wifiItems.get(0), lobby = activity.wifiItems.get(1);
        // The signal values 2 and 4 are what the activity derives from the levels; joining the
        // three fields lets one assert compare them all.
        assertEquals("Cafe [WPA2-PSK-CCMP][ESS] 2", cafe.name + " " + cafe.security + " " + cafe.signal);
        assertEquals("Lobby [ESS] 4", lobby.name + " " + lobby.security + " " + lobby.signal);

        // Row 1 is the open Lobby network; at the default SDK its tap shows a dialog whose OK
        // button opens the system Wi-Fi settings and dismisses the dialog.
        tap(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is forced to 28 only for the join checks and restored in
        // finally; otherwise later tests in the same runtime would see 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            tap(activity, 1);
            // Lobby is the first configuration added, so it sits at index 0, and its SSID carries
            // the double quotes WifiConfiguration uses for a named network.
            WifiConfiguration joined = wifiManager.getConfiguredNetworks().get(0);
            assertEquals("\"Lobby\"", joined.SSID);
            // The first element of the last enabled pair is the network id, which ties the enable
            // call to the configuration just added.
            assertEquals(joined.networkId, (int) wifi.getLastEnabledNetwork().first);

            // Row 0, the secured Cafe network, opens a password dialog instead of joining at once.
            tap(activity, 0);
            WifiPasswordDialog password = (WifiPasswordDialog) ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.net_password_edit)).setText("secret12");
            password.findViewById(R.id.net_password_connect).performClick();
            // Two configurations now exist, so the Cafe one is found by its quoted name rather
            // than by position.
            joined = wifiManager.getConfiguredNetworks().stream().filter(c -> c.SSID.equals("\"Cafe\"")).findFirst().get();
            assertEquals("\"secret12\"", joined.preSharedKey);
            assertEquals(joined.networkId, (int) wifi.getLastEnabledNetwork().first);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aScanThatEndsAfterTheUserCameBackIsListed() {
        wifi.setScanResults(Collections.emptyList());
        ActivityController<WifiListActivity> screen = Robolectric.buildActivity(WifiListActivity.class, new Intent(app, WifiListActivity.class)).setup();
        // The screen goes back to the foreground through a stop and restart, so the refresh that
        // follows checks that results still reach the list after the user left and returned.
        screen.pause().stop().restart().start().resume();
        wifi.setScanResults(Collections.singletonList(result("Cafe", "[ESS]", -40)));
        screen.get().onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.wifi_list)).getAdapter().getItemCount());
    }
}
