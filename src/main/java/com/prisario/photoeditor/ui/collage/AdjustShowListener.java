/*
 * Makes the single-photo view's adjust panel visible as a show animation starts, so it is on
 * screen while it animates in.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class AdjustShowListener extends SimpleAnimatorListener {
    final CollageSinglePhotoView owner;

    AdjustShowListener(CollageSinglePhotoView singlePhotoView) {
        this.owner = singlePhotoView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Removed at the end so it fires once per animation run.
        animator.removeListener(this);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.mAdjustView.setVisibility(View.VISIBLE);
    }
}
