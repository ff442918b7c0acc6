/*
 * Second-level panel that lists one folder's background images in a horizontal strip and applies a
 * tapped image to the collage at once. attach shows the panel and saves the collage's current
 * background object, path and blur. Back or cancel restores them when the path has changed. OK
 * first copies the current path into the saved one, so the same restore check finds nothing to
 * undo. mCurrentBackgroundIndex links the saved state, the holders' highlight and the tap handler.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.transform.BackgroundTarget;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BackgroundGroupView implements View.OnClickListener, BackPressedListener {
    /**
     * Position of the highlighted image in mFilePaths, or -1 when none is highlighted. indexOf
     * also gives -1 for a path outside this folder.
     */
    int mCurrentBackgroundIndex = -1;
    GridCollageActivity mActivity;
    JigsawModelLayout mCollageView;
    FrameLayout mCollageParent;
    BackgroundImageAdapter mAdapter;
    List<String> mFilePaths;
    private View mView;
    private BackgroundView mBackgroundView;

    /**
     * Snapshot taken in attach, used to undo a preview when the panel is left without OK.
     */
    private Object resetBackground;
    private String resetBackgroundPath;
    private int resetBackgroundBlurProgress;

    public BackgroundGroupView(final GridCollageActivity activity, final JigsawModelLayout collageView, BackgroundView collageBackgroundView, List<String> filePaths, String folderName) {
        mActivity = activity;
        mCollageView = collageView;
        mBackgroundView = collageBackgroundView;
        mFilePaths = filePaths;
        mCollageParent = mActivity.findViewById(R.id.collage_parent);
        mView = activity.getLayoutInflater().inflate(R.layout.background_group, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView textView = mView.findViewById(R.id.group_name);
        textView.setText(folderName);
        RecyclerView recyclerView = mView.findViewById(R.id.background_recyclerview);
        recyclerView.addItemDecoration(new SpacingDecoration(mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space), false));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new BackgroundImageAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    /**
     * The snapshot is retaken on each attach, so a reopened panel restores to whatever was
     * accepted last. Only a bitmap background is passed through Bitmap.createBitmap and sets the
     * highlight from its path.
     */
    public void attach(ThreeLevelViewManager backgroundLevelView) {
        backgroundLevelView.showViewWithCallback(this, mView);
        resetBackground = mCollageView.getBackgroundObj();
        resetBackgroundPath = mCollageView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mCollageView.getBackgroundBlurProgress();
        if (resetBackground instanceof Bitmap) {
            resetBackground = Bitmap.createBitmap((Bitmap) resetBackground);
            mCurrentBackgroundIndex = mFilePaths.indexOf(resetBackgroundPath);

        }
    }

    @Override
    public void onBackPressed() {
        // Restores only when the path differs, so leaving without a tap, or after OK, keeps the
        // collage as it is. The border reset below runs in every case.
        if (!resetBackgroundPath.equals(mCollageView.getBackgroundImagePath())) {
            mCollageView.setBackgroundObj(resetBackground);
            mCollageView.setBackgroundImagePath(resetBackgroundPath);
            mCollageView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
        }
        mBackgroundView.setNoneBorder();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            mActivity.onBackPressed();
        } else if (id == R.id.ok_btn) {
            // Making the saved path equal the current one turns the restore check in onBackPressed
            // into a no-op, which keeps the chosen image.
            resetBackgroundPath = mCollageView.getBackgroundImagePath();
            mActivity.onBackPressed();
        }
    }

    class BackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageSelect;
        private ImageView imageIcon;

        public BackgroundHolder(View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            imageSelect = itemView.findViewById(R.id.image_select);
            itemView.setOnClickListener(this);
        }

        public void bind(final int position) {
            ImageLoader.loadImage(mActivity, mFilePaths.get(position), imageIcon);

            // When the highlighted row binds, any foreground drawable on the collage parent is
            // also cleared.
            if (mCurrentBackgroundIndex == getAdapterPosition()) {
                imageSelect.setVisibility(View.VISIBLE);
                if (mCollageParent.getForeground() != null) {
                    mCollageParent.setForeground(null);
                }
            } else {
                imageSelect.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Rebinds the old row to drop its mark and the new row to show it; -1 means there is
            // no old row to refresh.
            if (mCurrentBackgroundIndex >= 0) {
                mAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            }
            mCurrentBackgroundIndex = getAdapterPosition();
            mAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            // The bitmap arrives asynchronously through BackgroundTarget, while the path and a
            // blur of 0 are stored at once. A tap during loading therefore already counts as a
            // change for onBackPressed. disallowHardwareConfig keeps Glide from decoding into a
            // hardware bitmap.
            Glide.with(mActivity).asBitmap().disallowHardwareConfig().load(mFilePaths.get(getAdapterPosition())).into(new BackgroundTarget(mCollageView));
            mCollageView.setBackgroundImagePath(mFilePaths.get(getAdapterPosition()));
            mCollageView.setBackgroundBlurProgress(0);
        }
    }

}
