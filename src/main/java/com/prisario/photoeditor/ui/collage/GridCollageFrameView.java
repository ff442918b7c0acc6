/*
 * Frame chooser panel for the collage. It builds the list of frame drawables, fills a horizontal
 * list through FrameAdapter and FrameHolder, and centres that list when it is narrower than the
 * screen. show records the collage's frame id in lastTimeDrawableId. Taps in the list change the
 * frame live, confirm keeps the change by updating that record, and cancel or back restore the
 * recorded frame.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.ui.panel.FunctionPanel;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public class GridCollageFrameView extends FunctionPanel implements View.OnClickListener {
    FrameAdapter mAdapter;
    private View mView;
    JigsawModelLayout mCollageView;
    /**
     * Frame choices in list order. List position p shows entry p - 1, because position 0 is the
     * "no frame" entry.
     */
    int[] framesDrawableId;
    /**
     * Frame id to restore on cancel or back; 0 means no frame.
     */
    private int lastTimeDrawableId;

    public GridCollageFrameView(GridCollageActivity activity, JigsawModelLayout collageView) {
        super(activity);
        this.mCollageView = collageView;
        mView = mActivity.getLayoutInflater().inflate(R.layout.collage_frame_view, null);
        //消耗屏幕事件
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        framesDrawableId = new int[]{
                R.drawable.frame0,
                R.drawable.frame1,
                R.drawable.frame2,
                R.drawable.frame3,
                R.drawable.frame4,
                R.drawable.frame5,
                R.drawable.frame6,
                R.drawable.frame7,
                R.drawable.frame8,};

        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        RecyclerView collageFrameRecyclerView = mView.findViewById(R.id.frame_recyclerview);
        // Spacing in pixels applied by SpacingDecoration, also used below to estimate the row
        // width.
        int spaceItem = activity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        collageFrameRecyclerView.addItemDecoration(new SpacingDecoration(spaceItem, false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(collageFrameRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        collageFrameRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FrameAdapter(this);
        collageFrameRecyclerView.setAdapter(mAdapter);
        // Each item (the "no frame" item plus every frame) is 56dp wide plus twice the spacing.
        // Example: 10 items at 8px spacing with 56dp = 168px give 1840px. On a 1920px-wide screen
        // gap = -80, so each margin is 40px and the row is centred. A positive gap leaves the
        // margins unchanged.
        int gap = spaceItem * 2 * (framesDrawableId.length + 1) + (framesDrawableId.length + 1) * DensityUtils.dp2px(activity, 56.0F) - ScreenMetrics.getDisplayMetrics(activity).widthPixels;
        if (gap < 0) {
            // The cast requires the list's parent in collage_frame_view to be a LinearLayout. The
            // margins are edited on the existing params object.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) collageFrameRecyclerView.getLayoutParams();
            layoutParams.leftMargin = -gap / 2;
            layoutParams.rightMargin = -gap / 2;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Revert only when the frame changed. notifyDataSetChanged redraws the selection borders.
        if (lastTimeDrawableId != mCollageView.getFrameDrawableId()) {
            mCollageView.setFrameDrawableId(lastTimeDrawableId);
            mAdapter.notifyDataSetChanged();
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            // Recording the current frame first makes onBackPressed find no change if it runs
            // later.
            lastTimeDrawableId = mCollageView.getFrameDrawableId();
            hide();
        } else {
            // Cancel is the only other button registered here. It reverts through onBackPressed,
            // which then passes to the base class's back handling.
            onBackPressed();
        }
    }

    public void show(boolean padding) {
        super.show();
        if (padding) mFunctionViewGroup.addView(mView);
        else mFunctionViewGroup.bringChildToFront(mView);
        // The frame id is taken on each show, so cancelling returns to the frame the panel opened
        // with.
        lastTimeDrawableId = mCollageView.getFrameDrawableId();
    }
}
