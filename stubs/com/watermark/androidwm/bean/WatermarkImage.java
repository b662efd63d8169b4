package com.watermark.androidwm.bean;

import android.graphics.Bitmap;

/**
 * Part of the stand-in for the AndroidWM watermark library (not served by any registry): an image
 * mark, drawn at its position with the given size (a fraction of the background's width).
 */
public class WatermarkImage {
    private final Bitmap image;
    private final WatermarkPosition position = new WatermarkPosition(0, 0);
    private double size = 0.2;
    private int alpha = 255;

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public WatermarkPosition getPosition() {
        return position;
    }

    public double getSize() {
        return size;
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public WatermarkImage setImageAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }
}
