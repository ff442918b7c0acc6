/*
 * Toggles GridCollageActivity's action bar: onPrimary hides it and onSecondary shows it again.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.ui.collage.ItemCallback;

final class GridCollageBarsListener implements ItemCallback {

	final GridCollageActivity activity;

	GridCollageBarsListener(GridCollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrimary() {
		activity.hideActionBar();
	}

	@Override
	public void onSecondary() {
		activity.showActionBar();
		// When nothing is selected this is null and only the bar is shown; otherwise the selected
		// view also stops drawing its boundary.
		JigsawModelView view = activity.mCollageView.getCurrentSelectedView();
		if (view != null) {
			view.setNeedDrawBoundary(false);
		}
	}
}
