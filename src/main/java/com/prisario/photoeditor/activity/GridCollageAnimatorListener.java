/*
 * When the show animation ends, narrows the collage area to fit the available space if that space
 * has a wider aspect ratio than the collage view, keeping the view's ratio.
 */
package com.prisario.photoeditor.activity;

import android.animation.Animator;
import android.view.View;

import photo.editor.photofilter.photocollage.R;

final class GridCollageAnimatorListener implements Animator.AnimatorListener {

	final GridCollageActivity activity;

	GridCollageAnimatorListener(GridCollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		View collageSpace = activity.findViewById(R.id.collage_space);

		float collageSpaceRatio = (float) collageSpace.getWidth() / collageSpace.getHeight();
		float collageViewRatio = (float) activity.mCollageView.getWidth() / activity.mCollageView.getHeight();
		// If the space is no wider in ratio than the view, nothing changes and the listener stays
		// attached.
		if (collageSpaceRatio <= collageViewRatio) {
			return;
		}

		int newHeight = collageSpace.getHeight();
		// Example: a 1200x1000 space (ratio 1.2) and an 800x800 view (ratio 1.0) give height 1000
		// and width 1000*1.0+0.5, truncated to 1000.
		int newWidth = (int) (collageSpace.getHeight() * collageViewRatio + 0.5F);
		activity.reDrawModelArea(newWidth, newHeight, false);
		// Listeners are removed only after a resize, so later ends of showAnimator don't resize
		// again.
		activity.showAnimator.removeAllListeners();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
