/*
 * Shows a picture picked through PickCallback and keeps the decoded bitmap in selectedImage. It
 * also sets listeners for back, select and convert, each built from this activity and an int.
 * PickCallback passes REQUEST_CODE to PickImageCallback, and onActivityResult accepts only results
 * carrying that same code and an OK result.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import pictools.PickImageCallback;
import utils.ImageFileUtils;

/**
 * Turns a picked picture into greyscale and saves it.
 */
public class PictureGreyActivity extends BaseActivity {
    /**
     * 104, read by both PickCallback and onActivityResult, so the two always match.
     */
    public static int REQUEST_CODE = 104;
    public Bitmap selectedImage;
    public ImageView imageView;

    /** Opens the picture picker once reading pictures is allowed. */
    public static class PickCallback extends PickImageCallback {
        public PickCallback(PictureGreyActivity activity) {
            super(activity, REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_grey);
        imageView = findViewById(R.id.imageView);
        findViewById(R.id.backButton).setOnClickListener(new ViewClickDispatcher(this, 9));
        findViewById(R.id.selectButton).setOnClickListener(new ViewActionListener(this, 7));
        findViewById(R.id.convertButton).setOnClickListener(new ViewActionListener2(this, 6));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker opened by the permission callback answers with the picked picture's uri.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The application context is used to turn the returned uri into a file path.
            String path = ImageFileUtils.getPath(getApplicationContext(), data.getData());
            // The picture is decoded within 1024 x 1024; a new pick replaces the earlier bitmap,
            // both in the field and in the view.
            selectedImage = ImageFileUtils.decodeBitmap(path, 1024, 1024);
            imageView.setImageBitmap(selectedImage);
        }
    }
}
