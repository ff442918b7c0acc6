/*
 * Gathers color resource ids as static ints for other code to read. The first block holds raw
 * values whose names repeat their own hex digits. The later block copies ids out of R.color when
 * the class is first initialized, so renaming or removing an R.color entry fails compilation here
 * rather than at each caller.
 */
package resources;

import com.prisario.photoeditorpro.R;

/**
 * Abstract with no abstract members, so it cannot be instantiated and only holds static fields.
 */
public abstract class ColorIds {
    /**
     * These raw fields are not final, so any code can reassign them and every later read sees the
     * new value.
     */
    public static int res_7f060153 = 0x7f060153;
    public static int res_7f06003a = 0x7f06003a;
    public static int res_7f06003b = 0x7f06003b;
    public static int res_7f060051 = 0x7f060051;
    public static int res_7f060053 = 0x7f060053;
    public static int res_7f06008a = 0x7f06008a;
    public static int res_7f06008c = 0x7f06008c;
    public static int res_7f06008e = 0x7f06008e;
    public static int res_7f06008f = 0x7f06008f;
    public static int res_7f060090 = 0x7f060090;
    public static int res_7f060093 = 0x7f060093;
    public static int res_7f060094 = 0x7f060094;
    public static int res_7f060095 = 0x7f060095;
    public static int res_7f060096 = 0x7f060096;
    public static int res_7f06009e = 0x7f06009e;
    public static int res_7f06009f = 0x7f06009f;
    public static int res_7f0600a7 = 0x7f0600a7;
    public static int res_7f0600ae = 0x7f0600ae;
    public static int res_7f0600b1 = 0x7f0600b1;
    public static int res_7f0600b4 = 0x7f0600b4;
    public static int res_7f0600bd = 0x7f0600bd;
    public static int res_7f0600c6 = 0x7f0600c6;
    public static int res_7f0600c9 = 0x7f0600c9;
    public static int res_7f060142 = 0x7f060142;
    public static int res_7f060143 = 0x7f060143;
    public static int res_7f060144 = 0x7f060144;
    public static int res_7f060145 = 0x7f060145;

    /** Named colors, pointing at the app R. */
    public static int checkedStroke = R.color.color_checked_stroke;
    /**
     * Unlike the fields below, this field and checkedStroke are not final, so an assignment
     * elsewhere changes what all readers get.
     */
    public static int photo_item_background = R.color.photo_item_background;
    // GL tools and cutout
    public static final int editorBackground = R.color.editor_background;
    public static final int cutout_action_text = R.color.cutout_action_text;
    public static final int itemBackground = R.color.item_background;
    public static final int color_checked = R.color.color_checked;
    public static final int color_unchecked = R.color.color_unchecked;
    public static final int singleTabTitle = R.color.single_tab_title;
    // the fit tool's lists
    public static final int groupBackground = R.color.fit_group_background;
    /**
     * selected, selectedStroke and selectStrokeColor hold the same R.color id, so all three
     * resolve to one color; giving one of them another color needs its own edit.
     */
    public static final int selected = R.color.fit_selected;
    public static final int groupIconTint = R.color.fit_group_icon_tint;
    public static final int selectedStroke = R.color.fit_selected;
    public static final int selectStrokeColor = R.color.fit_selected;
    public static final int color_card_background = R.color.color_card_background;
    public static final int color_content = R.color.color_content;
    public static final int color_selected = R.color.color_selected;
    public static final int color_unselected = R.color.color_unselected;
    public static final int sticker_tab_tint = R.color.sticker_tab_tint;
    // the older adjust list (adapter/AdjustAdapter)
    public static final int normal = R.color.color_unselected;
    public static final int highlightColor = R.color.this_blue;
}
