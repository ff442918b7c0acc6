/*
 * Shows the freestyle border panel. Every progress change on its color seek bar sets the border
 * color of the FreeStyleView, and its back button hands control to the activity's back handling.
 * show either adds the panel to the function view group or brings the already added panel to the
 * front.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;

import photo.editor.photofilter.photocollage.R;

public class BorderView extends FunctionView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private View mBorderLayout;
    private FreeStyleView mFreeStyleView;
    private final ColorSeekBar mColorSeekBar;

    public BorderView(FreeStyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        mFreeStyleView = freeStyleView;
        mBorderLayout = activity.getLayoutInflater().inflate(R.layout.freestyle_border_layout, null);
        // Consuming every touch keeps taps on the panel from reaching the views beneath it.
        mBorderLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBorderLayout.findViewById(R.id.back_btn).setOnClickListener(this);
        mColorSeekBar = mBorderLayout.findViewById(R.id.color_seek_bar);
        mColorSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The color is applied on each progress change, whether or not it came from the user.
        int color = mColorSeekBar.getColor(progress);
        mFreeStyleView.setBorderColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The touch flag is set on press and cleared on release.
        mColorSeekBar.setIsStartTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }

    public void show(boolean addNewFunctionView) {
        super.show();
        if (addNewFunctionView) {
            mFunctionViewGroup.addView(mBorderLayout);
        } else {
            mFunctionViewGroup.bringChildToFront(mBorderLayout);
        }
    }
}
