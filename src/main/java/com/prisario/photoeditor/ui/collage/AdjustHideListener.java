/*
 * Hides the single-photo view's adjust panel when a hide animation ends.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class AdjustHideListener extends SimpleAnimatorListener {
    final CollageSinglePhotoView owner;

    AdjustHideListener(CollageSinglePhotoView singlePhotoView) {
        this.owner = singlePhotoView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.mAdjustView.setVisibility(View.GONE);
        // Detaches itself so later runs of the same animator don't hide the panel again.
        animator.removeListener(this);
    }
}
