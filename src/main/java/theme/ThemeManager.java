/*
 * Keeps one app-wide ThemeColors built on a ColorProvider: the default colour is black, and the
 * theme colour comes from the library's colour resource.
 */
package theme;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.lb.library.ApplicationHolder;

import i4.ColorProvider;
import o6.LibraryColors;

/**
 * Holds the app's current theme: black text with the library theme colour as accent.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final ThemeColors currentTheme = new ColorProvider() {
        @Override
        public int getDefaultColor() {
            return Color.BLACK;
        }

        @Override
        public int getThemeColor() {
            // Resolved against the application on every call, so ApplicationHolder must already
            // hold the application before the first read.
            return ContextCompat.getColor(ApplicationHolder.getInstance().getApplication(), LibraryColors.themeColor);
        }
    };

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public ThemeColors getCurrentTheme() {
        return currentTheme;
    }
}
