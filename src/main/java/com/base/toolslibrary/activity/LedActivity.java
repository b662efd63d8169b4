/*
 * Sets up the banner screen. The preview card and text start in the colours of the two hex fields,
 * read by Color.parseColor. The background and text-colour buttons pass clicks to two different
 * dispatchers, with codes 0 and 1. The toggle group reports to AlignToggleListener. Every edit of
 * the input is copied straight into the preview text.
 */
package com.base.toolslibrary.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
    /**
     * Static, so one value is shared by all instances; it stays 0 until something assigns it.
     */
    public static int REQUEST_CODE;
    /** Background colour, as text Color.parseColor reads. */
    public String backgroundColorHex = "#FF000000";
    /** Text colour, as text Color.parseColor reads. */
    public String textColor = "#FFFF0000";
    /** The banner preview, coloured with the background colour. */
    public CardView previewCard;
    /** The banner text inside the preview, in the text colour. */
    public TextView previewText;
    /** Holds the preview and the options; slides when the toggle changes. */
    public ViewGroup contentLayout;
    /**
     * Found in onCreate next to the content layout and kept for the listeners that act on the
     * activity.
     */
    public View optionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_led);
        previewCard = findViewById(R.id.led_preview_card);
        previewText = findViewById(R.id.led_preview_text);
        contentLayout = findViewById(R.id.led_content);
        optionsLayout = findViewById(R.id.led_options);
        findViewById(R.id.led_background_button).setOnClickListener(new DispatchClickListener(this, 0));
        findViewById(R.id.led_text_color_button).setOnClickListener(new ViewClickDispatcher(this, 1));
        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.led_toggle);
        toggleGroup.addOnButtonCheckedListener(new AlignToggleListener(this));
        // Parsed after the views are found. A value that Color.parseColor cannot read throws
        // IllegalArgumentException, and onCreate fails.
        previewCard.setCardBackgroundColor(Color.parseColor(backgroundColorHex));
        previewText.setTextColor(Color.parseColor(textColor));
        EditText textInput = findViewById(R.id.led_text_input);
        // The preview shows what is typed as it is typed.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included, with the whole current text, so an empty
                // input empties the preview.
                previewText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
