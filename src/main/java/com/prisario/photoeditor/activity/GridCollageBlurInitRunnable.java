/*
 * Creates an RsBlurHelper for GridCollageActivity and stores it in mRsBlur, on whichever thread
 * runs this.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.utils.RsBlurHelper;

final class GridCollageBlurInitRunnable implements Runnable {

	final GridCollageActivity activity;

	GridCollageBlurInitRunnable(GridCollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mRsBlur = new RsBlurHelper(activity);
	}
}
