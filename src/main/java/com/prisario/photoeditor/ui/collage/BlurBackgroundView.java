/*
 * Drives the blur-background panel of the collage editor: a horizontal list whose first item opens
 * the image picker and whose other items are photo paths, plus a seek bar that sets blur strength.
 * Choosing a path sets it on the collage view with blur 0 and loads the image through
 * EffectTransformation into a BackgroundTarget. Lifting the finger from the seek bar reloads the
 * image with the new strength. attach snapshots the collage's background, path and blur so a back
 * press can restore them, and OK moves the path and blur snapshot to the current state. Adapter
 * positions are path indices plus one, and mCurrentBackgroundIndex holds the selected adapter
 * position.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.prisario.photoeditor.utils.transform.BackgroundTarget;
import com.prisario.photoeditor.utils.transform.EffectTransformation;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BlurBackgroundView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BackPressedListener {
    FrameLayout mCollageParent;
    JigsawModelLayout mCollageView;
    final AppCompatSeekBar mBlurSeekBar;
    private View mBgBlurLayout;
    /**
     * Restore values taken in attach; onBackPressed writes them back when the path or blur has
     * changed, and the OK button overwrites the path and blur ones.
     */
    private Object resetBackground;
    private int resetBackgroundBlurProgress;
    private String resetBackgroundPath;
    GridCollageActivity mActivity;
    BlurBackgroundAdapter mBackgroundBlurAdapter;
    /**
     * Adapter position of the selected photo row, so path index plus one; rows are only notified
     * for it when it is not negative.
     */
    int mCurrentBackgroundIndex;
    private BackgroundView mBackgroundView;

    /**
     * Inflates the panel once and wires its buttons, list and seek bar; the layout gets no parent
     * here, and attach hands it to the manager.
     */
    public BlurBackgroundView(GridCollageActivity collageActivity, JigsawModelLayout collageView, BackgroundView backgroundView) {
        mActivity = collageActivity;
        mCollageView = collageView;
        mBackgroundView = backgroundView;
        mCollageParent = collageActivity.findViewById(R.id.collage_parent);
        mBgBlurLayout = collageActivity.getLayoutInflater().inflate(R.layout.collage_bg_blur_layout, null);
        // consume touches so they don't reach the views below the panel
        mBgBlurLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        mBgBlurLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mBgBlurLayout.findViewById(R.id.ok_btn).setOnClickListener(this);
        RecyclerView recyclerView = mBgBlurLayout.findViewById(R.id.blur_photo_recyclerView);
        // Orientation 0 is horizontal, so the thumbnails scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
        int dimensionPixelSize = DensityUtils.dp2px(collageActivity, 4.0f);
        recyclerView.addItemDecoration(new SpacingDecoration(dimensionPixelSize, false));
        mBackgroundBlurAdapter = new BlurBackgroundAdapter(this);
        recyclerView.setAdapter(mBackgroundBlurAdapter);
        mBlurSeekBar = mBgBlurLayout.findViewById(R.id.blur_seek_bar);
        mBlurSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Shows the panel, then records the current background so a later cancel can restore it;
     * reloadPaths refreshes the list each time the panel opens.
     */
    public void attach(ThreeLevelViewManager manager) {
        manager.showViewWithCallback(this, mBgBlurLayout);
        resetBackground = mCollageView.getBackgroundObj();
        // A Bitmap background is passed through Bitmap.createBitmap before it is kept as the
        // restore value.
        if (resetBackground instanceof Bitmap) {
            resetBackground = Bitmap.createBitmap((Bitmap) resetBackground);
        }
        resetBackgroundPath = mCollageView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mCollageView.getBackgroundBlurProgress();
        mBackgroundBlurAdapter.reloadPaths();
    }

    /**
     * Restores the snapshot only when the path or blur progress differs from it; after OK they
     * match, so nothing is undone. The background panel's border is reset in both cases.
     */
    public void onBackPressed() {
        if (!resetBackgroundPath.equals(mCollageView.getBackgroundImagePath()) || resetBackgroundBlurProgress != mCollageView.getBackgroundBlurProgress()) {
            mCollageView.setBackgroundObj(resetBackground);
            mCollageView.setBackgroundImagePath(resetBackgroundPath);
            mCollageView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
            mBlurSeekBar.setProgress(resetBackgroundBlurProgress);
        }
        mBackgroundView.setNoneBorder();
    }

    /**
     * Cancel leaves the snapshot as it was, so if the back press reaches onBackPressed here the
     * old background is restored; OK first copies the current path and blur into the snapshot, so
     * that comparison finds no change.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.cancel_btn) {
            if (id == R.id.ok_btn) {
                resetBackgroundPath = mCollageView.getBackgroundImagePath();
                resetBackgroundBlurProgress = mCollageView.getBackgroundBlurProgress();
                mActivity.onBackPressed();
            }
            return;
        }
        mActivity.onBackPressed();
    }

    /**
     * Handles a path returned by the image picker. A new path is prepended and selected at
     * position 1, a path already listed at another row is selected there, and re-picking the
     * selected path changes nothing. For example, with paths [a, b, c] and b picked, indexOf is 1
     * and the row at position 2 becomes selected.
     */
    public void onImagePickBack(String path) {
        int indexOf = mBackgroundBlurAdapter.paths.indexOf(path);
        if (indexOf < 0) {
            // picked image is not in the list yet: add it and select it as the first photo item
            if (mCurrentBackgroundIndex >= 0) {
                // The old row is notified so its bind hides the progress icon.
                mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            }
            // Position 0 is the picker item, so the prepended path sits at position 1.
            mCurrentBackgroundIndex = 1;
            mBackgroundBlurAdapter.prependPath(path);
            mCollageView.setBackgroundImagePath(path);
            mCollageView.setBackgroundBlurProgress(0);
            // Strength 0.0f loads the image unblurred, matching the blur progress of 0 set just
            // above.
            ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(0.0f, mActivity.getRsBlur()), path, new BackgroundTarget(mCollageView));
            mBlurSeekBar.setProgress(0);
        } else if (indexOf + 1 != mCurrentBackgroundIndex) {
            mCollageView.setBackgroundImagePath(path);
            mCollageView.setBackgroundBlurProgress(0);
            ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(0.0f, mActivity.getRsBlur()), path, new BackgroundTarget(mCollageView));
            if (mCurrentBackgroundIndex >= 0) {
                mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            }
            // The adapter position is the path index plus one because of the picker item at
            // position 0.
            mCurrentBackgroundIndex = indexOf + 1;
            mBackgroundBlurAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            mBlurSeekBar.setVisibility(View.VISIBLE);
            mBlurSeekBar.setProgress(0);
        }
    }

    /**
     * Blur is not applied while dragging; only onStopTrackingTouch reloads the image.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Applies the chosen blur when the finger lifts. It only acts when the background is a Bitmap
     * with a non-empty path, so a color background, whose path the color panel sets to an empty
     * string, is left alone. The transform gets progress divided by 10, so progress 25 gives 2.5f,
     * while the collage keeps the raw progress for restoring.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mCollageView.getBackgroundObj() instanceof Bitmap) {
            String backgroundImagePath = mCollageView.getBackgroundImagePath();
            if (!TextUtils.isEmpty(backgroundImagePath)) {
                float progress = ((float) seekBar.getProgress()) / 10.0f;
                ImageLoader.loadBitmapIntoTarget(mActivity, new EffectTransformation(progress, mActivity.getRsBlur()), backgroundImagePath, new BackgroundTarget(mCollageView));
                mCollageView.setBackgroundBlurProgress(seekBar.getProgress());
            }
        }
    }

    /**
     * Row of the blur list; each row reads and updates the selection state held in its owning
     * BlurBackgroundView.
     */
    static class BackgroundBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        final BlurBackgroundView owner;

        BackgroundBlurHolder(BlurBackgroundView blurBackgroundView, View view) {
            super(view);
            owner = blurBackgroundView;
            mImageIcon = view.findViewById(R.id.image_icon);
            mProgressIcon = view.findViewById(R.id.progress_icon);
            view.setOnClickListener(this);
        }

        public void bind(String path) {
            // a null path is the "pick from gallery" item
            if (path == null) {
                int padding = DensityUtils.dp2px(owner.mActivity, 13.0f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(owner.mActivity.getResources().getColor(R.color.item_background_color));
                mImageIcon.setImageResource(R.drawable.vector_pick_image_from_gallery);
                mProgressIcon.setVisibility(View.GONE);
                return;
            }
            mImageIcon.setPadding(0, 0, 0, 0);
            // The selected row shows the progress icon and the seek bar and drops the parent's
            // foreground, such as the border the color panel puts up for a transparent color.
            if (owner.mCurrentBackgroundIndex == getAdapterPosition()) {
                mProgressIcon.setVisibility(View.VISIBLE);
                owner.mBlurSeekBar.setVisibility(View.VISIBLE);
                if (owner.mCollageParent.getForeground() != null) {
                    owner.mCollageParent.setForeground(null);
                }
            } else {
                mProgressIcon.setVisibility(View.GONE);
            }
            // Photo rows undo the padding, scale type and background set for the picker row,
            // because holders are reused between the two kinds of row.
            mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageIcon.setBackground(null);
            ImageLoader.loadImage(owner.mActivity, path, mImageIcon);
        }

        /**
         * Position 0 opens the image picker; other positions map to the path index position minus
         * 1, so position 3 reads the path at index 2.
         */
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == 0) {
                IntentLauncher.pickImage(owner.mActivity);
                return;
            }
            List<String> list = owner.mBackgroundBlurAdapter.getPaths();
            int pathIndex = adapterPosition - 1;
            String path = list.get(pathIndex);
            // Clicking the path already applied does nothing, so its current blur is kept.
            if (!path.equals(owner.mCollageView.getBackgroundImagePath())) {
                owner.mCollageView.setBackgroundImagePath(path);
                owner.mCollageView.setBackgroundBlurProgress(0);
                ImageLoader.loadBitmapIntoTarget(owner.mActivity, new EffectTransformation(0.0f, owner.mActivity.getRsBlur()), path, new BackgroundTarget(owner.mCollageView));
                if (owner.mCurrentBackgroundIndex >= 0) {
                    owner.mBackgroundBlurAdapter.notifyItemChanged(owner.mCurrentBackgroundIndex);
                }
                owner.mCurrentBackgroundIndex = getAdapterPosition();
                owner.mBackgroundBlurAdapter.notifyItemChanged(owner.mCurrentBackgroundIndex);
                owner.mBlurSeekBar.setVisibility(View.VISIBLE);
                owner.mBlurSeekBar.setProgress(0);
            }
        }
    }
}
