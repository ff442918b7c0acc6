/*
 * Animator listener that makes the menu's adjust panel visible as its show animation starts, so it
 * is on screen while animating in. It removes itself at the end, so it must be added again before
 * each show.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class AdjustShowListener extends SimpleAnimatorListener {
    final BottomEditMenu menu;

    AdjustShowListener(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        menu.adjustView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
    }
}
