package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/**
 * Layouts of the app wall views, read through the app R.
 */
public final class AdvLayout {
    public static final int app_wall_icon_view = R.layout.app_wall_icon_view;

    private AdvLayout() {
    }
}
