/*
 * Opens PictureSelectActivity from MainActivity with arguments 2 and false when run.
 */
package com.prisario.photoeditor.activity;

final class MainSelectMode2Runnable implements Runnable {

	final MainActivity activity;

	MainSelectMode2Runnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PictureSelectActivity.openActivity(activity, 2, false);
	}
}
