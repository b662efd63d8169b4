/*
 * Shows nearby Wi-Fi networks in a RecyclerView. onCreate registers a ScanResultReceiver, starts a
 * scan and fills wifiItems from results the system already holds. Swipe-to-refresh starts further
 * scans. Each scan-results broadcast makes the receiver rebuild wifiItems through loadWifiList,
 * attach a new adapter whose item clicks handle connecting, and hide the loading view. On Android
 * 10 and later a click only offers the system Wi-Fi settings. On older versions a click opens a
 * password dialog or connects through WifiConnector.
 */
package app.wifilist;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ouhang.zhiqihe.R;

import base.BaseActivity;

import util.WifiConnector;

import wifi.WifiAdapter;
import wifi.WifiItem;
import wifi.WifiPasswordDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WifiListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public ImageView backButton;
    public ScanResultReceiver scanReceiver;
    public LinearLayout animationView;
    public Animation slideAnimation;
    public RecyclerView wifiRecyclerView;
    public WifiManager wifiManager;
    public SwipeRefreshLayout refreshLayout;
    public Dialog wifiDialog;


    public WifiAdapter adapter;
    /**
     * This one list lasts for the activity's life. loadWifiList clears and refills it in place,
     * and every adapter is given this same instance.
     */
    public List<WifiItem> wifiItems;
    public List<ScanResult> scanResults;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        WifiListActivity.this.finish();
        // The reverse slide mirrors the enter transition set in onCreate.
        WifiListActivity.this.overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    public WifiListActivity() {
        this.wifiItems = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught here, so any other exception leaves onCreate.
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WifiListActivity.this.overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
            setContentView(R.layout.activity_wifi_list);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            slideAnimation = AnimationUtils.loadAnimation(WifiListActivity.this, R.anim.view_push);
            wifiRecyclerView = findViewById(R.id.wifi_list);
            backButton = findViewById(R.id.img_back);
            animationView = findViewById(R.id.animation_view);

            refreshLayout = findViewById(R.id.swipe_container);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
            scanReceiver = new ScanResultReceiver();
            // The receiver is registered before startScan so that the broadcast ending this scan
            // is received.
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            // startScan only starts a scan, and its results arrive later through
            // ScanResultReceiver.
            wifiManager.startScan();
            Toast.makeText(WifiListActivity.this, "开始扫描!", Toast.LENGTH_SHORT).show();
            // Until then, the list is filled from the results of earlier scans.
            WifiListActivity.this.loadWifiList();
            this.scanResults = wifiManager.getScanResults();
            adapter = new WifiAdapter(WifiListActivity.this, this.scanResults, wifiItems) {
                @Override
                public void onItemClick(final int i, View view, Object obj) {}
            };
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(slideAnimation);
                    WifiListActivity.this.onBackPressed();
                }
            });
        }catch (Resources.NotFoundException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the first result for each SSID and drops results with an empty SSID, then builds one
     * WifiItem per kept result. For example, 'Home', '', 'Home', 'Cafe' yield 'Home' and 'Cafe'.
     */
    public void loadWifiList() {
        WifiManager wifiManager=(WifiManager)getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults=wifiManager.getScanResults();
        List<ScanResult> scanResultList=new ArrayList<>();
        for(ScanResult scanResult:scanResults){
            boolean exists=false;
            if(!TextUtils.isEmpty(scanResult.SSID)){
                for(ScanResult result:scanResultList){
                    if( !TextUtils.isEmpty(result.SSID)&& result.SSID.equals(scanResult.SSID)){
                        exists=true;
                        break;
                    }
                }
                if (!exists) {
                    scanResultList.add(scanResult);
                }
            }
        }
        // The list is cleared before the empty check, so a scan with no named networks leaves it
        // empty rather than holding old items.
        this.wifiItems.clear();
        if(scanResultList.isEmpty()) {
            return;
        }
        for(int i = 0; i < scanResultList.size(); ++i) {
            WifiItem wifiItem=new WifiItem();
            wifiItem.name=scanResultList.get(i).SSID;
            // Every item starts as 'not connected', and nothing here reads the current connection.
            wifiItem.status="not connected";
            // capabilities is the raw security string, such as '[WPA2-PSK-CCMP][ESS]'. The click
            // handler searches it for WEP, WPA and WPS.
            wifiItem.security=scanResultList.get(i).capabilities;
            StringBuilder sb=new StringBuilder();
            // level is the received strength in dBm, a negative number, bucketed by its absolute
            // value. -45 gives 1, -60 gives 2, -80 gives 3 and -95 gives 4, so 1 is the strongest.
            int signal=scanResultList.get(i).level;
            int signalLevel=1;
            if(Math.abs(signal) < 50){
                signalLevel=1;
            }else if(Math.abs(signal)<75){
                signalLevel=2;
            }else if(Math.abs(signal)<90){
                signalLevel=3;
            }else{
                signalLevel=4;
            }
            sb.append(signalLevel).append("");
            wifiItem.signal=sb.toString();
            this.wifiItems.add(wifiItem);
            // Sorting by WifiItem's own ordering after each add leaves the finished list in that
            // order.
            Collections.sort(this.wifiItems);
        }

    }

    /**
     * Registration happens only in onCreate, so the receiver stays until the screen is destroyed:
     * a scan that ends while the user is away still fills the list. An unregister of a receiver
     * that is not registered throws IllegalArgumentException, so the call is wrapped.
     */
    @Override
    public void onDestroy() {
        try {
            if (scanReceiver != null) {
                unregisterReceiver(scanReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // This only starts a scan. The list updates when the results broadcast reaches
        // ScanResultReceiver, so the spinner is stopped at once rather than when the scan
        // completes.
        wifiManager.startScan();
        refreshLayout.setRefreshing(false);
    }

    public class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "android.net.wifi.SCAN_RESULTS" is the value of
            // WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, the one action this receiver is
            // registered for.
            if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
                scanResults = wifiManager.getScanResults();
                loadWifiList();
                // The adapter shares wifiItems as filled by loadWifiList, which rebuilds that list
                // from this scan's results.
                adapter = new WifiAdapter(WifiListActivity.this, scanResults, wifiItems) {
                    @Override
                    public void onItemClick(final int i,View view,Object obj) {
                        // Only clicks reported for the top_view child act, so other views in the
                        // row do nothing.
                        if (view.getId() == R.id.top_view) {
                            // On API 29 and up the clicked network is not used. The dialog's OK
                            // opens the system Wi-Fi settings and Cancel just dismisses it.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                wifiDialog = new Dialog(WifiListActivity.this, R.style.TransparentBackground);
                                wifiDialog.setContentView(R.layout.dialog_wifi);
                                LinearLayout ok = wifiDialog.findViewById(R.id.dialog_ok);
                                LinearLayout cancel = wifiDialog.findViewById(R.id.dialog_cancel);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                        wifiDialog.dismiss();
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        wifiDialog.dismiss();
                                    }
                                });
                                wifiDialog.show();
                            } else {
                                WifiItem item = wifiItems.get(i);
                                // Items built by loadWifiList always have status 'not connected',
                                // so this check passes for them.
                                if (item.status.equals("not connected") || item.status.equals("connected")) {

                                    String item_security = wifiItems.get(i).security;

                                    // Classifies capabilities: empty gives 4, containing WEP gives
                                    // 1, containing WPA or WPS gives 2 (WPA2 also contains WPA),
                                    // and anything else, such as '[ESS]', gives 3.
                                    int security = 3;

                                    if (item_security.isEmpty()) {
                                        security = 4;
                                    } else if (item_security.contains("WEP")) {
                                        security = 1;
                                    } else if (item_security.contains("WPA") || item_security.contains("WPA2") || item_security.contains("WPS")) {
                                        security = 2;
                                    } else {
                                        security = 3;
                                    }
                                    String wifiSSID = item.name;
                                    // Only class 3 takes the no-password path below. Classes 1, 2
                                    // and 4, including an empty capabilities string, open
                                    // WifiPasswordDialog with the network's name and security
                                    // string.
                                    if (security != 3) {

                                        Objects.requireNonNull(WifiListActivity.this);
                                        Dialog wifiPasswordDialog = new WifiPasswordDialog(WifiListActivity.this, R.style.dialog_download, wifiItems.get(i).name, wifiItems.get(i).security);

                                        if (!wifiPasswordDialog.isShowing()) {
                                            wifiPasswordDialog.show();
                                        }
                                    } else {
                                        WifiConfiguration existingWifiConfig = null;
                                        final WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);

                                        // Saved configurations hold the SSID inside double quotes,
                                        // so 'Cafe' is matched as '"Cafe"'. The first match is the
                                        // one reused.
                                        for (WifiConfiguration wifiConfig : wm.getConfiguredNetworks()) {
                                            if (wifiConfig.SSID.equals("\"" + wifiSSID + "\"")) {
                                                existingWifiConfig = wifiConfig;
                                                break;
                                            }
                                        }


                                        // With no saved match, a new configuration is built with
                                        // no key management, as for a network without a password.
                                        if (existingWifiConfig == null) {
                                            String ssid = item.name;
                                            // Configure the network SSID and security parameters
                                            String networkSSID = "\"" + ssid + "\"";

                                            // Create a new WifiConfiguration object
                                            WifiConfiguration wifiConfig = new WifiConfiguration();

                                            // Set the network SSID and security parameters
                                            wifiConfig.allowedAuthAlgorithms.clear();
                                            wifiConfig.allowedGroupCiphers.clear();
                                            wifiConfig.allowedKeyManagement.clear();
                                            wifiConfig.allowedPairwiseCiphers.clear();
                                            wifiConfig.allowedProtocols.clear();

                                            wifiConfig.SSID = networkSSID;
                                            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                                            // Connect to the open network
                                            WifiConnector.connectToWifi(wifiConfig, WifiListActivity.this);
                                        } else {
                                            WifiConnector.connectToWifi(existingWifiConfig, WifiListActivity.this);
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                // Each scan broadcast replaces both the layout manager and the adapter, so the
                // list shows the newest items.
                wifiRecyclerView.setLayoutManager(new LinearLayoutManager(WifiListActivity.this));
                wifiRecyclerView.setAdapter(adapter);
                // The loading view is hidden once the first results are shown and stays hidden on
                // later scans.
                animationView.setVisibility(View.GONE);
            }
        }
    }
}
