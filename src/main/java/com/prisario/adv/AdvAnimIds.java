package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/**
 * Animations of the app wall pages, read through the app R.
 */
public final class AdvAnimIds {
    public static final int progress_rotate = R.anim.progress_rotate;

    private AdvAnimIds() {
    }
}
