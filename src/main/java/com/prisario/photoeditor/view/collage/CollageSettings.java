/*
 * Holds process-wide mutable settings for collage geometry. The three percent values are read from
 * AppConfig once, when the class is first loaded, and each size getter scales a given length by
 * one of them.
 */
package com.prisario.photoeditor.view.collage;

import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtils;

import app.editor.config.AppConfig;

public abstract class CollageSettings {

    /**
     * 是否紧凑模式
     */
    public static boolean compactMode = false;

    public static boolean scaleEnabled = false;

    /**
     * 外边
     */
    public static int marginPercent = AppConfig.getInstance().getMarginPercent();

    /**
     * 边框
     */
    public static int borderPercent = AppConfig.getInstance().getBorderPercent();

    /**
     * 间隙
     */
    public static int gapPercent = AppConfig.getInstance().getGapPercent();

    /**
     * 线的粗细
     */
    public static int sizePercent = 50;

    /**
     * 缩放
     */
    public static float scale = 1;

    /**
     * 线条有效宽度
     *
     * @return 线的宽度
     */
    public static float getLineWidth() {
        // A fixed 8 dp plus up to 54 dp scaled by sizePercent; the default 50 gives 27 + 8 = 35
        // dp, and scale is applied only when scaleEnabled is true.
        float width = (sizePercent / 100f) * DensityUtils.dp2px(ApplicationHolder.getInstance().getApplication(), 54)
                + DensityUtils.dp2px(ApplicationHolder.getInstance().getApplication(), 8);
        if (scaleEnabled) {
            width *= scale;
        }
        return width;
    }

    /**
     * @param minSize 最短边长
     */
    public static float getMarginSize(float minSize) {
        // Example: marginPercent 50 with a minSize of 80 returns 40.
        return marginPercent / 100f * minSize;
    }

    /**
     * @param minHalfSize 最短边长的一半
     */
    public static float getGapSize(float minHalfSize) {
        return gapPercent / 100f * minHalfSize;
    }

    /**
     * @param minSize 最短边长
     */
    public static float getBorderSize(float minSize) {
        return borderPercent / 100f * minSize;
    }
}
