/*
 * Shows the feedback layout and hands its submit and back buttons to listener objects built with
 * this activity and the codes 15 and 17. Anything beyond showing the layout happens in those
 * listeners.
 */
package com.ralrobex.setting;

import android.os.Bundle;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewActionListener;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;

/**
 * Feedback form of the settings; submitting swaps the form for a thank-you note.
 */
public class ClockFeedBackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_feed_back);
        findViewById(R.id.submitButton).setOnClickListener(new ViewActionListener(this, 15));
        findViewById(R.id.backButton).setOnClickListener(new ViewClickDispatcher(this, 17));
    }
}
