/*
 * Sets the panel's function view group to GONE once the slide-out animation ends, which
 * FunctionPanel.onBackPressed then reads as already closed.
 */
package com.prisario.photoeditor.ui.panel;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class HideAnimatorListener extends SimpleAnimatorListener {
    final FunctionPanel panel;
    HideAnimatorListener(FunctionPanel functionpanel) {
        super();
        this.panel = functionpanel;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.panel.mFunctionViewGroup.setVisibility(View.GONE);
    }
}
