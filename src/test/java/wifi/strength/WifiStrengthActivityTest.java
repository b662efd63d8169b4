/*
 * Tests the Wi-Fi details screen against Robolectric's Wi-Fi, connectivity and location shadows.
 * The @Before step fakes a connected network with a known SSID, signal, speed, frequency,
 * addresses and DHCP values, with GPS on. Each test may change one of these before open(), which
 * builds the activity and answers its coarse-location request as granted. The assertions then read
 * the detail TextViews or the latest dialog.
 */
package wifi.strength;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.*;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.ouhang.zhiqihe.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.net.InetAddress;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi details screen, opened as the hub opens it, after the location permission.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStrengthActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = app.getSystemService(WifiManager.class);
    private WifiStrengthActivity activity;

    @Before
    public void connectedWithGps() throws Exception {
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setRssi(-60);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 0, 7}));
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100000A;
        dhcp.dns1 = 0x0200000A;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        setWifiConnected(true);
        setGps(true);
    }

    private void setWifiConnected(boolean on) {
        // Registers a Wi-Fi NetworkInfo whose state and detailed state are both connected, or both
        // disconnected.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private void setGps(boolean on) {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Opens the screen with the hub's intent and grants its location request. */
    private void open() {
        activity = Robolectric.buildActivity(WifiStrengthActivity.class, new Intent(app, WifiStrengthActivity.class)).setup().get();
        // The screen must ask for coarse location first. The test then hands back a grant with
        // request code 0x01 itself and idles so the work the result triggers can run.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0x01, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void grantedFillsTheDetails() {
        open();
        assertEquals("Home", text(R.id.txtNombreRed));
        assertEquals("-60 dBm", text(R.id.txtRssi));
        assertEquals(app.getString(R.string.muy_buena), text(R.id.txtIntensidadSignal));
        assertEquals("72 Mbps", text(R.id.txtVelocidad));
        assertEquals("10.0.0.7", text(R.id.txtDireccionIP));
        // No MAC is set on the WifiInfo, so the screen shows the address the info reports by
        // default.
        assertEquals("02:00:00:00:00:00", text(R.id.txtDireccionMAC));
        assertEquals("10.0.0.1", text(R.id.txtPuertoEnlace));
        // 10.0.0.7 is on none of this machine's interfaces, so none of their masks is the Wi-Fi's.
        assertEquals(app.getString(R.string.desconocido), text(R.id.txtMascaraSubred));
        assertEquals("AA:BB:CC:DD:EE:FF", text(R.id.txtBSSID));
        assertEquals(app.getString(R.string.no), text(R.id.txtRedOculta));
        assertEquals("2437 MHz", text(R.id.txtFrecuencia));
        // 2437 MHz is channel 6 in the 2.4 GHz band: (2437 − 2407) / 5 = 6.
        assertEquals("6", text(R.id.txtCanal));
        // The field shows one DNS address per line: dns1, then dns2, which was never set and reads
        // as 0.0.0.0.
        assertEquals("10.0.0.2\n0.0.0.0", text(R.id.txtDNS));
        // The signal ring and its label both show 80 for an RSSI of −60 dBm.
        assertEquals(80, activity.circleProgress.progress);
        assertEquals("80", text(R.id.strength_val));
    }

    @Test
    public void wifiOffNotConnectedAndGpsOffEachStopOrWarn() {
        // With Wi-Fi off, the alert names the Wi-Fi connection, and its OK button opens the Wi-Fi
        // settings panel for a result and closes the alert.
        wifiManager.setWifiEnabled(false);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.conexion_wifi), text(dialog, R.id.txtResumenAlerta));
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertFalse(dialog.isShowing());

        wifiManager.setWifiEnabled(true);
        // With Wi-Fi on but not connected, a toast says so and the network name stays empty.
        setWifiConnected(false);
        open();
        assertEquals(app.getString(R.string.no_conectado), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txtNombreRed));

        setWifiConnected(true);
        // With GPS off, the alert loads its Lottie animation and asks for GPS to be turned on. Its
        // OK button opens the location source settings and closes the alert.
        setGps(false);
        open();
        dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((LottieAnimationView) dialog.findViewById(R.id.animacionLottie)).getComposition());
        assertEquals(app.getString(R.string.activar_gps), text(dialog, R.id.txtResumenAlerta));
        // The details fill behind the dialog.
        assertEquals("Home", text(R.id.txtNombreRed));
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
