package com.lb.library;

import com.prisario.photoeditorpro.R;

/**
 * Style resources of the library's dialogs: window themes and window animations.
 */
public final class DialogStyles {
    public static final int defaultTheme = R.style.default_theme;
    public static final int bottomTheme = R.style.bottom_theme;
    public static final int centerAnimation = R.style.center_animation;
    public static final int bottomAnimation = R.style.bottom_animation;

    private DialogStyles() {
    }
}
