package resources;

import com.prisario.photoeditorpro.R;

/**
 * Drawables of the photo picker, named as the code reads them; each field points at the app R.
 */
public abstract class DrawableIds {
    public static final int ic_header_item = R.drawable.ic_header_item;
    public static final int ic_camera = R.drawable.ic_camera;
    public static final int bg_start_bottom_text = R.drawable.bg_start_bottom_text;
    public static final int addSingleIcon = R.drawable.add_single_icon;
    public static final int addMultipleIcon = R.drawable.add_multiple_icon;
    public static final int albumEmptyThumb = R.drawable.album_empty_thumb;
    public static final int albumCameraThumb = R.drawable.album_camera_thumb;
    public static final int albumSpecialThumb = R.drawable.album_special_thumb;
    public static final int popupBackground = R.drawable.popup_background;
    public static final int emptyCellIcon = R.drawable.ic_collage_empty_cell;
    // the fit tool's background list
    public static final int bgShopIcon = R.drawable.ic_bg_shop;
    public static final int bgColorPickerIcon = R.drawable.ic_bg_color_picker;
    public static final int selectedBorder = R.drawable.fit_selected_border;
    // GL tools and cutout
    public static final int bg_cutout_action_selected = R.drawable.bg_cutout_action_selected;
    public static final int ic_menu_close = R.drawable.ic_menu_close;
    // the sticker panel
    public static final int ic_sticker_custom = R.drawable.ic_sticker_custom;
    public static final int ic_sticker_recent = R.drawable.ic_sticker_recent;
}
