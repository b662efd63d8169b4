/*
 * One static call that takes a WifiConfiguration through the WifiManager steps of add, disconnect,
 * enable and reconnect.
 */
package util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins a Wi-Fi network on API 28 and below, where apps may still add and enable networks.
 */
public final class WifiConnector {

    /**
     * Adds the configuration (or reuses its network id if it is already stored), enables it alone
     * and reconnects.
     */
    public static void connectToWifi(WifiConfiguration config, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A fresh WifiConfiguration has networkId -1, so it gets added; addNetwork itself returns
        // -1 on failure, which ends the call without touching the connection.
        int networkId = config.networkId != -1 ? config.networkId : wifiManager.addNetwork(config);
        if (networkId == -1) {
            return;
        }
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }
}
