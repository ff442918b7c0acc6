/*
 * Puts the same gap on all four sides of every item in a RecyclerView.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	private int spacing;

	public ItemSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Each side gets the full spacing, so neighbours end up two spacings apart. For example, a
		// spacing of 8 gives 16 between items and 8 at the outer edges.
		outRect.top = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;
	}
	
}
