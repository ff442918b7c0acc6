/*
 * Binds one cell of the bubble-background list and applies the tapped bubble to the owning
 * fragment's text stickers. bind colors the cell from four cycled colors and takes the cell's
 * bubble drawable and icon from the adapter arrays at that position. It frames the cell whose
 * drawable matches the fragment's mCurrentBubbleDrawableRes. onClick restyles the selected sticker
 * or adds one to an empty view, then stores the choice in that field and rebinds all cells so the
 * frame moves.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private ImageView mImageView;
	private int drawableRes;
	final StickerTextFragment fragment;
	/**
	 * Reused across binds of this holder; only its color changes, and it keeps 3dp corners.
	 */
	private final GradientDrawable gd = new GradientDrawable();

	public BgHolder(StickerTextFragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;
		mImageView = itemView.findViewById(R.id.sticker_bg_icon);
		itemView.setOnClickListener(this);
		gd.setCornerRadius(DensityUtils.dp2px(fragment.mActivity, 3));
	}

	public void bind(int position) {
		int color;
		// Backdrop colors repeat every four cells: position 5 gives 5 % 4 = 1, so it uses
		// sticker_bg_color0.
		switch (position % 4) {
		case 0:
			color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color1);
			break;
		case 1:
			color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color0);
			break;
		case 2:
			color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color2);
			break;
		case 3:
			color = fragment.mActivity.getResources().getColor(R.color.sticker_bg_color3);
			break;
		default:
			color = Color.WHITE;
			break;
		}
		gd.setColor(color);
		itemView.setBackground(gd);
		drawableRes = fragment.mBgAdapter.bgColors[position];
		if (drawableRes == fragment.mCurrentBubbleDrawableRes) {
			((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(fragment.mActivity, R.drawable.sticker_text_bubble_frame));
		} else {
			((FrameLayout) itemView).setForeground(null);
		}
		mImageView.setImageResource(fragment.mBgAdapter.textColors[position]);
	}

	@Override
	public void onClick(View v) {
		Sticker s = fragment.mStickerView.getCurrentSticker();
		if (s != null) {
			// Position 0 restores the plain look on the existing sticker: a transparent 150x50dp
			// background, 4dp padding and white text.
			if (getAdapterPosition() == 0) {
				GradientDrawable background = new GradientDrawable();
				background.setColor(Color.TRANSPARENT);
				background.setSize(DensityUtils.dp2px(fragment.mActivity, 150),
						DensityUtils.dp2px(fragment.mActivity, 50));
				int padding = DensityUtils.dp2px(fragment.mActivity, 4);
				((TextSticker) s).setTextColor(Color.WHITE).setDrawable(background, padding, padding, padding, padding);
			} else {
				fragment.createTextStickerWithPicture((TextSticker) s, drawableRes);
			}
			((TextSticker) s).refresh();
			fragment.mStickerView.invalidate();
		} else if (fragment.mStickerView.getStickerCount() == 0) {
			if (drawableRes == R.drawable.sticker_background0) {
				fragment.mStickerView.addSticker(fragment.createTextStickerWithColor());
			} else {
				fragment.mStickerView.addSticker(fragment.createTextStickerWithPicture(null, drawableRes));
			}
		} else {
			fragment.noSelectedStickerTip(false);
			return;
		}
		fragment.mCurrentBubbleDrawableRes = drawableRes;
		// Rebinding all cells moves the selection frame.
		fragment.mBgAdapter.notifyDataSetChanged();
	}
}
