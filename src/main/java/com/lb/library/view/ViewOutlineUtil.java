/*
 * Provides outline helpers for views: an oval provider, a rounded-rectangle provider with a fixed
 * radius, and a helper that installs that provider and turns on outline clipping. expandRadii
 * separately normalises a radius array to eight values.
 */
package com.lb.library.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.util.Arrays;

public abstract class ViewOutlineUtil {
    /**
     * Returns an 8-long array. An 8-long input comes back as the same array. A 1-long input fills
     * every slot with its value. A 4-long input writes each value twice in a row, e.g. {1,2,3,4}
     * gives {1,1,2,2,3,3,4,4}. Any other length, 0 included, throws IllegalArgumentException.
     */
    public static float[] expandRadii(float[] radii) {
        if (radii.length == 8) {
            return radii;
        }
        float[] fullRadii = new float[8];
        if (radii.length == 1) {
            Arrays.fill(fullRadii, radii[0]);
        } else if (radii.length == 4) {
            for (int i = 0; i < 4; i++) {
                fullRadii[i * 2] = radii[i];
                fullRadii[i * 2 + 1] = radii[i];
            }
        } else {
            throw new IllegalArgumentException("The length of radii must be 1, 4 or 8!");
        }
        return fullRadii;
    }

    public static class CircleOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            // Bounds come from the view's current width and height each time the outline is
            // queried.
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    }

    public static class RoundRectOutlineProvider extends ViewOutlineProvider {
        private final float radius;

        public RoundRectOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }

    public static void applyRoundRectOutline(View view, float radius) {
        // Without clipping, the outline shapes only shadows and not the drawn content.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineUtil.RoundRectOutlineProvider(radius));
    }
}
