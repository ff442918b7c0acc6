/*
 * Offers a row of gradient drawables as the free-style canvas background, with live preview and
 * cancel. attach shows the panel through ThreeLevelManager with this object as its back listener.
 * It snapshots the current background object, image path and blur progress, and marks the gradient
 * matching the current background. Tapping a gradient clears the photo path and blur and sets that
 * drawable on FreeStyleView. Cancel and OK both go through the activity's back handling, but OK
 * first adopts the current background as the snapshot, so onBackPressed restores it only after a
 * cancel or plain back.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.utils.ResourceLists;
import com.lb.library.DensityUtil;

import photo.editor.photofilter.photocollage.R;

public class GradientBackgroundView implements OnClickListener, BackPressedListener {
    FrameLayout mCollageParent;
    FreeStyleActivity mActivity;
    FreeStyleView mFreeStyleView;
    GradientBackgroundAdapter mAdapter;
    /**
     * Adapter position of the outlined gradient; -1 means none is outlined.
     */
    int mCurrentBackgroundIndex = -1;
    /**
     * Background object, image path and blur progress from when the panel opened, restored
     * together on cancel.
     */
    private Object resetBackground;
    private String resetBackgroundPath;
    private int resetBackgroundBlurProgress;
    private View mView;
    private BackgroundView mBackgroundView;

    public GradientBackgroundView(FreeStyleActivity activity, FreeStyleView freeStyleView, BackgroundView backgroundView) {
        mActivity = activity;
        mFreeStyleView = freeStyleView;
        mBackgroundView = backgroundView;
        mCollageParent = (FrameLayout)activity.findViewById(R.id.collage_parent);
        mView = activity.getLayoutInflater().inflate(R.layout.collage_bg_gradient_layout, null);
        // Consuming touches on the panel keeps them from reaching the views under it.
        mView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.gradient_recyclerView);
        int spacing = DensityUtil.dip2px(activity, 4.0F);
        mRecyclerView.addItemDecoration(new SpacingDecoration(spacing, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GradientBackgroundAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void attach(ThreeLevelManager manager) {
        manager.showViewWithCallback(this, mView);
        resetBackground = mFreeStyleView.getBackgroundObj();
        resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mFreeStyleView.getBackgroundBlurProgress();
        // Drawables from the same resource share a ConstantState, so comparing states finds which
        // gradient is showing; the loop has no break, so the last matching index wins.
        if (resetBackground instanceof Drawable) {
            for (int i = 0; i < ResourceLists.graduientBackgrounds.length; i++) {
                if (mActivity.getResources().getDrawable(ResourceLists.graduientBackgrounds[i]).getCurrent().getConstantState()
                        .equals(((Drawable) resetBackground).getConstantState())) {
                    mCurrentBackgroundIndex = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This is a reference comparison: after any gradient tap the canvas holds a different
        // Drawable object, so cancel restores all three snapshot values.
        if (resetBackground != mFreeStyleView.getBackgroundObj()) {
            mFreeStyleView.setBackgroundObj(resetBackground);
            mFreeStyleView.setBackgroundImagePath(resetBackgroundPath);
            mFreeStyleView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
        }
        // Runs on every exit, OK included, whether or not anything was restored.
        mBackgroundView.setNoneBorder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.ok_btn:
                resetBackground = mFreeStyleView.getBackgroundObj();
                mActivity.onBackPressed();
                break;

            default:
                break;
        }
    }

    static class GradientHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private ImageView imageView;
        final GradientBackgroundView outer;

        public GradientHolder(GradientBackgroundView outer, View itemView) {
            super(itemView);
            this.outer = outer;
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            imageView.setBackgroundResource(ResourceLists.graduientBackgrounds[position]);
            // When the outlined item binds, it also clears any foreground set on the collage
            // parent.
            if (outer.mCurrentBackgroundIndex == getAdapterPosition()) {
                imageView.setImageResource(R.drawable.selector_border);
                if (outer.mCollageParent.getForeground() != null) {
                    outer.mCollageParent.setForeground(null);
                }
            } else {
                imageView.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            // The previously outlined item is redrawn first to drop its border, then the new one
            // to gain it.
            if (outer.mCurrentBackgroundIndex >= 0)
                outer.mAdapter.notifyItemChanged(outer.mCurrentBackgroundIndex);
            outer.mCurrentBackgroundIndex = getAdapterPosition();
            outer.mAdapter.notifyItemChanged(outer.mCurrentBackgroundIndex);
            // Image path and blur are zeroed so no photo settings from the previous background
            // stay attached to the gradient.
            outer.mFreeStyleView.setBackgroundImagePath("");
            outer.mFreeStyleView.setBackgroundBlurProgress(0);
            outer.mFreeStyleView.setBackground(outer.mActivity.getResources()
                    .getDrawable(ResourceLists.graduientBackgrounds[getAdapterPosition()]));
        }

    }
}
