/*
 * Dialog click handler that starts GridCollageActivity.savePic for any button, since the which
 * argument is not read.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class GridCollageSaveListener implements DialogInterface.OnClickListener {

	final GridCollageActivity activity;

	GridCollageSaveListener(GridCollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.savePic();
	}
}
