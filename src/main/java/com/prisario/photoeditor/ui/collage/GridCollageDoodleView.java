/*
 * Doodle panel that drives the shared DrawView: tool buttons set the pen style, the palette
 * adapter sets the color, and the SizeView picks one of three stroke widths. DrawView reports its
 * undo and redo stack sizes through onPathStackChanged, which enables or dims the two buttons.
 * show adds or raises the panel and enables drawing, and hide disables drawing and hides the size
 * view. Confirm saves the drawn paths, while cancel and back clear them.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.myview.DrawTool;
import com.prisario.photoeditor.myview.DrawView;
import com.prisario.photoeditor.myview.OnSizeChangedListener;
import com.prisario.photoeditor.myview.PathStackListener;
import com.prisario.photoeditor.myview.SizeView;
import com.prisario.photoeditor.myview.TouchDownListener;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.prisario.photoeditor.ui.panel.FunctionPanel;

import photo.editor.photofilter.photocollage.R;

public class GridCollageDoodleView extends FunctionPanel
        implements View.OnClickListener, TouchDownListener, PathStackListener, OnSizeChangedListener, Runnable {
    SizeView mSizeColorView;
    private View mView;
    DrawView mDrawView;
    DoodlePenColorAdapter mDoodlePenAdapter;
    /**
     * Palette index of the current color, shared with DoodlePenHold; it starts at 0, the first
     * color.
     */
    int mCurrentSelectIndex;
    private View mDoodleUndoBtn;
    private View mDoodleRedoBtn;
    private int mPenSize;
    /**
     * Package-visible so that DoodlePenHold can simulate a tap on it when it leaves the eraser.
     */
    View mPenHanWrite;
    /**
     * Tool button shown as selected. It starts as the hand-write pen and is never null, which
     * updateView relies on.
     */
    private View mCurrentSelectedView;

    public GridCollageDoodleView(GridCollageActivity activity) {
        super(activity);
        mDrawView = activity.findViewById(R.id.draw_view);
        // The value 4 matches size level 1 in onSizeChanged, the level the SizeView is given
        // below.
        mPenSize = 4;
        mDrawView.setPenSize(mPenSize);
        mDrawView.setOnPathStackChanged(this);
        mDrawView.setOnTouchDownListener(this);
        mView = activity.getLayoutInflater().inflate(R.layout.collage_doodle_view, null);
        //消耗屏幕事件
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
        // Undo and redo start dimmed and disabled until onPathStackChanged reports entries.
        mDoodleUndoBtn.setAlpha(0.4f);
        mDoodleUndoBtn.setEnabled(false);
        mDoodleRedoBtn = mView.findViewById(R.id.doodle_redo_btn);
        mDoodleRedoBtn.setOnClickListener(this);
        mDoodleRedoBtn.setAlpha(0.4f);
        mDoodleRedoBtn.setEnabled(false);
        mPenHanWrite = mView.findViewById(R.id.pen_hand_write);
        mPenHanWrite.setOnClickListener(this);
        mCurrentSelectedView = mPenHanWrite;
        mCurrentSelectedView.setSelected(true);
        mView.findViewById(R.id.pen_line).setOnClickListener(this);
        mView.findViewById(R.id.pen_rect).setOnClickListener(this);
        mView.findViewById(R.id.pen_oval).setOnClickListener(this);
        mView.findViewById(R.id.pen_arrow).setOnClickListener(this);
        mView.findViewById(R.id.doodle_eraser).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(R.id.doodle_pen_recycler_view);
        int spaceItem = activity.getResources().getDimensionPixelSize(R.dimen.color_item_space);
        recyclerView.addItemDecoration(new SpacingDecoration(spaceItem, false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mDoodlePenAdapter = new DoodlePenColorAdapter(this);
        recyclerView.setAdapter(mDoodlePenAdapter);
        mSizeColorView = activity.findViewById(R.id.pen_size_color_view);
        // Level 1 and the first palette color, which match the pen size and selection set above.
        mSizeColorView.updateColor(1, mDoodlePenAdapter.colors[mCurrentSelectIndex]);
        mSizeColorView.setOnSizeChangedListener(this);
        // Runs this panel's run() after 3 seconds to fold the size view; onSizeChanged cancels it
        // once the user picks a size.
        mSizeColorView.postDelayed(this, 3000L);
        // Scrolls the palette so that the selected swatch sits at the start of the row.
        linearLayoutManager.scrollToPositionWithOffset(mCurrentSelectIndex, 0);
    }

    private void updateView(View view) {
        // Moves the selected state from the previous tool button to the tapped one, so only the
        // tapped tool stays highlighted.
        mCurrentSelectedView.setSelected(false);
        mCurrentSelectedView = view;
        mCurrentSelectedView.setSelected(true);
    }

    @Override
    public void OnTouchDown() {
        // Starting a stroke folds the size picker.
        mSizeColorView.fold();
    }

    @Override
    public void hide() {
        super.hide();
        mSizeColorView.setVisibility(View.INVISIBLE);
        mDrawView.setDrawEnable(false);
    }

    @Override
    public boolean onBackPressed() {
        // Back discards the drawing by clearing the draw view's paths before the base class
        // handles the panel.
        mDrawView.clearPath();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                mDrawView.clearPath();
                hide();
            }
            break;
            case R.id.ok_btn: {
                // Confirm keeps the drawing by saving the DrawView's state instead of clearing it.
                mDrawView.saveState();
                hide();
            }
            break;
            case R.id.doodle_undo_btn: {
                mDrawView.undo();
            }
            break;
            case R.id.doodle_redo_btn: {
                mDrawView.redo();
            }
            break;
            case R.id.pen_hand_write: {
                mDrawView.setPenStyle(DrawTool.PEN);
                updateView(v);
            }
            break;
            case R.id.pen_line: {
                mDrawView.setPenStyle(DrawTool.LINE);
                updateView(v);
            }
            break;
            case R.id.pen_rect: {
                mDrawView.setPenStyle(DrawTool.RECT);
                updateView(v);
            }
            break;
            case R.id.pen_oval: {
                mDrawView.setPenStyle(DrawTool.OVAL);
                updateView(v);
            }
            break;
            case R.id.pen_arrow: {
                mDrawView.setPenStyle(DrawTool.ARROW);
                updateView(v);
            }
            break;
            case R.id.doodle_eraser: {
                mDrawView.setPenStyle(DrawTool.ERASER);
                updateView(v);
            }
            break;
        }
    }

    @Override
    public void onPathStackChanged(int undoCount, int redoCount) {
        // Each button is fully opaque and enabled only when its stack has at least one entry, and
        // is dimmed to 0.4 alpha otherwise.
        mDoodleUndoBtn.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
        mDoodleUndoBtn.setEnabled(undoCount > 0);
        mDoodleRedoBtn.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
        mDoodleRedoBtn.setEnabled(redoCount > 0);
    }

    @Override
    public void onSizeChanged(int size) {
        int penSize = mPenSize;
        // Maps the picker's level to a stroke width: 0 gives 2, 1 gives 4 and 2 gives 7. Any other
        // level keeps the current size.
        switch (size) {
            case 0: {
                penSize = 2;
            }
            break;
            case 1: {
                penSize = 4;
            }
            break;
            case 2: {
                penSize = 7;
            }
            break;
        }
        mPenSize = penSize;
        mDrawView.setPenSize(mPenSize);
        // Picking a size cancels the pending auto-fold posted in the constructor.
        mSizeColorView.removeCallbacks(this);
    }

    @Override
    public void run() {
        mSizeColorView.fold();
    }

    public void show(boolean padding) {
        super.show();
        // Pass true only on the first showing, because addView throws if mView already has a
        // parent; false assumes mView is already a child of mFunctionViewGroup.
        if (padding) mFunctionViewGroup.addView(mView);
        else mFunctionViewGroup.bringChildToFront(mView);
        mSizeColorView.setVisibility(View.VISIBLE);
        mDrawView.setDrawEnable(true);
    }
}
