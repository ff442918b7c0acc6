package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import res.R;

/**
 * Adds one photo at a time to the end of the strip, through the picker (request 49), up to
 * MAX_COUNT photos; shows how many there are.
 */
public class StitchAddMenu extends BaseMenu implements View.OnClickListener {
    /**
     * The most photos a stitch holds, as many as the picker lets the user choose for it.
     */
    public static final int MAX_COUNT = 16;

    private final StitchActivity mActivity;
    private final StitchView stitchView;
    private final TextView countView;

    public StitchAddMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        countView = view.findViewById(R.id.stitch_add_count);
        view.findViewById(R.id.stitch_add_photo).setOnClickListener(this);
        view.findViewById(R.id.stitch_add_done).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_stitch_add;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 72);
    }

    @Override
    public void show() {
        countView.setText(mActivity.getString(R.string.stitch_photo_count, stitchView.getPhotos().size(), MAX_COUNT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stitch_add_done) {
            mActivity.hideMenu();
        } else if (stitchView.getPhotos().size() >= MAX_COUNT) {
            ToastUtil.show(mActivity, mActivity.getString(R.string.stitch_max_count, MAX_COUNT));
        } else {
            StitchSingleEditMenu.pickPhoto(mActivity, 49);
        }
    }
}
