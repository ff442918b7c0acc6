/*
 * Paints a rounded label with the section name of the first visible item near the top-left of a
 * RecyclerView. The label is drawn in onDraw, so it lies beneath the item views. All sizes, paints
 * and the background shape are prepared once in the constructor, and each frame only measures and
 * places the text.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.lb.library.DensityUtils;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
	private SectionNameProvider sectionProvider;

	private Paint textPaint;
	private Drawable background;
	private int textSize;
	private int textPaddingLeft;
	private int textPaddingRight;
	private int bgPaddingTop;
	private int bgPaddingBottom;
	private int marginLeft;
	private int marginTop;

	public StickyHeaderDecoration(Context context, SectionNameProvider sectionProvider) {
		this.sectionProvider = sectionProvider;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textSize = DensityUtils.sp2px(context, 14f);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xFF333333);
		textPaddingLeft = DensityUtils.dp2px(context, 12f);
		textPaddingRight = DensityUtils.dp2px(context, 12f);
		bgPaddingTop = DensityUtils.dp2px(context, 4f);
		bgPaddingBottom = DensityUtils.dp2px(context, 4f);
		marginLeft = DensityUtils.dp2px(context, 4f);
		marginTop = DensityUtils.dp2px(context, 8f);

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 10f));
		// The alpha of 0xDB leaves the white background slightly see-through. The text colour is
		// opaque.
		gradientDrawable.setColor(0xDBFFFFFF);
		background = gradientDrawable;

	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
		super.onDraw(canvas, recyclerView, state);

		// With no children there is no first item to take a section name from.
		if (recyclerView.getChildCount() == 0) {
			return;
		}

		View view = recyclerView.getChildAt(0);

		RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
		if (holder == null) {
			return;
		}

		// This requires a LinearLayoutManager or a subclass such as GridLayoutManager; any other
		// layout manager throws ClassCastException here.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int pos = layoutManager.findFirstVisibleItemPosition();
		String text = sectionProvider.getSectionName(pos);

		int bottom;
		int top;
		int left = marginLeft;
		// While item 0 is still near the top, the label is pushed up by that item's top edge. For
		// example, if textSize plus marginTop is 66 and the item top is -30, then top is 30 - 66 =
		// -36, partly off-screen. Once the item has scrolled up 66 or more, the label sits at
		// marginTop.
		if (holder.getAdapterPosition() == 0 && view.getTop() > -(textSize + marginTop)) {
			top = -view.getTop() - (textSize + marginTop);
		} else {
			top = marginTop;
		}
		bottom = top + textSize;

		// The background is as wide as the measured text plus both text paddings, and it reaches
		// bgPaddingTop above and bgPaddingBottom below the text band.
		int right = (int) (left + textPaint.measureText(text));
		if (background != null) {
			background.setBounds(left, top - bgPaddingTop, right + textPaddingLeft + textPaddingRight,
					bottom + bgPaddingBottom);
			background.draw(canvas);
		}

		Paint paint = textPaint;
		float x = left + textPaddingLeft;
		// (top + bottom) >> 1 is the vertical middle of the text band, so the baseline is centred
		// in it.
		float y = DensityUtils.getTextBaseline(paint, (top + bottom) >> 1);
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
	}

}
