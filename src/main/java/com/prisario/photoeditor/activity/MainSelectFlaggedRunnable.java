/*
 * Opens PictureSelectActivity from MainActivity with arguments 0 and true when run.
 */
package com.prisario.photoeditor.activity;

final class MainSelectFlaggedRunnable implements Runnable {

	final MainActivity activity;

	MainSelectFlaggedRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PictureSelectActivity.openActivity(activity, 0, true);
	}
}
