package feedback;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.lb.library.ApplicationHolder;

import i4.ColorProvider;

import o6.LibraryColors;

/**
 * Resolves the theme color on every call from the context held by ApplicationHolder, so that
 * instance must have a context first.
 */
public class ThemeColorProvider extends ColorProvider {

    @Override
    public int getDefaultColor() {
        return Color.BLACK;
    }

    @Override
    public int getThemeColor() {
        return ContextCompat.getColor(ApplicationHolder.getInstance().getContext(), LibraryColors.themeColor);
    }
}
