package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;

import config.MultiFitConfigure;
import res.R;

/**
 * The background of every photo: the photo itself blurred (seek bar, 0 is off), or white or
 * black.
 */
public class MultiFitBgMenu extends BaseMenu implements SeekBar.OnSeekBarChangeListener {
    private final MultiFitActivity mActivity;
    private final MultiFitAdapter adapter;
    private final SeekBar seekBar;

    public MultiFitBgMenu(MultiFitActivity activity, MultiFitAdapter adapter) {
        super(activity);
        this.mActivity = activity;
        this.adapter = adapter;
        ((TextView) view.findViewById(R.id.multi_fit_seek_title)).setText(R.string.multi_fit_blur);
        seekBar = view.findViewById(R.id.multi_fit_seek_bar);
        seekBar.setMax(MultiFitConfigure.MAX_BLUR_LEVEL);
        seekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.multi_fit_done).setOnClickListener(v -> mActivity.hideMenu());
        view.findViewById(R.id.multi_fit_bg_white).setOnClickListener(v -> setColor(Color.WHITE));
        view.findViewById(R.id.multi_fit_bg_black).setOnClickListener(v -> setColor(Color.BLACK));
    }

    private void setColor(int color) {
        mActivity.multiFitConfigure.setBgColor(color);
        seekBar.setProgress(0);
        adapter.refreshBackground();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_multi_fit_bg;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 112);
    }

    @Override
    public void show() {
        MultiFitConfigure configure = mActivity.multiFitConfigure;
        seekBar.setProgress(configure.isBlurDisabled() ? 0 : configure.getBlurLevel());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mActivity.multiFitConfigure.setBlurLevel(progress);
            adapter.refreshBackground();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
