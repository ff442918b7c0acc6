/*
 * Click handler that passes its stored list to FileLibrary.move, together with a
 * RestoreResultCallback built around this object and a new FileOperationCallback.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.view.View;

import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.core.operation.FileOperationCallback;

import java.util.ArrayList;
import java.util.List;

final class RestoreOperation implements View.OnClickListener {
	RestoreOperation(ArrayList list, Context context,
			List images, TaskCallback listener) {
		this.list = list;
		this.context = context;
		this.images = images;
		this.listener = listener;
	}

	/**
	 * These fields are package-visible, so the RestoreResultCallback that receives this object can
	 * read them.
	 */
	final ArrayList list;
	final Context context;
	final List images;
	final TaskCallback listener;

	@Override
	public final void onClick(View view) {
		FileLibrary.getInstance().move(this.list,
				new RestoreResultCallback(this), new FileOperationCallback());
	}
}
