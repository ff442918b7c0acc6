/*
 * Panel that shows the stickers of one group in a horizontal list. The constructor inflates it,
 * titles it with the group name, fills the list through a StickerItemAdapter, and wires the cancel
 * button to the activity's back action. attach hands the panel to the three-level view manager.
 * Tapping a thumbnail loads that file with Glide, and a StickerDrawableTarget adds it to the
 * sticker view unless the view already holds seven stickers.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.UiHelper;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class StickerGroupView implements View.OnClickListener {
    GridCollageActivity mActivity;
    StickerView mStickerView;
    /**
     * The adapter takes its size and positions from this list, so it must not be null.
     */
    List<String> mFilePaths;
    private View mView;

    public StickerGroupView(GridCollageActivity activity, StickerView stickerView, List<String> filePaths, String fileName) {
        mActivity = activity;
        mStickerView = stickerView;
        mFilePaths = filePaths;

        mView = activity.getLayoutInflater().inflate(R.layout.sticker_group, null);
        // 拦截touch事件，不传递给下层视图
        mView.setOnTouchListener((v, event) -> true);
        TextView mGroupName = mView.findViewById(R.id.group_name);
        mGroupName.setText(fileName);
        RecyclerView recyclerView = mView.findViewById(R.id.sticker_recyclerview);
        int spacing = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, false));
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new StickerItemAdapter(StickerGroupView.this));
        View mCancelButton = mView.findViewById(R.id.cancel_btn);
        mCancelButton.setOnClickListener(this);
    }

    public void attach(ThreeLevelViewManager helper) {
        // showView drops any back-press callback the manager held, so closing this panel only
        // removes it.
        helper.showView(mView);
    }

    @Override
    public void onClick(View v) {
        // Cancel calls the activity's back handling rather than removing the panel itself.
        mActivity.onBackPressed();
    }

    /**
     * Static nested holder that keeps its owner explicitly, so an adapter outside this class can
     * create it.
     */
    static class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mThumb;
        final StickerGroupView owner;

        public StickerHolder(StickerGroupView stickerGroupView, View view) {
            super(view);
            this.owner = stickerGroupView;
            mThumb = view.findViewById(R.id.sticker_item_thumb);
            view.setOnClickListener(this);
        }

        public void bind(int pos) {
            // ImageLoader draws only the thumbnail; the tap handler loads the full drawable on its
            // own.
            ImageLoader.loadImage(owner.mActivity, owner.mFilePaths.get(pos), mThumb);
        }

        @Override
        public void onClick(View v) {
            // The count is checked before loading so no request is made at the limit; the target
            // checks again when the image arrives.
            if (owner.mStickerView.getStickerCount() < 7) {
                // disallowHardwareConfig keeps the decoded bitmap out of Android's hardware-only
                // config. Both caches are off, so each tap decodes the file again.
                Glide.with(owner.mActivity)
                        .asDrawable()
                        .load(owner.mFilePaths.get(getAdapterPosition()))
                        .disallowHardwareConfig()
                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .into(new StickerDrawableTarget(this)
                        );
            } else {
                UiHelper.showStickerTips(owner.mActivity);
            }
        }
    }

}
