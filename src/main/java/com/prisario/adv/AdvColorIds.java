/*
 * Gives the ad library's dialogs the app's colour ids, each in a light and a dark variant so a
 * dialog can pick one by theme.
 */
package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Colours of the ad library's dialogs, for light and dark themes. */
public final class AdvColorIds {
    public static final int PRIMARY_TEXT_LIGHT = R.color.adv_primary_text_light;
    public static final int PRIMARY_TEXT_DARK = R.color.adv_primary_text_dark;
    public static final int SECONDARY_TEXT_LIGHT = R.color.adv_secondary_text_light;
    public static final int SECONDARY_TEXT_DARK = R.color.adv_secondary_text_dark;
    public static final int PANEL_LIGHT = R.color.adv_panel_light;
    public static final int PANEL_DARK = R.color.adv_panel_dark;
    /**
     * These four hold the same ids as the four upper-case text colour fields above, so either name
     * reads the same colour.
     */
    public static final int primaryTextLight = R.color.adv_primary_text_light;
    public static final int primaryTextDark = R.color.adv_primary_text_dark;
    public static final int secondaryTextLight = R.color.adv_secondary_text_light;
    public static final int secondaryTextDark = R.color.adv_secondary_text_dark;
    public static final int buttonLight = R.color.adv_button_light;
    public static final int buttonDark = R.color.adv_button_dark;
}
