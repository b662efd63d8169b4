package com.base.toolslibrary.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ouhang.zhiqihe.R;

import app.listeners.CalculatorKeyListener25;
import app.listeners.CalculatorKeyListener26;
import app.listeners.CalculatorKeyListener27;
import base.BaseActivity;

/**
 * Calculator: keys build the expression shown in the display.
 */
public class CalculateActivity extends BaseActivity {
    /** Number of keys; the key listeners index buttons by position. */
    public static final int KEY_COUNT = 28;
    public EditText display;
    /** The expression typed so far. */
    public StringBuilder expression = new StringBuilder();
    /** True while the display shows a result rather than the expression. */
    public boolean resultShown;
    public Button[] buttons = new Button[KEY_COUNT];
    private static final int[] KEY_IDS = {
            R.id.calc_key_0, R.id.calc_key_1, R.id.calc_key_2, R.id.calc_key_3, R.id.calc_key_4, R.id.calc_key_5, R.id.calc_key_6,
            R.id.calc_key_7, R.id.calc_key_8, R.id.calc_key_9, R.id.calc_key_10, R.id.calc_key_11, R.id.calc_key_12, R.id.calc_key_13,
            R.id.calc_key_14, R.id.calc_key_15, R.id.calc_key_16, R.id.calc_key_17, R.id.calc_key_18, R.id.calc_key_19, R.id.calc_key_20,
            R.id.calc_key_21, R.id.calc_key_22, R.id.calc_key_23, R.id.calc_key_24, R.id.calc_key_25, R.id.calc_key_26, R.id.calc_key_27};

    /** Appends a key's text to the activity's expression. */
    public static void appendInput(CalculateActivity activity, CharSequence text) {
        activity.expression.append(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_calculate);
        display = findViewById(R.id.calc_display);
        for (int i = 0; i < KEY_COUNT; i++) {
            buttons[i] = findViewById(KEY_IDS[i]);
        }
        buttons[25].setOnClickListener(new CalculatorKeyListener25(this, buttons));
        buttons[26].setOnClickListener(new CalculatorKeyListener26(this, buttons));
        buttons[27].setOnClickListener(new CalculatorKeyListener27(this, buttons));
        // completed with the small tools screens
    }
}
