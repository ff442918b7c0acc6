/*
 * When the function panel's hide slide ends, the panel is set to GONE and the edit text layout
 * gets back a 72dp bottom margin, converted to pixels for the screen density.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.DensityUtils;
import com.lb.library.SimpleAnimatorListener;

final class FunctionHideListener extends SimpleAnimatorListener {
    final FunctionViewController controller;

    FunctionHideListener(FunctionViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.mFunctionViewGroup.setVisibility(View.GONE);
        // The margin is restored only after the slide ends, so it changes together with the
        // panel's removal.
        controller.editTextLayoutParams.bottomMargin = DensityUtils.dp2px(controller.mActivity, 72.0f);
        controller.mEditTextViewGroup.setLayoutParams(controller.editTextLayoutParams);
    }
}
