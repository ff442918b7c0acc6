/*
 * Runnable that starts GalleryMainActivity from MainActivity through AndroidUtil.start, so the
 * launch can be handed around as a task.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.gallery.activity.GalleryMainActivity;
import com.lb.library.AndroidUtil;

final class MainGalleryRunnable implements Runnable {
	
	final MainActivity activity;

	MainGalleryRunnable(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AndroidUtil.start(activity, GalleryMainActivity.class);
	}
}
