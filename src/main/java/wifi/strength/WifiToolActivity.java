/*
 * Runs the main tool screen: four buttons open the Wi-Fi detail, Wi-Fi list, speed test and
 * settings screens after a permission request, a round indicator switches a floating traffic
 * service on and off, and two self-reposting runnables refresh the connection label and the
 * per-second traffic figures. pendingScreen is the state shared between the click listeners and
 * the permission paths. Each button writes its target there before requesting permissions, and
 * onRequestPermissionsResult, checkNotificationPermission and proceedToPendingScreen later read it
 * to choose the activity to start. Both pollers run on one Handler, which onDestroy clears.
 */
package wifi.strength;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ouhang.zhiqihe.R;

import app.speedtest.ui.PermissionRationale;
import app.speedtest.ui.PermissionRationaleAlt;

import app.dialog.PermissionPrompt;

import app.listeners.GenericCallback;
import app.listeners.MultiTaskCallback;

import app.settings.AppSettings;

import app.wifilist.TrafficMonitorService;
import app.wifilist.WifiListActivity;

import app.settings2.AppSettingsActivity;

import app.input.ContentCommitHandler;

import helper.AppContext;
import helper.ConfirmListener;
import helper.CancelListener;

import handlers.ActivityHolder;

import prefs.SharedPreferenceHolder;

import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.PermissionMediator;

import base.BaseActivity;

import java.text.DecimalFormat;

/**
 * Holds the view references, the per-second traffic baselines and the pending navigation target
 * for the screen's whole lifetime.
 */
public class WifiToolActivity extends BaseActivity {

    /**
     * Type name of the active network, or empty when none; read by the connection poller on the
     * same tick.
     */
    public String connectionType = "";
    /**
     * SSID of the connected Wi-Fi, or null when Wi-Fi is not connected or reports an empty SSID.
     */
    public String ssid = "";

    /**
     * The starting value matches none of the four targets below, so proceedToPendingScreen and the
     * routing in onRequestPermissionsResult start nothing until a button has been pressed.
     */
    public String pendingScreen = "GPS_CAMERA";
    public String wifiDetailScreenTarget = "wifiDetailScreen";
    public String wifiListScreenTarget = "WifiListScreen";
    public String speedTestScreenTarget = "SpeedTestScreen";
    public String settingsScreenTarget = "settingsScreen";
    /**
     * The four navigation buttons; each plays buttonAnimation on press and then starts a
     * permission request.
     */
    public LinearLayout wifiDetailsButton, wifiListButton, speedTestButton, settingsButton;
    /**
     * Static reference to the latest created instance, assigned in onCreate; the
     * notification-denied toast uses it as its context.
     */
    public static Activity activity;
    public Animation buttonAnimation;
    /**
     * Replaced in onCreate before any runnable is posted, so every post and the final removal in
     * onDestroy go through the same instance.
     */
    public Handler handler = new Handler();
    public TextView connectionTypeText, downloadDataText, uploadDataText, speedTestDownloadText, speedTestUploadText;
    public RelativeLayout indicatorSwitch;
    public TextView enableText;
    /**
     * Byte totals from the previous traffic tick, kept as double so the differences and the
     * divisions by 1024 keep fractions.
     */
    public double lastRxBytes = 0;
    public double lastTxBytes = 0;

    /**
     * Click listeners of the four buttons. Each is also the target of its permission result
     * callback, which reaches the screen through activity.
     */
    public abstract class WifiDetailsClickListener implements View.OnClickListener {
        public final WifiToolActivity activity = WifiToolActivity.this;
    }

    public abstract class WifiListClickListener implements View.OnClickListener {
        public final WifiToolActivity activity = WifiToolActivity.this;
    }

    public abstract class SpeedTestClickListener implements View.OnClickListener {
        public final WifiToolActivity activity = WifiToolActivity.this;
    }

    public abstract class SettingsClickListener implements View.OnClickListener {
        public final WifiToolActivity activity = WifiToolActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wifi_main_tool);
        
        // Built from the application context, so the shared holder keeps no reference to this
        // activity after it is destroyed.
        SharedPreferenceHolder.preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Reassigned on every creation, so after a recreation the static field points to the
        // newest instance.
        activity = this;
        
        new AppContext(this);

        // Loaded once and shared by every button and the indicator, each of which starts it on the
        // pressed view.
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        wifiDetailsButton = findViewById(R.id.wifi_details_btn);
        wifiListButton = findViewById(R.id.wifi_list_btn);
        speedTestButton = findViewById(R.id.speed_test_btn);
        settingsButton = findViewById(R.id.settings_btn);

        indicatorSwitch = findViewById(R.id.indicator_switch);
        enableText = findViewById(R.id.enable_txt);

        // Draws the indicator from the saved switch state at startup, with the same text, colour
        // and background that toggleService applies when it flips the state.
        if (AppSettings.isFloatingSwitch()) {
            enableText.setText("启用");
            enableText.setTextColor(getResources().getColor(R.color.dark_green));
            indicatorSwitch.setBackgroundResource(R.drawable.green_circle);
        } else {
            enableText.setText("禁用");
            enableText.setTextColor(getResources().getColor(R.color.disable_color));
            indicatorSwitch.setBackgroundResource(R.drawable.disable_circle);
        }

        indicatorSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonAnimation);
                // The overlay permission must be granted before the service is toggled
                if (!Settings.canDrawOverlays(WifiToolActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // 251 is the code that onActivityResult matches; toggling happens there only
                    // if the overlay permission was granted in the settings screen.
                    startActivityForResult(intent, 251);
                } else {

                    toggleService();
                }
            }
        });


        connectionTypeText = findViewById(R.id.connectiontype);
        downloadDataText = findViewById(R.id.download_data);
        uploadDataText = findViewById(R.id.upload_data);
        speedTestDownloadText = findViewById(R.id.spdtstdownlod);
        speedTestUploadText = findViewById(R.id.spdtstupload);

        // Each of the four buttons follows the same pattern: record the target, then ask
        // PermissionX for the same five permissions with a different rationale, settings and
        // result callback.
        wifiDetailsButton.setOnClickListener(new WifiDetailsClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonAnimation);
                // Must be set before the request starts, because the result path reads it to pick
                // the screen to open.
                pendingScreen = wifiDetailScreenTarget;
                PermissionBuilder request = new PermissionMediator(WifiToolActivity.this).permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                // The flag and both callbacks are assigned as fields on the builder, so they have
                // to be in place before request() is called on the next lines.
                request.explainReasonBeforeRequest = true;
                request.explainReasonCallback = PermissionRationale.INSTANCE;
                request.forwardToSettingsCallback = PermissionPrompt.PROMPT_SECOND;
                // The listener itself is handed to the result callback; its activity field is how
                // the callback reaches this screen.
                request.request(new ContentCommitHandler(this));

            }
        });

        wifiListButton.setOnClickListener(new WifiListClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonAnimation);
                // Same request as the details button, but with the other rationale class and a
                // GenericCallback built from this listener.
                pendingScreen = wifiListScreenTarget;
                PermissionBuilder request = new PermissionMediator(WifiToolActivity.this).permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                request.explainReasonBeforeRequest = true;
                request.explainReasonCallback = PermissionRationaleAlt.INSTANCE;
                request.forwardToSettingsCallback = PermissionRationale.SETTINGS_INSTANCE;
                request.request(new GenericCallback(this, 5));


            }
        });

        speedTestButton.setOnClickListener(new SpeedTestClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonAnimation);
                // Same five permissions; the result goes to a MultiTaskCallback built from this
                // listener.
                pendingScreen = speedTestScreenTarget;
                PermissionBuilder request = new PermissionMediator(WifiToolActivity.this).permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                request.explainReasonBeforeRequest = true;
                request.explainReasonCallback = PermissionRationale.INSTANCE;
                request.forwardToSettingsCallback = PermissionRationaleAlt.SETTINGS_INSTANCE;
                request.request(new MultiTaskCallback(this, 5));
            }
        });


        settingsButton.setOnClickListener(new SettingsClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonAnimation);
                // Same five permissions; the result goes to an ActivityHolder built from this
                // listener.
                pendingScreen = settingsScreenTarget;
                PermissionBuilder request = new PermissionMediator(WifiToolActivity.this).permissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                request.explainReasonBeforeRequest = true;
                request.explainReasonCallback = PermissionPrompt.PROMPT_THIRD;
                request.forwardToSettingsCallback = PermissionRationale.SETTINGS_INSTANCE;
                request.request(new ActivityHolder(this, 6));


            }
        });


        // Both pollers below and the removal in onDestroy rely on this instance, so it must be
        // assigned before the posts that follow.
        handler = new Handler();
        // Runs at once and then every second, rereading the network state so the label follows
        // network changes while the screen is open.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getActiveNetworkInfo returns null when there is no default network; the
                    // empty type then shows the no-network text.
                    NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // A null network becomes the empty string, which matches neither "WIFI" nor
                    // "MOBILE" below.
                    connectionType = activeNetwork == null ? "" : activeNetwork.getTypeName();

                    String wifiSsid = null;
                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // The SSID is read only while the Wi-Fi network is connected; otherwise
                    // wifiSsid stays null and overwrites the previous ssid.
                    if (networkInfo.isConnected()) {
                        final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                            wifiSsid = connectionInfo.getSSID();
                        }
                    }
                    // A WifiInfo that is null or has an empty SSID also leaves ssid null.
                    ssid = wifiSsid;

                } catch (Exception e) {
                    // An exception is logged and the tick continues; fields assigned before the
                    // failure keep their new values, and the others keep those from the previous
                    // tick.
                    Log.e("net", e.toString());
                }
                // "WIFI" shows the SSID and "MOBILE" shows the carrier name from TelephonyManager;
                // any other type, including the empty one, shows the no-network text.
                if (connectionType != null) {
                    if (connectionType.equals("WIFI"))
                        connectionTypeText.setText("" + ssid);

                    else if (connectionType.equals("MOBILE")) {
                        TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                        String carrierName = manager.getNetworkOperatorName();

                        connectionTypeText.setText("" + carrierName);
                    } else {
                        connectionTypeText.setText("无网络");
                    }
                }
                // Reposts itself, so the loop ends only when onDestroy removes the callbacks.
                handler.postDelayed(this, 1000);
            }
        });



        // TrafficStats totals are counted since boot, so these baselines make the first tick show
        // only the traffic of its first second.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        // If either counter reports UNSUPPORTED, only the dialog is shown and trafficUpdater is
        // never posted, so the traffic fields keep their layout text.
        if (lastRxBytes == TrafficStats.UNSUPPORTED || lastTxBytes == TrafficStats.UNSUPPORTED) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("呃哦!");
            alert.setMessage("您的设备不支持流量统计监控。");
            alert.show();

        } else {
            // The first traffic tick comes one second after the baselines, which makes each
            // difference a per-second amount.
            handler.postDelayed(trafficUpdater, 1000);
        }

    }


    // Shows the bytes received and sent since the previous run, once a second
    public final Runnable trafficUpdater = new Runnable() {

        // Each tick subtracts the stored total from the current one, shows the difference in a
        // scaled unit, then stores the new total as the next baseline.
        @Override
        public void run()
        {

            double rxBytes = TrafficStats.getTotalRxBytes();
            double trafficRxBytes = TrafficStats.getTotalRxBytes();

            double lastRx = lastRxBytes;
            // A difference equal to zero or to any small count below 1024 stays in bytes; for
            // example, 800 is shown as "800" with " bytes".
            double diffRx = trafficRxBytes - lastRx;

            // The value is written in bytes first, and each nested step that is still at least
            // 1024 divides by 1024 and rewrites both the number and the unit. For example,
            // 3,500,000 becomes 3417.97 KB and then 3.3379 MB, which stops below 1024 and is shown
            // as "3.34" with " MBs".
            downloadDataText.setText(new DecimalFormat("##.##").format(diffRx));
            speedTestDownloadText.setText(" bytes");
            if (diffRx >= 1024.0) {
                diffRx = diffRx/1024;
                downloadDataText.setText(new DecimalFormat("##.##").format(diffRx));
                speedTestDownloadText.setText(" KBs");
                if (diffRx >= 1024.0) {
                    diffRx = diffRx/1024;
                    downloadDataText.setText(new DecimalFormat("##.##").format(diffRx));
                    speedTestDownloadText.setText(" MBs");
                    if (diffRx >= 1024.0) {
                        diffRx = diffRx/1024;
                        downloadDataText.setText(new DecimalFormat("##.##").format(diffRx));
                        speedTestDownloadText.setText(" GBs");
                    }
                }
            }


            // This becomes the baseline for the next tick's download difference.
            lastRxBytes = rxBytes;

            double txBytes = TrafficStats.getTotalTxBytes();
            double trafficTxBytes = TrafficStats.getTotalTxBytes();

            double lastTx = lastTxBytes;
            // The upload figure goes through the same byte, KB, MB and GB ladder, using the
            // transmit counter and the upload text views.
            double diffTx = trafficTxBytes - lastTx;

            // DecimalFormat "##.##" keeps every integer digit and at most two decimals, so 1500
            // bytes becomes 1.46 KB and is shown as "1.46".
            uploadDataText.setText(new DecimalFormat("##.##").format(diffTx));
            speedTestUploadText.setText(" bytes");
            if (diffTx >= 1024.0) {
                diffTx = diffTx/1024;
                uploadDataText.setText(new DecimalFormat("##.##").format(diffTx));
                speedTestUploadText.setText(" KBs");
                if (diffTx >= 1024.0) {
                    diffTx = diffTx/1024;
                    uploadDataText.setText(new DecimalFormat("##.##").format(diffTx));
                    speedTestUploadText.setText(" MBs");
                    if (diffTx >= 1024.0) {
                        diffTx = diffTx/1024;
                        uploadDataText.setText(new DecimalFormat("##.##").format(diffTx));
                        speedTestUploadText.setText(" GBs");
                    }
                }
            }


            // This becomes the baseline for the next tick's upload difference.
            lastTxBytes = txBytes;

            // Reposts every second on the shared handler until onDestroy clears it.
            handler.postDelayed(this, 1 * 1000);
        }
    };



    /**
     * Code 112 is the notification request and goes straight to navigation or a toast. Other codes
     * recheck the five permissions. If any is missing, the custom dialog opens only when no system
     * rationale is due. If all are granted, API 33 and above go through the notification step, and
     * older versions open the pending screen directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // 112 is the request code of the notification permission
        if (requestCode == 112) {
            switch (requestCode) {
                case 112: {
                    // An empty grantResults, which arrives when the request is cancelled, takes
                    // the denied branch and shows the toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        proceedToPendingScreen();
                    } else {
                        Toast.makeText(WifiToolActivity.activity, "Android 13 不允许通知权限!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } else {
            // On API 33 and above, navigation waits for the notification permission step; older
            // versions skip that step and fall through to the direct routing below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The same five permissions the buttons request; any one still missing blocks
                // navigation.
                if (ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // When the system would show a rationale for any of them, this path does
                    // nothing, so the user stays on this screen and can press the button again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.READ_PHONE_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.CHANGE_WIFI_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.ACCESS_WIFI_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    } else {
                        // Otherwise a custom dialog is shown; each of its two buttons gets a
                        // listener built around the dialog.
                        final Dialog dialog = new Dialog(AppContext.context, R.style.TransparentBackground);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_permission);
                        dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new ConfirmListener(dialog));
                        dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new CancelListener(dialog));

                        dialog.show();
                    }
                } else {
                    // With all five granted, checkNotificationPermission runs when no notification
                    // rationale is due, and either asks with code 112 or proceeds. If a rationale
                    // is due, the screen opens at once without asking again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        checkNotificationPermission();
                    } else {
                        proceedToPendingScreen();
                    }
                }
                // Keeps the pre-API-33 checks below from running a second time.
                return;
            }


            if (ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.READ_PHONE_STATE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.CHANGE_WIFI_STATE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.ACCESS_WIFI_STATE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(AppContext.context, Manifest.permission.ACCESS_FINE_LOCATION)) {

                } else {
                    final Dialog dialog = new Dialog(AppContext.context, R.style.TransparentBackground);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_permission);
                    dialog.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new ConfirmListener(dialog));
                    dialog.findViewById(R.id.dialog_conform_btn_no).setOnClickListener(new CancelListener(dialog));

                    dialog.show();
                }
            } else {
                // The comparison ignores case and matches the same four target fields as
                // proceedToPendingScreen; any other value opens nothing.
                if (pendingScreen.equalsIgnoreCase(wifiDetailScreenTarget)) {
                    openWifiDetailsScreen();
                } else if (pendingScreen.equalsIgnoreCase(wifiListScreenTarget)) {
                    openWifiListScreen();
                } else if (pendingScreen.equalsIgnoreCase(speedTestScreenTarget)) {
                    openSpeedTestScreen();
                } else if (pendingScreen.equalsIgnoreCase(settingsScreenTarget)) {
                    openSettingsScreen();
                }
            }


        }
    }


    /**
     * Starts the activity for the target recorded by the last pressed button; the initial value,
     * or any unknown value, starts nothing.
     */
    public void proceedToPendingScreen() {

        if (pendingScreen.equals(wifiDetailScreenTarget)) {
            openWifiDetailsScreen();
        } else if (pendingScreen.equals(wifiListScreenTarget)) {
            openWifiListScreen();
        } else if (pendingScreen.equals(speedTestScreenTarget)) {
            openSpeedTestScreen();
        } else if (pendingScreen.equals(settingsScreenTarget)) {
            openSettingsScreen();
        }


    }

    /**
     * A plain launch with no extras; this activity stays below it in the back stack, and its
     * pollers keep running.
     */
    public void openWifiDetailsScreen() {
        Intent intent = new Intent(this, WifiStrengthActivity.class);
        startActivity(intent);
    }


    /**
     * A plain launch of the Wi-Fi list with no extras.
     */
    public void openWifiListScreen() {
        Intent intent = new Intent(this, WifiListActivity.class);
        startActivity(intent);
    }




    /**
     * A plain launch of the speed test with no extras.
     */
    public void openSpeedTestScreen() {
        Intent intent = new Intent(this, SpeedTestActivity.class);
        startActivity(intent);
    }

    /**
     * A plain launch of the settings screen with no extras.
     */
    public void openSettingsScreen() {
        Intent intent = new Intent(this, AppSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only above API S_V2. If the permission is missing, it asks with code 112, whose answer
     * returns to onRequestPermissionsResult; if granted, it opens the pending screen. On older
     * versions it does nothing, and any exception is dropped without a message.
     */
    public void checkNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

                if (this.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WifiToolActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 112);
                } else {
                    proceedToPendingScreen();
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Walks the running service list and returns true at the first entry whose component class
     * name equals the fully qualified name of the given class; an empty list gives false.
     */
    public final boolean isServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flips the saved floating switch and redraws the indicator to match. Turning it off stops the
     * service only if it is running. Turning it on restarts a running service, stopping then
     * starting it, or starts it if absent.
     */
    public final void toggleService() {
        if (AppSettings.isFloatingSwitch()) {
            AppSettings.setFloatingSwitch(false);
            enableText.setText("禁用");
            enableText.setTextColor(getResources().getColor(R.color.disable_color));
            indicatorSwitch.setBackgroundResource(R.drawable.disable_circle);
            if (isServiceRunning(TrafficMonitorService.class)) {
                Intent serviceIntent = new Intent(this, TrafficMonitorService.class);

                stopService(serviceIntent);
            }
        } else {
            AppSettings.setFloatingSwitch(true);
            enableText.setText("启用");
            enableText.setTextColor(getResources().getColor(R.color.dark_green));
            indicatorSwitch.setBackgroundResource(R.drawable.green_circle);
            if (isServiceRunning(TrafficMonitorService.class)) {
                Intent serviceIntent = new Intent(this, TrafficMonitorService.class);
                stopService(serviceIntent);
                startService(serviceIntent);
            } else {
                startService(new Intent(WifiToolActivity.this, TrafficMonitorService.class));
            }
        }
    }

    /**
     * Only code 251 is handled; the switch flips only when the overlay permission is now granted,
     * so returning from settings without granting it leaves the state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 251) {
            if (Settings.canDrawOverlays(WifiToolActivity.this)) {
                toggleService();
            }
        }

    }

    /**
     * Nothing here beyond the superclass; the pollers start in onCreate, so they run once per
     * instance rather than once per resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Both pollers repost themselves on handler, so they are removed here with the screen.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
