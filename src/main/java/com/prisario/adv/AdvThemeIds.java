package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Window themes of the ad library's bottom dialogs. */
public final class AdvThemeIds {
    public static final int ad_bottom_dialog = R.style.ad_bottom_dialog;
    public static final int ad_bottom_dialog_translucent = R.style.ad_bottom_dialog_translucent;
    public static final int progressDialogTheme = R.style.progress_dialog_theme;
}
