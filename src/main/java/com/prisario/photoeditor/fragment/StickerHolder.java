/*
 * Row holder for the sticker strip. bind loads the sticker at its position in stickerList as a
 * thumbnail, and a click loads the same path with Glide into StickerImageTarget to add it to the
 * sticker view, unless seven stickers are already placed.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.UiHelper;

import photo.editor.photofilter.photocollage.R;

class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView mThumb;
    final StickerFragment fragment;

    public StickerHolder(StickerFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        mThumb = view.findViewById(R.id.sticker_item_thumb);
        view.setOnClickListener(this);
    }

    public void bind(int position) {
        ImageLoader.loadImage(fragment.mActivity, fragment.stickerList.get(position), mThumb);
    }

    @Override
    public void onClick(View v) {
        // Limit of seven placed stickers: the eighth click shows a tip instead of loading.
        if (fragment.mStickerView.getStickerCount() >= 7) {
            UiHelper.showStickerTips(fragment.mActivity);
        } else {
            // Hardware bitmaps are disallowed because they cannot be drawn onto a software Canvas;
            // getAdapterPosition gives the row's current position.
            Glide.with(fragment.mActivity).asDrawable().load(fragment.stickerList.get(getAdapterPosition()))
                    .disallowHardwareConfig().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new StickerImageTarget(this));
        }
    }
}
