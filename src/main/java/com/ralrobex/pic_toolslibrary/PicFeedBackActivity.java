/*
 * Sets the feedback layout and attaches two listeners, each built from this activity and an int:
 * one to the back button and one to the submit button.
 */
package com.ralrobex.pic_toolslibrary;

import android.os.Bundle;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import base.BaseActivity;

/**
 * Feedback form; submitting swaps the form for a thank-you note.
 */
public class PicFeedBackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_feed_back);
        findViewById(R.id.backButton).setOnClickListener(new ViewActionListener(this, 3));
        findViewById(R.id.submitButton).setOnClickListener(new ViewActionListener2(this, 4));
    }
}
