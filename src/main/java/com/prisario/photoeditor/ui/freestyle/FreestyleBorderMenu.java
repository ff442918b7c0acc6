/*
 * Lets the user set the border width of the freestyle photos with a seek bar. The colour comes
 * from a row of swatches built at run time from a colour resource array, or from the colour
 * picker. Each choice is written straight to the FreeStyleView, and show reads the width and
 * colour back from it, so the view holds the only state. refreshSelection compares each swatch's
 * colour with the view's to mark the current one.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DensityUtils;

/**
 * Border around each photo of the freestyle collage: its width (a seek bar, 0 to MAX_BORDER_DP)
 * and its colour (a row of swatches, the first of which starts the colour picker).
 */
public class FreestyleBorderMenu extends BaseMenu implements SeekBar.OnSeekBarChangeListener {
    private static final int MAX_BORDER_DP = 12;

    private final FreestyleActivity mActivity;
    private final FreeStyleView freeStyleView;
    private final SeekBar seekBar;
    private final LinearLayout colorLayout;
    private final int[] colors;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        seekBar = view.findViewById(R.id.freestyle_border_seek_bar);
        // The bar's range is the pixel count dp2px gives for MAX_BORDER_DP, and its progress goes
        // to setBorderWidth unconverted; for example, if 12 dp maps to 36 px, widths run from 0 to
        // 36.
        seekBar.setMax(DensityUtils.dp2px(activity, MAX_BORDER_DP));
        seekBar.setOnSeekBarChangeListener(this);
        colorLayout = view.findViewById(R.id.freestyle_border_colors);
        // One swatch is made for each entry of this array, in order, and refreshSelection pairs
        // each child of colorLayout with colors[i] by that order.
        colors = activity.getResources().getIntArray(R.array.stitch_border_colors);
        int size = DensityUtils.dp2px(activity, 32);
        view.findViewById(R.id.freestyle_border_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onColorPickerStart();
            }
        });
        for (final int color : colors) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(DensityUtils.dp2px(activity, 8));
            colorLayout.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onColorPickerEnd();
                    setBorderColor(color);
                }
            });
        }
        view.findViewById(R.id.freestyle_border_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onColorPickerEnd();
                mActivity.hideMenu();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_freestyle_border;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 120);
    }

    @Override
    public void show() {
        // The float width is truncated to an int for the bar; for example, 4.7 shows as 4.
        seekBar.setProgress((int) freeStyleView.getBorderWidth());
        refreshSelection();
    }

    @Override
    public void hide() {
        mActivity.onColorPickerEnd();
    }

    /**
     * A colour taken with the colour picker.
     */
    public void setPickerColor(int color) {
        // The picker's colour goes through the same path as a swatch, so the swatch marks update
        // as well.
        setBorderColor(color);
    }

    private void setBorderColor(int color) {
        freeStyleView.setBorderColor(color);
        refreshSelection();
    }

    /**
     * The swatch of the current colour is the one drawn smaller.
     */
    private void refreshSelection() {
        for (int i = 0; i < colorLayout.getChildCount(); i++) {
            View swatch = colorLayout.getChildAt(i);
            // Colours are compared exactly, so a picker colour that matches no entry leaves every
            // swatch at full size.
            float scale = colors[i] == freeStyleView.getBorderColor() ? 0.7f : 1f;
            swatch.setScaleX(scale);
            swatch.setScaleY(scale);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write the width, so the setProgress call in show does not write the
        // truncated value back.
        if (fromUser) {
            freeStyleView.setBorderWidth(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
