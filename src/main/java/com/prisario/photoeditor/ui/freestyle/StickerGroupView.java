/*
 * Panel that shows one sticker group as a horizontal row of thumbnails and adds the tapped sticker
 * to the sticker view. attach hands the panel to the three-level manager, and the cancel button
 * goes through the activity's back handling. A tap loads the full image with Glide and adds it as
 * a DrawableSticker. The count is capped at seven stickers, checked both before the load and when
 * it finishes.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.UiHelper;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class StickerGroupView implements View.OnClickListener {
    FreeStyleActivity mActivity;
    List<String> mFilePaths;
    StickerView mStickerView;
    private View mView;


    class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumb;

        public StickerHolder(View itemView) {
            super(itemView);
            mThumb = (ImageView) itemView.findViewById(R.id.sticker_item_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Loads only the thumbnail; the full image is loaded on tap.
            ImageLoader.loadImage(mActivity, mFilePaths.get(position), mThumb);
        }

        @Override
        public void onClick(View v) {
            // Checked before loading so no load starts once seven stickers are present.
            if (mStickerView.getStickerCount() >= 7) {
                UiHelper.showStickerTips(mActivity);
                return;
            }

            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(mActivity).asDrawable()
                    .load(mFilePaths.get(getAdapterPosition())).disallowHardwareConfig()).skipMemoryCache(true)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            // Checked again because stickers may have been added while this load
                            // ran, e.g. after several quick taps.
                            if (mStickerView.getStickerCount() >= 7) {
                                UiHelper.showStickerTips(mActivity);
                                return;
                            }
                            Drawable drawable = (Drawable) resource;
                            mStickerView.addSticker(new DrawableSticker(drawable));
                        }
                    });
        }
    }

    /**
     * The panel view has no parent until attach adds it to the three-level container.
     */
    public StickerGroupView(FreeStyleActivity activity, StickerView stickerView, List<String> stickerPaths, String groupName) {
        mActivity = activity;
        mStickerView = stickerView;
        mFilePaths = stickerPaths;
        mView = mActivity.getLayoutInflater().inflate(R.layout.sticker_group, null);
        // Consume touches so they don't reach the views underneath
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((TextView) mView.findViewById(R.id.group_name)).setText(groupName);

        RecyclerView stickerRecyclerView = (RecyclerView) mView.findViewById(R.id.sticker_recyclerview);
        int spacing = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        SpacingDecoration decoration = new SpacingDecoration(spacing, false);
        stickerRecyclerView.addItemDecoration(decoration);
        // Thumbnails scroll sideways in a single row.
        stickerRecyclerView.setLayoutManager(new LinearLayoutManager(stickerRecyclerView.getContext(), LinearLayout.HORIZONTAL, false));
        stickerRecyclerView.setAdapter(new StickerGroupAdapter(this));
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    public void attach(ThreeLevelManager threeLevelView) {
        threeLevelView.showView(mView);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the panel through the activity's back handling instead of removing the
        // view here.
        mActivity.onBackPressed();
    }
}
