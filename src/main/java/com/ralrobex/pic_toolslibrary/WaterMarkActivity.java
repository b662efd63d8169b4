package com.ralrobex.pic_toolslibrary;

import android.os.Bundle;

import base.BaseActivity;

/**
 * Puts a text watermark on a picked image.
 */
public class WaterMarkActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // completed with the picture editors 2 screens
    }
}
