/*
 * Exposes layout ids from the app's generated R class: two dialog frames and the simple web view.
 */
package com.lb.library;

import com.prisario.photoeditorpro.R;

/**
 * Layouts of the library's dialog frames.
 */
public final class SimpleWebViewLayout {
    public static final int dialogNormal = R.layout.dialog_normal;
    public static final int dialogBottomSheet = R.layout.dialog_bottom_sheet;

    public static final int simple_web_view = R.layout.simple_web_view;

    /**
     * Only constants, so it is not instantiated.
     */
    private SimpleWebViewLayout() {
    }
}
