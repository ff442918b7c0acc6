package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * Drawable resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class DrawableIds {
    public static final int colorNone = R.drawable.ic_color_none;
    public static final int colorPicker = R.drawable.ic_color_picker;
    public static final int preview_light_bg = R.drawable.preview_light_bg;
    // the ratio list
    public static final int ratioIcon0 = R.drawable.ic_ratio_item_0;
    public static final int ratioIcon1 = R.drawable.ic_ratio_item_1;
    public static final int ratioIcon2 = R.drawable.ic_ratio_item_2;
    public static final int ratioIcon3 = R.drawable.ic_ratio_item_3;
    public static final int ratioIcon4 = R.drawable.ic_ratio_item_4;
    public static final int ratioIcon5 = R.drawable.ic_ratio_item_5;
    public static final int ratioIcon6 = R.drawable.ic_ratio_item_6;
    public static final int ratioIcon7 = R.drawable.ic_ratio_item_7;
    public static final int ratioIcon8 = R.drawable.ic_ratio_item_8;
    public static final int ratioIcon9 = R.drawable.ic_ratio_item_9;
    public static final int ratioIcon10 = R.drawable.ic_ratio_item_10;
    public static final int ratioIcon11 = R.drawable.ic_ratio_item_11;
    public static final int ratioIcon12 = R.drawable.ic_ratio_item_12;
    public static final int ratioIcon13 = R.drawable.ic_ratio_item_13;
    public static final int ratioIcon14 = R.drawable.ic_ratio_item_14;
    public static final int ratioIcon15 = R.drawable.ic_ratio_item_15;
    public static final int ratioIcon16 = R.drawable.ic_ratio_item_16;
    public static final int ratioIcon17 = R.drawable.ic_ratio_item_17;
    public static final int ratioIcon18 = R.drawable.ic_ratio_item_18;
    public static final int ratioIcon19 = R.drawable.ic_ratio_item_19;
    public static final int ratioIcon20 = R.drawable.ic_ratio_item_20;
    public static final int ratioIcon21 = R.drawable.ic_ratio_item_21;
    public static final int ratioIcon22 = R.drawable.ic_ratio_item_22;
    public static final int ratioIcon23 = R.drawable.ic_ratio_item_23;
}
