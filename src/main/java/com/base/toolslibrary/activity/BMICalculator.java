/*
 * Keeps the BMI inputs in public fields that the listeners from app.listeners change. onCreate
 * shows the starting values, wires the listeners and sets the slider to the starting height. The
 * result is computed only when the calculate button is pressed, from whatever the fields hold
 * then.
 */
package com.base.toolslibrary.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import app.listeners.BmiDecrementListener;
import app.listeners.BmiDecrementTextListener;
import app.listeners.BmiIncrementListener;
import app.listeners.BmiIncrementTextListener;
import app.listeners.BmiSeekBarListener;
import base.BaseActivity;

/**
 * BMI calculator: weight and age are stepped with − and +, the height is set on a slider.
 */
public class BMICalculator extends BaseActivity {
    /** Weight in kilograms. */
    public int weight = 60;
    /**
     * Stepped and shown on screen, but not used in bmi().
     */
    public int age = 25;
    /** Height in metres. */
    public float height = 1.70f;
    /**
     * Kept as fields, unlike the age text, so they stay reachable from the activity after
     * onCreate.
     */
    public TextView weightText;
    public TextView heightText;

    /** Body mass index: weight in kilograms over the square of the height in metres. */
    public float bmi() {
        // Float division because height is a float. Example: 60 / (1.70 * 1.70) = 60 / 2.89 ≈
        // 20.76, which is shown as 20.8.
        return weight / (height * height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_bmi);
        weightText = findViewById(R.id.bmi_weight_text);
        heightText = findViewById(R.id.bmi_height_text);
        TextView ageText = findViewById(R.id.bmi_age_text);
        SeekBar heightBar = findViewById(R.id.bmi_height_bar);
        weightText.setText(String.valueOf(weight));
        ageText.setText(String.valueOf(age));
        findViewById(R.id.bmi_weight_minus).setOnClickListener(new BmiDecrementListener(this));
        findViewById(R.id.bmi_weight_plus).setOnClickListener(new BmiIncrementListener(this));
        findViewById(R.id.bmi_age_minus).setOnClickListener(new BmiDecrementTextListener(this, ageText));
        findViewById(R.id.bmi_age_plus).setOnClickListener(new BmiIncrementTextListener(this, ageText));
        heightBar.setOnSeekBarChangeListener(new BmiSeekBarListener(this));
        // Height in centimetres, 1.70 giving 170. This is set after the listener is attached, so a
        // change to the bar reaches the listener.
        heightBar.setProgress(Math.round(height * 100));
        TextView resultText = findViewById(R.id.bmi_result_text);
        // "%.1f" follows the default locale, so the decimal separator may be a comma.
        findViewById(R.id.bmi_calculate).setOnClickListener(v -> resultText.setText(String.format("%.1f", bmi())));
    }
}
