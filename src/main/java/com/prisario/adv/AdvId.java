package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/**
 * View ids of the app wall icon view, read through the app R.
 */
public final class AdvId {
    public static final int app_wall_icon = R.id.app_wall_icon;
    public static final int app_wall_count = R.id.app_wall_count;

    private AdvId() {
    }
}
