/*
 * Sets the layout, keeps its input, result and root views in public fields, and then attaches four
 * listeners, each built from this activity and an int: one on the toolbar's navigation button and
 * one each on the encode, decode and copy buttons. Every field is assigned before any listener is
 * set, so all the views are in place by the time a click can arrive.
 */
package com.base.toolslibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;

/**
 * URL encoder: encodes or decodes the input in UTF-8 URL form and copies the result.
 */
public class Utf8Activity extends BaseActivity {
    public ViewGroup rootLayout;
    public TextInputLayout inputLayout;
    public EditText inputEdit;
    /** Shown once there is a result. */
    public View resultLayout;
    public TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_utf8);
        // These views are looked up only after setContentView, since findViewById returns null
        // before a layout is set.
        rootLayout = findViewById(R.id.utf8_root);
        inputLayout = findViewById(R.id.utf8_input_layout);
        inputEdit = findViewById(R.id.utf8_input);
        resultLayout = findViewById(R.id.utf8_result_layout);
        resultText = findViewById(R.id.utf8_result_text);
        Toolbar toolbar = findViewById(R.id.tool_toolbar);
        toolbar.setNavigationOnClickListener(new ViewClickDispatcher(this, 3));
        // Encode and decode use two different listener classes that are both given the int 0.
        findViewById(R.id.utf8_encode).setOnClickListener(new ViewActionListener(this, 0));
        findViewById(R.id.utf8_decode).setOnClickListener(new ViewActionListener2(this, 0));
        findViewById(R.id.utf8_copy).setOnClickListener(new DispatchClickListener(this, 2));
    }
}
