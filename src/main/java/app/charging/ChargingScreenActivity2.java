/*
 * Shows a themed full-screen battery readout for the charging state. onCreate reads the saved
 * theme number and uses it to pick one of ten layouts and a matching progress drawable. It then
 * registers batteryReceiver, whose battery-change broadcasts fill in percent, temperature, health,
 * voltage and plug status and pass the plug state to updateBatteryView. Capacity is read once from
 * the platform's internal PowerProfile by reflection, and a Timer refreshes the time to full
 * charge every minute on the UI thread, with formatDuration splitting the estimate into parts.
 * Saved preferences then choose the background, text color and font, and onDestroy unregisters the
 * receiver, cancels the timer and clears the static instance.
 */
package app.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import base.BaseActivity;
import battery.BatteryProgressDrawable;
import prefs.ThemePrefs;

public class ChargingScreenActivity2 extends BaseActivity {
    /**
     * Last text the timer task wrote into timeRemainingText, kept here as well as shown.
     */
    public String remainingTime;
    public static ChargingScreenActivity2 instance;
    public float batteryVoltage;
    /**
     * True while any power source is plugged in; batteryReceiver sets it from EXTRA_PLUGGED and
     * passes it to updateBatteryView.
     */
    public Boolean charging = Boolean.FALSE;
    /**
     * Raw percent from the broadcast's level extra, also shown as text such as "80%".
     */
    public int batteryLevel = 10;
    /**
     * Copy of batteryLevel that updateBatteryView multiplies by 100 in place; its start value 45
     * is what onCreate puts on the drawable before any broadcast arrives.
     */
    public int levelScaled = 45;
    public ImageView batteryImage;
    public TextView batteryPercentText, temperatureText, healthText, capacityText, voltageText, fullChargeLabel;
    public TextView chargingStatusText, timeRemainingText;
    public RelativeLayout mainLayout;
    public RelativeLayout backgroundLayout;
    public BatteryProgressDrawable batteryProgress;
    /**
     * Source of the theme number and of the preferences whose keys are read per theme throughout
     * onCreate.
     */
    public ThemePrefs themeSettings;
    /**
     * Twenty bundled backgrounds, bg/bgg_1.webp to bg/bgg_20.webp, held at indexes 0 to 19.
     */
    public Bitmap[] backgroundBitmaps;
    /**
     * Drives the minute-by-minute remaining-time update; cancelled in onDestroy.
     */
    public Timer timer;
    /**
     * Names of the files in the assets font folder, in the order the asset manager lists them.
     */
    public String[] fontNames;
    /**
     * Parallel to fontNames with the folder prefix added, so an index saved in preferences maps
     * straight to an asset path.
     */
    public String[] fontPaths;
    public TextView tempLabel, healthLabel, capacityLabel, voltageLabel;
    /**
     * Receives ACTION_BATTERY_CHANGED. Because that broadcast is sticky, the last one is delivered
     * as soon as onCreate registers the receiver, so the views fill in at once and again on every
     * change. onDestroy sets the field to null so the receiver is unregistered only once.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // Read as a plain percent; unlike the timer task, this path does not divide by
            // EXTRA_SCALE.
            batteryLevel = intent.getIntExtra("level", 0);
            // Reset before each updateBatteryView call, because that method multiplies levelScaled
            // by 100 in place and would otherwise compound it.
            levelScaled = batteryLevel;
            // Plugged into any source draws the battery in its charging state.
            charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;

            updateBatteryView(charging);
            batteryPercentText.setText(String.valueOf(batteryLevel) + "%");

            // The temperature extra is in tenths of a degree Celsius, so 325 is shown as 32.5°.
            int temp = intent.getIntExtra("temperature", 0);
            String temperatureValue = String.valueOf(temp / 10.0f + "\u00b0");
            temperatureText.setText(temperatureValue);

            int health = intent.getIntExtra("health", 0);

            // Each health constant is tested on its own; a value matching none of them leaves the
            // previous health text on screen.
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthText.setText("COLD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthText.setText("DEAD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthText.setText("GOOD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthText.setText("OVERHEAT");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthText.setText("OVER VOLTAGE");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                healthText.setText("UNKNOWN");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthText.setText("Unspecified Failure");
            }

            int voltage = intent.getIntExtra("voltage", 0);
            // The voltage extra is in millivolts, so 4200 becomes 4.2 V.
            batteryVoltage = (float) (voltage * 0.001);
            voltageText.setText("" + batteryVoltage + " V");


            boolean isCharging;
            // Read again with a default of -1, so a missing extra matches none of the branches
            // below and the status text stays unchanged.
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // AC is checked last and overwrites the USB text. Unplugged shows NOT CHARGING; any
            // other plug value leaves the previous status text.
            if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB)
                chargingStatusText.setText("CHARGING (USB)");
            isCharging = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            if (true == isCharging) chargingStatusText.setText("CHARGING (AC)");
            if (chargePlug == 0) chargingStatusText.setText("NOT CHARGING");
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the reverse of the slide pair used on entry in onCreate.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry slide; onBackPressed plays the opposite pair on the way out.
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_charging_screen_on_charge);
        // Static reference to the most recently created screen, overwritten by each onCreate and
        // cleared when that screen is destroyed.
        instance = this;
        mainLayout = findViewById(R.id.mainrel);
        themeSettings = new ThemePrefs(this);
        // Themes 1 to 10 each inflate one layout into mainLayout; any other number adds no view.
        // The same number picks the progress drawable in the second switch.
        int themeNumber = themeSettings.getThemeNumber();
        switch (themeNumber) {
            case 1:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_1, mainLayout, false));
                break;
            case 2:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_2, mainLayout, false));
                break;
            case 3:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_3, mainLayout, false));
                break;
            case 4:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_4, mainLayout, false));
                break;
            case 5:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_5, mainLayout, false));
                break;
            case 6:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_6, mainLayout, false));
                break;
            case 7:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_7, mainLayout, false));
                break;
            case 8:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_8, mainLayout, false));
                break;
            case 9:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_9, mainLayout, false));
                break;
            case 10:
                mainLayout.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_10, mainLayout, false));
                break;
        }
        // These lookups run after the theme view has been added, so the search covers it as well
        // as the base layout.
        batteryImage = findViewById(R.id.image_battery_charging_screen);
        batteryPercentText = findViewById(R.id.batterypercentage_charging_screen);
        temperatureText = findViewById(R.id.tempture_screen);
        healthText = findViewById(R.id.health_screen);
        capacityText = findViewById(R.id.capacity_screen);
        voltageText = findViewById(R.id.voltagetxt_screen);
        chargingStatusText = findViewById(R.id.charginusborac);
        timeRemainingText = findViewById(R.id.timertodischarge);
        backgroundLayout = findViewById(R.id.mainrel_bg);
        tempLabel = findViewById(R.id.templabletxt);
        healthLabel = findViewById(R.id.healthlable);
        capacityLabel = findViewById(R.id.capacitylable);
        voltageLabel = findViewById(R.id.voltagelable);
        fullChargeLabel = findViewById(R.id.fullchargelable);


        // Each theme gets its own progress image; a number outside 1 to 10 leaves batteryProgress
        // unset.
        switch (themeNumber) {
            case 1:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.progress_3);
                break;
            case 2:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_1_progress);
                break;
            case 3:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_2_progress);
                break;
            case 4:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.progress_4);
                break;
            case 5:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.theme5_battery_img);
                break;
            case 6:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_6_progress);
                break;
            case 7:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_7_progress);
                break;
            case 8:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_8_progress);
                break;
            case 9:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_9_progress);
                break;
            case 10:
                batteryProgress = new BatteryProgressDrawable(this, R.drawable.battery_10_progress);
                break;
        }
        batteryImage.setImageDrawable(batteryProgress);

        // Sets the start value 45 directly. The updateBatteryView call below then multiplies
        // levelScaled to 4500 and, since charging starts false, applies that level.
        batteryProgress.setLevel(levelScaled);
        // Same wave settings that updateBatteryView reapplies on each call.
        batteryProgress.setWaveAmplitude(20);
        batteryProgress.setWaveLength(650);
        batteryProgress.setWaveSpeed(5);

        updateBatteryView(charging);
        // Registered only after every view and batteryProgress exist, because the receiver's first
        // call writes to them.
        this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Create an instance of PowerProfile using reflection
        Object powerProfile = null;
        try {
            // PowerProfile is an internal platform class; if it cannot be loaded or constructed,
            // the exception is logged and powerProfile stays null.
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

// Get the battery capacity using reflection
        double batteryCapacity = 0;
        try {
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Method method = powerProfileClass.getMethod("getAveragePower", String.class);
            // With a null powerProfile, invoke throws on this instance method and the catch keeps
            // batteryCapacity at 0.
            batteryCapacity = (double) method.invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The double prints with a decimal part, so 4000 shows as "4000.0 mah" and a failed read
        // as "0.0 mah".
        capacityText.setText(batteryCapacity + " mah");


        LinearLayout chargingPlugLayout = findViewById(R.id.charginfplug);
        LinearLayout tempLayout = findViewById(R.id.tempture_layout);
        LinearLayout healthLayout = findViewById(R.id.helgth__layout);
        LinearLayout capacityLayout = findViewById(R.id.capacity_layout);
        LinearLayout voltageLayout = findViewById(R.id.voltage_layout);
        RelativeLayout batteryIndicatorLayout = findViewById(R.id.batteryindicator);
        RelativeLayout timeRemainingLayout = findViewById(R.id.timeremaining_layout);
        LinearLayout selectAcUsbLayout = findViewById(R.id.select_acusb);
        LinearLayout selectTempLayout = findViewById(R.id.select_temp);
        LinearLayout selectHealthLayout = findViewById(R.id.select_healgth);
        LinearLayout selectCapacityLayout = findViewById(R.id.select_capacity);
        LinearLayout selectVoltageLayout = findViewById(R.id.select_voltage);
        RelativeLayout selectBatteryLayout = findViewById(R.id.select_battery);
        RelativeLayout selectDurationLayout = findViewById(R.id.select_durationtime);


        // Stores the active flag as 1; the customization block near the end of onCreate reads it
        // back through getActiveFlag.
        themeSettings.setActiveFlag(1);

        // All ten themes load the same twenty assets, and any other theme number loads nothing. A
        // failed load under theme 1 is logged and leaves a null slot; under themes 2 to 10 the
        // IOException leaves onCreate wrapped in a RuntimeException.
        backgroundBitmaps = new Bitmap[20];
        int bitmapTheme = themeSettings.getThemeNumber();
        for (int i = 0; i < backgroundBitmaps.length; i++) {
            if (bitmapTheme == 1) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bitmapTheme == 2) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 3) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 4) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 5) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 6) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 7) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 8) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 9) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (bitmapTheme == 10) {
                try {
                    backgroundBitmaps[i] = loadBitmap("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        int bgTheme = themeSettings.getThemeNumber();
        int bgEnabled = 0;
        // Theme 1 keeps its own background switch, while themes 2 to 10 share the bgyesno key.
        // With the default 0, the layout keeps its own background.
        if (bgTheme == 1) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno_theme1", 0);
        } else if (bgTheme == 2) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 3) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 4) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 5) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 6) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 7) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 8) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        } else if (bgTheme == 9) {
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        }else if (bgTheme == 10){
            bgEnabled = themeSettings.preferences.getInt("bgyesno", 0);
        }

        if (bgEnabled == 1) {
            int galleryTheme = themeSettings.getThemeNumber();
            int galleryOn = 0;

            // The gallery switch defaults to 1, so a theme with no saved choice takes the
            // gallery-image path.
            if (galleryTheme == 1) {
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme1", 1);
            } else if (galleryTheme == 2) {
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme2", 1);
            }else if (galleryTheme==3){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme3", 1);
            }else if (galleryTheme == 4){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme4", 1);
            }else if (galleryTheme == 5){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme5", 1);
            }else if (galleryTheme == 6){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme6", 1);
            }else if (galleryTheme == 7){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme7", 1);
            }else if (galleryTheme == 8){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme8", 1);
            }else if (galleryTheme == 9){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme9", 1);
            }else if (galleryTheme == 10){
                galleryOn = themeSettings.preferences.getInt("galleryonoff_theme10", 1);
            }

            if (galleryOn == 1) {

                // Any failure while reading or decoding the saved image is swallowed and leaves
                // the current background in place.
                try {
                    String imagePath = "";
                    int imageTheme = themeSettings.getThemeNumber();
                    if (imageTheme == 1) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme1", "");
                    } else if (imageTheme == 2) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme2", "");
                    } else if (imageTheme == 3) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme3", "");
                    } else if (imageTheme == 4) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme4", "");
                    } else if (imageTheme == 5) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme5", "");
                    } else if (imageTheme == 6) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme6", "");
                    } else if (imageTheme == 7) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme7", "");
                    } else if (imageTheme == 8) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme8", "");
                    } else if (imageTheme == 9) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme9", "");
                    } else if (imageTheme == 10) {
                        imagePath = themeSettings.preferences.getString("setbgimage_theme10", "");
                    }

                    // An empty saved path, which is the default, leaves the background unchanged.
                    if (!imagePath.equals("")) {
                        BitmapDrawable galleryBackground = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(imagePath));

                        backgroundLayout.setBackground(galleryBackground);
                    }
                }catch (Exception e){

                }
            } else {
                // bgnum is used directly as an array index with a default of 1, so a missing value
                // picks backgroundBitmaps[1], loaded from bg/bgg_2.webp.
                BitmapDrawable background = new BitmapDrawable(getResources(), backgroundBitmaps[themeSettings.preferences.getInt("bgnum", 1)]);

                backgroundLayout.setBackground(background);
            }


        }
/////////////////////////Font//
        fontNames = new String[30];

        try {
            // list replaces the 30-slot array with the real names; if it throws, the 30 null
            // entries remain and each path built below becomes "font/null".
            fontNames = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontPaths = new String[fontNames.length];

        for (int i = 0; i < fontNames.length; i++) {
            // fontPaths[i] pairs with fontNames[i]; a name such as a.ttf becomes font/a.ttf, the
            // form Typeface.createFromAsset expects.
            fontPaths[i] = "font/" + fontNames[i];
        }



        timer = new Timer();
        // Runs at once and then every 60000 ms on the Timer's own thread, until onDestroy cancels
        // it. The work is posted to the UI thread because it sets view text.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Update the remaining charge time every minute
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Target battery percentage
                            float targetPercentage = Float.parseFloat("100");
                            // The platform's estimate of the time left to a full charge, in ms. It
                            // is -1 while unplugged or without an estimate, and before API 28.
                            long chargeTimeLeft = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? ((BatteryManager) getSystemService(BATTERY_SERVICE)).computeChargeTimeRemaining() : -1;

                            // Get the current battery percentage
                            Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            // Level over scale, times 100: level 50 of scale 100 gives 50.0. If
                            // the sticky lookup returns null, this line throws and control goes to
                            // the catch.
                            float currentPercentage = (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) /
                                    (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100;

                            // Check if the phone is already charged to the target charge level
                            if (currentPercentage >= targetPercentage) {

                                // A value above 100 is thrown so that it reaches the catch;
                                // exactly 100 shows Full Charge and ends this run.
                                if (currentPercentage != targetPercentage) {
                                    throw new Exception("Charged");
                                }

                                timeRemainingText.setText("Full Charge");
                                return;
                            }


                            // Without an estimate, as while unplugged, no time is shown.
                            if (chargeTimeLeft < 0) {
                                timeRemainingText.setText("--");
                                return;
                            }

                            // Get the current time
                            Calendar calendar = Calendar.getInstance();
                            // Taken before calendar is moved forward, so it stays the start of the
                            // span passed to formatDuration.
                            Date currentDate = calendar.getTime();

                            // The estimate in seconds: 36000000 ms gives 36000 s, which is 10 h.
                            calendar.add(Calendar.SECOND, (int) (chargeTimeLeft / 1000));
                            // Format the predicted time for display
                            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                            String predictedTimeStr = sdf.format(calendar.getTime());

                            // Span from now to the predicted finish, in the form "D days, H hr, M
                            // min, S sec".
                            String duration = formatDuration(currentDate, calendar.getTime());


                            // Splitting on commas leaves a leading space on every part but the
                            // first, as in "0 days", " 10 hr", " 0 min", " 0 sec".
                            String[] durationParts = duration.split(",");
                            String daysRemaining = durationParts[0];
                            String hoursRemaining = durationParts[1];
                            String minutesRemaining = durationParts[2];
                            String secondsRemaining = durationParts[3];

                            String finalres;

                            // Under one day this shows hours and minutes, as in " 10 hr   0 min".
                            // A day or more shows days and hours.
                            if (daysRemaining.equals("0 days")) {
                                finalres = hoursRemaining + "  " + minutesRemaining;
                            } else {
                                if (hoursRemaining.equals("0 hr")) {
                                    finalres = daysRemaining + "  " + hoursRemaining;
                                } else if (minutesRemaining.equals("0 min")) {
                                    finalres = daysRemaining + "  " + hoursRemaining;
                                }else {
                                    finalres = daysRemaining + "  " + hoursRemaining;
                                }


                            }


                            remainingTime = finalres;

                            // Show the remaining time
                            timeRemainingText.setText(remainingTime);

                        } catch (Exception e) {
                            // Any exception in this update, including the over-100 case above,
                            // ends here and shows this fixed text.
                            timeRemainingText.setText("2 Hr 37 min");
                        }

                    }
                });
            }
        }, 0, 1 * 60 * 1000);

/////////Font/////////
        int customizeState = themeSettings.getActiveFlag();
        // Color and font choices are applied only when the active flag reads back as 1.
        if (customizeState == 1) {

            // The color switch is global, while the chosen color is stored per theme.
            int changeColorEnabled = themeSettings.preferences.getInt("changecoloryesno", 0);
            if (changeColorEnabled == 1) {
                int colorTheme = themeSettings.getThemeNumber();
                int selectedColorIndex = 0;
                if (colorTheme == 1) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme1", 0);
                } else if (colorTheme == 2) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme2", 0);
                } else if (colorTheme == 3) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme3", 0);
                } else if (colorTheme == 4) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme4", 0);
                } else if (colorTheme == 5) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme5", 0);
                } else if (colorTheme == 6) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme6", 0);
                } else if (colorTheme == 7) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme7", 0);
                } else if (colorTheme == 8) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme8", 0);
                } else if (colorTheme == 9) {
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme9", 0);
                }else if (colorTheme==10){
                    selectedColorIndex = themeSettings.preferences.getInt("changecolor_theme10", 0);
                }

                // The stored value is applied as an ARGB color int, and 0 means no color is
                // applied. The same color goes to all twelve value and label views.
                if (selectedColorIndex!=0){
                    temperatureText.setTextColor(selectedColorIndex);
                    tempLabel.setTextColor(selectedColorIndex);
                    healthText.setTextColor(selectedColorIndex);
                    healthLabel.setTextColor(selectedColorIndex);
                    capacityText.setTextColor(selectedColorIndex);
                    capacityLabel.setTextColor(selectedColorIndex);
                    voltageText.setTextColor(selectedColorIndex);
                    voltageLabel.setTextColor(selectedColorIndex);
                    batteryPercentText.setTextColor(selectedColorIndex);
                    timeRemainingText.setTextColor(selectedColorIndex);
                    fullChargeLabel.setTextColor(selectedColorIndex);
                    chargingStatusText.setTextColor(selectedColorIndex);
                }
            }


            // The font switch is global, while the font index is stored per theme with a default
            // of 1.
            int fontEnabled = themeSettings.preferences.getInt("fontyesno", 0);
            if (fontEnabled==1){
                int fontTheme = themeSettings.getThemeNumber();
                int fontIndex=-1;
                if (fontTheme==1) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme1", 1);
                }else if (fontTheme==2) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme2", 1);
                } else if (fontTheme==3) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme3", 1);
                }  else if (fontTheme==4) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme4", 1);
                } else if (fontTheme==5) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme5", 1);
                } else if (fontTheme==6) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme6", 1);
                } else if (fontTheme==7) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme7", 1);
                } else if (fontTheme==8) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme8", 1);
                } else if (fontTheme==9) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme9", 1);
                } else if (fontTheme==10) {
                    fontIndex = themeSettings.preferences.getInt("fonts_theme10", 1);
                }

                // fontIndex stays -1 only when the theme number is outside 1 to 10. Otherwise it
                // indexes fontPaths in listing order, so the default 1 is the second file in the
                // font folder.
                if (fontIndex!=-1) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]);
                    temperatureText.setTypeface(typeface);
                    tempLabel.setTypeface(typeface);
                    healthText.setTypeface(typeface);
                    healthLabel.setTypeface(typeface);
                    capacityText.setTypeface(typeface);
                    capacityLabel.setTypeface(typeface);
                    voltageText.setTypeface(typeface);
                    voltageLabel.setTypeface(typeface);
                    batteryPercentText.setTypeface(typeface);
                    timeRemainingText.setTypeface(typeface);
                    fullChargeLabel.setTypeface(typeface);
                    chargingStatusText.setTypeface(typeface);
                }


            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the BroadcastReceiver
        if (batteryReceiver != null) {
            // The field is nulled right after, so a later onDestroy skips the unregister.
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        // Stops the minute task from being scheduled again.
        timer.cancel();
        // A newer screen may already have replaced instance, so it is cleared only while it still
        // points at this one.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Splits end minus start into whole days, hours, minutes and seconds by successive division
     * and remainder. For example, 90061000 ms gives "1 days, 1 hr, 1 min, 1 sec", and a span under
     * a day gives "0 days" first. If end is earlier than start, every part comes out zero or
     * negative.
     */
    public String formatDuration(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long diffHours = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long diffMinutes = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long diffSeconds = (((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        return String.format("%d days, %d hr, %d min, %d sec", diffDays, diffHours, diffMinutes, diffSeconds);
    }
    /**
     * Decodes one asset file into a Bitmap and closes its stream. A name that does not exist
     * throws IOException from open, and data that is not an image makes decodeStream return null.
     */
    public Bitmap loadBitmap(String fileName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream inputStream = assetManager.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return bitmap;
    }

    /**
     * Called once from onCreate and then from each broadcast. While plugged in, the drawable runs
     * indeterminate and its level is left as it was. When unplugged, it shows levelScaled times
     * 100, because drawable levels run from 0 to 10000; 45 percent gives 4500.
     */
    public void updateBatteryView(boolean power_plugged) {

        batteryProgress.setIndeterminate(power_plugged);
        // The stored level is scaled in place
        int level = levelScaled *= 100;

        if (!power_plugged) {
            batteryProgress.setLevel(level);
        }

        // The wave settings are reapplied on every call with the same values onCreate uses.
        batteryProgress.setWaveAmplitude(20);
        batteryProgress.setWaveLength(650);
        batteryProgress.setWaveSpeed(5);


    }
}
