/*
 * Shows the settings layout and places a SettingsFragment in its settingsContainer view.
 */
package com.ralrobex.setting;

import android.os.Bundle;

import com.ouhang.zhiqihe.R;

import base.BaseActivity;
import settings.SettingsFragment;

/**
 * App settings: privacy policy, user agreement and about.
 */
public class SettActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_sett);
        // After a recreation the fragment manager restores the fragment it already had, so
        // replacing again would only rebuild it; the guard adds it on first creation only.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settingsContainer, new SettingsFragment()).commit();
        }
    }
}
