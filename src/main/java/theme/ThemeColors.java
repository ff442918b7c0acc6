package theme;

/**
 * Colours of the current look that themed views are styled with.
 */
public interface ThemeColors {

    /**
     * Main text colour.
     */
    int getPrimaryColor();

    /**
     * Highlight colour of buttons, selected tags and links.
     */
    int getAccentColor();

    /**
     * True when the primary (text) colour is dark, that is the theme has a light background.
     */
    boolean isDark();
}
