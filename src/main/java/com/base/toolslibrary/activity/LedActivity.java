package com.base.toolslibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ouhang.zhiqihe.R;

import app.listeners.AlignToggleListener;
import app.listeners.DispatchClickListener;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;

/**
 * LED banner: the typed text shown large in chosen background and text colours.
 */
public class LedActivity extends BaseActivity {
    public static int REQUEST_CODE;
    /** Background colour, as text Color.parseColor reads. */
    public String backgroundColorHex = "#FF000000";
    /** Text colour, as text Color.parseColor reads. */
    public String textColor = "#FFFF0000";
    /** The banner preview, coloured with the background colour. */
    public CardView previewCard;
    /** Holds the preview and the options; slides when the toggle changes. */
    public ViewGroup contentLayout;
    public View optionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_led);
        previewCard = findViewById(R.id.led_preview_card);
        contentLayout = findViewById(R.id.led_content);
        optionsLayout = findViewById(R.id.led_options);
        findViewById(R.id.led_background_button).setOnClickListener(new DispatchClickListener(this, 0));
        findViewById(R.id.led_text_color_button).setOnClickListener(new ViewClickDispatcher(this, 1));
        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.led_toggle);
        toggleGroup.addOnButtonCheckedListener(new AlignToggleListener(this));
        // completed with the small tools screens
    }
}
