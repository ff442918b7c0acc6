/*
 * Queries every photo through GalleryQuery with MainActivity's content resolver, stores the list
 * in the ImageListManager singleton and then marks the activity's data as prepared.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.media.ImageListManager;
import com.prisario.photoeditor.utils.GalleryQuery;

import java.util.ArrayList;

final class MainDataLoadRunnable implements Runnable {
	
	final MainActivity activity;

	MainDataLoadRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ArrayList<Photo> photos = GalleryQuery.loadAllPhotos(activity.getContentResolver());
		ImageListManager.getInstance().setPhotos(photos);
		// Set only after setPhotos returns, so code that sees isDataPrepare true after this point
		// finds the list already stored.
		activity.isDataPrepare = true;
	}
}
