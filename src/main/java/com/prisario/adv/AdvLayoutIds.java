package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Layouts of the ad library's dialogs. */
public final class AdvLayoutIds {
    public static final int ad_bottom_dialog = R.layout.ad_bottom_dialog;
    public static final int RATE_DIALOG = R.layout.adv_rate_dialog;
    public static final int RATE_DIALOG_LAND = R.layout.adv_rate_dialog_land;
    public static final int exitAppDialog = R.layout.exit_app_dialog;
    public static final int exit_app_gift = R.layout.exit_app_gift;
    public static final int fragment_gift_app = R.layout.fragment_gift_app;
    public static final int game_list_item = R.layout.game_list_item;
}
