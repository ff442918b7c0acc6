/*
 * Gives the ad library the app's string ids for the rate toast and for gift load and open
 * failures.
 */
package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Texts of the ad library's dialogs. */
public final class AdvStringIds {
    public static final int RATE_TOAST = R.string.adv_rate_toast;
    public static final int gift_load_failed = R.string.gift_load_failed;
    public static final int gift_open_failed = R.string.gift_open_failed;
}
