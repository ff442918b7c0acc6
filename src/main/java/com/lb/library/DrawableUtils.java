package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds rounded shapes and state lists (pressed, selected, enabled) in code.
 */
public final class DrawableUtils {
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_DEFAULT = {};

    private DrawableUtils() {
    }

    /**
     * A solid rectangle with all four corners rounded by radius pixels.
     */
    public static GradientDrawable createRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A solid rectangle with its own radius per corner: eight values, x and y for top-left,
     * top-right, bottom-right and bottom-left.
     */
    public static GradientDrawable createCornerDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * A rounded rectangle in the normal colour that turns to the pressed colour while touched.
     */
    public static StateListDrawable createRoundRectSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, createRoundRect(radius, pressedColor));
        drawable.addState(STATE_DEFAULT, createRoundRect(radius, normalColor));
        return drawable;
    }

    /**
     * A plain colour that turns to the pressed colour while the view is pressed or selected.
     */
    public static StateListDrawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(STATE_SELECTED, new ColorDrawable(pressedColor));
        drawable.addState(STATE_DEFAULT, new ColorDrawable(normalColor));
        return drawable;
    }

    /**
     * A plain colour with a touch ripple of rippleColor, kept inside the view's bounds.
     */
    public static RippleDrawable createRippleColorDrawable(int color, int rippleColor) {
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(color), new ColorDrawable(Color.WHITE));
    }

    /**
     * A rounded rectangle of color (corner radius in pixels) with a touch ripple of rippleColor
     * kept inside it.
     */
    public static RippleDrawable createRippleDrawable(int color, int rippleColor, float radius) {
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), createRoundRect(radius, color),
                createRoundRect(radius, Color.WHITE));
    }

    /**
     * Shows selected while the view is selected, otherwise normal. A disabled drawable, when
     * given, wins over both while the view is disabled.
     */
    public static StateListDrawable createSelectedDrawable(Drawable normal, Drawable selected, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            drawable.addState(STATE_DISABLED, disabled);
        }
        drawable.addState(STATE_SELECTED, selected);
        drawable.addState(STATE_DEFAULT, normal);
        return drawable;
    }

    public static StateListDrawable createEnabledDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_DISABLED, disabled);
        drawable.addState(STATE_DEFAULT, enabled);
        return drawable;
    }

    public static ColorStateList createSelectedColors(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_DEFAULT}, new int[]{selectedColor, normalColor});
    }

    public static ColorStateList createEnabledColors(int enabledColor, int disabledColor) {
        return new ColorStateList(new int[][]{STATE_DISABLED, STATE_DEFAULT}, new int[]{disabledColor, enabledColor});
    }
}
