/*
 * Puts a text watermark on a picked picture. onActivityResult decodes the pick into originalBitmap
 * and shows it in the preview. The save button refuses to run until such a picture exists.
 * Otherwise it shows the shared loading dialog and starts a WaterMarkTask, given this activity, on
 * a new thread. The other buttons are wired to listener objects that receive this activity and a
 * fixed code. watermarkText starts empty, and watermarkParams is unset until something assigns it.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.ouhang.zhiqihe.R;
import com.watermark.androidwm.bean.WatermarkText;

import alert.AlertDialogBuilder;
import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import app.picture.WaterMarkTask;
import base.BaseActivity;
import common.ActivityHelper;
import databinding.WaterMarkBinding;
import utils.ImageFileUtils;

/**
 * Puts a text watermark on a picked image.
 */
public class WaterMarkActivity extends BaseActivity {
    /**
     * Static and not final; onActivityResult compares incoming results against it.
     */
    public static int REQUEST_CODE = 110;
    /** The watermark's shadow colour, also the colour picker's start colour. */
    public int shadowColor = Color.BLACK;
    public WaterMarkBinding binding;
    /** The picked picture, without marks. */
    public Bitmap originalBitmap;
    public String watermarkText = "";
    public WatermarkText watermarkParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WaterMarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(new DispatchClickListener(this, 14));
        binding.colorCard.setOnClickListener(new ViewActionListener2(this, 12));
        binding.selectButton.setOnClickListener(new ViewClickDispatcher(this, 15));
        binding.saveButton.setOnClickListener(v -> {
            // The alert returns before showLoading, so no loading dialog is left open when there
            // is no picture.
            if (originalBitmap == null) {
                AlertDialogBuilder alert = AlertDialogBuilder.create(this);
                alert.setTitle(R.string.温馨提示);
                alert.setText(R.string.请先选择图片);
                alert.setBackgroundColorInt(getResources().getColor(R.color.error));
                alert.show();
                return;
            }
            // showLoading stores the dialog in ActivityHelper.dialog before the thread starts, so
            // the task has a dialog to dismiss.
            ActivityHelper.showLoading(this);
            new Thread(new WaterMarkTask(this)).start();
        });
    }

    /** Shows the picked picture unmarked; picking a colour marks the preview. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, cancelled picks and intents without a URI are ignored.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = ImageFileUtils.decodeBitmap(ImageFileUtils.getPath(this, data.getData()), 1024, 1024);
        // A failed decode keeps the earlier picture, so save keeps working on it.
        if (bitmap != null) {
            originalBitmap = bitmap;
            binding.previewImage.setImageBitmap(bitmap);
        }
    }
}
