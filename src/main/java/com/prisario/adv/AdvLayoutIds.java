/*
 * Gives the ad library the app's layout ids for its dialogs, lists and native ad views, each
 * copied from one R.layout field.
 */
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
    public static final int exitDialog = R.layout.exit_dialog;
    public static final int exit_gift = R.layout.exit_gift;
    public static final int exit_admob_with_gift = R.layout.exit_admob_with_gift;
    /**
     * ExitAdmobLayout hands this layout to AdvManager.getNativeAd, and NativeAdsContainer.setAd
     * inflates it; it must therefore contain the headline_text and action_button TextViews that
     * setAd fills.
     */
    public static final int exit_native_ad = R.layout.exit_native_ad;
    public static final int leavingDialogEnabled = R.layout.leaving_dialog_enabled;
    public static final int leavingDialogDisabled = R.layout.leaving_dialog_disabled;
    public static final int smallLoadingDialog = R.layout.small_loading_dialog;
}
