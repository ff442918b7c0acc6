/*
 * When the show animation ends, compares the width-to-height ratios of the collage_space container
 * and the free-style view. If the container is wider, it redraws the model area at the container's
 * height using the view's ratio.
 */
package com.prisario.photoeditor.activity;

import android.animation.Animator;
import android.view.View;

import photo.editor.photofilter.photocollage.R;

final class FreeStyleShowAnimatorListener implements Animator.AnimatorListener {
    final FreeStyleActivity activity;

    FreeStyleShowAnimatorListener(FreeStyleActivity freeStyleActivity) {
        this.activity = freeStyleActivity;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        View findViewById = this.activity.findViewById(R.id.collage_space);
        float width = ((float) findViewById.getWidth()) / ((float) findViewById.getHeight());
        float width2 = ((float) this.activity.mFreeStyleView.getWidth()) / ((float) this.activity.mFreeStyleView.getHeight());
        // If the container is no wider, nothing changes and the listener stays attached for the
        // next run.
        if (width <= width2) {
            return;
        }
        int height = findViewById.getHeight();
        // The width is the container height times the view's ratio, rounded: a height of 1000 with
        // a ratio of 0.75 gives 750.
        int i = (int) (findViewById.getHeight() * width2 + 0.5f);
        this.activity.reDrawModelArea(i, height);
        // Detaching after a resize stops later runs of showAnimator from resizing again.
        this.activity.showAnimator.removeAllListeners();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
