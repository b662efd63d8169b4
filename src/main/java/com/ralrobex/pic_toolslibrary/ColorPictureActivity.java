/*
 * Builds a solid-color image whose size comes from two discrete seek bars and shows it as a live
 * preview. onCreate finds the views, styles the system bars and toolbar, and draws an initial
 * bitmap from the bars' starting progress. Each later change on either bar replaces the shared
 * `bitmap` field with a new bitmap of the current width and height, filled with `color`. The
 * options menu's save entry shows a loading indicator and starts a background thread with a task
 * that is given this activity; the task also has access to the current `bitmap` and `color`.
 */
package com.ralrobex.pic_toolslibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;
import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewClickDispatcher;

import base.BaseActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import statusbar.StatusBarHelper;
import common.ActivityHelper;

public class ColorPictureActivity extends BaseActivity {
    /**
     * Their progress values are used directly as the bitmap width and height in pixels.
     */
    public DiscreteSeekBar widthSeekBar, heightSeekBar;
    public ImageView previewImage;
    /**
     * Holds the most recently drawn preview; each size change replaces it with a new bitmap.
     */
    public Bitmap bitmap = null;
    /**
     * Fill color used on every rebuild; it starts as opaque black, and a change takes effect at
     * the next seek bar change.
     */
    public int color = Color.BLACK;
    public Toolbar toolbar;
    public MaterialCardView colorCard, gradientCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picture);

        ViewGroup viewGroup = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        colorCard = findViewById(R.id.ys);
        gradientCard = findViewById(R.id.ys1);
        previewImage = findViewById(R.id.img);
        widthSeekBar = findViewById(R.id.seekbar1);
        heightSeekBar = findViewById(R.id.seekbar2);

        StatusBarHelper.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .fitsSystemWindows(true)
                .init();

        toolbar.setTitle(getString(R.string.纯色图制作));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new DispatchClickListener(this, 5));
        // The first preview uses the bars' starting progress, so the image matches the controls
        // before any touch. Bitmap.createBitmap requires width and height above zero, so each
        // bar's minimum must stay at least 1.
        bitmap = Bitmap.createBitmap(widthSeekBar.getProgress(), heightSeekBar.getProgress(), Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel to `color`; ARGB_8888 keeps 8 bits per channel, including
        // alpha.
        bitmap.eraseColor(color);
        previewImage.setImageBitmap(bitmap);
        colorCard.setOnClickListener(new ViewClickDispatcher(this, 5));
        // Both listeners read both bars instead of using `value`, so moving one bar changes one
        // dimension and keeps the other. For example, width 200 and height 100 give a 200 by 100
        // image.
        widthSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Sorts a local array; the result is not used
                int[] list = {12, 34, 3};
                for (int x = 0; x < 2; x++) {
                    for (int y = 2; y > x; y--) {
                        if (list[y] < list[y - 1]) {
                            int temp = list[y];
                            list[y] = list[y - 1];
                            list[y - 1] = temp;
                        }
                    }
                }
                // The rebuild runs on every progress change while dragging, allocating a new
                // bitmap each time.
                bitmap = Bitmap.createBitmap(widthSeekBar.getProgress(), heightSeekBar.getProgress(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                previewImage.setImageBitmap(bitmap);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        heightSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Sorts a local array; the result is not used
                int[] list = {2, 12, 34};
                for (int i = 0; i < list.length; i++) {
                    int min = i;
                    for (int j = i + 1; j < list.length; j++) {
                        if (list[j] < list[min]) {
                            min = j;
                        }
                    }
                    if (list[i] > list[min]) {
                        int temp = list[i];
                        list[i] = list[min];
                        list[min] = temp;
                    }
                }
                // Same rebuild as the width listener, so the two bars behave the same way.
                bitmap = Bitmap.createBitmap(widthSeekBar.getProgress(), heightSeekBar.getProgress(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                previewImage.setImageBitmap(bitmap);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picture_water, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its displayed title against the string resource, not by item id,
        // so the menu resource and the string must keep the same text.
        if (((String) item.getTitle()).equals(ColorPictureActivity.this.getString(R.string.保存图片))) {
            // The loading indicator is shown on the UI thread before the work moves to a new
            // thread.
            ActivityHelper.showLoading(this);
            try {
                new Thread(new androidx.activity.PostedTask(this, 5)).start();
            } catch (Exception e) {

            }
        }
        return super.onOptionsItemSelected(item);
    }


}
