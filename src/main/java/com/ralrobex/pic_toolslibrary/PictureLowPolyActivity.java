/*
 * Shows a picture picked through PickLowPolyImageListener and wires the convert, select, save and
 * back buttons of the data-bound layout to listeners built from this activity and an int. A new
 * pick sets selectedBitmap and image to the same bitmap and clears isLoading, so the generation
 * state starts over with each picked picture.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import bindings.PictureLowpolyBindingImpl;
import pictools.PickImageCallback;
import utils.ImageFileUtils;

/**
 * Low-poly art: turns a picked picture into coloured triangles and saves the result.
 */
public class PictureLowPolyActivity extends BaseActivity {
    /**
     * 106, read by both PickLowPolyImageListener and onActivityResult, so the two always match.
     */
    public static int REQUEST_CODE = 106;
    /** The picked picture. */
    public Bitmap selectedBitmap;
    /** The generated low-poly picture, saved by the save button. */
    public Bitmap image;
    /** True once generation has started for the picked picture. */
    public boolean isLoading;
    public PictureLowpolyBindingImpl binding;

    /** Opens the picture picker once reading pictures is allowed. */
    public static class PickLowPolyImageListener extends PickImageCallback {
        public PickLowPolyImageListener(PictureLowPolyActivity activity) {
            super(activity, REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picture_lowpoly);
        binding.convertButton.setOnClickListener(new DispatchClickListener(this, 10));
        binding.selectButton.setOnClickListener(new ViewActionListener2(this, 8));
        binding.saveButton.setOnClickListener(new ViewClickDispatcher(this, 11));
        binding.backButton.setOnClickListener(new ViewActionListener(this, 9));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than an OK result for this code that carries a uri is ignored, and the
        // current picture stays.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is decoded within 1024 x 1024; a null result also leaves the current picture
        // as it is.
        Bitmap bitmap = ImageFileUtils.decodeBitmap(ImageFileUtils.getPath(this, data.getData()), 1024, 1024);
        if (bitmap == null) {
            return;
        }
        // A new picture may be generated once; until then the save button saves it as picked.
        selectedBitmap = bitmap;
        image = bitmap;
        // Cleared so the new picture counts as not yet generated.
        isLoading = false;
        binding.imageView.setImageBitmap(bitmap);
    }
}
