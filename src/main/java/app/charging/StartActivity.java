/*
 * Launcher screen that shows the live battery level, temperature and health, writes default
 * settings on first launch and links to other tools. onCreate first fills the shared preference
 * holders used by RemoteConfig and AppPrefs. It then writes the defaults through ThemePrefs, sets
 * up the wave view and registers batteryReceiver, which onDestroy unregisters again.
 * onActivityResult turns the overlay-permission result for request 101 into the "permission_check"
 * flag, which ChargeReceiver reads before reacting to charger events.
 */
package app.charging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.base.toolslibrary.activity.MobileInfoActivity;
import com.ralrobex.pic_toolslibrary.WaterMarkActivity;
import com.ralrobex.setting.SettActivity;
import com.ouhang.zhiqihe.R;

import java.lang.reflect.Method;

import storage.AppPrefs;

import me.itangqi.waveloadingview.WaveLoadingView;

import com.permissionx.guolindev.request.PermissionBuilder;

import com.permissionx.guolindev.PermissionMediator;

import app.dialog.PermissionPrompt;

import app.speedtest.ui.PermissionRationale;

import handlers.ActivityHolder;

import common.AdManager;

import config.RemoteConfig;

import kotlin.jvm.internal.Intrinsics;

import prefs.ThemePrefs;

import base.BaseActivity;

public class StartActivity extends BaseActivity {
    /**
     * Receives the sticky battery-changed broadcast, so registration delivers the current state at
     * once and later changes arrive on each update.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The level is used directly as a percentage for both the wave progress and the label;
            // a level of 57 shows "57%", and a missing extra shows 0.
            StartActivity.this.batteryLevel = intent.getIntExtra("level", 0);
            StartActivity.this.waveView.setProgressValue(StartActivity.this.batteryLevel);
            StartActivity.this.batteryText.setText(String.valueOf(StartActivity.this.batteryLevel) + "%");
            // Temperature arrives in tenths of a degree, so an extra of 312 becomes 31.2 and is
            // shown as "31.2°".
            float temp = intent.getIntExtra("temperature", 0) / 10.0f;
            StartActivity.this.tempText.setText(String.valueOf(temp + "°"));
            // Each known health constant sets its own label; any other value leaves the previous
            // text unchanged.
            int health = intent.getIntExtra("health", 0);
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                StartActivity.this.healthText.setText("COLD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                StartActivity.this.healthText.setText("DEAD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                StartActivity.this.healthText.setText("GOOD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                StartActivity.this.healthText.setText("OVERHEAT");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                StartActivity.this.healthText.setText("OVER VOLTAGE");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                StartActivity.this.healthText.setText("UNKNOWN");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                StartActivity.this.healthText.setText("Unspecified Failure");
            }
        }
    };
    public Animation pushAnim;
    public String pickerClickTag = "Img_picker_dialog_click";
    /**
     * Starting value only; the first battery broadcast replaces it.
     */
    public int batteryLevel = 10;
    /**
     * Set by the first back press; a second press while it is true exits the app.
     */
    public boolean exitPending = false;
    /**
     * Set to this activity in onCreate and used as the toast context in onActivityResult.
     */
    public Activity currentActivity = null;
    public ThemePrefs settings;
    /**
     * Holds the "key_name" value read at launch; an empty string marks the first launch.
     */
    public String savedKeyName;
    public TextView tempText;
    public TextView healthText;
    public TextView batteryText;
    public WaveLoadingView waveView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 is handled here, and the outcome is read from Settings.canDrawOverlays
        // rather than from resultCode.
        if (requestCode == 101) {
            if (Settings.canDrawOverlays(this)) {
                ThemePrefs themePrefs = this.settings;
                // Records "yes", which lets ChargeReceiver react to power events, then opens the
                // home screen.
                themePrefs.editor.putString("permission_check", "yes");
                themePrefs.editor.commit();
                startActivity(new Intent(this, HomeActivity.class));
                return;
            }
            ThemePrefs themePrefs2 = this.settings;
            // Records "no", which makes ChargeReceiver ignore power events, and the user stays on
            // this screen.
            themePrefs2.editor.putString("permission_check", "no");
            themePrefs2.editor.commit();
            Toast.makeText(this.currentActivity, "You must Give Permission To Go Further", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // These static preference holders are assigned before anything else in onCreate can read
        // them.
        RemoteConfig.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…me, Context.MODE_PRIVATE)");
        AppPrefs.preferences = sharedPreferences;
        this.currentActivity = this;
        // Allow file:// URIs to be shared without a FileUriExposedException
        try {
            // Looked up by reflection because the method is not part of the public StrictMode API;
            // any failure is printed and startup continues.
            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]);
            m.invoke(null, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.settings = new ThemePrefs(this);
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key leaves savedKeyName empty, and the first-launch check below relies on
        // that.
        if (pref.getString("key_name", null) != null) {
            this.savedKeyName = pref.getString("key_name", null);
        } else {
            this.savedKeyName = "";
        }
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        // Written on every launch, so the defaults block below runs only while the key has never
        // been stored.
        editor.putString("key_name", "hello");
        editor.commit();
        // First launch: store the default settings
        if (this.savedKeyName.equals("")) {
            // Default settings are permission not granted, animation 0, size 200, opacity 254 and
            // rotation 0, each committed at once.
            ThemePrefs themePrefs = this.settings;
            themePrefs.editor.putString("permission_check", "no");
            themePrefs.editor.commit();
            ThemePrefs themePrefs2 = this.settings;
            themePrefs2.editor.putInt("Animationnumber", 0);
            themePrefs2.editor.commit();
            ThemePrefs themePrefs3 = this.settings;
            themePrefs3.editor.putInt("animation_size", 200);
            themePrefs3.editor.commit();
            ThemePrefs themePrefs4 = this.settings;
            themePrefs4.editor.putInt("animation_opacity", 254);
            themePrefs4.editor.commit();
            ThemePrefs themePrefs5 = this.settings;
            themePrefs5.editor.putInt("animation_rotation", 0);
            themePrefs5.editor.commit();
        } else {
            this.savedKeyName.equals("hello");
        }
        ((CardView) findViewById(R.id.privacypolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the two static agreement addresses on AdManager, then opens SettActivity.
                AdManager.userAgreementUrl = "https://app.example/agreement/user.html";
                AdManager.privacyPolicyUrl = "https://app.example/agreement/privacy.html";
                StartActivity.this.startActivity(new Intent(StartActivity.this, SettActivity.class));
            }
        });
        this.pushAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        this.batteryText = (TextView) findViewById(R.id.batterypercentage);
        this.waveView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        this.waveView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        this.waveView.setTopTitle("");
        this.waveView.setCenterTitleColor(getResources().getColor(R.color.wave_color));
        this.waveView.setBottomTitleSize(18.0f);
        this.waveView.setBorderWidth(0.0f);
        this.waveView.setAmplitudeRatio(60);
        this.waveView.setWaveColor(getResources().getColor(R.color.wave_color));
        this.waveView.setBorderColor(getResources().getColor(R.color.transparent));
        this.waveView.setTopTitleStrokeColor(Color.BLUE);
        this.waveView.setTopTitleStrokeWidth(1.0f);
        this.waveView.setAnimDuration(3000L);
        this.waveView.pauseAnimation();
        this.waveView.resumeAnimation();
        this.waveView.cancelAnimation();
        this.waveView.startAnimation();
        this.tempText = (TextView) findViewById(R.id.tempture);
        this.healthText = (TextView) findViewById(R.id.health);
        // Paired with unregisterReceiver in onDestroy. The receiver writes to the wave view and
        // the three labels, and all of them are looked up before this point.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        ((CardView) findViewById(R.id.start_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(StartActivity.this.pushAnim);
                // The start card asks for storage read and write permissions. The PermissionPrompt
                // reason is shown before the request and PermissionRationale handles forwarding to
                // settings. The result goes to ActivityHolder.
                PermissionBuilder request = new PermissionMediator(StartActivity.this).permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                request.explainReasonBeforeRequest = true;
                request.explainReasonCallback = PermissionPrompt.PROMPT_FIRST;
                request.forwardToSettingsCallback = PermissionRationale.SETTINGS_INSTANCE;
                request.request(new ActivityHolder(StartActivity.this, 5));
            }
        });
        findViewById(R.id.pic_water).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, WaterMarkActivity.class));
            }
        });
        findViewById(R.id.mobile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MobileInfoActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.batteryReceiver);
    }

    @Override
    public void onBackPressed() {
        // The first press arms the exit for two seconds; a second press within that time kills the app
        if (!this.exitPending) {
            this.exitPending = true;
            Toast.makeText(this, "双击返回!", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.PostedTask(this, 9), 2000L);
            return;
        }
        // On the second press the task is moved to the back and the process is then killed.
        moveTaskToBack(true);
        Process.killProcess(Process.myPid());
        System.exit(1);
        super.onBackPressed();
    }
}
