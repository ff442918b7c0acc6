/*
 * A seek bar and buttons that turn and zoom the collage view's current area. The bar's 0 to 90
 * range is the angle shifted by MAX_DEGREES, so progress 45 means no turn. show loads the area's
 * angle into the bar, and moves by the user write it back. The buttons call the area's own turn,
 * zoom and reset, then redraw. Done, or a missing area, closes the menu.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.SeekBar;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageView;

import res.R;

/**
 * Turning and zooming the selected area's photo: the bar turns it freely (-45 to 45 degrees),
 * the buttons turn it a quarter, zoom it in or out, or put it back as it was.
 */
public class CollageSingleRotateMenu extends BaseMenu implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final int MAX_DEGREES = 45;

    private final CollageActivity mActivity;
    private final CollageView collageView;
    private final SeekBar seekBar;

    public CollageSingleRotateMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        seekBar = view.findViewById(R.id.rotate_seek_bar);
        // Progress holds degrees plus 45: 0 is -45, 45 is 0 and 90 is 45.
        seekBar.setMax(2 * MAX_DEGREES);
        seekBar.setOnSeekBarChangeListener(this);
        int[] ids = {R.id.rotate_quarter, R.id.rotate_zoom_in, R.id.rotate_zoom_out, R.id.rotate_reset, R.id.rotate_done};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_collage_single_rotate;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 120);
    }

    @Override
    public void show() {
        CollageItem area = collageView.getCurrentArea();
        float degrees = area == null ? 0 : area.getRotation();
        // An angle beyond ±45 cannot be shown and is pinned to the nearer end, so 90 degrees gives
        // progress 90, while 30.4 rounds to 30 and gives 75.
        seekBar.setProgress(Math.round(Math.max(-MAX_DEGREES, Math.min(MAX_DEGREES, degrees))) + MAX_DEGREES);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CollageItem area = collageView.getCurrentArea();
        if (id == R.id.rotate_done || area == null) {
            mActivity.hideMenu();
            return;
        }
        if (id == R.id.rotate_quarter) {
            area.rotateQuarter();
        } else if (id == R.id.rotate_zoom_in) {
            area.enlarge();
        } else if (id == R.id.rotate_zoom_out) {
            area.shrink();
        } else if (id == R.id.rotate_reset) {
            area.resetMatrix();
            // The bar is centred by hand to match the reset. This call reports fromUser false, so
            // onProgressChanged does not set a rotation.
            seekBar.setProgress(MAX_DEGREES);
        }
        collageView.invalidate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CollageItem area = collageView.getCurrentArea();
        if (fromUser && area != null) {
            // Progress 60 sets 15 degrees and progress 0 sets -45. Only the user's moves apply, so
            // the setProgress in show does not turn the area.
            area.setRotation(progress - MAX_DEGREES);
            collageView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
