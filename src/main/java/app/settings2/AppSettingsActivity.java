/*
 * Shows the settings screen of the network-speed monitor. Each switch is first set from
 * AppSettings and then given an observer that reacts to later changes. Opening the screen starts
 * or stops NetworkSpeedService to match the stored indicator flag, and toggleService flips that
 * state through startMonitoring and stopMonitoring. A result for usageRequestCode checks the
 * usage-stats app op: if it is not allowed, a dialog opens and the service switch goes off;
 * otherwise toggleService runs. Entry and exit use slide transitions.
 */
package app.settings2;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ouhang.zhiqihe.R;
import com.rm.rmswitch.RMSwitch;

import app.settings.AppSettings;
import app.settings.BackClickListener;
import app.settings.CannotDisableTotalClickListener;
import app.settings.CannotDisableDownloadClickListener;
import app.settings.CannotDisableUploadClickListener;
import app.settings.ServiceSwitchListener;
import app.settings.DownVisSwitchListener;
import app.settings.HideWhenDisconnectedListener;
import app.settings.NoOpClickListener;
import app.settings.NotifyOnLockListener;
import app.settings.ShowMobileDataListener;
import app.settings.ShowWifiDataListener;
import app.settings.SignalSwitchListener;
import app.settings.TotalVisSwitchListener;
import app.settings.UpVisSwitchListener;
import app.settings.UsageAccessClickListener;

import prefs.SharedPreferenceHolder;

import net.melnovio.NetworkSpeedService;

import notify.ServiceLauncher;

public final class AppSettingsActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate; null before then.
     */
    public Animation pushAnimation;
    public RelativeLayout noTotalLayout, noDownloadLayout, noUploadLayout;
    public RMSwitch serviceSwitch, lockScreenSwitch, hideWhenDisconnectedSwitch, dataUsageSwitch, wifiUsageSwitch;
    public RMSwitch downloadUploadSwitch, downloadSwitch, uploadSwitch, signalStrengthSwitch;
    public TextView serviceStatusText;

    /**
     * Both are filled in onCreate from AppSettings, and "" stands until that runs.
     */
    public String speedType = "", speedUnit = "";


    /**
     * Matched in onActivityResult to tell the usage-access result from any other result.
     */
    public int usageRequestCode = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == usageRequestCode) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
            // lead to the dialog.
            int mode = appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // setCancelable(false) leaves Proceed or Cancel as the only ways to close the
                // dialog.
                builder.setIcon(R.mipmap.ic_logo)
                        .setTitle("App with usage access")
                        .setCancelable(false)
                        .setMessage("Usage access allows an app to track usage of Mobile Data & WiFi Data."
                                + "\nWiFi data & Mobile Data will calculate & display in notification.")
                        .setPositiveButton("Proceed", new UsageAccessClickListener(this))
                        .setNegativeButton("Cancel", new NoOpClickListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The switch is turned off so it does not show a service that has no usage access.
                serviceSwitch.setChecked(false);
            } else {
                // toggleService starts the service only if the stored indicator flag was off, and
                // stops it if the flag was on.
                toggleService();
                serviceSwitch.setChecked(true);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the exit uses the slide-to-right transition instead of the
        // default one.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is made without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_app_settings);

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new BackClickListener(this));

        Resources res = getResources();
        String[] notifyPriorityValues = res.getStringArray(R.array.notification_priority_titles);
        String[] indicatorSpeedValues = res.getStringArray(R.array.indicator_speeds_titles);
        String[] indicatorSpeedValuesValues = res.getStringArray(R.array.indicator_speeds_values);
        String[] speedUnitKeys = res.getStringArray(R.array.speed_units_titles);
        String[] speedUnitValues = res.getStringArray(R.array.speed_units_values);

        serviceSwitch = findViewById(R.id.settings_switch_service_on_off);
        serviceStatusText = findViewById(R.id.settings_txt_service_on_off);
        lockScreenSwitch = findViewById(R.id.settings_switch_lock_screen_notify_on_off);
        hideWhenDisconnectedSwitch = findViewById(R.id.settings_switch_hide_when_disconnected);
        dataUsageSwitch = findViewById(R.id.settings_switch_data_usage);
        wifiUsageSwitch = findViewById(R.id.settings_switch_wifi_usage);
        downloadUploadSwitch = findViewById(R.id.settings_switch_download_upload);
        downloadSwitch = findViewById(R.id.settings_switch_download);
        uploadSwitch = findViewById(R.id.settings_switch_upload);
        signalStrengthSwitch = findViewById(R.id.settings_switch_signal_strength);

        noTotalLayout = findViewById(R.id.no_total);
        noDownloadLayout = findViewById(R.id.no_download);
        noUploadLayout = findViewById(R.id.no_upload);

        boolean downUp = AppSettings.isTotalVisible();
        boolean down = AppSettings.isDownVisible();
        boolean up = AppSettings.isUpVisible();

        // All initial states are set before any observer is added below.
        downloadUploadSwitch.setChecked(AppSettings.isTotalVisible());
        downloadSwitch.setChecked(AppSettings.isDownVisible());
        uploadSwitch.setChecked(AppSettings.isUpVisible());
        signalStrengthSwitch.setChecked(AppSettings.isSignalVisible());

        // Each of the three layouts gets its own listener that is bound to this activity.
        noTotalLayout.setOnClickListener(new CannotDisableTotalClickListener(this));
        noDownloadLayout.setOnClickListener(new CannotDisableDownloadClickListener(this));
        noUploadLayout.setOnClickListener(new CannotDisableUploadClickListener(this));

        downloadUploadSwitch.addSwitchObserver(new TotalVisSwitchListener(this));

        downloadSwitch.addSwitchObserver(new DownVisSwitchListener(this));

        signalStrengthSwitch.addSwitchObserver(new SignalSwitchListener(this));

        uploadSwitch.addSwitchObserver(new UpVisSwitchListener(this));

        // The screen matches the service to the stored flag when it opens. The off path also
        // clears the saved preference and cancels all notifications.
        if (AppSettings.isIndicatorShown()) {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_on));
            serviceSwitch.setChecked(true);
            startMonitoring();
        } else {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_off));
            serviceSwitch.setChecked(false);
            stopMonitoring();
        }

        if (AppSettings.isNotificationOnLockScreen()) {
            lockScreenSwitch.setChecked(true);
        } else {
            lockScreenSwitch.setChecked(false);
        }

        if (AppSettings.isHideWhenDisconnected()) {
            hideWhenDisconnectedSwitch.setChecked(true);
        } else {
            hideWhenDisconnectedSwitch.setChecked(false);
        }

        if (AppSettings.isShowDailyDataUsage()) {
            dataUsageSwitch.setChecked(true);
        } else {
            dataUsageSwitch.setChecked(false);
        }

        if (AppSettings.isShowDailyWifiUsage()) {
            wifiUsageSwitch.setChecked(true);
        } else {
            wifiUsageSwitch.setChecked(false);
        }

        Context context = getApplicationContext();
        SharedPreferenceHolder sharedPreferenceHolder = SharedPreferenceHolder.getInstance();
        String string = context.getResources().getString(R.string.lbl_notify_priority_max);
        if (sharedPreferenceHolder.contains("notification_priority")) {
            SharedPreferences sharedPreferences = SharedPreferenceHolder.preferences;
            sharedPreferences.getString("notification_priority", string);
        }

        speedType = AppSettings.getIndicatorSpeedToShow(getApplicationContext());
        speedUnit = AppSettings.getIndicatorSpeedUnit(getApplicationContext());

        if (speedType.equalsIgnoreCase(getResources().getString(R.string.lbl_total))) {
            getResources().getString(R.string.lbl_speed_total);
        } else if (speedType.equalsIgnoreCase(getResources().getString(R.string.lbl_down))) {
            getResources().getString(R.string.lbl_speed_down);
        } else if (speedType.equalsIgnoreCase(getResources().getString(R.string.lbl_up))) {
            getResources().getString(R.string.lbl_speed_up);
        }

        if (speedUnit.equalsIgnoreCase(getResources().getString(R.string.lbl_bps))) {
            getResources().getString(R.string.lbl_speed_unit_bps);
        } else if (speedUnit.equalsIgnoreCase(getResources().getString(R.string.lbl_Bps))) {
            getResources().getString(R.string.lbl_speed_unit_Bps);
        }

        // The service observer is added after the setChecked calls at the start of onCreate.
        serviceSwitch.addSwitchObserver(new ServiceSwitchListener(this));

        lockScreenSwitch.addSwitchObserver(new NotifyOnLockListener(this));

        hideWhenDisconnectedSwitch.addSwitchObserver(new HideWhenDisconnectedListener(this));

        dataUsageSwitch.addSwitchObserver(new ShowMobileDataListener(this));

        wifiUsageSwitch.addSwitchObserver(new ShowWifiDataListener(this));


    }


    /**
     * Stops the service, writes false both to AppSettings and to the default preferences key
     * "is_indicator_show", and then cancels every notification this app has posted.
     */
    public final void stopMonitoring() {
        Intent intent = new Intent(this, NetworkSpeedService.class);
        stopService(intent);
        AppSettings.setIndicatorShown(false);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_indicator_show", false).apply();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Reads the current flag, updates the label and the switch, and then starts or stops the
     * service. stopMonitoring already writes false, so the final setIndicatorShown repeats that on
     * the stop path and is the only write on the start path.
     */
    public void toggleService() {
        boolean shown;
        if (AppSettings.isIndicatorShown()) {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_off));
            shown = false;
            serviceSwitch.setChecked(false);
            stopMonitoring();
        } else {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_on));
            shown = true;
            serviceSwitch.setChecked(true);
            startMonitoring();
        }
        AppSettings.setIndicatorShown(shown);
    }




    /**
     * Only launches the service; toggleService sets the indicator flag after this returns.
     */
    public void startMonitoring() {
        new ServiceLauncher().startMonitorService(AppSettingsActivity.this);
    }

}
