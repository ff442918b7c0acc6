package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * Drawable resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class DrawableIds {
    public static final int colorNone = R.drawable.ic_color_none;
    public static final int colorPicker = R.drawable.ic_color_picker;
    public static final int preview_light_bg = R.drawable.preview_light_bg;
}
