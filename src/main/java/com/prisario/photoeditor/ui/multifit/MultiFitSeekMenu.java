/*
 * Builds one seek-bar menu whose type, fixed at construction, picks three things: the title, the
 * value read from the activity's shared MultiFitConfigure on show, and the setter and adapter
 * refresh called when the user drags. show must run before the bar reflects the configure. After
 * that, user drags write straight into that configure and ask the adapter to redraw only the
 * changed aspect. The done button closes the menu through the activity.
 */
package com.prisario.photoeditor.ui.multifit;

import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;

import config.MultiFitConfigure;
import res.R;

/**
 * One seek bar (0..100) of the multi-fit screen: the border width, the shadow or the scale of
 * every photo.
 */
public class MultiFitSeekMenu extends BaseMenu implements SeekBar.OnSeekBarChangeListener {
    /**
     * Any type value other than TYPE_BORDER and TYPE_SHADOW is handled as scale in the title, in
     * show and in the change callback.
     */
    public static final int TYPE_BORDER = 1;
    public static final int TYPE_SHADOW = 2;
    public static final int TYPE_SCALE = 3;

    private final MultiFitActivity mActivity;
    private final MultiFitAdapter adapter;
    private final int type;
    private final SeekBar seekBar;

    public MultiFitSeekMenu(MultiFitActivity activity, MultiFitAdapter adapter, int type) {
        super(activity);
        this.mActivity = activity;
        this.adapter = adapter;
        this.type = type;
        ((TextView) view.findViewById(R.id.multi_fit_seek_title)).setText(type == TYPE_BORDER ? R.string.multi_fit_border
                : type == TYPE_SHADOW ? R.string.multi_fit_shadow : R.string.multi_fit_scale);
        seekBar = view.findViewById(R.id.multi_fit_seek_bar);
        // Progress values from 0 to 100 pass unchanged to the configure, so each setter receives
        // this range.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.multi_fit_done).setOnClickListener(v -> mActivity.hideMenu());
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_multi_fit_seek;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 64);
    }

    @Override
    public void show() {
        MultiFitConfigure configure = mActivity.multiFitConfigure;
        seekBar.setProgress(type == TYPE_BORDER ? configure.getBorderWidth()
                : type == TYPE_SHADOW ? configure.getShadow() : configure.getScale());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // show sets the progress from code, which also calls this listener with fromUser false.
        // Returning here keeps that reload from writing the value back and refreshing the adapter.
        if (!fromUser) {
            return;
        }
        MultiFitConfigure configure = mActivity.multiFitConfigure;
        // The configure is updated before the refresh so the adapter reads the new value. For
        // example, dragging the border bar to 30 sets border width 30, then redraws borders only.
        if (type == TYPE_BORDER) {
            configure.setBorderWidth(progress);
            adapter.refreshBorder();
        } else if (type == TYPE_SHADOW) {
            configure.setShadow(progress);
            adapter.refreshShadow();
        } else {
            configure.setScale(progress);
            adapter.refreshScale();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
