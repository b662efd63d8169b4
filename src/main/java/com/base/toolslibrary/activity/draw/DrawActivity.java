/*
 * Runs a drawing screen around a PaletteView. onCreate wires the toolbar and five cards to
 * listener objects, each given this activity and an index, and onCreateOptionsMenu inflates the
 * menu whose items onOptionsItemSelected tells apart by title. The stroke-colour item opens a
 * colour picker seeded from penColorHex, and the brush-size item opens a slider dialog seeded from
 * brushSize. The save item writes the palette's drawing cache as a PNG file and then asks the
 * media scanner to index it. Saving first reads a consent flag through the static
 * AppPrefs.preferences, which onCreate must have set, and only then checks the storage permission
 * or shows a consent dialog.
 */
package com.base.toolslibrary.activity.draw;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import base.BaseActivity;

import colorpicker.ColorPickerDialogBuilder;

import com.base.toolslibrary.view.PaletteView;
import com.ouhang.zhiqihe.R;

import common.AdManager;

import androidx.core.content.PermissionChecker;

import drawing.BrushSizeShowListener;
import drawing.CancelListener;
import drawing.CardClickListener;
import drawing.ColorSelectionListener;
import drawing.OptionClickListener;
import drawing.ScanListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.listeners.DispatchClickListener;
import app.listeners.MultiTaskCallback;
import app.listeners.ViewActionListener2;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import storage.AppPrefs;
import colordialog.ColorDialogFragment;
import settings.PermissionSettings;
import settings.StoragePermissionListener;

import statusbar.StatusBarHelper;

public class DrawActivity extends BaseActivity {
    public Toolbar toolbar;
    public PaletteView paletteView;
    public CardView strokeCard;
    public CardView saveCard;
    public CardView sizeCard;
    public CardView clearCard;
    public CardView shareCard;
    /**
     * Opaque black in the "#AARRGGBB" form that Color.parseColor reads when the colour picker
     * opens.
     */
    public String penColorHex = "#FF000000";
    /**
     * Starting progress for the brush-size slider; the dialog shows whatever value this holds when
     * it opens.
     */
    public int brushSize = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // AppPrefs.preferences is a static that the save path reads later through
        // AppPrefs.preferences, so it is set here before any menu item can be chosen.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        AppPrefs.preferences = sharedPreferences;

        int[] sortValues = {9, 4};
        for (int i = 0; i < 1; i++) {
            int minIndex = i;
            for (int j = i + 1; j < 2; j++) {
                if (sortValues[minIndex] > sortValues[j]) {
                    minIndex = j;
                }
            }
            if (minIndex != i) {
                int swap = sortValues[i];
                sortValues[i] = sortValues[minIndex];
                sortValues[minIndex] = swap;
            }
        }

        // Called after the preference store is assigned, so anything BaseActivity does during
        // onCreate can already read AppPrefs.preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);


        ViewGroup rootView = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        // The palette is the view whose drawing cache the save path turns into the PNG file.
        paletteView = findViewById(R.id.paletteView);
        strokeCard = findViewById(R.id.card1);
        saveCard = findViewById(R.id.card2);
        sizeCard = findViewById(R.id.card3);
        clearCard = findViewById(R.id.card4);
        shareCard = findViewById(R.id.card5);



        // Fits content to the system windows, tints the status and navigation bars, and lets the
        // helper choose dark or light bar icons; init() applies the settings made before it.
        StatusBarHelper statusBarHelper = StatusBarHelper.with(this);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.statusBarColor(R.color.appbarColor);
        statusBarHelper.navigationBarColor(R.color.backgroundColor);
        statusBarHelper.autoDarkModeEnable(true);
        statusBarHelper.init();

        toolbar.setTitle("画板");
        setSupportActionBar(toolbar);
        // Shows the up arrow; taps on it go to the listener set on the toolbar below, not to the
        // menu handler.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new OptionClickListener(this, 0));


        // The size card starts out with the selected background, while the other cards keep their
        // layout colour.
        sizeCard.setCardBackgroundColor(getResources().getColor(R.color.SelectedBackColor));


        // Each listener gets this activity plus an index, so one listener class such as
        // CardClickListener serves two cards, with index 0 and index 1.
        strokeCard.setOnClickListener(new CardClickListener(this, 0));
        saveCard.setOnClickListener(new ViewActionListener2(this, 1));

        sizeCard.setOnClickListener(new DispatchClickListener(this, 3));
        clearCard.setOnClickListener(new OptionClickListener(this, 1));
        shareCard.setOnClickListener(new CardClickListener(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int[] searchValues = {6, 8};
        if (4 >= searchValues[0] && 4 <= searchValues[1]) {
            int low = 0;
            int high = 1;
            while (low <= high) {
                int mid = (low + high) / 2;
                if (searchValues[mid] > 4) {
                    high = mid - 1;
                    continue;
                }
                if (searchValues[mid] < 4) {
                    low = mid + 1;
                }
            }
        }
        // Items are matched by their visible title, so each title in menu_draw must equal one of
        // the string resources compared below; an item whose title matches none goes straight to
        // the super call.
        String title = (String) item.getTitle();

        // The three title checks are separate ifs rather than an else chain, so each is tested
        // even after one has matched.
        if (title.equals(getString(R.string.strokeColor))) {
            ColorPickerDialogBuilder colorPickerBuilder = new ColorPickerDialogBuilder(this);
            colorPickerBuilder.dialogBuilder.setTitle(getString(R.string.strokeColor));
            // penColorHex must be a string Color.parseColor accepts, such as "#FF000000". Any
            // other value throws IllegalArgumentException.
            colorPickerBuilder.initialColor(Color.parseColor(penColorHex));
            colorPickerBuilder.wheelType(1);
            colorPickerBuilder.pickerView.setDensity(12);
            // ColorSelectionListener.INSTANCE is one shared object added to the picker's listener
            // list; the positive button goes to MultiTaskCallback with index 1.
            colorPickerBuilder.pickerView.colorListeners.add(ColorSelectionListener.INSTANCE);
            colorPickerBuilder.setPositiveButton(getString(R.string.determine), new MultiTaskCallback(this, 1));
            colorPickerBuilder.dialogBuilder.setNegativeButton(getString(R.string.cancle), CancelListener.INSTANCE);
            colorPickerBuilder.lightnessSliderEnabled = true;
            colorPickerBuilder.alphaSliderEnabled = false;
            colorPickerBuilder.pickerView.setColorEditTextColor(getResources().getColor(R.color.editTextColor));
            colorPickerBuilder.build().show();
        }
        if (title.equals(getString(R.string.brushSize))) {
            // A theme id of 0 makes AlertDialog fall back to the alert dialog theme of this
            // activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
            // Both buttons are added without listeners; the dialog and the slider are passed to
            // BrushSizeShowListener below.
            builder.setPositiveButton(builder.getContext().getText(R.string.determine), null);
            builder.setNegativeButton(builder.getContext().getText(R.string.cancle), null);
            final AlertDialog dialog = builder.create();
            dialog.setTitle(getString(R.string.brushSize));
            View view = getLayoutInflater().inflate(R.layout.dialog_hbdx, null);
            // The custom view must be set before show(), because the dialog installs it when it
            // is first created.
            dialog.setView(view);
            DiscreteSeekBar discreteSeekBar = view.findViewById(R.id.discreteSeekBar);
            discreteSeekBar.setProgress(brushSize);

            // The show listener runs once the dialog is on screen, which is when its buttons exist
            // and can be looked up.
            dialog.setOnShowListener(new BrushSizeShowListener(this, dialog, discreteSeekBar));

            dialog.show();
            // The width is set after show(), once the dialog's window holds its final attributes.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            int scale = 9;
            int scale2 = 10;
            // Division comes first in integer arithmetic, so a 1080 px wide screen gives 108 * 9 =
            // 972 px and a 1085 px screen also gives 972 px, about nine tenths of the width.
            lp.width = (getResources().getDisplayMetrics().widthPixels /scale2) * scale;
            dialog.getWindow().setAttributes(lp);
        }
        if (title.equals(getString(R.string.SaveasPicture))) {

            // Holds the save steps and the failure message; the code after this block decides
            // whether and when they run.
            PermissionSettings.Companion.SettingsCallback saveCallback = new PermissionSettings.Companion.SettingsCallback() {
                @Override
                public void onGranted() {

                    int[] searchValues = {6, 8};
                    if (4 >= searchValues[0] && 4 <= searchValues[1]) {
                        int low = 0;
                        int high = 1;
                        while (low <= high) {
                            int mid = (low + high) / 2;
                            if (searchValues[mid] > 4) {
                                high = mid - 1;
                                continue;
                            }
                            if (searchValues[mid] < 4) {
                                low = mid + 1;
                            }
                        }
                    }

                    View rootView = paletteView;

                    int[] insertValues = {1, 5};
                    for (int i = 1; i < 2; i++) {
                        int value = insertValues[i];
                        int j;
                        for (j = i; j > 0 && value < insertValues[j - 1]; j--) {
                            insertValues[j] = insertValues[j - 1];
                        }
                        insertValues[j] = value;
                    }

                    // Builds the image from the palette's drawing cache, and the cache is
                    // destroyed right after so its memory is released once the bitmap is taken.
                    Bitmap srcBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                    rootView.destroyDrawingCache();

                    String extension = ".png";
                    String dateFormat = "yyyy-MM-dd-HH-mm-ss-SSS";
                    String fileName = "Image-";
                    // The name carries the date and the time to the millisecond, e.g.
                    // "Image-2024-03-01-14-05-09-123.png", so a later save does not overwrite an
                    // earlier one.
                    fileName += new SimpleDateFormat(dateFormat).format(new Date());
                    fileName += extension;

                    int[] sortValues = {2, 3};
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < 1 - i; j++) {
                            if (sortValues[j] > sortValues[j + 1]) {
                                int swap = sortValues[j];
                                sortValues[j] = sortValues[j + 1];
                                sortValues[j + 1] = swap;
                            }
                        }
                    }

                    // Stays null unless the file was opened, compressed and flushed without an
                    // exception, and only a non-null path reaches the media scanner.
                    String saveBitmapPath = null;
                    if (srcBitmap != null) {
                        new SimpleDateFormat(dateFormat).format(new Date());
                        // Creates the drawing folder under the storage root on first save; mkdirs
                        // also creates any missing parent folders.
                        if (!AdManager.fileExists(AdManager.getStoragePath()+"/疾清工具箱/简易画板/")) {
                            String dirPath = AdManager.getStoragePath();
                            dirPath += "/疾清工具箱/简易画板/";

                            int[] dirValues = {1, 5};
                            for (int i = 1; i < 2; i++) {
                                int value = dirValues[i];
                                int j;
                                for (j = i; j > 0 && value < dirValues[j - 1]; j--) {
                                    dirValues[j] = dirValues[j - 1];
                                }
                                dirValues[j] = value;
                            }

                            // The result of mkdirs is not checked. If the folder cannot be made,
                            // opening the stream below throws, the catch logs it and tells the
                            // user, and saveBitmapPath stays null.
                            if (!AdManager.fileExists(dirPath)) {
                                File dir = new File(dirPath);
                                dir.mkdirs();

                            }
                        }
                        // The same folder path as checked above, so the new file always lands in
                        // that drawing folder.
                        File file = new File(AdManager.getStoragePath()+"/疾清工具箱/简易画板/");
                        File saveFile = new File(file, fileName);
                        FileOutputStream saveImgOut = null;
                        try {
                            saveImgOut = new FileOutputStream(saveFile);
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, saveImgOut);
                            saveImgOut.flush();
                            saveBitmapPath = saveFile.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast tells the user to check storage; the stack trace goes only
                            // to the log.
                            Toast.makeText(DrawActivity.this, getString(R.string.CheckStorage), Toast.LENGTH_SHORT).show();
                        } finally {
                            // Closing runs on both success and failure; a failure to close is only
                            // logged and does not clear a path already set.
                            if (saveImgOut != null) {
                                try {
                                    saveImgOut.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (saveBitmapPath != null) {

                        // Null MIME types let the scanner infer the type from the ".png"
                        // extension; ScanListener receives the saved path for when the scan
                        // completes.
                        MediaScannerConnection.scanFile(

                                DrawActivity.this, new String[]{saveBitmapPath},
                                null, new ScanListener(DrawActivity.this, saveBitmapPath, 0)

                        );
                    }
                }

                @Override
                public void onDenied() {
                    int[] sortValues = {2, 3};
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < 1 - i; j++) {
                            if (sortValues[j] > sortValues[j + 1]) {
                                int swap = sortValues[j];
                                sortValues[j] = sortValues[j + 1];
                                sortValues[j + 1] = swap;
                            }
                        }
                    }
                    Toast.makeText(DrawActivity.this, getString(R.string.CheckStorage), Toast.LENGTH_SHORT).show();
                }
            };

            // Reads the consent flag with a getter chosen by the type of its default value, so key
            // and default must come from the same preference entry.
            AppPrefs agreedPreference = PermissionSettings.agreedPreference;
            String key = agreedPreference.key;
            Object defaultValue = agreedPreference.defaultValue;
            SharedPreferences preference = AppPrefs.preferences;
            Object agreed;
            if (defaultValue instanceof Long) {
                agreed = preference.getLong(key, ((Number) defaultValue).longValue());
            } else if (defaultValue instanceof String) {
                agreed = preference.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                agreed = preference.getInt(key, ((Number) defaultValue).intValue());
            } else if (defaultValue instanceof Boolean) {
                agreed = preference.getBoolean(key, (Boolean) defaultValue);
            } else {
                // Any other default type, such as Double, has no matching SharedPreferences getter
                // and is rejected with an exception.
                if (!(defaultValue instanceof Float)) {
                    throw new IllegalArgumentException("This type can be get from Preferences");
                }
                agreed = preference.getFloat(key, ((Number) defaultValue).floatValue());
            }

            // The cast needs a Boolean; a Long, String, Integer or Float default would make this
            // line throw ClassCastException.
            if ((Boolean) agreed) {
                // Checks the permission without requesting it, and either callback then runs
                // synchronously on this thread.
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveCallback.onGranted();
                } else {
                    saveCallback.onDenied();
                }
            } else {
                // Without consent a dialog is shown first, and saveCallback is handed to it
                // through StoragePermissionListener so the save can go on from the dialog's
                // answer.
                ColorDialogFragment dialogFragment = new ColorDialogFragment(DrawActivity.this,R.style.dialog);
                dialogFragment.show();
                dialogFragment.callback = new StoragePermissionListener(this, saveCallback);
            }
        }
        // Handled items still return whatever the superclass returns, so a match is not marked as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int[] sortValues = {2, 3};
        for (int i = 0; i < 1; i++) {
            for (int j = 0; j < 1 - i; j++) {
                if (sortValues[j] > sortValues[j + 1]) {
                    int swap = sortValues[j];
                    sortValues[j] = sortValues[j + 1];
                    sortValues[j + 1] = swap;
                }
            }
        }
        MenuInflater menuInflater = getMenuInflater();
        // Adds the items whose titles onOptionsItemSelected compares against string resources.
        menuInflater.inflate(R.menu.menu_draw, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
