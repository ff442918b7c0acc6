/*
 * Holds everything a delete needs until the user clicks, then hands the list to FileLibrary's
 * delete. DeleteResultCallback reads the listener, context and image entities back through its
 * owner field when the delete reports its result.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.view.View;

import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.core.operation.FileOperationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A click deletes every file in list, and DeleteResultCallback gets the result.
 */
final class DeleteOperation implements View.OnClickListener {
	DeleteOperation(ArrayList list,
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
	final List images;

	@Override
	public final void onClick(View view) {
		// The operation itself is passed to the result callback, which is how that callback
		// reaches the images and the listener later.
		FileLibrary.getInstance().delete(this.list,
				new DeleteResultCallback(this), new FileOperationCallback());
	}
}
