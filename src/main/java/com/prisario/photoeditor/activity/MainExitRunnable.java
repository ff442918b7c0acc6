/*
 * Runnable wrapper that calls AndroidUtil.end on MainActivity when run.
 */
package com.prisario.photoeditor.activity;

import com.lb.library.AndroidUtil;

final class MainExitRunnable implements Runnable {

	final MainActivity activity;

	MainExitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AndroidUtil.end(activity);
	}
}
