package com.ralrobex.pic_toolslibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.ouhang.zhiqihe.R;
import com.watermark.androidwm.bean.WatermarkText;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import databinding.WaterMarkBinding;

/**
 * Puts a text watermark on a picked image.
 */
public class WaterMarkActivity extends BaseActivity {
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
        // completed with the picture editors screens
    }
}
