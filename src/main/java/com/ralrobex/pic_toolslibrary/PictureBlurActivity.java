/*
 * Shows a picture picked through BlurTask and keeps the decoded bitmap in selectedBitmap. It also
 * attaches listeners for back, convert and select, each built from this activity and an int.
 * BlurTask passes REQUEST_CODE to PickImageCallback, and onActivityResult accepts only results
 * with that same code.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import pictools.PickImageCallback;
import utils.ImageFileUtils;

/**
 * Blurs a picked picture and saves the result.
 */
public class PictureBlurActivity extends BaseActivity {
    public static int REQUEST_CODE = 103;
    public Bitmap selectedBitmap;
    public ImageView imageView;

    /** Opens the picture picker once reading pictures is allowed. */
    public static class BlurTask extends PickImageCallback {
        public BlurTask(PictureBlurActivity activity) {
            super(activity, REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_blur);
        imageView = findViewById(R.id.imageView);
        findViewById(R.id.backButton).setOnClickListener(new DispatchClickListener(this, 8));
        findViewById(R.id.convertButton).setOnClickListener(new ViewActionListener(this, 6));
        findViewById(R.id.selectButton).setOnClickListener(new ViewClickDispatcher(this, 8));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker opened by the permission callback answers with the picked picture's uri.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The application context is used to turn the returned uri into a file path.
            String path = ImageFileUtils.getPath(getApplicationContext(), data.getData());
            // The picture is decoded within 1024 x 1024; the new bitmap replaces any earlier one,
            // both in the field and on screen.
            selectedBitmap = ImageFileUtils.decodeBitmap(path, 1024, 1024);
            imageView.setImageBitmap(selectedBitmap);
        }
    }
}
