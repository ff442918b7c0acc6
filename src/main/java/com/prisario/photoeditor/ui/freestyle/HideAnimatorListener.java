/*
 * Ends a panel's hide animation by setting the function view group to GONE, so the slid-out panel
 * takes no layout space and gets no touches.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class HideAnimatorListener extends SimpleAnimatorListener {
    final FunctionView owner;

    HideAnimatorListener(FunctionView functionView) {
        this.owner = functionView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.mFunctionViewGroup.setVisibility(View.GONE);
    }
}
