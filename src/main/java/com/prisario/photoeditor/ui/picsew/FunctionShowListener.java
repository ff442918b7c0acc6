/*
 * When the function panel's show slide starts, the panel becomes visible and the edit text
 * layout's bottom margin drops to 0. This undoes the 72dp margin that FunctionHideListener sets.
 */
package com.prisario.photoeditor.ui.picsew;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class FunctionShowListener extends SimpleAnimatorListener {
    final FunctionViewController controller;

    FunctionShowListener(FunctionViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        controller.mFunctionViewGroup.setVisibility(View.VISIBLE);
        controller.editTextLayoutParams.bottomMargin = 0;
        controller.mEditTextViewGroup.setLayoutParams(controller.editTextLayoutParams);
    }
}
