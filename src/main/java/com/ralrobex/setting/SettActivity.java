package com.ralrobex.setting;

import android.os.Bundle;

import base.BaseActivity;

/**
 * App settings: privacy policy, user agreement and about.
 */
public class SettActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // completed with the picture-tools home screens
    }
}
