package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** View ids of the ad library's dialogs (the rate dialog and the bottom dialog frame). */
public final class AdConstants {
    public static final int bottom_dialog_outside = R.id.bottom_dialog_outside;
    public static final int bottom_dialog_container = R.id.bottom_dialog_container;

    public static final int EMOJI = R.id.rate_emoji;
    public static final int RATE_STAR_GROUP = R.id.rate_star_group;
    public static final int RATE_DOT = R.id.rate_dot;
    public static final int RATE_BUTTON = R.id.rate_button;
    public static final int CANCEL_BUTTON = R.id.rate_cancel_button;
    public static final int CONFIGURATION_LAYOUT = R.id.rate_configuration_layout;
    public static final int RATE_HEADER = R.id.rate_header;
    public static final int RATE_BACKGROUND = R.id.rate_background;
    public static final int ROUNDED_PANEL = R.id.rate_rounded_panel;
    public static final int PRIMARY_TEXT = R.id.rate_primary_text;
    public static final int SECONDARY_TEXT = R.id.rate_secondary_text;
    public static final int GIFT_STUB = R.id.rate_gift_stub;
    public static final int GIFT_ICON = R.id.rate_gift_icon;
    public static final int GIFT_TITLE = R.id.rate_gift_title;
    public static final int GIFT_DESCRIPTION = R.id.rate_gift_description;
}
