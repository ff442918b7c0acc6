/*
 * Runs the blurred-image background panel of the freestyle editor. It shows a horizontal list
 * whose first item opens the gallery and whose other items are image paths, plus a seek bar that
 * blurs the chosen image. attach shows the panel and snapshots the view's background object, image
 * path and blur progress. Picking an image, from the list or from the gallery, sets the path,
 * resets blur to 0 and loads the image unblurred into a BackgroundTarget; releasing the seek bar
 * reloads it with blur. Back restores the snapshot unless OK first copied the current path and
 * progress into it, and mCurrentBackgroundIndex is shared with the holders to mark the selected
 * item.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.transform.BackgroundTarget;
import com.prisario.photoeditor.utils.transform.EffectTransformation;
import com.lb.library.DensityUtil;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BlurBackgroundView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BackPressedListener {
    FreeStyleActivity mActivity;
    FreeStyleView mFreeStyleView;
    FrameLayout mCollageParent;
    private BackgroundView mBackgroundView;
    private View mBgBlurLayout;
    BlurBackgroundAdapter mBackgroundBlurAdapter;
    /**
     * Adapter position of the selected thumbnail. Position 0 is the gallery item, so a path at
     * list index i sits at position i + 1.
     */
    int mCurrentBackgroundIndex;
    final AppCompatSeekBar mBlurSeekBar;
    /**
     * Snapshot taken in attach and written back by onBackPressed. OK refreshes only the path and
     * progress, which is enough because the restore is skipped whenever both of those match.
     */
    private Object resetBackground;
    private String resetBackgroundPath;
    private int resetBackgroundBlurProgress;

    public BlurBackgroundView(FreeStyleActivity activity, FreeStyleView freeStyleView, BackgroundView backgroundView) {
        mActivity = activity;
        mFreeStyleView = freeStyleView;
        mBackgroundView = backgroundView;
        mCollageParent = activity.findViewById(R.id.collage_parent);
        mBgBlurLayout = mActivity.getLayoutInflater().inflate(R.layout.collage_bg_blur_layout, null);
        // Consuming every touch keeps taps on the panel's empty areas from reaching the views
        // beneath it.
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mBgBlurLayout.findViewById(R.id.ok_btn).setOnClickListener(this);
        RecyclerView photoRecyclerView = mBgBlurLayout.findViewById(R.id.blur_photo_recyclerView);
        // Thumbnails scroll horizontally with 4dp spacing, and the adapter calls back into this
        // object for selection state.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int padding = DensityUtil.dip2px(activity, 4.0f);
        photoRecyclerView.addItemDecoration(new SpacingDecoration(padding, false));
        mBackgroundBlurAdapter = new BlurBackgroundAdapter(this);
        photoRecyclerView.setAdapter(mBackgroundBlurAdapter);
        mBlurSeekBar = mBgBlurLayout.findViewById(R.id.blur_seek_bar);
        mBlurSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(ThreeLevelManager threeLevelManager) {
        threeLevelManager.showViewWithCallback(this, mBgBlurLayout);
        resetBackground = mFreeStyleView.getBackgroundObj();
        if (resetBackground instanceof Bitmap) {
            resetBackground = Bitmap.createBitmap(((Bitmap) resetBackground));
        }
        resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mFreeStyleView.getBackgroundBlurProgress();
        mBackgroundBlurAdapter.refreshPaths();
    }

    @Override
    public void onBackPressed() {
        // Restores only when the path or the blur progress differs from the snapshot. After OK
        // both match the current values, so only the border is reset.
        if (!resetBackgroundPath.equals(mFreeStyleView.getBackgroundImagePath()) || resetBackgroundBlurProgress != mFreeStyleView.getBackgroundBlurProgress()) {
            mFreeStyleView.setBackgroundObj(resetBackground);
            mFreeStyleView.setBackgroundImagePath(resetBackgroundPath);
            mFreeStyleView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
            // The seek bar is set back as well so its thumb matches the restored blur.
            mBlurSeekBar.setProgress(resetBackgroundBlurProgress);
        }
        mBackgroundView.setNoneBorder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.ok_btn:
                resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
                resetBackgroundBlurProgress = mFreeStyleView.getBackgroundBlurProgress();
                mActivity.onBackPressed();
                break;
        }
    }

    /**
     * Left empty: blur is applied only when the thumb is released, not on every step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Object backgroundObj = mFreeStyleView.getBackgroundObj();
        // Only a Bitmap background with a non-empty path is reloaded. The color panel clears the
        // path to an empty string, so a chosen color skips this block.
        if (backgroundObj instanceof Bitmap) {
            String backgroundImagePath = mFreeStyleView.getBackgroundImagePath();
            if (!TextUtils.isEmpty(backgroundImagePath)) {
                // Progress maps to a blur value ten times smaller, e.g. progress 25 gives 2.5.
                float blurValue = seekBar.getProgress() / 10f;
                // The image is reloaded from its path each time, so the blur is computed from the
                // source image at the new strength.
                ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(blurValue, mActivity.getRsBlur()), backgroundImagePath, new BackgroundTarget(mFreeStyleView));
                mFreeStyleView.setBackgroundBlurProgress(seekBar.getProgress());
            }
        }
    }

    /**
     * Handles an image returned from the gallery. A path not yet in the list is inserted at its
     * head and selected at position 1. A known path is selected like a tapped thumbnail, unless it
     * is already selected.
     */
    public void onImagePickBack(String imagePath) {
        int index = mBackgroundBlurAdapter.paths.indexOf(imagePath);
        if (index < 0) {
            // Redraws the old selection first so its progress icon is hidden.
            if (mCurrentBackgroundIndex >= 0) {
                mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            }
            // The new path becomes list index 0, which is adapter position 1 after the gallery
            // item.
            mCurrentBackgroundIndex = 1;
            mBackgroundBlurAdapter.addPathFirst(imagePath);
            mFreeStyleView.setBackgroundImagePath(imagePath);
            mFreeStyleView.setBackgroundBlurProgress(0);
            ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(0, mActivity.getRsBlur()), imagePath, new BackgroundTarget(mFreeStyleView));
            mBlurSeekBar.setProgress(0);
        } else {
            // Converts the list index to an adapter position, e.g. index 2 becomes position 3.
            index++;
            if (index != mCurrentBackgroundIndex) {
                mFreeStyleView.setBackgroundImagePath(imagePath);
                mFreeStyleView.setBackgroundBlurProgress(0);
                ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(0, mActivity.getRsBlur()), imagePath, new BackgroundTarget(mFreeStyleView));
                if (mCurrentBackgroundIndex >= 0) {
                    mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
                }
                mCurrentBackgroundIndex = index;
                mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
                mBlurSeekBar.setVisibility(View.VISIBLE);
                mBlurSeekBar.setProgress(0);
            }
        }
    }

    /**
     * Thumbnail holder: position 0 shows the gallery-pick icon, and the other positions show an
     * image path and mark the selection.
     */
    class BackgroundBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        BackgroundBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.image_icon);
            mProgressIcon = itemView.findViewById(R.id.progress_icon);
            mImageIcon.setBackgroundResource(R.drawable.shape_btn_bg_circle);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            // A null path marks the gallery item, drawn as a padded icon on a solid item
            // background instead of a cropped image.
            if (path == null) {
                int padding = DensityUtil.dip2px(mActivity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.item_background_color));
                mImageIcon.setImageResource(R.drawable.vector_pick_image_from_gallery);
                mProgressIcon.setVisibility(View.GONE);
            } else {
                // The selected thumbnail also reveals the seek bar and clears the collage
                // foreground, which the color panel sets when the color is 0.
                if (mCurrentBackgroundIndex == getAdapterPosition()) {
                    mProgressIcon.setVisibility(View.VISIBLE);
                    mBlurSeekBar.setVisibility(View.VISIBLE);
                    if (mCollageParent.getForeground() != null) {
                        mCollageParent.setForeground(null);
                    }
                } else {
                    mProgressIcon.setVisibility(View.GONE);
                }
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, path, mImageIcon);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // position 0 is the gallery picker item, image paths start at position 1
            if (position == 0) {
                IntentLauncher.pickImage((Activity) mActivity);
            } else {
                List<String> paths = mBackgroundBlurAdapter.getPaths();
                String path = paths.get(position - 1);
                // Tapping the current background does nothing, so its blur is kept rather than
                // reset to 0.
                if (path.equals(mFreeStyleView.getBackgroundImagePath())) {
                    return;
                }

                mFreeStyleView.setBackgroundImagePath(path);
                mFreeStyleView.setBackgroundBlurProgress(0);
                ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(0, mActivity.getRsBlur()), path, new BackgroundTarget(mFreeStyleView));

                // Same selection steps as onImagePickBack: redraw the old item, then the new one,
                // then reset the seek bar to 0.
                if (mCurrentBackgroundIndex >= 0) {
                    mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
                }
                mCurrentBackgroundIndex = getAdapterPosition();
                mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
                mBlurSeekBar.setVisibility(View.VISIBLE);
                mBlurSeekBar.setProgress(0);
            }
        }
    }
}
