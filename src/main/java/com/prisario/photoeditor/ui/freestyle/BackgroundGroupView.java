/*
 * Sub-panel listing one group of background images for the freestyle view, with cancel and OK
 * buttons. attach shows the panel through ThreeLevelManager and saves the view's background
 * object, path and blur so that a back press can restore them. Tapping an item loads that file as
 * the background and resets blur to 0. OK saves the current path as the snapshot, so the back
 * press that closes the panel keeps the choice. Holders read mFilePaths and
 * mCurrentBackgroundIndex from this class.
 */
package com.prisario.photoeditor.ui.freestyle;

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
import com.bumptech.glide.RequestBuilder;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.transform.BackgroundTarget;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BackgroundGroupView implements View.OnClickListener, BackPressedListener {
    FreeStyleActivity mActivity;
    FreeStyleView mFreeStyleView;
    private BackgroundView mBackgroundView;
    private View mView;
    BackgroundGroupAdapter mAdapter;
    List<String> mFilePaths;
    private Object resetBackground;
    private String resetBackgroundPath;
    private int resetBackgroundBlurProgress;
    /**
     * Position of the selected item in mFilePaths, or -1 when none; seeded from the saved path
     * only when the background is a Bitmap.
     */
    int mCurrentBackgroundIndex = -1;
    FrameLayout mCollageParent;


    public BackgroundGroupView(FreeStyleActivity activity, FreeStyleView freeStyleView, BackgroundView backgroundView, List<String> filePathsList, String nameStr) {
        mActivity = activity;
        mFreeStyleView = freeStyleView;
        mBackgroundView = backgroundView;
        mFilePaths = filePathsList;
        mCollageParent = (FrameLayout) mActivity.findViewById(R.id.collage_parent);
        mView = mActivity.getLayoutInflater().inflate(R.layout.background_group, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView groupName = (TextView) mView.findViewById(R.id.group_name);
        groupName.setText(nameStr);
        RecyclerView background_recyclerview = (RecyclerView) mView.findViewById(R.id.background_recyclerview);
        int spaceGrid = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        //添加间隔
        background_recyclerview.addItemDecoration(new SpacingDecoration(spaceGrid, false));
        background_recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new BackgroundGroupAdapter(this);
        background_recyclerview.setAdapter(mAdapter);

        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);

    }

    /**
     * Must run before the panel can close, since onBackPressed compares against the path saved
     * here.
     */
    public void attach(ThreeLevelManager manager) {
        manager.showViewWithCallback(this, mView);
        resetBackground = mFreeStyleView.getBackgroundObj();
        resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mFreeStyleView.getBackgroundBlurProgress();
        if (resetBackground instanceof Bitmap) {
            resetBackground = Bitmap.createBitmap((Bitmap) resetBackground);
            // indexOf returns -1 when the saved path isn't in this group, leaving no item marked.
            mCurrentBackgroundIndex = mFilePaths.indexOf(resetBackgroundPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the snapshot only when the path has changed; after OK the snapshot equals the
        // current path, so nothing is undone. setNoneBorder on the BackgroundView runs either way.
        if (!resetBackgroundPath.equals(mFreeStyleView.getBackgroundImagePath())) {
            mFreeStyleView.setBackgroundObj(resetBackground);
            mFreeStyleView.setBackgroundImagePath(resetBackgroundPath);
            mFreeStyleView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
        }
        mBackgroundView.setNoneBorder();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            mActivity.onBackPressed();
        } else if (id == R.id.ok_btn) {
            // Saving the current path as the snapshot makes the following onBackPressed skip the
            // restore.
            resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
            mActivity.onBackPressed();
        }
    }

    class BackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageIcon;
        private AppCompatImageView imageSelect;

        public BackgroundHolder(View view) {
            super(view);
            imageIcon = (ImageView) view.findViewById(R.id.image_icon);
            imageSelect = (AppCompatImageView) view.findViewById(R.id.image_select);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(mActivity, mFilePaths.get(position), imageIcon);
            // The selected cell shows the check mark and clears any foreground drawn over the
            // collage parent.
            if (mCurrentBackgroundIndex == getAdapterPosition()) {
                imageSelect.setVisibility(View.VISIBLE);
                if (null != mCollageParent.getForeground()) {
                    mCollageParent.setForeground(null);
                }
            } else {
                imageSelect.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Rebinds the previously selected cell to hide its mark before the selection moves; -1
            // means there is nothing to clear.
            if (mCurrentBackgroundIndex >= 0) {
                mAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            }
            mCurrentBackgroundIndex = getAdapterPosition();
            mAdapter.notifyItemChanged(mCurrentBackgroundIndex);
            ((RequestBuilder) Glide.with(mActivity).asBitmap().disallowHardwareConfig()).load(mFilePaths.get(getAdapterPosition())).into(new BackgroundTarget(mFreeStyleView));
            // The path and the unblurred state are set immediately, while the bitmap requested
            // above arrives later through BackgroundTarget and is loaded without the hardware
            // config.
            mFreeStyleView.setBackgroundImagePath(mFilePaths.get(getAdapterPosition()));
            mFreeStyleView.setBackgroundBlurProgress(0);

        }
    }

}
