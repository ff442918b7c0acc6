/*
 * Posted to the UI thread by GridCollageSaveRunnable once the image file is written. It clears
 * needPopSaveDialog, ends the processing state and shares the saved path. For non-transparent
 * saves it also restores the none_background_border foreground on mCollageParent.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.utils.IntentLauncher;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

final class GridCollageSaveDoneRunnable implements Runnable {

	final File file;
	final GridCollageSaveRunnable parent;

	GridCollageSaveDoneRunnable(final GridCollageSaveRunnable parent, final File file) {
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
