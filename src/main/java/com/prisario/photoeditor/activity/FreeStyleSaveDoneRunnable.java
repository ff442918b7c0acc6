/*
 * Posted to the UI thread by FreeStyleSaveRunnable once the image file is written. It clears the
 * activity's needPopSaveDialog flag, ends the processing state and opens the share flow for the
 * saved path. For non-transparent saves it also puts the none_background_border foreground back on
 * mCollageParent.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.utils.IntentLauncher;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

final class FreeStyleSaveDoneRunnable implements Runnable {

	final File file;
	final FreeStyleSaveRunnable parent;

	FreeStyleSaveDoneRunnable(final FreeStyleSaveRunnable parent, final File file) {
		this.parent = parent;
		this.file = file;
	}

	@Override
	public void run() {
		parent.activity.needPopSaveDialog = false;
		parent.activity.processing(false);
		IntentLauncher.shareImage(parent.activity, file.getAbsolutePath());
		if (!parent.transparent) {
			parent.activity.mCollageParent.setForeground(parent.activity.getResources()
				.getDrawable(R.drawable.none_background_border));
		}
	}
}
