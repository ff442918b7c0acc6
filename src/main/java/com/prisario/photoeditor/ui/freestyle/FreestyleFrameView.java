/*
 * Shows a panel of frame thumbnails for the free-style canvas and lets the user preview frames
 * live, then keep or revert them. A horizontal RecyclerView lists a "no frame" item followed by
 * the nine frame drawables. Tapping an unselected item writes its drawable id straight into
 * FreeStyleView, where id 0 means no frame. show records the current id as the revert point and OK
 * adopts the new id as that point. Cancel or back restores the recorded id when it differs, then
 * passes on to the base class's back handling.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public class FreestyleFrameView extends FunctionView implements OnClickListener {
    FreeStyleView mFreeStyleView;
    FrameAdapter mAdapter;
    int[] framesDrawableId;
    private View mView;
    /**
     * Holds the frame id from when the panel was shown or OK was last pressed; onBackPressed
     * compares against it to decide whether to revert.
     */
    private int lastTimeDrawableId;

    public FreestyleFrameView(FreeStyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        mFreeStyleView = freeStyleView;
        mView = mActivity.getLayoutInflater().inflate(R.layout.collage_frame_view, null);
        // Consuming every touch on the panel keeps taps from falling through to the views
        // underneath it.
        mView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // This order fixes adapter positions: position p > 0 shows framesDrawableId[p - 1], so
        // index 0 is the second item in the row.
        framesDrawableId = new int[]{R.drawable.frame0, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
                R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8};
        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.frame_recyclerview);
        int spacing = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        mRecyclerView.addItemDecoration(new SpacingDecoration(spacing, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FrameAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Row width minus screen width: each item (the "no frame" item plus every frame) is 56dp
        // wide plus spacing on both sides. At 2x density with 8px spacing, 10 items give
        // 10*112 + 10*16 = 1280px. On a 1440px screen that is -160, so the row is centred with
        // 80px margins; on a 1080px screen it is positive and no margin is set.
        int margin = (framesDrawableId.length + 1) * DensityUtil.dip2px(mActivity, 56.0F) + (framesDrawableId.length + 1) * spacing * 2 - ScreenMetrics.get(mActivity).widthPixels;
        if (margin < 0) {
            // The cast relies on the RecyclerView's parent being a LinearLayout; halving the
            // negative overflow gives equal side margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            int m = -margin / 2;
            layoutParams.rightMargin = layoutParams.leftMargin = m;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reverting only when the id changed skips a needless frame change and adapter refresh
        // when nothing new was picked.
        if (lastTimeDrawableId != mFreeStyleView.getFrameDrawableId()) {
            mFreeStyleView.setFrameDrawableId(lastTimeDrawableId);
            mAdapter.refresh();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            // Saving the chosen id before hiding means a later back press finds no difference and
            // keeps the frame.
            lastTimeDrawableId = mFreeStyleView.getFrameDrawableId();
            hide();
        } else {
            // Cancel shares the back path, so it both reverts the frame and runs the base class's
            // back handling.
            onBackPressed();
        }
    }

    public void show(boolean isAdd) {
        super.show();
        if (isAdd) {
            // The first showing adds the inflated view to the container; later showings bring the
            // same view to the front instead of adding it twice.
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
        // Taken each time the panel is shown, this is the id cancel restores.
        lastTimeDrawableId = mFreeStyleView.getFrameDrawableId();
    }

    class FrameHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private ImageView mFilterThumb;
        private ImageView mFilterFrame;

        public FrameHolder(View itemView) {
            super(itemView);
            mFilterThumb = (ImageView) itemView.findViewById(R.id.filter_thumb);
            mFilterFrame = (ImageView) itemView.findViewById(R.id.filter_frame);
            mFilterThumb.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Position 0 is the "no frame" item: padded, on a solid background, with a vector
            // icon, and outlined only while the canvas frame id is 0.
            if (position == 0) {
                int padding = DensityUtil.dip2px(mActivity, 13.0F);
                mFilterThumb.setPadding(padding, padding, padding, padding);
                mFilterThumb.setBackgroundColor(mActivity.getResources().getColor(R.color.item_background_color));
                mFilterThumb.setImageResource(R.drawable.vector_frame_none);
                if (mFreeStyleView.getFrameDrawableId() == 0) {
                    mFilterFrame.setImageResource(R.drawable.selector_border);
                } else {
                    mFilterFrame.setImageDrawable(null);
                }
            } else {
                // Padding and background are reset because a recycled holder may last have shown
                // the "no frame" item.
                mFilterThumb.setPadding(0, 0, 0, 0);
                mFilterThumb.setBackgroundColor(Color.TRANSPARENT);
                mFilterThumb.setImageResource(framesDrawableId[position - 1]);
                if (mFreeStyleView.getFrameDrawableId() == framesDrawableId[position - 1]) {
                    mFilterFrame.setImageResource(R.drawable.selector_border);
                } else {
                    mFilterFrame.setImageDrawable(null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int clickIndex = getAdapterPosition();
            int resourceID = mFreeStyleView.getFrameDrawableId();
            if (clickIndex == 0) {
                // Tapping the already-selected item returns early, so neither the frame nor the
                // adapter is touched.
                if (resourceID == 0) {
                    return;
                }
                mFreeStyleView.setFrameDrawableId(0);
            } else {
                if (framesDrawableId[clickIndex - 1] == resourceID) {
                    return;
                }
                mFreeStyleView.setFrameDrawableId(framesDrawableId[clickIndex - 1]);
            }
            // After the new id is set, the adapter refresh lets items bind again against it, so
            // the border moves.
            mAdapter.refresh();
        }
    }
}
