/*
 * Exposes view ids from the app's generated R class as constants: five for the dialog frame
 * layouts and four for the progress bar, state layout, state tip and web view.
 */
package com.lb.library;

import com.prisario.photoeditorpro.R;

/**
 * View ids of the library's dialog frame layouts.
 */
public final class SimpleWebViewIds {
    public static final int dialogRoot = R.id.dialog_root;
    public static final int dialogCoordinator = R.id.dialog_coordinator;
    public static final int dialogTouchOutside = R.id.dialog_touch_outside;
    public static final int dialogBackground = R.id.dialog_background;
    public static final int dialogContainer = R.id.dialog_container;

    public static final int progress_bar = R.id.progress_bar;
    public static final int state_layout = R.id.state_layout;
    public static final int state_tip = R.id.state_tip;
    public static final int web_view = R.id.web_view;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private SimpleWebViewIds() {
    }
}
