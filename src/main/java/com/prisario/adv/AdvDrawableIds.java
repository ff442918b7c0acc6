/*
 * Gives the ad library's dialogs the app's drawable ids under the names its code reads; each field
 * copies one R.drawable value, so resource names must stay in step with these.
 */
package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Drawables of the ad library's dialogs. */
public final class AdvDrawableIds {
    /**
     * Five emoji drawables, numbered 1 to 5 in order.
     */
    public static final int EMOJI_1 = R.drawable.adv_rate_emoji_1;
    public static final int EMOJI_2 = R.drawable.adv_rate_emoji_2;
    public static final int EMOJI_3 = R.drawable.adv_rate_emoji_3;
    public static final int EMOJI_4 = R.drawable.adv_rate_emoji_4;
    public static final int EMOJI_5 = R.drawable.adv_rate_emoji_5;
    /**
     * Background pairs for light and dark themes: the rate dialog's here, the panel's further
     * down.
     */
    public static final int RATE_BACKGROUND_LIGHT = R.drawable.adv_rate_background_light;
    public static final int RATE_BACKGROUND_DARK = R.drawable.adv_rate_background_dark;
    public static final int bottom_dialog_background = R.drawable.adv_bottom_dialog_background;
    public static final int bottom_dialog_background_alt = R.drawable.adv_bottom_dialog_background_alt;
    public static final int panelLight = R.drawable.adv_panel_light;
    public static final int panelDark = R.drawable.adv_panel_dark;
    public static final int game_new = R.drawable.game_new;
    public static final int game_new_top = R.drawable.game_new_top;
}
