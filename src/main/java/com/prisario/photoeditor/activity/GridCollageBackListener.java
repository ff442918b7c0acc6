/*
 * Dialog click handler for leaving GridCollageActivity: it stores the back data and then hands off
 * to the activity's superOnBackPressed.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class GridCollageBackListener implements DialogInterface.OnClickListener {

	final GridCollageActivity activity;

	GridCollageBackListener(GridCollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// setBackData runs before superOnBackPressed, whichever button was pressed.
		activity.setBackData();
		activity.superOnBackPressed();
	}
}
