/*
 * Opens PictureSelectActivity from MainActivity with arguments 3 and false when run.
 */
package com.prisario.photoeditor.activity;

final class MainSelectMode3Runnable implements Runnable {

	final MainActivity activity;

	MainSelectMode3Runnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PictureSelectActivity.openActivity(activity, 3, false);
	}
}
