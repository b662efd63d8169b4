package com.watermark.androidwm.bean;

/**
 * Part of the stand-in for the AndroidWM watermark library (not served by any registry): where a
 * mark goes on the background, as fractions (0..1) of its width and height, and its rotation.
 */
public class WatermarkPosition {
    private double positionX;
    private double positionY;
    private double rotation;

    public WatermarkPosition(double positionX, double positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public double getPositionX() {
        return positionX;
    }

    public WatermarkPosition setPositionX(double positionX) {
        this.positionX = positionX;
        return this;
    }

    public double getPositionY() {
        return positionY;
    }

    public WatermarkPosition setPositionY(double positionY) {
        this.positionY = positionY;
        return this;
    }

    public double getRotation() {
        return rotation;
    }

    public WatermarkPosition setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }
}
