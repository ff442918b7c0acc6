/*
 * Maps view ids of the app's R onto names the ad library's code reads, so that code reaches the
 * app's layouts without importing R itself. Each field holds the same int as the R.id field it
 * copies, so renaming or removing that id breaks the build here rather than at run time.
 * NativeAdsContainer looks up headlineText and actionButton in every native ad layout it inflates.
 */
package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** View ids of the ad library's dialogs (the rate dialog, the exit prompt and the bottom dialog frame). */
public final class AdConstants {
    /**
     * The two ids of the bottom dialog frame: the area around the panel and the panel's container.
     */
    public static final int bottom_dialog_outside = R.id.bottom_dialog_outside;
    public static final int bottom_dialog_container = R.id.bottom_dialog_container;

    /**
     * Ids of the rate dialog's views, one field per view; the upper-case names are used as they
     * stand.
     */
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

    /**
     * Ids of the exit prompt, its gift views, the gift grid, the game list items and the native ad
     * views.
     */
    public static final int adFlag = R.id.ad_flag;
    public static final int exitContainer = R.id.exit_container;
    public static final int confirmButton = R.id.confirm_button;
    public static final int cancelButton = R.id.cancel_button;
    public static final int contentBackground = R.id.content_background;
    public static final int titleText = R.id.title_text;
    /**
     * NativeAdsContainer.setAd finds the view with this id in the inflated layout and sets the
     * ad's headline on it without a null check, so every layout handed to it must contain a
     * TextView with this id.
     */
    public static final int headlineText = R.id.headline_text;
    public static final int appNameText = R.id.app_name_text;
    public static final int labelText = R.id.label_text;
    public static final int captionText = R.id.caption_text;
    public static final int descriptionText = R.id.description_text;
    public static final int detailText = R.id.detail_text;
    /**
     * Likewise required in every native ad layout: setAd sets the call-to-action text on this view
     * and registers it as the ad's action view.
     */
    public static final int actionButton = R.id.action_button;
    public static final int installButton = R.id.install_button;
    public static final int cardPanel = R.id.card_panel;
    public static final int placeholderView = R.id.placeholder_view;
    public static final int exit_app_gift_icon = R.id.exit_app_gift_icon;
    public static final int exit_app_gift_title = R.id.exit_app_gift_title;
    public static final int exit_app_gift_details = R.id.exit_app_gift_details;
    public static final int gift_grid_content = R.id.gift_grid_content;
    public static final int gift_progress = R.id.gift_progress;
    public static final int gift_empty = R.id.gift_empty;
    public static final int grid_content_first = R.id.grid_content_first;
    public static final int grid_content_second = R.id.grid_content_second;
    public static final int grid_first = R.id.grid_first;
    public static final int grid_second = R.id.grid_second;
    public static final int game_item_icon = R.id.game_item_icon;
    public static final int game_item_title = R.id.game_item_title;
    public static final int game_item_new = R.id.game_item_new;
    public static final int KEY_APP_OPEN_TASK = R.id.ad_app_open_task;
    public static final int exitButton = R.id.exit_button;
    public static final int itemPanel = R.id.item_panel;
    public static final int admob_native_layout = R.id.admob_native_layout;
    public static final int exit_ad_container = R.id.exit_ad_container;
    public static final int exit_gift_container = R.id.exit_gift_container;
    public static final int exit_gift_poster = R.id.exit_gift_poster;
    public static final int exit_gift_info = R.id.exit_gift_info;
    public static final int exit_gift_icon = R.id.exit_gift_icon;
    public static final int exit_gift_title = R.id.exit_gift_title;
    public static final int exit_gift_details = R.id.exit_gift_details;
    public static final int exit_gift_button = R.id.exit_gift_button;
}
