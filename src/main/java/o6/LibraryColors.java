package o6;

import com.prisario.photoeditorpro.R;

/**
 * Colour resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class LibraryColors {
    public static final int themeColor = R.color.theme_color;
}
