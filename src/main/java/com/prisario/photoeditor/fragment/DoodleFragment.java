/*
 * Runs the doodle screen, where the user draws over the current edit bitmap. onCreateView wires
 * the toolbar buttons, the colour RecyclerView, whose DoodlePenHold rows read and write this
 * fragment's package-private fields, the DoodleView and the size/colour panel. Tool buttons go
 * through onClick into setPen, which keeps one highlighted button and sets pen, shape and stroke
 * size. The panel reports size changes through onSizeChanged, and the DoodleView reports undo/redo
 * stack changes through onStackChanged. mActivity is set in onAttach and must be set before
 * onCreateView runs, because onCreateView uses it.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.myview.OnSizeChangedListener;
import com.prisario.photoeditor.myview.TouchDownListener;
import com.prisario.photoeditor.myview.SizeView;
import com.prisario.photoeditor.myview.doodle.DoodleDefaultTouchDetector;
import com.prisario.photoeditor.myview.doodle.DoodleOnTouchGestureListener;
import com.prisario.photoeditor.myview.doodle.DoodlePen;
import com.prisario.photoeditor.myview.doodle.DoodleShape;
import com.prisario.photoeditor.myview.doodle.DoodleStackChangedListener;
import com.prisario.photoeditor.myview.doodle.DoodleView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;

import photo.editor.photofilter.photocollage.R;

/**
 * Implements Runnable only so it can be posted to fold the size/colour panel after a delay.
 */
public class DoodleFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener,
        DoodleStackChangedListener, TouchDownListener, OnSizeChangedListener,Runnable {

    private View mDoodleUndoBtn, mDoodleRedoBtn;

    /**
     * Package-private, like the fields below, so DoodlePenHold can reach them directly.
     */
    DoodleView mDoodleView;

    PhotoEditorActivity mActivity;

    /**
     * mCurrentSelectedView is the highlighted tool button, never null after onCreateView.
     * mPenHanWrite is kept so the colour rows can return to hand-write mode.
     */
    View mCurrentSelectedView, mPenHanWrite;

    /**
     * Base stroke level of 2, 4 or 7, which is multiplied by the view's unit size.
     */
    int mPenSize;

    SizeView mSizeColorView;

    DoodlePenAdapter mDoodlePenAdapter;

    /**
     * Index into mDoodlePenAdapter.colors. It starts at 0 as an int field, so the first colour is
     * selected initially.
     */
    int mCurrentSelectIndex;

    /**
     * Moves the highlight from the old button to the new one, then sets the pen and shape. The
     * eraser gets four times the brush width: with mPenSize 4 and unit size u, a brush is 4u and
     * the eraser 16u.
     */
    private void setPen(View view, com.prisario.photoeditor.myview.doodle.core.DoodlePen pen, DoodleShape shape) {
        mCurrentSelectedView.setSelected(false);
        mCurrentSelectedView = view;
        mCurrentSelectedView.setSelected(true);
        mDoodleView.setPen(pen);
        mDoodleView.setShape(shape);
        mDoodleView.setSize(
                pen == DoodlePen.ERASER ? mPenSize * 4 * mDoodleView.getUnitSize()
                        : mPenSize * mDoodleView.getUnitSize()
        );
    }

    @Override
    public void OnTouchDown() {
        mSizeColorView.fold();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            // Undo and redo are only reachable while onStackChanged has enabled their buttons.
            case R.id.doodle_undo_btn:
                mDoodleView.undo();
                break;
            case R.id.doodle_redo_btn:
                mDoodleView.redo();
                break;
            case R.id.ok_btn:
                mDoodleView.save();
                break;
            case R.id.pen_hand_write:
                setPen(v, DoodlePen.BRUSH, DoodleShape.HAND_WRITE);
                break;
            case R.id.pen_line:
                setPen(v, DoodlePen.BRUSH, DoodleShape.LINE);
                break;
            case R.id.pen_rect:
                setPen(v, DoodlePen.BRUSH, DoodleShape.HOLLOW_ROUND_RECT);
                break;
            case R.id.pen_oval:
                setPen(v, DoodlePen.BRUSH, DoodleShape.HOLLOW_OVAL);
                break;
            case R.id.pen_arrow:
                setPen(v, DoodlePen.BRUSH, DoodleShape.ARROW);
                break;
            // The eraser uses freehand strokes, so it keeps HAND_WRITE.
            case R.id.doodle_eraser:
                setPen(v, DoodlePen.ERASER, DoodleShape.HAND_WRITE);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View doodleFragmentView = inflater.inflate(R.layout.fragment_doodle, null);

        // onTouch returns true, so the root consumes touches that its children do not handle.
        doodleFragmentView.setOnTouchListener(this);

        doodleFragmentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        doodleFragmentView.findViewById(R.id.ok_btn).setOnClickListener(this);

        mDoodleUndoBtn = doodleFragmentView.findViewById(R.id.doodle_undo_btn);
        mDoodleUndoBtn.setOnClickListener(this);
        // Both buttons start dimmed and disabled, the same state onStackChanged gives an empty
        // stack.
        mDoodleUndoBtn.setAlpha(0.4f);
        mDoodleUndoBtn.setEnabled(false);
        mDoodleRedoBtn = doodleFragmentView.findViewById(R.id.doodle_redo_btn);
        mDoodleRedoBtn.setOnClickListener(this);
        mDoodleRedoBtn.setAlpha(0.4f);
        mDoodleRedoBtn.setEnabled(false);

        mPenHanWrite = doodleFragmentView.findViewById(R.id.pen_hand_write);
        mPenHanWrite.setOnClickListener(this);
        // Hand-write starts highlighted, matching the BRUSH/HAND_WRITE set on the DoodleView
        // below.
        mCurrentSelectedView = mPenHanWrite;
        mCurrentSelectedView.setSelected(true);
        doodleFragmentView.findViewById(R.id.pen_line).setOnClickListener(this);
        doodleFragmentView.findViewById(R.id.pen_rect).setOnClickListener(this);
        doodleFragmentView.findViewById(R.id.pen_oval).setOnClickListener(this);
        doodleFragmentView.findViewById(R.id.pen_arrow).setOnClickListener(this);
        doodleFragmentView.findViewById(R.id.doodle_eraser).setOnClickListener(this);

        RecyclerView doodlePenRecyclerView = doodleFragmentView.findViewById(R.id.doodle_pen_recycler_view);
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.color_item_space);
        doodlePenRecyclerView.addItemDecoration(new SpacingDecoration(space, false));
        LinearLayoutManager layoutManager = new LinearLayoutManager(doodlePenRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        doodlePenRecyclerView.setLayoutManager(layoutManager);

        mDoodlePenAdapter = new DoodlePenAdapter(this);
        doodlePenRecyclerView.setAdapter(mDoodlePenAdapter);

        // 4 is the value onSizeChanged maps to size index 1.
        mPenSize = 4;

        // The drawing surface is built on the current bitmap held by the EditHistory singleton,
        // and its stack listener keeps undo/redo in sync.
        mDoodleView = new DoodleView(mActivity, EditHistory.getInstance().getBitmap(), true, new DoodleFragmentCallback(this), null);
        mDoodleView.setOnStackChangedListener(this);
        DoodleOnTouchGestureListener touchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, null);
        DoodleDefaultTouchDetector touchDetector = new DoodleDefaultTouchDetector(mActivity, touchGestureListener);
        mDoodleView.setDefaultTouchDetector(touchDetector);
        mDoodleView.setPen(DoodlePen.BRUSH);
        mDoodleView.setShape(DoodleShape.HAND_WRITE);

        FrameLayout doodleViewWrap = doodleFragmentView.findViewById(R.id.doodle_view_wrap);

        // Index 0 puts the DoodleView below any other children of the wrapper.
        doodleViewWrap.addView(mDoodleView, 0);
        mDoodleView.setOnTouchDownListener(this);
        mSizeColorView = doodleFragmentView.findViewById(R.id.pen_size_color_view);
        mSizeColorView.updateColor(1, mDoodlePenAdapter.colors[mCurrentSelectIndex]);
        mSizeColorView.setOnSizeChangedListener(this);
        // fold the size/color panel automatically after a short delay
        mSizeColorView.postDelayed(this, 3000);
        // Scrolls the colour row so the selected swatch is the first one visible.
        layoutManager.scrollToPositionWithOffset(mCurrentSelectIndex, 0);
        return doodleFragmentView;
    }

    @Override
    public void onSizeChanged(int size) {
        switch (size) {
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

        mDoodleView.setSize(
                mDoodleView.getPen() == DoodlePen.ERASER ? mPenSize * 4 * mDoodleView.getUnitSize()
                        : mPenSize * mDoodleView.getUnitSize()
        );

        // Cancels the pending auto-fold posted in onCreateView, so the panel stays open once the
        // user has changed the size.
        mSizeColorView.removeCallbacks(this);
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        mDoodleUndoBtn.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
        mDoodleUndoBtn.setEnabled(undoCount > 0);
        mDoodleRedoBtn.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
        mDoodleRedoBtn.setEnabled(redoCount > 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void run() {
        mSizeColorView.fold();
    }
}
