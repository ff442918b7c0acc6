package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * Colour resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class ColorIds {
    public static final int spinnerColor = R.color.spinnerColor;
    public static final int bottomMenuDivider = R.color.bottom_menu_divider;
    public static final int editorNavigationColor = R.color.editor_navigation_color;
    public static final int new_tag_background = R.color.new_tag_background;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
    public static final int themeBackground = R.color.color_theme_background;
    public static final int iconTint = R.color.color_icon_tint;
    public static final int seekBarScale = R.color.seek_bar_scale;
    public static final int seekBarIndicator = R.color.seek_bar_indicator;
    /** Dialog message text. */
    public static final int dialog_message = R.color.dialog_message;
    /** Selected tab or navigation item. */
    public static final int navigation_select = R.color.navigation_select;
    /** Unselected navigation item. */
    public static final int navigation_unselect = R.color.navigation_unselect;
    /** Unselected tab or menu item. */
    public static final int tab_normal = R.color.tab_normal;
}
