/*
 * Shows a policy screen of the settings, taking its title and web page from the intent's TITLE and
 * CONTENT extras. The back button goes to a ViewActionListener2 built with this activity and code
 * 15.
 */
package com.ralrobex.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewActionListener2;
import base.BaseActivity;

/**
 * Shows a policy page of the settings: extra "TITLE" as the title and the address in extra
 * "CONTENT".
 */
public class PolicyToolsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_policy);
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("TITLE"));
        String content = getIntent().getStringExtra("CONTENT");
        // Without CONTENT the web view stays blank rather than loading a null address.
        if (content != null) {
            ((WebView) findViewById(R.id.webView)).loadUrl(content);
        }
        findViewById(R.id.backButton).setOnClickListener(new ViewActionListener2(this, 15));
    }
}
