/*
 * Animator listener that sets the menu's filter panel to GONE when the hide animation ends, then
 * removes itself from that animator.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class FilterHideListener extends SimpleAnimatorListener {
    final BottomEditMenu menu;

    FilterHideListener(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        menu.filterView.setVisibility(View.GONE);
        animation.removeListener(this);
    }
}
