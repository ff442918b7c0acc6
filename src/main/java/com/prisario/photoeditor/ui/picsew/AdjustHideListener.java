/*
 * Animator listener that sets the menu's adjust panel to GONE once the hide animation ends, then
 * removes itself so later runs of that animator no longer trigger it.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class AdjustHideListener extends SimpleAnimatorListener {
    final BottomEditMenu menu;

    AdjustHideListener(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        menu.adjustView.setVisibility(View.GONE);
        animation.removeListener(this);
    }
}
