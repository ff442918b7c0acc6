/*
 * Holds layout ids as static int fields, so other code can read a layout id by field name. The
 * first run of fields holds literal values in ascending order. Those fields are not final, so each
 * is read from this class at run time, and any code that can see it may reassign it. The fields
 * after that run are final and take their values from R.layout when the class is initialized. The
 * class has no methods and no state apart from these fields, so callers need no particular order
 * of calls, and the abstract modifier only stops direct instantiation.
 */
package app.resources;

import com.prisario.photoeditorpro.R;

/** Layout resource ids, each field named after its own value. */
public abstract class LayoutIds {
  /**
   * The field is not final, so it is not a constant expression. It cannot be used as a switch case
   * label, and each read goes through this class rather than being copied into the caller.
   */
  public static int layout2131492893 = 2131492893;

  /**
   * Name and value share the same digits. Reading layout2131492894 gives 2131492894 unless some
   * code has assigned the field since the class was initialized, and such an assignment changes
   * the value for every later reader.
   */
  public static int layout2131492894 = 2131492894;

  public static int layout2131492895 = 2131492895;

  public static int layout2131492896 = 2131492896;

  /**
   * The run skips 2131492897 here, so no field in this class holds that value.
   */
  public static int layout2131492898 = 2131492898;

  public static int layout2131492905 = 2131492905;

  public static int layout2131492912 = 2131492912;

  public static int layout2131492913 = 2131492913;

  public static int layout2131492914 = 2131492914;

  public static int layout2131492915 = 2131492915;

  public static int layout2131492918 = 2131492918;

  public static int layout2131492919 = 2131492919;

  public static int layout2131492920 = 2131492920;

  public static int layout2131492922 = 2131492922;

  public static int layout2131492923 = 2131492923;

  public static int layout2131492924 = 2131492924;

  /**
   * Nothing from 2131492925 to 2131492973 has a field here, a gap of 49 values before this one.
   */
  public static int layout2131492974 = 2131492974;

  public static int layout2131492979 = 2131492979;

  public static int layout2131492980 = 2131492980;

  public static int layout2131492983 = 2131492983;

  public static int layout2131492984 = 2131492984;

  public static int layout2131492988 = 2131492988;

  public static int layout2131492989 = 2131492989;

  public static int layout2131492991 = 2131492991;

  public static int layout2131492994 = 2131492994;

  public static int layout2131492995 = 2131492995;

  public static int layout2131492996 = 2131492996;

  public static int layout2131492997 = 2131492997;

  public static int layout2131492998 = 2131492998;

  public static int layout2131492999 = 2131492999;

  public static int layout2131493000 = 2131493000;

  public static int layout2131493001 = 2131493001;

  public static int layout2131493002 = 2131493002;

  public static int layout2131493003 = 2131493003;

  public static int layout2131493004 = 2131493004;

  public static int layout2131493006 = 2131493006;

  public static int layout2131493007 = 2131493007;

  public static int layout2131493008 = 2131493008;

  public static int layout2131493009 = 2131493009;

  public static int layout2131493010 = 2131493010;

  public static int layout2131493011 = 2131493011;

  public static int layout2131493012 = 2131493012;

  public static int layout2131493013 = 2131493013;

  public static int layout2131493014 = 2131493014;

  public static int layout2131493015 = 2131493015;

  public static int layout2131493016 = 2131493016;

  public static int layout2131493017 = 2131493017;

  public static int layout2131493018 = 2131493018;

  public static int layout2131493019 = 2131493019;

  public static int layout2131493020 = 2131493020;

  public static int layout2131493025 = 2131493025;

  public static int layout2131493026 = 2131493026;

  public static int layout2131493027 = 2131493027;

  public static int layout2131493028 = 2131493028;

  public static int layout2131493029 = 2131493029;

  public static int layout2131493030 = 2131493030;

  public static int layout2131493031 = 2131493031;

  public static int layout2131493032 = 2131493032;

  public static int layout2131493033 = 2131493033;

  public static int layout2131493034 = 2131493034;

  public static int layout2131493037 = 2131493037;

  public static int layout2131493038 = 2131493038;

  public static int layout2131493040 = 2131493040;

  public static int layout2131493042 = 2131493042;

  public static int layout2131493043 = 2131493043;

  public static int layout2131493044 = 2131493044;

  public static int layout2131493045 = 2131493045;

  public static int layout2131493046 = 2131493046;

  public static int layout2131493047 = 2131493047;

  public static int layout2131493051 = 2131493051;

  public static int layout2131493052 = 2131493052;

  public static int layout2131493053 = 2131493053;

  public static int layout2131493054 = 2131493054;

  public static int layout2131493055 = 2131493055;

  public static int layout2131493056 = 2131493056;

  public static int layout2131493058 = 2131493058;

  public static int layout2131493059 = 2131493059;

  public static int layout2131493060 = 2131493060;

  public static int layout2131493062 = 2131493062;

  public static int layout2131493063 = 2131493063;

  public static int layout2131493064 = 2131493064;

  public static int layout2131493065 = 2131493065;

  public static int layout2131493066 = 2131493066;

  public static int layout2131493067 = 2131493067;

  public static int layout2131493068 = 2131493068;

  public static int layout2131493069 = 2131493069;

  public static int layout2131493070 = 2131493070;

  public static int layout2131493071 = 2131493071;

  public static int layout2131493072 = 2131493072;

  public static int layout2131493073 = 2131493073;

  public static int layout2131493074 = 2131493074;

  public static int layout2131493075 = 2131493075;

  public static int layout2131493076 = 2131493076;

  public static int layout2131493077 = 2131493077;

  public static int layout2131493078 = 2131493078;

  public static int layout2131493079 = 2131493079;

  public static int layout2131493080 = 2131493080;

  public static int layout2131493081 = 2131493081;

  public static int layout2131493082 = 2131493082;

  public static int layout2131493083 = 2131493083;

  public static int layout2131493084 = 2131493084;

  public static int layout2131493085 = 2131493085;

  public static int layout2131493086 = 2131493086;

  public static int layout2131493087 = 2131493087;

  public static int layout2131493088 = 2131493088;

  public static int layout2131493089 = 2131493089;

  public static int layout2131493090 = 2131493090;

  public static int layout2131493091 = 2131493091;

  public static int layout2131493092 = 2131493092;

  public static int layout2131493096 = 2131493096;

  public static int layout2131493097 = 2131493097;

  public static int layout2131493098 = 2131493098;

  public static int layout2131493099 = 2131493099;

  public static int layout2131493100 = 2131493100;

  public static int layout2131493101 = 2131493101;

  public static int layout2131493102 = 2131493102;

  public static int layout2131493103 = 2131493103;

  public static int layout2131493106 = 2131493106;

  public static int layout2131493108 = 2131493108;

  public static int layout2131493109 = 2131493109;

  public static int layout2131493110 = 2131493110;

  public static int layout2131493112 = 2131493112;

  public static int layout2131493113 = 2131493113;

  public static int layout2131493114 = 2131493114;

  public static int layout2131493115 = 2131493115;

  public static int layout2131493118 = 2131493118;

  public static int layout2131493119 = 2131493119;

  public static int layout2131493120 = 2131493120;

  public static int layout2131493123 = 2131493123;

  public static int layout2131493125 = 2131493125;

  public static int layout2131493126 = 2131493126;

  public static int layout2131493127 = 2131493127;

  public static int layout2131493128 = 2131493128;

  public static int layout2131493129 = 2131493129;

  public static int layout2131493130 = 2131493130;

  public static int layout2131493131 = 2131493131;

  public static int layout2131493132 = 2131493132;

  public static int layout2131493133 = 2131493133;

  public static int layout2131493134 = 2131493134;

  public static int layout2131493136 = 2131493136;

  public static int layout2131493137 = 2131493137;

  public static int layout2131493138 = 2131493138;

  public static int layout2131493141 = 2131493141;

  public static int layout2131493143 = 2131493143;

  public static int layout2131493145 = 2131493145;

  public static int layout2131493146 = 2131493146;

  /**
   * The ten values from 2131493147 to 2131493156 are skipped before this field.
   */
  public static int layout2131493157 = 2131493157;

  public static int layout2131493158 = 2131493158;

  public static int layout2131493159 = 2131493159;

  public static int layout2131493162 = 2131493162;

  public static int layout2131493163 = 2131493163;

  public static int layout2131493166 = 2131493166;

  public static int layout2131493167 = 2131493167;

  public static int layout2131493168 = 2131493168;

  public static int layout2131493169 = 2131493169;

  public static int layout2131493170 = 2131493170;

  public static int layout2131493171 = 2131493171;

  public static int layout2131493172 = 2131493172;

  public static int layout2131493173 = 2131493173;

  public static int layout2131493175 = 2131493175;

  public static int layout2131493176 = 2131493176;

  public static int layout2131493177 = 2131493177;

  public static int layout2131493178 = 2131493178;

  public static int layout2131493180 = 2131493180;

  public static int layout2131493182 = 2131493182;

  /**
   * Sixty values, 2131493183 through 2131493242, have no field before this one.
   */
  public static int layout2131493243 = 2131493243;

  public static int layout2131493244 = 2131493244;

  public static int layout2131493245 = 2131493245;

  public static int layout2131493250 = 2131493250;

  public static int layout2131493251 = 2131493251;

  /**
   * This is the last literal field. Nothing in the class relates a literal above to a final field
   * below, so if a literal equals a named id, both select the same layout.
   */
  public static int layout2131493252 = 2131493252;
    /**
     * Each final field from here on copies one R.layout entry. If a layout is renamed in R, only
     * this line stops compiling, and callers that read the field instead of R keep working once
     * the name is updated here.
     */
    public static final int activity_stitch = R.layout.activity_stitch;
    public static final int activity_multi_fit = R.layout.activity_multi_fit;
    public static final int multi_fit_item = R.layout.multi_fit_item;
    public static final int activity_shop = R.layout.activity_shop;
    public static final int activity_shop_details = R.layout.activity_shop_details;
    /**
     * The field name and the R entry use a different word order: colorPickerItem reads
     * item_color_picker, so a text search for one name will not find the other.
     */
    public static final int colorPickerItem = R.layout.item_color_picker;
    /**
     * Fields in this class mix camelCase and snake_case names. The R.layout entry on the right,
     * not the field name, decides which layout a caller gets.
     */
    public static final int dialogExit = R.layout.dialog_exit;
    public static final int dialog_frame_download = R.layout.dialog_frame_download;
    public static final int fragment_shop_frame = R.layout.fragment_shop_frame;
    public static final int fragment_shop_frame_pager = R.layout.fragment_shop_frame_pager;
    public static final int fragment_shop_layout = R.layout.fragment_shop_layout;
    public static final int fragment_shop_resources = R.layout.fragment_shop_resources;
    public static final int fragment_shop_text = R.layout.fragment_shop_text;
    /**
     * itemShopFontGroup reads item_shop_font_group. item_font_group_tab on the next line is a
     * separate entry.
     */
    public static final int itemShopFontGroup = R.layout.item_shop_font_group;
    public static final int item_font_group_tab = R.layout.item_font_group_tab;
    public static final int item_shop_frame = R.layout.item_shop_frame;
    public static final int item_shop_layout = R.layout.item_shop_layout;
    public static final int item_shop_layout_header = R.layout.item_shop_layout_header;
    public static final int item_shop_preview = R.layout.item_shop_preview;
    public static final int item_shop_resource = R.layout.item_shop_resource;
    public static final int item_shop_tab = R.layout.item_shop_tab;
    public static final int shop_text_item = R.layout.shop_text_item;
    public static final int item_home_resource = R.layout.item_home_resource;
    /**
     * layoutAlbum and layoutDraftMenu read layout_album and layout_draft_menu, so the camelCase
     * name is the snake_case entry with the underscores removed.
     */
    public static final int layoutAlbum = R.layout.layout_album;
    public static final int layoutDraftMenu = R.layout.layout_draft_menu;
    // single-photo editor
    public static final int fragment_frame = R.layout.fragment_frame;
    /**
     * item_tab, layout_tab_item and tabItemLayout read three different R.layout entries (item_tab,
     * layout_tab_item and item_gl_tab), so the ids are not interchangeable.
     */
    public static final int item_tab = R.layout.item_tab;
    public static final int fragment_frame_pager = R.layout.fragment_frame_pager;
    public static final int item_frame_pager = R.layout.item_frame_pager;
    // GL tools and cutout
    public static final int fragment_blur = R.layout.fragment_blur;
    /**
     * layout_blur_area and layout_blur_effect are separate entries. item_blur_effect is a third,
     * so swapping one for another gives a different layout, not an equivalent one.
     */
    public static final int layout_blur_area = R.layout.layout_blur_area;
    public static final int layout_blur_effect = R.layout.layout_blur_effect;
    public static final int item_blur_effect = R.layout.item_blur_effect;
    public static final int layout_tab_item = R.layout.layout_tab_item;
    /**
     * hdrFragment reverses the word order of its entry, fragment_hdr, in the same way
     * gpuFilterFragment does below for fragment_gpu_filter.
     */
    public static final int hdrFragment = R.layout.fragment_hdr;
    public static final int item_gl_filter = R.layout.item_gl_filter;
    public static final int layout_gl_filter_pager = R.layout.layout_gl_filter_pager;
    public static final int fragment_cutout = R.layout.fragment_cutout;
    public static final int layout_cutout_edit = R.layout.layout_cutout_edit;
    /**
     * shapeNoneItem, shapeDividerItem, shapeItem and shapeTypeItem read item_shape_none,
     * item_shape_divider, item_shape and item_shape_type, which are four separate entries.
     */
    public static final int shapeNoneItem = R.layout.item_shape_none;
    public static final int shapeDividerItem = R.layout.item_shape_divider;
    public static final int shapeItem = R.layout.item_shape;
    public static final int shapeTypeItem = R.layout.item_shape_type;
    /**
     * layoutCutoutPen and layoutDoodleAdjust keep the layout_ prefix of their entries as a
     * camelCase word.
     */
    public static final int layoutCutoutPen = R.layout.layout_cutout_pen;
    public static final int layoutDoodleAdjust = R.layout.layout_doodle_adjust;
    public static final int gpuFilterFragment = R.layout.fragment_gpu_filter;
    /**
     * tabItemLayout reads item_gl_tab, so neither gl nor the item prefix can be found from the
     * field name.
     */
    public static final int tabItemLayout = R.layout.item_gl_tab;
    public static final int layout_adjust_pager = R.layout.layout_adjust_pager;
    public static final int item_adjust = R.layout.item_adjust;
    // poster (template) screens
    public static final int activity_template = R.layout.activity_template;
    /**
     * activity_template, activity_template_list and activity_template_category are three separate
     * entries. The field names match the entry names exactly.
     */
    public static final int activity_template_list = R.layout.activity_template_list;
    public static final int activity_template_category = R.layout.activity_template_category;
    public static final int item_template_category = R.layout.item_template_category;
    public static final int fragment_template_pager = R.layout.fragment_template_pager;
    public static final int item_template = R.layout.item_template;
    public static final int item_template_filter_header = R.layout.item_template_filter_header;
    /**
     * fragmentPoster and itemPosterTab read fragment_poster and item_poster_tab.
     */
    public static final int fragmentPoster = R.layout.fragment_poster;
    public static final int itemPosterTab = R.layout.item_poster_tab;
    /**
     * layoutDraw reads layout_draw, a different entry from layout_freestyle_draw and from
     * drawMenu, which reads menu_template_draw.
     */
    public static final int layoutDraw = R.layout.layout_draw;
    public static final int activityFreestyle = R.layout.activity_freestyle;
    public static final int layout_freestyle_draw = R.layout.layout_freestyle_draw;
    public static final int layout_freestyle_filter = R.layout.layout_freestyle_filter;
    public static final int fragment_fit = R.layout.fragment_fit;
    /**
     * The fit background fields (fitBgLayout through fitBorderColorLayout) each read the
     * snake_case entry with the same words in the same order, such as fit_bg_color_layout for
     * fitBgColorLayout.
     */
    public static final int fitBgLayout = R.layout.fit_bg_layout;
    public static final int fitRatioLayout = R.layout.fit_ratio_layout;
    public static final int fitSeekLayout = R.layout.fit_seek_layout;
    public static final int fitBgColorLayout = R.layout.fit_bg_color_layout;
    public static final int fitBgGradientLayout = R.layout.fit_bg_gradient_layout;
    public static final int fitBgImageLayout = R.layout.fit_bg_image_layout;
    public static final int fitBgMatteLayout = R.layout.fit_bg_matte_layout;
    public static final int fitBorderColorLayout = R.layout.fit_border_color_layout;
    /**
     * itemColor, itemBgImage, itemBgMatte and itemBgGradient read item_color, item_bg_image,
     * item_bg_matte and item_bg_gradient. colorPickerItem above is a separate entry.
     */
    public static final int itemColor = R.layout.item_color;
    public static final int itemBgImage = R.layout.item_bg_image;
    public static final int itemBgMatte = R.layout.item_bg_matte;
    public static final int layoutBg = R.layout.layout_bg;
    public static final int itemBgGradient = R.layout.item_bg_gradient;
    // the ratio list and the custom ratio dialog
    public static final int dialogCustomRatio = R.layout.dialog_custom_ratio;
    /**
     * itemRatio reads item_ratio. dialogCustomRatio and dialogErrorTip are separate dialog
     * entries.
     */
    public static final int itemRatio = R.layout.item_ratio;
    public static final int dialogErrorTip = R.layout.dialog_error_tip;
    /**
     * drawMenu reads menu_template_draw, so the field name leaves out the template part of the
     * entry name.
     */
    public static final int drawMenu = R.layout.menu_template_draw;
    /**
     * activity_collage and the collage fragment, item, menu and pager fields keep their entry
     * names as field names.
     */
    public static final int activity_collage = R.layout.activity_collage;
    public static final int fragment_collage_frame = R.layout.fragment_collage_frame;
    public static final int item_collage_layout = R.layout.item_collage_layout;
    public static final int menu_collage_layout = R.layout.menu_collage_layout;
    public static final int pager_collage_layout = R.layout.pager_collage_layout;
    public static final int pager_collage_overlay_adjust = R.layout.pager_collage_overlay_adjust;
    /**
     * adjustPager and pager_collage_overlay_adjust both read
     * R.layout.pager_collage_overlay_adjust, so they always hold the same int, and a comparison
     * against either one matches the same layout.
     */
    public static final int adjustPager = R.layout.pager_collage_overlay_adjust;
    public static final int menu_collage_bg = R.layout.menu_collage_bg;
    public static final int item_collage_bg_tab = R.layout.item_collage_bg_tab;
    /**
     * menu_collage_draw is a separate entry from menu_template_draw (drawMenu), layout_draw and
     * layout_freestyle_draw.
     */
    public static final int menu_collage_draw = R.layout.menu_collage_draw;
    /**
     * layout_sticker_menu and layout_sticker_tab are separate from layout_sticker_text_menu, which
     * is declared under the text panel heading below.
     */
    public static final int layout_sticker_menu = R.layout.layout_sticker_menu;
    public static final int layout_sticker_tab = R.layout.layout_sticker_tab;
    // the text panel
    public static final int layout_sticker_text_menu = R.layout.layout_sticker_text_menu;
    /**
     * layoutTextFontPager reads layout_text_font_pager. layoutTextConfigItem and layoutFontItem
     * read entries with the item_text prefix, as the next two lines show.
     */
    public static final int layoutTextFontPager = R.layout.layout_text_font_pager;
    public static final int layoutTextConfigItem = R.layout.item_text_config;
    /**
     * layoutFontItem reads item_text_font, not a layout_ entry, so the field's prefix does not
     * match its entry's prefix.
     */
    public static final int layoutFontItem = R.layout.item_text_font;
}
