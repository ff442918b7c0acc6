/*
 * Controls the border color panel. It inflates the border layout, turns each color seek bar change
 * into a border color for the activity, and sends the back button to the activity's back handling.
 * On the first show the layout is added to the shared function view group; on later shows it is
 * only raised to the front above the other panels there.
 */
package com.prisario.photoeditor.ui.picsew;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.PicsewActivity;
import com.prisario.photoeditor.myview.ColorSeekBar;

import photo.editor.photofilter.photocollage.R;

public class BorderView extends FunctionViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final ColorSeekBar mColorSeekBar;
    private View mBorderLayout;

    public BorderView(PicsewActivity activity) {
        super(activity);
        mBorderLayout = activity.getLayoutInflater().inflate(R.layout.freestyle_border_layout, null);
        // Consume all touches so they don't reach the views below the panel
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
        // getColor maps the progress value to a color. fromUser is not checked, so changes made in
        // code also set the border.
        int color = mColorSeekBar.getColor(progress);
        mActivity.setBorder(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Tells the color bar a drag is in progress; onStopTrackingTouch clears it again.
        mColorSeekBar.setIsStartTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }

    public void show(boolean firstTime) {
        // The base show starts the slide-in of the function view group and reports bottom state 1
        // to the activity.
        super.show();
        // firstTime must be true only once: adding the same layout again would throw, because a
        // view can have only one parent.
        if (firstTime) {
            mFunctionViewGroup.addView(mBorderLayout);
        } else {
            mFunctionViewGroup.bringChildToFront(mBorderLayout);
        }
    }
}
