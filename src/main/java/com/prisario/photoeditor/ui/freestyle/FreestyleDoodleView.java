/*
 * Drives the doodle panel over a DrawView found in the activity. Tool buttons pick the pen style,
 * a horizontal color list picks the pen color, and a SizeView from the activity sets the pen size.
 * The DrawView reports touches and undo/redo stack sizes back through the listener interfaces this
 * class implements; these fold the size panel and switch the undo and redo buttons on or off. show
 * enables drawing and shows the size panel. Ok saves the drawing and hides the panel, while cancel
 * and back clear the unsaved path. The class is also the Runnable posted to fold the size panel
 * after three seconds.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.DrawTool;
import com.prisario.photoeditor.myview.DrawView;
import com.prisario.photoeditor.myview.OnSizeChangedListener;
import com.prisario.photoeditor.myview.PathStackListener;
import com.prisario.photoeditor.myview.SizeView;
import com.prisario.photoeditor.myview.TouchDownListener;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;

import photo.editor.photofilter.photocollage.R;

public class FreestyleDoodleView extends FunctionView implements View.OnClickListener, TouchDownListener, PathStackListener, OnSizeChangedListener, Runnable {

    /**
     * Stroke width sent to the DrawView; the starting value of 4 matches size index 1 in
     * onSizeChanged.
     */
    private int mPenSize;
    DrawView mDrawView;
    private View mDoodleRedoBtn;
    private View mDoodleUndoBtn;
    DoodlePenColorAdapter mDoodlePenAdapter;
    private View mView;
    private View mCurrentSelectedView;
    /**
     * Index into the adapter's colors; it starts at 0, so the first color is both the initial
     * SizeView color and the checked swatch.
     */
    int mCurrentSelectIndex;
    SizeView mSizeColorView;
    /**
     * Kept so that a color tap while erasing can call onClick with this view.
     */
    View mPenHanWrite;


    public FreestyleDoodleView(FreeStyleActivity activity) {
        super(activity);
        mDrawView = (DrawView) activity.findViewById(R.id.draw_view);
        mPenSize = 4;
        mDrawView.setPenSize(mPenSize);
        mDrawView.setOnPathStackChanged(this);
        mDrawView.setOnTouchDownListener(this);

        mView = activity.getLayoutInflater().inflate(R.layout.collage_doodle_view, null);
        // Consume touches so they don't reach the views below the panel
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        mDoodleUndoBtn = mView.findViewById(R.id.doodle_undo_btn);
        mDoodleUndoBtn.setOnClickListener(this);
        // Undo and redo start dimmed and disabled; onPathStackChanged updates them once the
        // DrawView reports stack sizes.
        mDoodleUndoBtn.setAlpha(0.4f);
        mDoodleUndoBtn.setEnabled(false);

        mDoodleRedoBtn = mView.findViewById(R.id.doodle_redo_btn);
        mDoodleRedoBtn.setOnClickListener(this);
        mDoodleRedoBtn.setAlpha(0.4f);
        mDoodleRedoBtn.setEnabled(false);

        mPenHanWrite = mView.findViewById(R.id.pen_hand_write);
        mPenHanWrite.setOnClickListener(this);
        // The freehand pen is the tool highlighted at start; updateView moves the highlight on
        // each tool tap.
        mCurrentSelectedView = mPenHanWrite;
        mCurrentSelectedView.setSelected(true);
        mView.findViewById(R.id.pen_line).setOnClickListener(this);
        mView.findViewById(R.id.pen_rect).setOnClickListener(this);
        mView.findViewById(R.id.pen_oval).setOnClickListener(this);
        mView.findViewById(R.id.pen_arrow).setOnClickListener(this);
        mView.findViewById(R.id.doodle_eraser).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.doodle_pen_recycler_view);
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.color_item_space);
        recyclerView.addItemDecoration(new SpacingDecoration(space, false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mDoodlePenAdapter = new DoodlePenColorAdapter(this);
        recyclerView.setAdapter(mDoodlePenAdapter);

        mSizeColorView = (SizeView) activity.findViewById(R.id.pen_size_color_view);
        // Reads colors from the adapter, so the adapter must already exist, as set on the line
        // above.
        mSizeColorView.updateColor(1, mDoodlePenAdapter.colors[mCurrentSelectIndex]);
        mSizeColorView.setOnSizeChangedListener(this);

        // Fold the size/color panel automatically after a delay
        mSizeColorView.postDelayed(this, 3000);
        // Scrolls the color list so the selected index, 0 at construction, sits at the start.
        linearLayoutManager.scrollToPositionWithOffset(mCurrentSelectIndex, 0);
    }


    @Override
    public void onClick(View v) {
        // The id passes through two switches. The first moves the tool highlight for the six tool
        // buttons, whose cases fall through to the end of that switch; the second performs the
        // action. A tool tap therefore does both.
        int id = v.getId();
        switch (id) {
            case R.id.pen_hand_write:
            case R.id.pen_line:
            case R.id.pen_rect:
            case R.id.pen_oval:
            case R.id.pen_arrow:
            case R.id.doodle_eraser:
                updateView(v);
        }
        switch (id) {
            case R.id.cancel_btn:
                // Cancel drops the current path before hiding, while ok saves state first.
                mDrawView.clearPath();
                hide();
                break;
            case R.id.doodle_undo_btn:
                mDrawView.undo();
                break;
            case R.id.doodle_redo_btn:
                mDrawView.redo();
                break;
            case R.id.ok_btn:
                mDrawView.saveState();
                hide();
                break;
            case R.id.pen_hand_write:
                mDrawView.setPenStyle(DrawTool.PEN);
                break;
            case R.id.pen_line:
                mDrawView.setPenStyle(DrawTool.LINE);
                break;
            case R.id.pen_rect:
                mDrawView.setPenStyle(DrawTool.RECT);
                break;
            case R.id.pen_oval:
                mDrawView.setPenStyle(DrawTool.OVAL);
                break;
            case R.id.pen_arrow:
                mDrawView.setPenStyle(DrawTool.ARROW);
                break;
            case R.id.doodle_eraser:
                mDrawView.setPenStyle(DrawTool.ERASER);
                break;
        }
    }


    /**
     * Keeps exactly one tool view selected: the previous one is cleared before the new one is
     * marked.
     */
    private void updateView(View clickView) {
        mCurrentSelectedView.setSelected(false);
        mCurrentSelectedView = clickView;
        mCurrentSelectedView.setSelected(true);
    }

    @Override
    public void OnTouchDown() {
        mSizeColorView.fold();
    }

    @Override
    public void onPathStackChanged(int oldStackSize, int undoStackSize) {
        // Each button is enabled only when its stack is non-empty; for example, sizes (3, 0) give
        // a full-alpha undo and a dimmed, disabled redo.
        mDoodleUndoBtn.setAlpha(oldStackSize > 0 ? 1.0f : 0.4f);
        mDoodleUndoBtn.setEnabled(oldStackSize > 0);
        mDoodleRedoBtn.setAlpha(undoStackSize > 0 ? 1.0f : 0.4f);
        mDoodleRedoBtn.setEnabled(undoStackSize > 0);
    }

    @Override
    public void onSizeChanged(int index) {
        // Maps the SizeView index to a stroke width: 0 gives 2, 1 gives 4, 2 gives 7. Any other
        // index keeps the previous width but still sends it again.
        switch (index) {
            case 0:
                mPenSize = 2;
                break;
            case 1:
                mPenSize = 4;
                break;
            case 2:
                mPenSize = 7;
                break;
        }
        mDrawView.setPenSize(mPenSize);
        // Cancels the fold posted in the constructor, so the delayed fold no longer runs;
        // OnTouchDown can still fold the panel.
        mSizeColorView.removeCallbacks(this);
    }

    @Override
    public void run() {
        mSizeColorView.fold();
    }

    /**
     * As in the other panels, add should be true only the first time, because a view with a parent
     * cannot be added again.
     */
    public void show(boolean add) {
        super.show();
        if(add) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
        mSizeColorView.setVisibility(View.VISIBLE);
        mDrawView.setDrawEnable(true);
    }


    @Override
    public void hide() {
        super.hide();
        mSizeColorView.setVisibility(View.INVISIBLE);
        mDrawView.setDrawEnable(false);
    }

    /**
     * Back throws away the unsaved path, as cancel does, before the base class handles the press.
     */
    @Override
    public boolean onBackPressed() {
        mDrawView.clearPath();
        return super.onBackPressed();
    }

    /**
     * Color swatch holder; it reads the colors, the selected index and the DrawView straight from
     * its FreestyleDoodleView.
     */
    static class DoodlePenHold extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FreestyleDoodleView doodleView;

        private final ImageView mColorImg;

        public DoodlePenHold(FreestyleDoodleView doodleView, View itemView) {
            super(itemView);
            this.doodleView = doodleView;
            mColorImg = (ImageView) itemView.findViewById(R.id.color_item);
            itemView.setOnClickListener(this);
        }

        public void bind(int index) {
            Drawable drawable = ContextCompat.getDrawable(((FreestyleDoodleView) doodleView).mActivity, R.drawable.shape_color_item_background);
            // LightingColorFilter(color, 0) multiplies each channel by the color's channel divided
            // by 255 and adds nothing, so a white pixel of the shape becomes exactly the swatch
            // color.
            drawable.setColorFilter(new LightingColorFilter(doodleView.mDoodlePenAdapter.colors[index], 0));
            mColorImg.setBackground(drawable);
            // Only the selected index shows the check mark; other rows clear their image so that a
            // recycled row loses it.
            if(doodleView.mCurrentSelectIndex == index) {
                mColorImg.setImageResource(R.drawable.vector_check);
            } else {
                mColorImg.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Rebinds the old index, then the new one, so the check mark moves; the index has to
            // change between the two calls.
            doodleView.mDoodlePenAdapter.notifyItemChanged(doodleView.mCurrentSelectIndex);
            doodleView.mCurrentSelectIndex = getAdapterPosition();
            doodleView.mDoodlePenAdapter.notifyItemChanged(doodleView.mCurrentSelectIndex);
            doodleView.mDrawView.setPenColor(doodleView.mDoodlePenAdapter.colors[doodleView.mCurrentSelectIndex]);
            // Picking a color while erasing switches back to the pen
            if(doodleView.mDrawView.getPenStyle() == DrawTool.ERASER) {
                // Goes through onClick so the highlight and the pen style change together, just as
                // a tap on the freehand button does.
                doodleView.onClick (doodleView.mPenHanWrite);
            }
            // Sends the chosen color to the size panel after any switch away from the eraser.
            doodleView.mSizeColorView.updateCurrentColor(doodleView.mDoodlePenAdapter.colors[doodleView.mCurrentSelectIndex]);
        }

    }
}
