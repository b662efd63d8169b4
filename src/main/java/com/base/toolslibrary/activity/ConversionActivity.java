/*
 * Shows the unit conversion layout and passes clicks on its toolbar's navigation button to
 * ViewClickDispatcher with code 0.
 */
package com.base.toolslibrary.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewClickDispatcher;
import base.BaseActivity;

/**
 * Unit conversion tool: its toolbar's navigation button goes back.
 */
public class ConversionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_conversion);
        Toolbar toolbar = findViewById(R.id.tool_toolbar);
        // Wired after setContentView, once the toolbar can be found.
        toolbar.setNavigationOnClickListener(new ViewClickDispatcher(this, 0));
    }
}
