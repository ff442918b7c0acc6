/*
 * Builds the stitch screen's border menu from two controls. A seek bar writes the border width to
 * the StitchView as the user drags, and one swatch per entry of the stitch_border_colors array
 * sets the border colour. show loads the current width and marks the matching swatch, and a colour
 * tap re-marks at once. Width is in pixels throughout, since the bar's maximum is MAX_BORDER_DP
 * converted to pixels.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtils;

import res.R;

/**
 * Border of the strip: its width (a seek bar, 0 to MAX_BORDER_DP) and its colour (a row of
 * swatches).
 */
public class StitchBorderMenu extends BaseMenu implements SeekBar.OnSeekBarChangeListener {
    private static final int MAX_BORDER_DP = 24;

    private final StitchActivity mActivity;
    private final StitchView stitchView;
    private final SeekBar seekBar;
    private final LinearLayout colorLayout;

    public StitchBorderMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        seekBar = view.findViewById(R.id.stitch_border_seek_bar);
        // The bar's range is in pixels, so 24 dp at density 2 gives a maximum of 48. The progress
        // then goes unconverted to setBorderWidth.
        seekBar.setMax(DensityUtils.dp2px(activity, MAX_BORDER_DP));
        seekBar.setOnSeekBarChangeListener(this);
        colorLayout = view.findViewById(R.id.stitch_border_colors);
        int[] colors = activity.getResources().getIntArray(R.array.stitch_border_colors);
        int size = DensityUtils.dp2px(activity, 32);
        // Swatches are added in array order, which refreshSelection relies on to pair child i with
        // colors[i].
        for (final int color : colors) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(DensityUtils.dp2px(activity, 8));
            colorLayout.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour reaches the view before refreshSelection runs, so the new swatch
                    // is the one marked.
                    StitchBorderMenu.this.stitchView.setBorderColor(color);
                    refreshSelection();
                }
            });
        }
        view.findViewById(R.id.stitch_border_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.hideMenu();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_stitch_border;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 120);
    }

    @Override
    public void show() {
        // Set from code, so onProgressChanged sees fromUser false and does not write the width
        // back.
        seekBar.setProgress(stitchView.getBorderWidth());
        refreshSelection();
    }

    /**
     * The swatch of the current colour is the one drawn smaller.
     */
    private void refreshSelection() {
        int[] colors = mActivity.getResources().getIntArray(R.array.stitch_border_colors);
        for (int i = 0; i < colorLayout.getChildCount(); i++) {
            View swatch = colorLayout.getChildAt(i);
            // The swatch equal to the current colour shrinks to 70%. If no entry matches, all stay
            // full size, and equal entries all shrink together.
            float scale = colors[i] == stitchView.getBorderColor() ? 0.7f : 1f;
            swatch.setScaleX(scale);
            swatch.setScaleY(scale);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            stitchView.setBorderWidth(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
