/*
 * Click handler that removes the files in list when its view is tapped: it either moves them
 * through FileLibrary or deletes them, passing itself to the result callback so that callback can
 * reach listener, context and images. TrashMoveResultCallback notifies listener, shows a toast and
 * then removes from the gallery the entries of images whose files were moved.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.view.View;

import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.core.operation.FileOperationCallback;
import com.prisario.photoeditor.gallery.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

final class TrashOperation implements View.OnClickListener {
	TrashOperation(ArrayList list,
			TaskCallback listener, Context context,
			List images) {
		this.list = list;
		this.listener = listener;
		this.context = context;
		this.images = images;
	}

	final ArrayList list;
	final TaskCallback listener;
	final Context context;
	/**
	 * Entities matched by path against the items a move reports. Only the first one is checked for
	 * encryption; if it is encrypted, the gallery database is left untouched.
	 */
	final List images;

	@Override
	public final void onClick(View view) {
		// Moves only when copyMode is nonzero and more than 50,000,000 bytes are free. Otherwise
		// every file in list is deleted.
		if ((GalleryConfig.copyMode != 0)
				&& (StorageUtils.getAvailableStorage() > 50000000L)) {
			// The callback receives this object, so all four fields must already be set when the
			// click arrives.
			FileLibrary.getInstance().move(this.list,
					new TrashMoveResultCallback(this),
					new FileOperationCallback());
		} else {
			FileLibrary.getInstance().delete(this.list,
					new TrashDeleteResultCallback(this),
					new FileOperationCallback());
		}
	}
}
