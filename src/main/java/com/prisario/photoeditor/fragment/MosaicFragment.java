/*
 * Builds a DoodleView over the editor's current bitmap and lets three buttons choose what a stroke
 * paints: the mosaic colour made once when the view is created, a blurred colour built through the
 * thread pool when the blur button is picked, or the eraser. The size bar, undo and redo act
 * directly on the doodle view. The view's stack callback keeps the undo and redo buttons enabled
 * only while there is something to undo or redo. Cancel goes through the activity's back handling,
 * while OK asks the doodle view to save, with MosaicDoodleCallback as its callback.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.myview.doodle.DoodleColor;
import com.prisario.photoeditor.myview.doodle.DoodleDefaultTouchDetector;
import com.prisario.photoeditor.myview.doodle.DoodleOnTouchGestureListener;
import com.prisario.photoeditor.myview.doodle.DoodlePen;
import com.prisario.photoeditor.myview.doodle.DoodleShape;
import com.prisario.photoeditor.myview.doodle.DoodleStackChangedListener;
import com.prisario.photoeditor.myview.doodle.DoodleView;
import com.prisario.photoeditor.utils.RsBlurHelper;

import photo.editor.photofilter.photocollage.R;

/**
 * Mosaic editing screen over the editor's photo, on the doodle view MosaicActivity paints with:
 * strokes paint the photo's mosaic (cells of 30 screen pixels), its blur, or the photo back
 * (eraser), as wide as the size bar sets; OK hands the painted photo to the editor.
 */
public class MosaicFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, DoodleStackChangedListener {

    private View mMosaicUndoBtn, mMosaicRedoBtn;

    DoodleView mDoodleView;

    PhotoEditorActivity mActivity;

    SeekBar mPenSizeSb;

    /**
     * Mosaic colour built once in onCreateView from the doodle view's bitmap; the mosaic button
     * puts it back as the stroke colour.
     */
    DoodleColor mMosaicColor;

    DoodleColor mBlurColor;

    private RsBlurHelper mRsBlur;

    /**
     * The pen installed at creation, and installed again by getBlurColor.
     */
    private MosaicDoodleListener mMosaicPen;

    /**
     * The tool button shown as selected. It starts as the mosaic button and is never null after
     * onCreateView, which setSelectedView and the blur button's early return rely on.
     */
    private View mCurrentSelectedView;

    /** The photo blurred by radius, as a colour; the blur button makes it once (MosaicBlurTask). */
    final DoodleColor getBlurColor(int radius) {
        // Replaces the BRUSH pen that the blur button set with the mosaic listener, before the
        // blur is made.
        mDoodleView.setPen(mMosaicPen);
        // Blurs the doodle view's bitmap at the given radius and wraps the result as a bitmap
        // colour, so strokes paint blurred pixels.
        return new DoodleColor(mRsBlur.blur(mDoodleView.getBitmap(), radius));
    }

    /** Progress 0 gives a pen 10 screen pixels wide, 100 gives 60; in image pixels. */
    final float calculatePenSize(int seekBarProgress) {
        // For example, progress 40 gives (40 + 20) / 2 = 30 units, which are then multiplied by
        // the view's unit size; the +20 keeps the thinnest pen above zero.
        return (seekBarProgress + 20) / 2.0f * mDoodleView.getUnitSize();
    }

    private void setSelectedView(View view) {
        // The old button is cleared before the new one is marked, so one tool button shows as
        // selected at a time.
        mCurrentSelectedView.setSelected(false);
        mCurrentSelectedView = view;
        mCurrentSelectedView.setSelected(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity; with any other activity this cast throws.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            // Cancel leaves through the activity's back handling instead of saving.
            mActivity.onBackPressed();
        } else if (id == R.id.ok_btn) {
            // OK saves through the doodle view, which was built with MosaicDoodleCallback as its
            // callback.
            mDoodleView.save();
        } else if (id == R.id.mosaic_undo_btn) {
            mDoodleView.undo();
        } else if (id == R.id.mosaic_redo_btn) {
            mDoodleView.redo();
        } else if (id == R.id.mosaic_btn0) {
            // The mosaic button has no early return, so tapping it again re-applies the brush and
            // the mosaic colour.
            mDoodleView.setPen(DoodlePen.BRUSH);
            mDoodleView.setColor(mMosaicColor);
            setSelectedView(v);
        } else if (id == R.id.mosaic_btn1) {
            // Picking blur while it is already selected does nothing, so repeated taps do not
            // rebuild the blur.
            if (mCurrentSelectedView == v) {
                return;
            }
            mDoodleView.setPen(DoodlePen.BRUSH);
            setSelectedView(v);
            // The blurred colour is built through the thread pool by MosaicBlurTask, not within
            // this click.
            ThreadPool.execute(new MosaicBlurTask(this));
        } else if (id == R.id.mosaic_eraser) {
            // The eraser only swaps the pen and leaves the current colour as it was.
            mDoodleView.setPen(DoodlePen.ERASER);
            setSelectedView(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mosaicFragmentView = inflater.inflate(R.layout.fragment_mosaic, null);
        // Touches on the fragment's empty areas stop here, above the editor.
        mosaicFragmentView.setOnTouchListener(this);
        mosaicFragmentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mosaicFragmentView.findViewById(R.id.ok_btn).setOnClickListener(this);

        mMosaicUndoBtn = mosaicFragmentView.findViewById(R.id.mosaic_undo_btn);
        mMosaicUndoBtn.setOnClickListener(this);
        // Undo and redo start dimmed and disabled, the same state that onStackChanged gives for
        // zero counts.
        mMosaicUndoBtn.setAlpha(0.4f);
        mMosaicUndoBtn.setEnabled(false);
        mMosaicRedoBtn = mosaicFragmentView.findViewById(R.id.mosaic_redo_btn);
        mMosaicRedoBtn.setOnClickListener(this);
        mMosaicRedoBtn.setAlpha(0.4f);
        mMosaicRedoBtn.setEnabled(false);

        mPenSizeSb = mosaicFragmentView.findViewById(R.id.pen_size_seek_bar);
        mPenSizeSb.setOnSeekBarChangeListener(this);
        // Mosaic is the starting tool, so its button starts selected and becomes the first tracked
        // selection.
        mCurrentSelectedView = mosaicFragmentView.findViewById(R.id.mosaic_btn0);
        mCurrentSelectedView.setOnClickListener(this);
        mCurrentSelectedView.setSelected(true);
        mosaicFragmentView.findViewById(R.id.mosaic_btn1).setOnClickListener(this);
        mosaicFragmentView.findViewById(R.id.mosaic_eraser).setOnClickListener(this);

        mRsBlur = new RsBlurHelper(mActivity);
        // The doodle view paints over the editor's current bitmap, taken from EditHistory.
        mDoodleView = new DoodleView(mActivity, EditHistory.getInstance().getBitmap(), true, new MosaicDoodleCallback(this), null);
        mDoodleView.setOnStackChangedListener(this);
        DoodleOnTouchGestureListener touchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, null);
        mDoodleView.setDefaultTouchDetector(new DoodleDefaultTouchDetector(mActivity, touchGestureListener));
        mMosaicPen = new MosaicDoodleListener(this);
        // Strokes start with the mosaic listener as pen and free-hand shape.
        mDoodleView.setPen(mMosaicPen);
        mDoodleView.setShape(DoodleShape.HAND_WRITE);
        // Mosaic cells of 30 are computed here once and reused each time the mosaic button is
        // chosen.
        mMosaicColor = MosaicActivity.getMosaicColor(mActivity, mDoodleView.getBitmap(), 30);
        mDoodleView.setColor(mMosaicColor);
        ((FrameLayout) mosaicFragmentView.findViewById(R.id.mosaic_view_wrap)).addView(mDoodleView);
        return mosaicFragmentView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user resize the pen; progress set from code leaves the size unchanged.
        if (fromUser) {
            mDoodleView.setSize(calculatePenSize(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        // Each button is opaque and enabled only when its count is above zero. For example,
        // undoCount 2 and redoCount 0 light undo and dim redo.
        mMosaicUndoBtn.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
        mMosaicUndoBtn.setEnabled(undoCount > 0);
        mMosaicRedoBtn.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
        mMosaicRedoBtn.setEnabled(redoCount > 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
