package com.lfj.draw;

import android.graphics.Color;

/**
 * The settings a pen draws with: colour, stroke width and opacity. The width comes from the size
 * progress (0..100) between the min and max size, but never below the base stroke width; the
 * opacity progress (0..100) is the alpha. Hardness (0..1) is how sharp a soft brush's edge is.
 * The setters return this so a configure can be built in one chain.
 */
public class DrawConfigure {
    private float baseStrokeWidth;
    private float hardness = 1f;
    private int color = Color.BLACK;
    private boolean customColor;
    private float minSize = 1f;
    private float maxSize = 1f;
    private int sizeProgress;
    private int opacityProgress = 100;

    public DrawConfigure setBaseStrokeWidth(float baseStrokeWidth) {
        this.baseStrokeWidth = baseStrokeWidth;
        return this;
    }

    public DrawConfigure setHardness(float hardness) {
        this.hardness = hardness;
        return this;
    }

    public float getHardness() {
        return hardness;
    }

    /**
     * fromPicker: the colour was picked from the image rather than from the palette.
     */
    public DrawConfigure setColor(int color, boolean fromPicker) {
        this.color = color;
        this.customColor = fromPicker;
        return this;
    }

    public int getColor() {
        return color;
    }

    public boolean isCustomColor() {
        return customColor;
    }

    public DrawConfigure setMinSize(float minSize) {
        this.minSize = minSize;
        return this;
    }

    public DrawConfigure setMaxSize(float maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public DrawConfigure setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        return this;
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    public DrawConfigure setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
        return this;
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    /**
     * The stroke width in view pixels.
     */
    public float getStrokeWidth() {
        return Math.max(baseStrokeWidth, minSize + (maxSize - minSize) * sizeProgress / 100f);
    }

    /**
     * The opacity as a paint alpha, 0..255.
     */
    public int getAlpha() {
        return Math.round(255 * Math.max(0, Math.min(100, opacityProgress)) / 100f);
    }
}
