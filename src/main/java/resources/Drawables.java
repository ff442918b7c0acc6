package resources;

import com.prisario.photoeditorpro.R;

/**
 * The picker cell's selection icons, named as the code reads them; each field points at the app R.
 */
public abstract class Drawables {
    public static final int svg_theme_transparent_background = R.drawable.svg_theme_transparent_background;
    public static final int svg_color_primary_check = R.drawable.svg_color_primary_check;
    public static final int svg_color_primary_clear = R.drawable.svg_color_primary_clear;
}
