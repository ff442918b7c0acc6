/*
 * Makes the function view group visible as soon as the show animation starts, so the panel can be
 * seen while its margin slides toward zero.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class ShowAnimatorListener extends SimpleAnimatorListener {
    final FunctionView owner;

    ShowAnimatorListener(FunctionView functionView) {
        this.owner = functionView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.mFunctionViewGroup.setVisibility(View.VISIBLE);
    }
}
