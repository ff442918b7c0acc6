package theme;

/**
 * Marks a screen whose views are styled from the current ThemeColors.
 */
public interface Subscribe {
}
