/*
 * Sets the filter view to GONE when the animation ends, then removes itself so later runs of the
 * same animator do not call it again.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class HideFilterViewListener extends SimpleAnimatorListener {
    final FreestyleSinglePhotoView view;

    HideFilterViewListener(FreestyleSinglePhotoView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.mFilterView.setVisibility(View.GONE);
        animation.removeListener(this);
    }
}
