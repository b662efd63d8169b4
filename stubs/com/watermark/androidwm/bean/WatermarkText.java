/*
 * Keeps a text mark's settings in plain fields that no code here reads, and each setter returns
 * this so calls can be chained; setPositionX and setPositionY change the WatermarkPosition object
 * that getPosition returns.
 */
package com.watermark.androidwm.bean;

import android.graphics.Color;

/**
 * Part of the stand-in for the AndroidWM watermark library (not served by any registry): a text
 * mark with its colour, size, shadow and position.
 */
public class WatermarkText {
    private final String text;
    private final WatermarkPosition position = new WatermarkPosition(0, 0);
    private int textColor = Color.BLACK;
    private double textSize = 20;
    private int textAlpha = 255;
    private float textShadowBlurRadius;
    private int textShadowColor = Color.TRANSPARENT;

    public WatermarkText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public WatermarkPosition getPosition() {
        return position;
    }

    public WatermarkText setPositionX(double x) {
        position.setPositionX(x);
        return this;
    }

    public WatermarkText setPositionY(double y) {
        position.setPositionY(y);
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public WatermarkText setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Text size in sp-like units (scaled by the background's width / 300 when drawn). */
    public double getTextSize() {
        return textSize;
    }

    public WatermarkText setTextSize(double size) {
        this.textSize = size;
        return this;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public WatermarkText setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        return this;
    }

    public float getTextShadowBlurRadius() {
        return textShadowBlurRadius;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public WatermarkText setTextShadowBlurRadius(float radius) {
        this.textShadowBlurRadius = radius;
        return this;
    }

    public WatermarkText setTextShadowColor(int color) {
        this.textShadowColor = color;
        return this;
    }
}
