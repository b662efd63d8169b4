/*
 * Shows one of ten themed charging screens, chosen by the "number" intent extra, with a wave-style
 * battery drawable and live readings of level, temperature, health, capacity, voltage, plug type
 * and time to full charge. A battery-change receiver feeds the readings and the drawable level,
 * and a java.util.Timer refreshes the time-to-full text once a minute on the main thread. Four
 * buttons restyle the current theme: a background from twenty bundled images or from the gallery
 * through a pick-then-crop flow, a text colour, a font from the asset font folder, or a reset. The
 * colour, font, gallery and reset choices are written to ThemePrefs under keys ending in the theme
 * number, and the end of onCreate reads those keys back to restore the look. A gallery image is
 * saved as a PNG by an AsyncTask whose final step records the file path, and the receiver and
 * timer are released in onBackPressed and onDestroy.
 */
package app.charging;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.ouhang.zhiqihe.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import app.ui.FontAdapter;
import app.ui.StickerAdapter;
import battery.BatteryProgressDrawable;
import listener.RecyclerItemClickListener;
import app.dialog.BackgroundPickListener;
import prefs.ThemePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;


/**
 * Keeps all its state in public fields so that the inner task, the anonymous listeners and the
 * receiver can reach it. themeNumber is set once in onCreate and decides which per-theme
 * preference keys every handler reads and writes.
 */
public class ChargingScreenActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and started on each button view when it is tapped.
     */
    public Animation viewPushAnim;
    
    /**
     * Created in onCreate. Its editor and preferences fields are used directly, and each put in
     * this class is followed by its own commit.
     */
    public ThemePrefs prefs;
    public RelativeLayout mainLayout,bgSelectBtn,textSelectBtn,fontSelectBtn,resetSelectBtn;
    public ImageView batteryImage;
    /**
     * Built in onCreate from the theme's progress drawable. It stays null when the theme number is
     * outside 1 to 10, and applyBatteryState and the calls just before it dereference it.
     */
    public BatteryProgressDrawable batteryDrawable;
    /**
     * Not reassigned in this class, so applyBatteryState always takes the branch that sets the
     * level.
     */
    public Boolean indeterminate = false;
    public TextView batteryPercentText,tempText,healthText,capacityText,voltageText,tempLabel;
    public TextView chargeTypeText, timeRemainingText;
    public TextView healthLabel,capacityLabel,voltageLabel,fullChargeLabel;
    public RecyclerView bgList;
    public RelativeLayout mainBgLayout,bgLayout,galleryBtn,fontPanel,fontCloseBtn,colorCloseBtn,colorPanel;
    public ImageView bgItemCircle,textItemCircle,fontItemCircle,resetItemCircle;
    /**
     * The cropped image that onActivityResult hands to SaveBitmapTask. The task writes it to a
     * file in the background and then sets it as the screen background.
     */
    public Bitmap pickedBitmap;
    /**
     * Built in doInBackground from the current time in milliseconds.
     */
    public String fileName;
    /**
     * saveDir and savedPath are filled on the worker thread. savedPath is the value onPostExecute
     * stores in the preferences.
     */
    public String saveDir,savedPath;
    /**
     * Created in onPreExecute and dismissed on both the failure and the success path of
     * onPostExecute.
     */
    public ProgressDialog progressDialog;
    public RecyclerView fontList;
    /**
     * Filled by loadFonts. A stored font index is a position in fontPaths, so it refers to the
     * same font only while the asset listing keeps the same order.
     */
    public String[] fontFiles,fontPaths;
    /**
     * The voltage in volts from the latest battery broadcast.
     */
    public float voltage;
    /**
     * The text the timer task builds from the charge-time estimate before it shows it.
     */
    public String remainingTime;
    /**
     * A decimal string from the "number" extra that is parsed again wherever it is needed. A null
     * or non-numeric extra makes Integer.parseInt throw NumberFormatException in onCreate.
     */
    public String themeNumber;

    /**
     * Twenty bundled backgrounds, where index i holds bg/bgg_(i+1).webp. The StickerAdapter list
     * and the "bgnum" restore both index into this array.
     */
    public Bitmap[] bgBitmaps;
    /**
     * Created near the end of onCreate and cancelled in onDestroy.
     */
    public java.util.Timer timer;
    /**
     * The last value of the broadcast's "level" extra, shown with a percent sign.
     */
    public int displayLevel = 10;
    /**
     * Starts at 45 so the wave has a level before the first broadcast arrives. It holds a
     * percentage until applyBatteryState multiplies it by 100 in place.
     */
    public int waveLevel = 45;

    ///Image Decode
    public Bitmap loadBitmapAsset(String filepath) throws IOException {
        // Decodes one file from the APK assets. open throws IOException for a missing file, and
        // BitmapFactory returns null for data it cannot decode.
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(filepath);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    /**
     * Runs twice for one gallery choice. The first time it gets the picked image and forwards it
     * to the crop screen. The second time it gets the crop result, decodes it and hands it to
     * SaveBitmapTask.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            Uri sourceUri = result.getData();
            // The crop aspect is the screen's width and height, so the cropped image matches the
            // display's shape. For example, a 1080 by 2340 display asks for a 1080:2340 crop.
            WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();
            // The crop writes to a fixed file named "cropped" in the cache directory, so each crop
            // replaces the previous one.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Intent intent = new Intent();
            intent.setData(sourceUri);
            // The destination Uri goes under "output", the key the crop branch below reads back
            // from the result.
            intent.putExtra("output", destinationUri);
            intent.putExtra("aspect_x", width);
            intent.putExtra("aspect_y", height);
            intent.setClass(this, CropImageActivity.class);
            startActivityForResult(intent, Crop.REQUEST_CROP);

        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // Reads the destination Uri back from the result's "output" extra.
                Uri destinationUri = result.getParcelableExtra("output");
                try {

                    // Opens the Uri through the content resolver and decodes it. An IOException is
                    // only logged, and the background stays unchanged.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap (
                            getContentResolver(),  //Activity's content resolver
                            destinationUri);
                    if (bitmap != null) {

                        pickedBitmap = bitmap;
                        // pickedBitmap has to be set before execute, because doInBackground reads
                        // the field and is given no parameters.
                        new SaveBitmapTask().execute();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                // The crop screen's error result carries a Throwable in the "error" extra.
                Toast.makeText(this, ((Throwable)(result.getSerializableExtra("error"))).getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * Writes pickedBitmap to app-specific external storage off the main thread. Back on the main
     * thread it applies the bitmap and records the file path for the current theme. AsyncTask runs
     * onPreExecute, doInBackground and onPostExecute in that order.
     */
    public class SaveBitmapTask extends AsyncTask<String, String, String> {
        /**
         * Runs on a worker thread. It returns the saved file's path, or null when writing failed.
         */
        @Override
        public String doInBackground(String... strings) {
            Calendar cal = Calendar.getInstance();
            // Each save gets a new file name, so earlier files are kept and are not overwritten.
            fileName = String.valueOf(cal.getTimeInMillis()) + ".png";
            Bitmap bmp = pickedBitmap;

            // The folder is a subdirectory of getExternalFilesDir named by the R.string.extra
            // resource. It is created if it does not exist yet.
            saveDir = getExternalFilesDir(getResources().getString(R.string.extra)).getAbsolutePath();
            File tmpDir = new File(saveDir);

            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }

            saveDir = tmpDir.getAbsolutePath();
            try (FileOutputStream fos = new FileOutputStream(new File(saveDir, fileName))) {
                // PNG is lossless, so the quality argument of 50 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();

            } catch (Exception e) {

                e.printStackTrace();
                // Nothing was saved, so onPostExecute stores no path.
                return null;
            }

            File file = new File(saveDir + "/" + fileName);
            // Built the same way as the file written above, so it names that file.
            savedPath =saveDir+"/"+fileName;

            return savedPath;
        }


        /**
         * Runs on the main thread with doInBackground's result. Both branches dismiss the dialog
         * that onPreExecute showed.
         */
        @Override
        public void onPostExecute(String s) {
            if (s == null) {
                progressDialog.dismiss();
                Toast.makeText(ChargingScreenActivity.this, "背景保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The in-memory bitmap is applied directly. The saved file is only needed when the
            // screen is opened again.
            mainBgLayout.setBackground(new BitmapDrawable(getResources(), pickedBitmap));
            // For theme 3, for example, the path is stored under "setbgimage_theme3". A theme
            // number outside 1 to 10 stores no path and sets no flag.
            int tn = Integer.parseInt(themeNumber);
            if(tn == 1) {
                prefs.editor.putString("setbgimage_theme1", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 2) {
                prefs.editor.putString("setbgimage_theme2", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 3) {
                prefs.editor.putString("setbgimage_theme3", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 4) {
                prefs.editor.putString("setbgimage_theme4", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 5) {
                prefs.editor.putString("setbgimage_theme5", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 6) {
                prefs.editor.putString("setbgimage_theme6", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 7) {
                prefs.editor.putString("setbgimage_theme7", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 8) {
                prefs.editor.putString("setbgimage_theme8", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 9) {
                prefs.editor.putString("setbgimage_theme9", savedPath);
                prefs.editor.commit();
            }
            else if(tn == 10) {
                prefs.editor.putString("setbgimage_theme10", savedPath);
                prefs.editor.commit();
            }
            // Setting galleryonoff_themeN to 1 makes the restore in onCreate load the saved file
            // instead of a bundled background.
            if(tn == 1) {
                prefs.setGalleryFlag1(1);
                prefs.editor.putInt("galleryonoff_theme1", 1);
                prefs.editor.commit();
            }
            else if(tn == 2) {
                prefs.setGalleryFlag2(1);
                prefs.editor.putInt("galleryonoff_theme2", 1);
                prefs.editor.commit();
            }
            else if(tn == 3) {
                prefs.setGalleryFlag3(1);
                prefs.editor.putInt("galleryonoff_theme3", 1);
                prefs.editor.commit();
            }
            else if(tn == 4) {
                prefs.setGalleryFlag4(1);
                prefs.editor.putInt("galleryonoff_theme4", 1);
                prefs.editor.commit();
            }
            else if(tn == 5) {
                prefs.setGalleryFlag5(1);
                prefs.editor.putInt("galleryonoff_theme5", 1);
                prefs.editor.commit();
            }
            else if(tn == 6) {
                prefs.setGalleryFlag6(1);
                prefs.editor.putInt("galleryonoff_theme6", 1);
                prefs.editor.commit();
            }
            else if(tn == 7) {
                prefs.setGalleryFlag7(1);
                prefs.editor.putInt("galleryonoff_theme7", 1);
                prefs.editor.commit();
            }
            else if(tn == 8) {
                prefs.setGalleryFlag8(1);
                prefs.editor.putInt("galleryonoff_theme8", 1);
                prefs.editor.commit();
            }
            else if(tn == 9) {
                prefs.setGalleryFlag9(1);
                prefs.editor.putInt("galleryonoff_theme9", 1);
                prefs.editor.commit();
            }
            else if(tn == 10) {
                prefs.setGalleryFlag10(1);
                prefs.editor.putInt("galleryonoff_theme10", 1);
                prefs.editor.commit();
            }
            progressDialog.dismiss();



        }

        /**
         * Shows a dialog that cannot be cancelled, so the user waits until onPostExecute dismisses
         * it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChargingScreenActivity.this);
            progressDialog.setMessage("Wait for a second ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }
    
    /**
     * Also called from the reset button. The null check lets the unregister run only once across
     * these two paths and onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reference is cleared after unregistering so that onDestroy does not call
        // unregisterReceiver again, which throws for a receiver that is not registered.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        finish();
        // The slide-out pair is the reverse of the slide-in pair set at the start of onCreate.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);

    }

    /**
     * Also runs after onBackPressed has finished the activity, so the receiver may already be
     * unregistered and null here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        // Stops the once-a-minute task so it no longer posts updates to this activity's views.
        timer.cancel();
    }
    
    /**
     * Builds the screen in a fixed order: add the theme layout, bind the views, create the battery
     * drawable, register the receiver, fill the lists, start the timer, and restore the saved
     * colour and font. The receiver is registered only after batteryDrawable exists, because
     * onReceive calls applyBatteryState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_charging_screen);
        viewPushAnim = AnimationUtils.loadAnimation(this,R.anim.viewpush);

        mainLayout = findViewById(R.id.mainrel);
        prefs = new ThemePrefs(ChargingScreenActivity.this);

        Intent intent = getIntent();
        themeNumber = intent.getStringExtra("number");
        // The extra must be a decimal string from 1 to 10. Any other number adds no theme layout
        // and leaves batteryDrawable null.
        int tn = Integer.parseInt(themeNumber);
        if(tn == 1)
        {
            LayoutInflater inflater = getLayoutInflater();
            // attachToRoot false uses mainrel only for layout parameters, and addView then
            // attaches the returned theme view.
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_1, mainLayout,false));
        }
        else if(tn == 2)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_2, mainLayout,false));

        }
        else if(tn == 3)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_3, mainLayout,false));

        }
        else if(tn == 4)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_4, mainLayout,false));

        }
        else if(tn == 5)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_5, mainLayout,false));

        }
        else if(tn == 6)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_6, mainLayout,false));

        }
        else if(tn == 7)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_7, mainLayout,false));

        }
        else if(tn == 8)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_8, mainLayout,false));

        }
        else if(tn == 9)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_9, mainLayout,false));

        }
        else if(tn == 10)
        {
            LayoutInflater inflater = getLayoutInflater();
            mainLayout.addView(inflater.inflate(R.layout.charging_screen_theme_10, mainLayout,false));

        }
        // These lookups run after the theme view is added, so they can find views from either the
        // activity layout or the theme layout.
        bgItemCircle=findViewById(R.id.bg_item_circle);
        textItemCircle=findViewById(R.id.text_item_circle);
        fontItemCircle=findViewById(R.id.font_item_circle);
        resetItemCircle=findViewById(R.id.reset_item_circle);
        //Button
        bgSelectBtn=findViewById(R.id.bg_select_btn);
        textSelectBtn=findViewById(R.id.text_select_btn);
        fontSelectBtn=findViewById(R.id.font_select_btn);
        resetSelectBtn=findViewById(R.id.reset_select_btn);
        batteryImage = (ImageView)findViewById(R.id.image_battery_charging_screen);
        batteryPercentText = (TextView) findViewById(R.id.batterypercentage_charging_screen);
        tempText = (TextView)findViewById(R.id.tempture_screen);
        healthText = (TextView)findViewById(R.id.health_screen);
        capacityText = (TextView)findViewById(R.id.capacity_screen);
        voltageText = (TextView) findViewById(R.id.voltagetxt_screen);
        chargeTypeText = (TextView) findViewById(R.id.charginusborac);
        timeRemainingText = (TextView) findViewById(R.id.timertodischarge);
        bgList = (RecyclerView)findViewById(R.id.rv_stickerbday_list);
        mainBgLayout = (RelativeLayout)findViewById(R.id.mainrel_bg);
        bgLayout = (RelativeLayout)findViewById(R.id.bg_layout);
        galleryBtn = (RelativeLayout)findViewById(R.id.bg_gallery);
        tempLabel = (TextView)findViewById(R.id.templabletxt);
        healthLabel = (TextView) findViewById(R.id.healthlable);
        capacityLabel=(TextView)findViewById(R.id.capacitylable);
        voltageLabel = (TextView) findViewById(R.id.voltagelable);
        fullChargeLabel = (TextView) findViewById(R.id.fullchargelable);


        //Font
        fontList=(RecyclerView)findViewById(R.id.rv_font_list);
        fontPanel=(RelativeLayout)findViewById(R.id.rl_txttype);
        fontCloseBtn=(RelativeLayout)findViewById(R.id.rltv_txttype_close);

        //Color Select
        colorCloseBtn=(RelativeLayout)findViewById(R.id.rltv_color_close);
        colorPanel=(RelativeLayout)findViewById(R.id.select_color_txt_layout);

        // Each colour change restyles the twelve reading and label views at once. It also saves
        // the colour for the current theme so the restore at the end of onCreate finds it next
        // time.
        ColorSeekBar colorSeekBar = (ColorSeekBar) findViewById(R.id.colorSeekbar_FillterColor);
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                tempText.setTextColor(color);
                tempLabel.setTextColor(color);
                healthText.setTextColor(color);
                healthLabel.setTextColor(color);
                capacityText.setTextColor(color);
                capacityLabel.setTextColor(color);
                voltageText.setTextColor(color);
                voltageLabel.setTextColor(color);
                batteryPercentText.setTextColor(color);
                timeRemainingText.setTextColor(color);
                fullChargeLabel.setTextColor(color);
                chargeTypeText.setTextColor(color);
                // For example, theme 4 writes "changecolor_theme4".
                int tn = Integer.parseInt(themeNumber);
                if (tn == 1) {
                    prefs.editor.putInt("changecolor_theme1", color);
                    prefs.editor.commit();
                } else if (tn == 2) {
                    prefs.editor.putInt("changecolor_theme2", color);
                    prefs.editor.commit();
                } else if (tn == 3) {
                    prefs.editor.putInt("changecolor_theme3", color);
                    prefs.editor.commit();
                } else if (tn == 4) {
                    prefs.editor.putInt("changecolor_theme4", color);
                    prefs.editor.commit();
                } else if (tn == 5) {
                    prefs.editor.putInt("changecolor_theme5", color);
                    prefs.editor.commit();
                } else if (tn == 6) {
                    prefs.editor.putInt("changecolor_theme6", color);
                    prefs.editor.commit();
                } else if (tn == 7) {
                    prefs.editor.putInt("changecolor_theme7", color);
                    prefs.editor.commit();
                } else if (tn == 8) {
                    prefs.editor.putInt("changecolor_theme8", color);
                    prefs.editor.commit();
                } else if (tn == 9) {
                    prefs.editor.putInt("changecolor_theme9", color);
                    prefs.editor.commit();
                } else if (tn == 10) {
                    prefs.editor.putInt("changecolor_theme10", color);
                    prefs.editor.commit();
                }
                // "changecoloryesno" is shared by all themes, while the colour is stored per theme.
                prefs.editor.putInt("changecoloryesno", 1);
                prefs.editor.commit();
            }
        });

        // Themes 1 and 2 keep this circle background. Themes 3 to 10 replace it with their own
        // before it is applied to the four button circles.
        int backgroundDrawable=R.drawable.theme2_circle_bg;


        if(tn == 1)
        {
            // Each theme wraps its own progress drawable in BatteryProgressDrawable and shows it
            // in the battery image.
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.progress_3);
            batteryImage.setImageDrawable(batteryDrawable);
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);
        }
        else if(tn == 2)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_1_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 3)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_2_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme3_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 4)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.progress_4);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme4_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 5)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.theme5_battery_img);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme5_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 6)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_6_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme6_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 7)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_7_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme7_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 8)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_8_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme8_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 9)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_9_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme9_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }
        else if(tn == 10)
        {
            batteryDrawable = new BatteryProgressDrawable(ChargingScreenActivity.this,R.drawable.battery_10_progress);
            batteryImage.setImageDrawable(batteryDrawable);
            backgroundDrawable=R.drawable.theme10_circle_bg;
            bgItemCircle.setBackgroundResource(backgroundDrawable);
            textItemCircle.setBackgroundResource(backgroundDrawable);
            fontItemCircle.setBackgroundResource(backgroundDrawable);
            resetItemCircle.setBackgroundResource(backgroundDrawable);

        }

        // The raw 45 is set first. applyBatteryState then turns waveLevel into 4500 and sets that
        // as the level.
        batteryDrawable.setLevel(waveLevel);
        batteryDrawable.setWaveAmplitude(20);
        batteryDrawable.setWaveLength(650);
        batteryDrawable.setWaveSpeed(5);
        // Uses the starting waveLevel of 45 until the first broadcast replaces it.
        applyBatteryState(indeterminate);
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the last value at once,
        // and the readings fill in without waiting for the battery to change.
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));

        //compute current battery capacity in mah
        double batteryCapacity = 0;
        // The capacity comes from the platform's PowerProfile class through reflection. If
        // creating the instance fails, mPowerProfile stays null, the invoke below throws as well,
        // and its exception is only logged.
        Object mPowerProfile = null;
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On any failure batteryCapacity keeps 0, and the text reads "0.0 mah".
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Concatenating a double keeps the decimal point, so 3000.0 shows as "3000.0 mah".
        capacityText.setText(batteryCapacity+" mah");

        //set linear layout
        LinearLayout chargingusbOrAcLayout = (LinearLayout)findViewById(R.id.charginfplug);
        LinearLayout tempLayout=(LinearLayout)findViewById(R.id.tempture_layout);
        LinearLayout healthLayout=(LinearLayout)findViewById(R.id.helgth__layout);
        LinearLayout capacityLayout=(LinearLayout)findViewById(R.id.capacity_layout);
        LinearLayout voltageLayout=(LinearLayout)findViewById(R.id.voltage_layout);
        RelativeLayout batteryIndicatorLayout=(RelativeLayout)findViewById(R.id.batteryindicator);
        RelativeLayout timeRemaningLayout=(RelativeLayout)findViewById(R.id.timeremaining_layout);

        /*select option layout*/
        LinearLayout chargingusbOrAcSelectLayout=(LinearLayout)findViewById(R.id.select_acusb);
        LinearLayout tempSelectLayout=(LinearLayout)findViewById(R.id.select_temp);
        LinearLayout healthSelectLayout=(LinearLayout)findViewById(R.id.select_healgth);
        LinearLayout capacitySelectLayout=(LinearLayout)findViewById(R.id.select_capacity);
        LinearLayout voltageSelectLayout=(LinearLayout)findViewById(R.id.select_voltage);
        RelativeLayout batteryIndicatorSelectLayout=(RelativeLayout)findViewById(R.id.select_battery);
        RelativeLayout timeRemaningSelectLayout=(RelativeLayout)findViewById(R.id.select_durationtime);

        // Sets the active flag that the restore blocks further down check before applying saved
        // choices.
        prefs.setActiveFlag(1);

        // Each of the three panel buttons toggles its own panel and hides the other two, so after
        // any of these taps at most one panel is open.
        bgSelectBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(viewPushAnim);
            if(bgLayout.getVisibility() == View.VISIBLE){
            bgLayout.setVisibility(View.GONE);
        }else{
            bgLayout.setVisibility(View.VISIBLE);
        }
            fontPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
             }
        });

        textSelectBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(viewPushAnim);
            if(colorPanel.getVisibility() == View.VISIBLE){
                colorPanel.setVisibility(View.GONE);
            }else{
                colorPanel.setVisibility(View.VISIBLE);
            }
            fontPanel.setVisibility(View.GONE);
            bgLayout.setVisibility(View.GONE);
        }
     });

        fontSelectBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(viewPushAnim);
            if(fontPanel.getVisibility() == View.VISIBLE){
                fontPanel.setVisibility(View.GONE);
        }else{
            fontPanel.setVisibility(View.VISIBLE);
        }
            bgLayout.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
        }
      });

        resetSelectBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(viewPushAnim);
        // Writes the values the restore code treats as unset: an empty path, colour 0 and font -1.
        // It then leaves the screen.
        int tn = Integer.parseInt(themeNumber);
        if(tn == 1)
        {
            // For theme 1 these are "setbgimage_theme1", "changecolor_theme1" and "fonts_theme1",
            // which are the keys the restore blocks read.
            prefs.editor.putString("setbgimage_theme1", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme1", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme1", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag1(0);

        }
        else if(tn == 2)
        {
            prefs.editor.putString("setbgimage_theme2", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme2", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme2", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag2(0);

        }
        else if(tn == 3)
        {
            prefs.editor.putString("setbgimage_theme3", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme3", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme3", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag3(0);

        }
        else if(tn == 4)
        {
            prefs.editor.putString("setbgimage_theme4", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme4", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme4", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag4(0);

        }
        else if(tn == 5)
        {
            prefs.editor.putString("setbgimage_theme5", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme5", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme5", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag5(0);

        }
        else if(tn == 6)
        {
            prefs.editor.putString("setbgimage_theme6", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme6", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme6", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag6(0);

        }
        else if(tn == 7)
        {
            prefs.editor.putString("setbgimage_theme7", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme7", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme7", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag7(0);

        }
        else if(tn == 8)
        {
            prefs.editor.putString("setbgimage_theme8", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme8", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme8", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag8(0);

        }
        else if(tn == 9)
        {
            prefs.editor.putString("setbgimage_theme9", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme9", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme9", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag9(0);

        }
        else if(tn == 10)
        {
            prefs.editor.putString("setbgimage_theme10", "");
            prefs.editor.commit();
            prefs.editor.putInt("changecolor_theme10", 0);
            prefs.editor.commit();
            prefs.editor.putInt("fonts_theme10", -1);
            prefs.editor.commit();
            prefs.setGalleryFlag10(0);

        }
        Toast.makeText(ChargingScreenActivity.this, "主题重置成功", Toast.LENGTH_SHORT).show();
        // Leaving through onBackPressed also unregisters the receiver, so the next visit restores
        // from the values reset here.
        onBackPressed();
             }
        });


        bgList = (RecyclerView) findViewById(R.id.rv_stickerbday_list);

        // The background choices scroll horizontally in a single row.
        bgList.setLayoutManager(new LinearLayoutManager(ChargingScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Every theme loads the same twenty files, bg/bgg_1.webp to bg/bgg_20.webp. Under theme 1
        // a failed file is logged and its slot stays null. Under the other themes an IOException
        // ends onCreate with a RuntimeException.
        bgBitmaps = new Bitmap[20];
        for (int i = 0; i < bgBitmaps.length; i++) {
            if(tn == 1) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(tn == 2) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 3) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 4) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 5) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 6) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 7) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 8) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 9) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            else if(tn == 10) {
                try {
                    bgBitmaps[i] = loadBitmapAsset("bg/bgg_" + (i + 1) + ".webp");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }



        // The background is restored only when the background flag is 1. Theme 1 reads
        // "bgyesno_theme1", while themes 2 to 10 all read the shared "bgyesno" key.
        if (prefs.getActiveFlag() == 1) {
            int tg = Integer.parseInt(themeNumber);
            int action = 0;
            if (tg == 1) {
                action = prefs.preferences.getInt("bgyesno_theme1", 0);
            } else if (tg == 2) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 3) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 4) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 5) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 6) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 7) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 8) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 9) {
                action = prefs.preferences.getInt("bgyesno", 0);
            } else if (tg == 10) {
                action = prefs.preferences.getInt("bgyesno", 0);
            }

            if (action == 1) {
                int tm = Integer.parseInt(themeNumber);

                // galleryonoff_themeN defaults to 1, so when no value is stored the saved-file
                // branch is tried first.
                int action1 = 0;
                if (tm == 1) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme1", 1);
                } else if (tm == 2) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme2", 1);
                } else if (tm == 3) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme3", 1);
                } else if (tm == 4) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme4", 1);
                } else if (tm == 5) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme5", 1);
                } else if (tm == 6) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme6", 1);
                } else if (tm == 7) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme7", 1);
                } else if (tm == 8) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme8", 1);
                } else if (tm == 9) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme9", 1);
                } else if (tm == 10) {
                    action1 = prefs.preferences.getInt("galleryonoff_theme10", 1);
                }

                // A value of 1 restores the gallery image from its saved path. Any other value
                // uses a bundled background picked by "bgnum".
                if (action1 == 1) {
                    try {
                        String Path="";
                        if (tm == 1) {
                            Path = prefs.preferences.getString("setbgimage_theme1", "");
                        } else if (tm == 2) {
                            Path = prefs.preferences.getString("setbgimage_theme2", "");
                        } else if (tm == 3) {
                            Path = prefs.preferences.getString("setbgimage_theme3", "");
                        } else if (tm == 4) {
                            Path = prefs.preferences.getString("setbgimage_theme4", "");
                        } else if (tm == 5) {
                            Path = prefs.preferences.getString("setbgimage_theme5", "");
                        } else if (tm == 6) {
                            Path = prefs.preferences.getString("setbgimage_theme6", "");
                        } else if (tm == 7) {
                            Path = prefs.preferences.getString("setbgimage_theme7", "");
                        } else if (tm == 8) {
                            Path = prefs.preferences.getString("setbgimage_theme8", "");
                        } else if (tm == 9) {
                            Path = prefs.preferences.getString("setbgimage_theme9", "");
                        } else if (tm == 10) {
                            Path = prefs.preferences.getString("setbgimage_theme10", "");
                        }

                        // An empty path, as written by reset, keeps the layout's own background.
                        // Any exception from loading the file is swallowed here.
                        if(!Path.equals("")) {
                            mainBgLayout.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(Path)));
                        }

                    }catch (Exception e){

                    }
                } else {
                    // "bgnum" defaults to 1, which is bgg_2.webp, because index i holds file i+1.
                    mainBgLayout.setBackground(new BitmapDrawable(getResources(), bgBitmaps[prefs.preferences.getInt("bgnum", 1)]));
                }
            }
        }

        BackgroundPickListener mOnStickerItemClickListener = null;
        // The adapter shows the same bgBitmaps array that the restore above indexes into.
        StickerAdapter adapter = new StickerAdapter(this, bgBitmaps);
        bgList.setAdapter(adapter);
        mOnStickerItemClickListener = new BackgroundPickListener(ChargingScreenActivity.this);
        // Taps on list rows are passed through RecyclerItemClickListener to the
        // BackgroundPickListener built for this activity.
        bgList.addOnItemTouchListener(new RecyclerItemClickListener(ChargingScreenActivity.this, bgList, mOnStickerItemClickListener));



        // Opens any app that can return an image. The result arrives in onActivityResult with
        // REQUEST_PICK, which starts the crop.
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnim);
                try {
                    // REQUEST_PICK routes the picked image into the crop step in onActivityResult.
                    // If no app can handle the pick, a toast is shown instead.
                    startActivityForResult(
                            new Intent(Intent.ACTION_GET_CONTENT)
                                    .setType("image/*"),
                            Crop.REQUEST_PICK
                    );
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ChargingScreenActivity.this, R.string.crop__pick_error, Toast.LENGTH_SHORT)
                            .show();
                }
                // All three panels are hidden while the picker is open.
                bgLayout.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

            }
        });


        // loadFonts has to run before the font restore below, because that restore indexes
        // fontPaths.
        loadFonts();
        fontCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnim);
                fontPanel.setVisibility(View.GONE);
            }
        });
        colorCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnim);
                colorPanel.setVisibility(View.GONE);
            }
        });



        timer = new java.util.Timer();
        // java.util.Timer runs this task on its own thread, first at once and then every 60000 ms,
        // until onDestroy cancels it.
        // The views may only be touched on the main thread, so the work is posted with
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Percentages at or above this value are handled as full before the
                            // estimate is used.
                            float targetPercentage = Float.parseFloat("100");
                            // The platform's estimate of the time left to a full charge, in ms. It
                            // is -1 while unplugged or without an estimate, and before API 28.
                            long chargeTimeLeft = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? ((BatteryManager) getSystemService(BATTERY_SERVICE)).computeChargeTimeRemaining() : -1;
                            // Registering with a null receiver registers nothing. It only returns
                            // the last sticky BATTERY_CHANGED intent.
                            Intent intent = registerReceiver(null, new
                                    IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            // Level 57 with scale 100 gives 57.0. If both extras are missing, -1 /
                            // -1 gives 100, and the text reads "Full Charge".
                            float batteryPercentage = (batteryLevel / (float) batteryScale) * 100;
                            // Above 100% the code throws on purpose so the catch shows its fixed
                            // text. Exactly 100% shows "Full Charge".
                            if (batteryPercentage >= targetPercentage){
                                // A value above 100 can only come from a level larger than its
                                // scale.
                                if (batteryPercentage != targetPercentage){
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
                            // The estimate in seconds: 36000000 ms gives 36000 s, which is 10 hr.
                            double totalChargeTime = chargeTimeLeft / 1000.0;
                            Calendar beginCalendar = Calendar.getInstance();
                            Date beginTime = beginCalendar.getTime();
                            Calendar endCalendar = Calendar.getInstance();
                            // The cast drops fractional seconds, so 5400.9 s adds 5400 s to the
                            // current time.
                            endCalendar.add(Calendar.SECOND,(int) totalChargeTime);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a");
                            String timeRemaining1 = dateFormat.format(endCalendar.getTime());
                            // The gap from now to the end time comes back as text. For example,
                            // 9000 s becomes "0 days, 2 hr, 30 min, 0 sec".
                            String timeRemaining2 = formatDuration(beginTime,endCalendar.getTime());
                            // Splitting on commas leaves a leading space on every part after the
                            // first, so the example gives "0 days", " 2 hr", " 30 min" and " 0
                            // sec".
                            String[] durationSplits = timeRemaining2.split(",");
                            String day = durationSplits[0];
                            String hr = durationSplits[1];
                            String min = durationSplits[2];
                            String sec = durationSplits[3];

                            // Under a day, hours and minutes are shown. The example gives " 2 hr
                            // 30 min", keeping the parts' own spaces.
                            if (day.equals("0 days")){
                                remainingTime  = hr + "  " + min;

                            }else if (hr.equals("0 hr")){
                                remainingTime = day + "  " + hr;

                            }else if (min.equals("0 min")){
                                remainingTime = day + "  " + hr;

                            }else{
                                // A day or more shows days and hours.
                                remainingTime = day + "  " + hr;

                            }
                            // Replaces the text once a minute, so it can be up to a minute old.
                            timeRemainingText.setText(remainingTime);

                        }catch (Exception n){
                            // Exceptions from the parse, the sticky-intent lookup or the split
                            // also land here, so this fixed text can show whenever the estimate
                            // cannot be built.
                            timeRemainingText.setText("2 Hr 37 min");
                        }

                    }
                });
            }
        }, 0, 60000);



        if (prefs.getActiveFlag() == 1) {
            // The colour is restored only when the shared "changecoloryesno" flag is 1 and this
            // theme's stored colour is non-zero.
            if (prefs.preferences.getInt("changecoloryesno", 0) == 1) {
                int tp = Integer.parseInt(themeNumber);
                int action = 0;

                if (tp == 1) {
                    action = prefs.preferences.getInt("changecolor_theme1", 0);
                } else if (tp == 2) {
                    action = prefs.preferences.getInt("changecolor_theme2", 0);
                } else if (tp == 3) {
                    action = prefs.preferences.getInt("changecolor_theme3", 0);
                } else if (tp == 4) {
                    action = prefs.preferences.getInt("changecolor_theme4", 0);
                } else if (tp == 5) {
                    action = prefs.preferences.getInt("changecolor_theme5", 0);
                } else if (tp == 6) {
                    action = prefs.preferences.getInt("changecolor_theme6", 0);
                } else if (tp == 7) {
                    action = prefs.preferences.getInt("changecolor_theme7", 0);
                } else if (tp == 8) {
                    action = prefs.preferences.getInt("changecolor_theme8", 0);
                } else if (tp == 9) {
                    action = prefs.preferences.getInt("changecolor_theme9", 0);
                } else if (tp == 10) {
                    action = prefs.preferences.getInt("changecolor_theme10", 0);
                }

                // Zero counts as no colour. That covers reset's value and a missing key, and also
                // a picked colour whose int value is 0.
                if (action != 0) {
                    tempText.setTextColor(action);
                    tempLabel.setTextColor(action);
                    healthText.setTextColor(action);
                    healthLabel.setTextColor(action);
                    capacityText.setTextColor(action);
                    capacityLabel.setTextColor(action);
                    voltageText.setTextColor(action);
                    voltageLabel.setTextColor(action);
                    batteryPercentText.setTextColor(action);
                    timeRemainingText.setTextColor(action);
                    fullChargeLabel.setTextColor(action);
                    chargeTypeText.setTextColor(action);

                }
            }

            if (prefs.preferences.getInt("fontyesno", 0) == 1) {
                int tf = Integer.parseInt(themeNumber);
                // Stays -1 for a theme number outside 1 to 10, which skips the restore.
                int action = -1;
                if (tf == 1) {
                    // A missing per-theme key gives index 1, the second font file. Reset's -1
                    // skips the restore.
                    action = prefs.preferences.getInt("fonts_theme1", 1);
                } else if (tf == 2) {
                    action = prefs.preferences.getInt("fonts_theme2", 1);
                } else if (tf == 3) {
                    action = prefs.preferences.getInt("fonts_theme3", 1);
                } else if (tf == 4) {
                    action = prefs.preferences.getInt("fonts_theme4", 1);
                } else if (tf == 5) {
                    action = prefs.preferences.getInt("fonts_theme5", 1);
                } else if (tf == 6) {
                    action = prefs.preferences.getInt("fonts_theme6", 1);
                } else if (tf == 7) {
                    action = prefs.preferences.getInt("fonts_theme7", 1);
                } else if (tf == 8) {
                    action = prefs.preferences.getInt("fonts_theme8", 1);
                } else if (tf == 9) {
                    action = prefs.preferences.getInt("fonts_theme9", 1);
                } else if (tf == 10) {
                    action = prefs.preferences.getInt("fonts_theme10", 1);
                }
                if (action != -1) {
                    // The stored index must be below fontPaths.length, or the lookup throws
                    // ArrayIndexOutOfBoundsException.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[action]);
                    tempText.setTypeface(typeface);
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
                    chargeTypeText.setTypeface(typeface);

                }
            }
        }






    }

    /**
     * Lists the asset folder "font" and prefixes each name with "font/" to get paths that
     * Typeface.createFromAsset accepts. It then wires the horizontal list so a tap applies that
     * font and saves its position for the current theme.
     */
    public void loadFonts() {
        // Replaced by the listing when it succeeds. AssetManager.list returns bare file names, and
        // their order sets each font's stored index.
        fontFiles = new String[30];
        try {
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fontPaths always has the same length as fontFiles, so a list position is a valid index
        // into both.
        fontPaths = new String[fontFiles.length];
        for (int i = 0; i < fontFiles.length; i++) {
            fontPaths[i] = "font/" + fontFiles[i];
        }
        fontList.setLayoutManager(new LinearLayoutManager(ChargingScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        FontAdapter fontAdapter = new FontAdapter(ChargingScreenActivity.this, fontPaths);
        fontList.setAdapter(fontAdapter);
        fontList.addOnItemTouchListener(new RecyclerItemClickListener(ChargingScreenActivity.this, fontList, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The typeface is created from the tapped position's path each time a row is
                // tapped.
                Typeface typefacebold = Typeface.createFromAsset(getAssets(), fontPaths[position]);
                prefs.setFontFlag(1);
                int tn = Integer.parseInt(themeNumber);

                if(tn == 1)
                {
                    prefs.editor.putInt("fonts_theme1",position);
                    prefs.editor.commit();
                }
                else if(tn == 2)
                {
                    prefs.editor.putInt("fonts_theme2",position);
                    prefs.editor.commit();
                }
                else if(tn == 3)
                {
                    prefs.editor.putInt("fonts_theme3",position);
                    prefs.editor.commit();
                }
                else if(tn == 4)
                {
                    prefs.editor.putInt("fonts_theme4",position);
                    prefs.editor.commit();
                }
                else if(tn == 5)
                {
                    prefs.editor.putInt("fonts_theme5",position);
                    prefs.editor.commit();
                }
                else if(tn == 6)
                {
                    prefs.editor.putInt("fonts_theme6",position);
                    prefs.editor.commit();
                }
                else if(tn == 7)
                {
                    prefs.editor.putInt("fonts_theme7",position);
                    prefs.editor.commit();
                }
                else if(tn == 8)
                {
                    prefs.editor.putInt("fonts_theme8",position);
                    prefs.editor.commit();
                }
                else if(tn == 9)
                {
                    prefs.editor.putInt("fonts_theme9",position);
                    prefs.editor.commit();
                }
                else if(tn == 10)
                {
                    prefs.editor.putInt("fonts_theme10",position);
                    prefs.editor.commit();
                }

                // "fontyesno" is shared by all themes, while the index itself is stored per theme,
                // for example "fonts_theme2" for theme 2.
                prefs.editor.putInt("fontyesno", 1);
                prefs.editor.commit();
                // The same twelve views as in the colour listener get the new typeface.
                batteryPercentText.setTypeface(typefacebold);
                tempLabel.setTypeface(typefacebold);
                healthText.setTypeface(typefacebold);
                healthLabel.setTypeface(typefacebold);
                capacityText.setTypeface(typefacebold);
                capacityLabel.setTypeface(typefacebold);
                voltageText.setTypeface(typefacebold);
                voltageLabel.setTypeface(typefacebold);
                tempText.setTypeface(typefacebold);
                timeRemainingText.setTypeface(typefacebold);
                fullChargeLabel.setTypeface(typefacebold);
                chargeTypeText.setTypeface(typefacebold);


            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }


    /**
     * Registered in onCreate and unregistered in onBackPressed or onDestroy, whichever runs first.
     * onReceive runs on the main thread, so it can update the views directly.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {
            //get battery percent
            displayLevel = intent.getIntExtra("level",0);
            // waveLevel is reset to the percentage before each applyBatteryState call. The call
            // scales it in place, so 75 becomes 7500 and earlier values do not build up.
            waveLevel = displayLevel;

            applyBatteryState(indeterminate);
            batteryPercentText.setText(String.valueOf(displayLevel)+"%");
            //temperature
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 305 gives 30.5°.
            float temp = temperature / 10.0F;
            tempText.setText(String.valueOf(temp+"\u00b0"));

            //health
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,0);
            // A value other than these BatteryManager.BATTERY_HEALTH_* ones leaves the previous
            // text.
            if (health == BatteryManager.BATTERY_HEALTH_COLD){
                healthText.setText("COLD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD){
                healthText.setText("DEAD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD){
                healthText.setText("GOOD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT){
                healthText.setText("OVERHEAT");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE){
                healthText.setText("OVER VOLTAGE");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN){
                healthText.setText("UNKNOWN");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE){
                healthText.setText("Unspecified Failure");
            }

            //get Voltage
            int v = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
            // EXTRA_VOLTAGE is in millivolts: 4200 gives 4.2 V.
            voltage = (float) (v * 0.001);
            voltageText.setText(""+voltage+" V");


            //chargin on plug
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
            // USB and AC set their text and unplugged shows NOT CHARGING. Other plug types leave
            // whatever was shown before.
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            if (usbCharge){
                chargeTypeText.setText("CHARGING (USB)");
            }
            if (acCharge){
                chargeTypeText.setText("CHARGING (AC)");
            }
            if (chargePlug == 0){
                chargeTypeText.setText("NOT CHARGING");
            }

        }
    };

    /**
     * Pushes waveLevel and the fixed wave settings into the drawable. A caller must put a fresh
     * percentage in waveLevel before each call, because the field is overwritten with the scaled
     * value.
     */
    public void applyBatteryState(boolean indeterminate) {
        batteryDrawable.setIndeterminate(indeterminate);
        // drawable level runs 0..10000, so the percentage is scaled by 100
        waveLevel = waveLevel*100;
        // When indeterminate is true, the drawable keeps whatever level it had before.
        if (!indeterminate) {
            batteryDrawable.setLevel(waveLevel);
        }
        batteryDrawable.setWaveAmplitude(20);
        batteryDrawable.setWaveLength(650);
        batteryDrawable.setWaveSpeed(5);
    }
    /**
     * Splits the millisecond gap into whole days, hours under 24, and minutes and seconds under
     * 60, each truncated. The timer task depends on this exact four-part comma-separated shape.
     */
    public String formatDuration(Date startDate, Date endDate) {
        // For example, 93784000 ms gives "1 days, 2 hr, 3 min, 4 sec".
        long diff = endDate.getTime() - startDate.getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        // Days are not taken modulo anything, so a gap of 30 days prints as "30 days".
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return String.format("%d days, %d hr, %d min, %d sec", diffDays, diffHours, diffMinutes, diffSeconds);
    }



}
