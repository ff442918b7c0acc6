/*
 * Makes the filter view visible as the animation starts, so its first frame is seen, and removes
 * itself from the animator when the animation ends.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class ShowFilterViewListener extends SimpleAnimatorListener {
    final FreestyleSinglePhotoView view;

    ShowFilterViewListener(FreestyleSinglePhotoView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.mFilterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
    }
}
