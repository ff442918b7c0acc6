package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * Drawable resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class DrawableIds {
    public static final int colorNone = R.drawable.ic_color_none;
    public static final int colorPicker = R.drawable.ic_color_picker;
    public static final int preview_light_bg = R.drawable.preview_light_bg;
    // GL tools and cutout
    public static final int thumb_blur_gaussian = R.drawable.thumb_blur_gaussian;
    public static final int thumb_blur_box = R.drawable.thumb_blur_box;
    public static final int thumb_blur_motion = R.drawable.thumb_blur_motion;
    public static final int thumb_blur_zoom = R.drawable.thumb_blur_zoom;
    public static final int thumb_blur_lens = R.drawable.thumb_blur_lens;
    public static final int thumb_blur_mosaic = R.drawable.thumb_blur_mosaic;
    public static final int bg_effect_selected = R.drawable.bg_effect_selected;
}
