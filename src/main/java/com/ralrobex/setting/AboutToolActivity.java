/*
 * Shows the about layout, fills its title and version text in code, and hands the feedback and
 * back buttons to listener objects built with this activity and the codes 16 and 14.
 */
package com.ralrobex.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener2;
import base.BaseActivity;

/**
 * "About us" of the settings: title, version; ten taps on the logo copy the device id.
 */
public class AboutToolActivity extends BaseActivity {
    /**
     * The counter starts at 0, and nothing in onCreate changes it.
     */
    public int clickCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tool);
        ((TextView) findViewById(R.id.titleText)).setText("关于我们");
        ((TextView) findViewById(R.id.versionText)).setText("V1.0.0");
        findViewById(R.id.feedbackButton).setOnClickListener(new DispatchClickListener(this, 16));
        findViewById(R.id.backButton).setOnClickListener(new ViewActionListener2(this, 14));
    }
}
