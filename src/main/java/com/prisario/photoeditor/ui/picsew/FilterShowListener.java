/*
 * Animator listener that makes the menu's filter panel visible as its show animation starts, so it
 * is on screen while animating. It removes itself at the end, so each show needs a fresh
 * registration.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class FilterShowListener extends SimpleAnimatorListener {
    final BottomEditMenu menu;

    FilterShowListener(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        menu.filterView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
    }
}
