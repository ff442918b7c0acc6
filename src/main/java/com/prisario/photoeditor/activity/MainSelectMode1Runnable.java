/*
 * Opens PictureSelectActivity from MainActivity with arguments 1 and false when run.
 */
package com.prisario.photoeditor.activity;

final class MainSelectMode1Runnable implements Runnable {

	final MainActivity activity;

	MainSelectMode1Runnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PictureSelectActivity.openActivity(activity, 1, false);
	}
}
