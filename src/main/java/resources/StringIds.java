package resources;

import com.prisario.photoeditorpro.R;

/**
 * Strings of the home resource list and the shop's text fonts, read through the app R.
 */
public abstract class StringIds {
    public static final int storage_not_enough = R.string.storage_not_enough;
    public static final int resources_bc = R.string.resources_bc;
    public static final int resources_sc = R.string.resources_sc;
    public static final int no_network = R.string.no_network;
    public static final int download_error = R.string.download_error;
    public static final int font_import_failed = R.string.font_import_failed;
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int assets_photo_label = R.string.assets_photo_label;
    // poster (template) screens
    public static final int template_slots_full = R.string.template_slots_full;
    public static final int no_filter_result = R.string.no_filter_result;
    // the fit tool's background list
    public static final int bgShop = R.string.bg_shop;
    public static final int bgColorPicker = R.string.bg_color_picker;
    public static final int bgCustomColor = R.string.bg_custom_color;
    public static final int bgWhite = R.string.bg_white;
    public static final int bgBlack = R.string.bg_black;
    // GL tools and cutout
    public static final int filterNone = R.string.filter_none;
    public static final int pen_size = R.string.pen_size;
    public static final int pen_secondary_size = R.string.pen_secondary_size;
    public static final int sticker_saved = R.string.sticker_saved;
    public static final int labelSize = R.string.pen_label_size;
    public static final int labelOpacity = R.string.pen_label_opacity;
    public static final int filterTitle = R.string.filter_title;
    public static final int adjustTitle = R.string.adjust_title;
    public static final int glitchTitle = R.string.glitch_title;
    // collage screen
    public static final int format = R.string.collage_format;
    public static final int layout = R.string.collage_layout;
    public static final int border = R.string.collage_border;
    public static final int color = R.string.collage_color;
    public static final int collage_save_no_enough_space_tips = R.string.collage_save_no_enough_space_tips;
    public static final int overlay_count_max_tip = R.string.overlay_count_max_tip;
}
