/*
 * Sets the full-screen layout and sends every tap on its view to a DispatchClickListener built
 * from this activity and the int 1. The tap handling can reach the view and the counter through
 * the public fields; the counter starts at 0 by default.
 */
package com.base.toolslibrary.activity;

import android.os.Bundle;
import android.view.View;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import base.BaseActivity;

/**
 * Screen colour test: the full screen shows one colour; each tap moves to the next and the last
 * tap closes the screen.
 */
public class ScreenActivity extends BaseActivity {
    /** How many taps have changed the colour so far. */
    public int currentColorIndex;
    /** The full-screen view whose background is the test colour. */
    public View screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_screen);
        // The lookup must follow setContentView; screen stays null until this line runs.
        screen = findViewById(R.id.tool_screen);
        screen.setOnClickListener(new DispatchClickListener(this, 1));
    }
}
