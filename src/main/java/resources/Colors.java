package resources;

import com.prisario.photoeditorpro.R;

/**
 * Theme colors, named as the code reads them; each field points at the app R.
 */
public abstract class Colors {
    public static final int theme_color = R.color.theme_color;
    public static final int theme_color_alpha_50 = R.color.theme_color_alpha_50;
}
