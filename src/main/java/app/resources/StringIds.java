/*
 * Gives the app's string resources the names the rest of the code reads them by, each constant
 * holding the R.string id it points at. The class is abstract and holds only static fields, so it
 * is read through its constants and never created; one resource may sit behind more than one name.
 */
package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * String resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class StringIds {
    public static final int background_count_format = R.string.background_count_format;
    public static final int download_failed = R.string.download_failed;
    /**
     * Points at the same resource as drawExitMessage at the end of the class, so both show one
     * text; pointing either at another resource leaves the other unchanged.
     */
    public static final int exitEditTip = R.string.exit_edit_tip;
    public static final int layout_photo_count = R.string.layout_photo_count;
    public static final int no_network = R.string.no_network;
    public static final int sticker_count_format = R.string.sticker_count_format;
    public static final int tag_new = R.string.tag_new;
    public static final int title_background = R.string.title_background;
    public static final int title_decorate = R.string.title_decorate;
    public static final int title_frame = R.string.title_frame;
    public static final int title_layout = R.string.title_layout;
    public static final int title_sticker = R.string.title_sticker;
    public static final int title_text = R.string.title_text;
    // names of the ratio entries that have no numbers
    public static final int ratioName0 = R.string.ratio_custom;
    public static final int ratioName1 = R.string.ratio_original;
    public static final int ratioName2 = R.string.ratio_free;
    public static final int ratioName20 = R.string.ratio_screen;
    // the adjust tools, in the order of the filter tool's adjust list
    public static final int menuListTitle0 = R.string.adjust_tool_0;
    /**
     * The number after menuListTitle matches the resource's suffix, so menuListTitle0 to
     * menuListTitle13 name adjust_tool_0 to adjust_tool_13 one to one, fourteen ids in all.
     */
    public static final int menuListTitle1 = R.string.adjust_tool_1;
    public static final int menuListTitle2 = R.string.adjust_tool_2;
    public static final int menuListTitle3 = R.string.adjust_tool_3;
    public static final int menuListTitle4 = R.string.adjust_tool_4;
    public static final int menuListTitle5 = R.string.adjust_tool_5;
    public static final int menuListTitle6 = R.string.adjust_tool_6;
    public static final int menuListTitle7 = R.string.adjust_tool_7;
    public static final int menuListTitle8 = R.string.adjust_tool_8;
    public static final int menuListTitle9 = R.string.adjust_tool_9;
    public static final int menuListTitle10 = R.string.adjust_tool_10;
    public static final int menuListTitle11 = R.string.adjust_tool_11;
    public static final int menuListTitle12 = R.string.adjust_tool_12;
    public static final int menuListTitle13 = R.string.adjust_tool_13;
    // the poster editor's draw menu
    public static final int drawExitMessage = R.string.exit_edit_tip;
}
