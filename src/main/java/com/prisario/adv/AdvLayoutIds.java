package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Layouts of the ad library's dialogs. */
public final class AdvLayoutIds {
    public static final int ad_bottom_dialog = R.layout.ad_bottom_dialog;
    public static final int RATE_DIALOG = R.layout.adv_rate_dialog;
    public static final int RATE_DIALOG_LAND = R.layout.adv_rate_dialog_land;
}
