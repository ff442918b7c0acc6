package i4;

import androidx.core.graphics.ColorUtils;

import theme.ThemeColors;

/**
 * ThemeColors built from two colours: the default (text) colour and the theme (accent) colour.
 */
public abstract class ColorProvider implements ThemeColors {

    public abstract int getDefaultColor();

    public abstract int getThemeColor();

    @Override
    public int getPrimaryColor() {
        return getDefaultColor();
    }

    @Override
    public int getAccentColor() {
        return getThemeColor();
    }

    @Override
    public boolean isDark() {
        return ColorUtils.calculateLuminance(getDefaultColor()) < 0.5;
    }
}
