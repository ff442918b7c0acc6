package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

/**
 * List item for one bubble choice: a swatch background, a texture icon and a frame on the bubble
 * now in use.
 */
class GridCollageTextStickerView$BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final GridCollageTextStickerView textStickerView;
    private final GradientDrawable drawable;
    private ImageView mImageView;
    private int drawableRes;

    public GridCollageTextStickerView$BgHolder(GridCollageTextStickerView textStickerView, View view) {
        super(view);
        this.textStickerView = textStickerView;
        this.mImageView = view.findViewById(R.id.sticker_bg_icon);
        view.setOnClickListener(this);
        drawable = new GradientDrawable();
        // Each holder owns one rounded 3 dp drawable and recolours it on every bind.
        drawable.setCornerRadius(DensityUtils.dp2px(textStickerView.mActivity, 3));
    }

    public void bind(int position) {
        int curColor;
        // Swatch colours cycle every 4 items. The default branch is reached only for a negative
        // position.
        switch (position % 4) {
            case 0:
                curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color1);
                break;
            case 1:
                curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color0);
                break;
            case 2:
                curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color2);
                break;
            case 3:
                curColor = textStickerView.mActivity.getResources().getColor(R.color.sticker_bg_color3);
                break;
            default:
                curColor = Color.WHITE;
                break;
        }

        drawable.setColor(curColor);
        itemView.setBackground(drawable);
        // The frame marks the item whose bubble resource equals the panel's current bubble.
        drawableRes = textStickerView.mBgAdapter.colors[position];
        ((FrameLayout) itemView).setForeground(drawableRes == textStickerView.mCurrentBubbleDrawableRes ?
                ContextCompat.getDrawable(textStickerView.mActivity, R.drawable.sticker_text_bubble_frame) : null);
        mImageView.setImageResource((textStickerView.mBgAdapter.textures[position]));
    }

    @Override
    public void onClick(View v) {
        // With no text sticker selected, a tap adds a sticker only when the view is empty.
        // Otherwise it shows the bubble tip and leaves the current bubble unchanged.
        TextSticker curSticker = textStickerView.mStickerView.getCurrentTextSticker();
        if (curSticker == null) {
            if (textStickerView.mStickerView.getStickerCount() == 0) {
                if (drawableRes == R.drawable.sticker_background0) {
                    textStickerView.mStickerView.addSticker(textStickerView.createTextStickerWithColor());
                } else {
                    textStickerView.mStickerView.addSticker(textStickerView.createTextStickerWithPicture(null, drawableRes));
                }
            } else {
                textStickerView.noSelectedStickerTip(false);
                return;
            }
        } else {
            int position = getAdapterPosition();
            // Item 0 is treated as the plain bubble. It resets the sticker to the transparent
            // 150x50 dp box with 4 dp padding and white text.
            if (position == 0) {
                GradientDrawable d = new GradientDrawable();
                d.setColor(Color.TRANSPARENT);
                d.setSize(DensityUtils.dp2px(textStickerView.mActivity, 150), DensityUtils.dp2px(textStickerView.mActivity, 50));
                int padding = DensityUtils.dp2px(textStickerView.mActivity, 4);
                curSticker.setTextColor(Color.WHITE)
                        .applyStyle()
                        .setDrawable(d, padding, padding, padding, padding);
            } else {
                textStickerView.createTextStickerWithPicture(curSticker, drawableRes);
            }
            // Needed because restyling an existing sticker does not lay it out again.
            curSticker.refreshLayout();
            textStickerView.mStickerView.invalidate();
        }
        // The choice is remembered for later adds, and rebinding moves the selection frame.
        textStickerView.mCurrentBubbleDrawableRes = drawableRes;
        textStickerView.mBgAdapter.notifyDataSetChanged();
    }
}
