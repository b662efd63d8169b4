package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import common.PermissionManager;
import utils.ImageFileUtils;

/**
 * Hidden-image maker: blends two picked pictures into one that shows the first on a white
 * background and the second on a black one.
 */
public class PictureHideActivity extends BaseActivity {
    public static int REQUEST_CODE = 105;
    public boolean firstImageSelected;
    public boolean secondImageSelected;
    public ImageView firstImageView;
    public ImageView secondImageView;
    public ImageView resultImageView;

    /** Opens the picker for the first picture once reading pictures is allowed. */
    public static class PickFirstImageListener implements PermissionManager.Request.Callback {
        public final PictureHideActivity activity;

        public PickFirstImageListener(PictureHideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
        }

        @Override
        public void onDenied() {
            Toast.makeText(activity, activity.getString(R.string.please_examine_premiss), Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the picker for the second picture once reading pictures is allowed. */
    public static class PickSecondImageListener implements PermissionManager.Request.Callback {
        public final PictureHideActivity activity;

        public PickSecondImageListener(PictureHideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE + 1);
        }

        @Override
        public void onDenied() {
            Toast.makeText(activity, activity.getString(R.string.please_examine_premiss), Toast.LENGTH_SHORT).show();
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
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = ImageFileUtils.decodeBitmap(ImageFileUtils.getPath(this, data.getData()), 1024, 1024);
        if (bitmap == null) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            firstImageView.setImageBitmap(bitmap);
            firstImageSelected = true;
        } else if (requestCode == REQUEST_CODE + 1) {
            secondImageView.setImageBitmap(bitmap);
            secondImageSelected = true;
        }
    }
}
