/*
 * Maps the theme colour names the code reads to colour resource ids in the app's R, so the ids can
 * be read from one place.
 */
package resources;

import com.prisario.photoeditorpro.R;

/**
 * Theme colors, named as the code reads them; each field points at the app R.
 */
public abstract class Colors {
    public static final int theme_background_boundary = R.color.theme_background_boundary;
    public static final int theme_background_primary = R.color.theme_background_primary;
    public static final int theme_background_secondary = R.color.theme_background_secondary;
    public static final int theme_foreground_boundary = R.color.theme_foreground_boundary;
    public static final int theme_foreground_primary = R.color.theme_foreground_primary;
    public static final int theme_foreground_secondary = R.color.theme_foreground_secondary;
    public static final int theme_color = R.color.theme_color;
    /**
     * Each field holds a resource id, not a colour value, so it must be resolved through a
     * Context, for example with ContextCompat.getColor, before it is painted.
     */
    public static final int theme_color_alpha_50 = R.color.theme_color_alpha_50;
    public static final int theme_text_unselected = R.color.theme_text_unselected;
}
