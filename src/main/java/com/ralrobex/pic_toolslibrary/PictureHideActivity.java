/*
 * Keeps two picked pictures, one per slot, and routes both pickers through a single
 * onActivityResult. The first picker uses REQUEST_CODE and the second REQUEST_CODE + 1, so the
 * request code alone tells which slot gets the bitmap. The two flags record that each slot has
 * been filled, and the slot views hold the bitmaps themselves.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import pictools.PickImageCallback;
import utils.ImageFileUtils;

/**
 * Hidden-image maker: blends two picked pictures into one that shows the first on a white
 * background and the second on a black one.
 */
public class PictureHideActivity extends BaseActivity {
    /**
     * The second picker uses 106, which is REQUEST_CODE + 1; results come back only to the
     * activity that started the picker, so PictureLowPolyActivity's equal code does not interfere.
     */
    public static int REQUEST_CODE = 105;
    public boolean firstImageSelected;
    public boolean secondImageSelected;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView resultImageView;

    /** Opens the picker for the first picture once reading pictures is allowed. */
    public static class PickFirstImageListener extends PickImageCallback {
        public PickFirstImageListener(PictureHideActivity activity) {
            super(activity, REQUEST_CODE);
        }
    }

    /** Opens the picker for the second picture once reading pictures is allowed. */
    public static class PickSecondImageListener extends PickImageCallback {
        public PickSecondImageListener(PictureHideActivity activity) {
            super(activity, REQUEST_CODE + 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_hide);
        firstImageView = findViewById(R.id.firstImageView);
        secondImageView = findViewById(R.id.secondImageView);
        resultImageView = findViewById(R.id.resultImageView);
        findViewById(R.id.firstButton).setOnClickListener(new ViewActionListener2(this, 7));
        findViewById(R.id.secondButton).setOnClickListener(new DispatchClickListener(this, 9));
        findViewById(R.id.convertButton).setOnClickListener(new ViewClickDispatcher(this, 10));
        findViewById(R.id.backButton).setOnClickListener(new ViewActionListener(this, 8));
    }

    /** Shows each picked picture as a mutable bitmap (the blend writes into the first). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick changes nothing, whichever slot it was for.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is decoded within 1024 x 1024 before the slot is known; a null bitmap leaves
        // both flags and views as they were.
        Bitmap bitmap = ImageFileUtils.decodeBitmap(ImageFileUtils.getPath(this, data.getData()), 1024, 1024);
        if (bitmap == null) {
            return;
        }
        // Any other request code decodes the picture but shows nothing and sets no flag.
        if (requestCode == REQUEST_CODE) {
            firstImageView.setImageBitmap(bitmap);
            // The flag stays true after later picks; nothing in this class resets it.
            firstImageSelected = true;
        } else if (requestCode == REQUEST_CODE + 1) {
            secondImageView.setImageBitmap(bitmap);
            secondImageSelected = true;
        }
    }
}
