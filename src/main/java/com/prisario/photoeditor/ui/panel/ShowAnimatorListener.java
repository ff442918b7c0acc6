/*
 * Makes the panel's function view group visible as the slide-in animation starts, so the panel can
 * be seen while its bottom margin moves up to 0.
 */
package com.prisario.photoeditor.ui.panel;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class ShowAnimatorListener extends SimpleAnimatorListener {
    final FunctionPanel panel;
    ShowAnimatorListener(FunctionPanel functionpanel) {
        super();
        this.panel = functionpanel;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.panel.mFunctionViewGroup.setVisibility(View.VISIBLE);
    }

}
