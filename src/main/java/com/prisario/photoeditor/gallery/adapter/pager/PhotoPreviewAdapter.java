/*
 * Full-screen preview pager over a list of ImageEntity. Each page inflates item_photo_preview,
 * loads the entity at its position into a zoomable ScaleImageView and shows a play icon for
 * non-images. The hosting activity calls rotateItem and resetZoom with the current page, and both
 * search the live holders from getHolders for that position. After the list changes, isHolderValid
 * compares each holder's entity with the one now at its position, so only pages whose content
 * moved are rebuilt.
 */
package com.prisario.photoeditor.gallery.adapter.pager;

import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewIntentActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewSimilarPhotoActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.photoeditor.gallery.activity.VideoPlayActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.view.subscaleview.ScaleImageView;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class PhotoPreviewAdapter extends HolderPagerAdapter<PagerHolder> {
    private BaseActivity activity;
    private List<ImageEntity> entities;
    
    public PhotoPreviewAdapter(BaseActivity activity, List<ImageEntity> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    /**
     * Reloads the holder's own entity through loadFullLarge; pages that are not live are skipped
     * and load the entity's current state when they are bound again.
     */
    public void rotateItem(int currentPosition) {
        for (PagerHolder item : getHolders()) {
            PreviewHolder holder = (PreviewHolder) item;
            if (holder.getItemPosition() == currentPosition) {
                holder.rotateImage(holder.imageEntity);
            }
        }
    }

    @Override
    public void bindHolder(PagerHolder holder) {
        PreviewHolder reuseHolder = (PreviewHolder) holder;
        reuseHolder.loadImage(entities.get(reuseHolder.getItemPosition()));
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * True means the holder is stale. For example, after the entity at 2 is removed, the old
     * entity 3 sits at 2 while the holder at 2 still has the old entity, so equals fails, this
     * returns true and getItemPosition answers POSITION_NONE.
     */
    @Override
    public boolean isHolderValid(PagerHolder holder) {
        PreviewHolder previewHolder = (PreviewHolder) holder;
        return !entities.get(previewHolder.getItemPosition()).equals(previewHolder.imageEntity);
    }

    public void resetZoom(int currentPosition) {
        for (PagerHolder item : getHolders()) {
            PreviewHolder holder = (PreviewHolder) item;
            // Only a holder whose image view reports ready is reset; a page still loading is left
            // alone.
            if (holder.getItemPosition() == currentPosition && holder.mImageView.isReady()) {
                holder.mImageView.resetScaleAndCenter();
            }
        }
    }

    @Override
    public PagerHolder createHolder() {
        // With a null root, the layout root's XML layout params are not applied; the pager
        // supplies its own when it adds the view.
        return new PreviewHolder(activity, activity.getLayoutInflater().inflate(R.layout.item_photo_preview, null));
    }

    class PreviewHolder extends PagerHolder implements View.OnClickListener {
        ImageView mVideoIcon;
        ScaleImageView mImageView;
        public ImageEntity imageEntity;
        private BaseActivity mActivity;

        PreviewHolder(BaseActivity activity, View view) {
            super(view);
            mActivity = activity;
            mVideoIcon = view.findViewById(R.id.preview_video_icon);
            mVideoIcon.setOnClickListener(this);
            mImageView = view.findViewById(R.id.preview_image_view);
            mImageView.setOnClickListener(this);
            mImageView.setMaxScale(6.0f);
        }

        void loadImage(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            mVideoIcon.setVisibility(imageEntity.isImage() ? View.GONE : View.VISIBLE);
            // Orientation 0 goes through loadLarge; any other orientation uses loadFullLarge, the
            // same loader rotateImage uses.
            if (imageEntity.getOrientation() == 0) {
                ImageLoader.loadLarge(mActivity, imageEntity, mImageView);
            } else {
                ImageLoader.loadFullLarge(mActivity, imageEntity, mImageView);
            }
            // Zoom is on for images and off otherwise, so a video page cannot be pinch-zoomed.
            if (imageEntity.isImage()) {
                mImageView.setZoomEnabled(true);
            } else {
                mImageView.setZoomEnabled(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.preview_video_icon) {
                VideoPlayActivity.openVideo(mActivity, imageEntity);
            } else {
                // Any other click, which comes from the image view, toggles the surrounding
                // controls in whichever of the four preview activities hosts the pager; in any
                // other activity the tap does nothing.
                if (mActivity instanceof PhotoPreviewActivity)
                    ((PhotoPreviewActivity) mActivity).changeViewShowHide();
                else if (mActivity instanceof PhotoPreviewIntentActivity)
                    ((PhotoPreviewIntentActivity) mActivity).changeViewShowHide();
                else if (mActivity instanceof PhotoPreviewTrashActivity)
                    ((PhotoPreviewTrashActivity) mActivity).changeViewShowHide();
                else if (mActivity instanceof PhotoPreviewSimilarPhotoActivity)
                    ((PhotoPreviewSimilarPhotoActivity) mActivity).changeViewShowHide();
            }
        }

        void rotateImage(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            ImageLoader.loadFullLarge(mActivity, imageEntity, mImageView);
        }
    }
}
