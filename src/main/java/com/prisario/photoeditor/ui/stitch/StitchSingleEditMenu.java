/*
 * Builds the single-photo menu over the stitch screen and routes each button to the StitchView's
 * current photo. Rotate and the flips change the photo and then refresh the view. Replace, crop
 * and mosaic start other screens with request codes 50, 65 and 66, and the move buttons shift the
 * photo one place in the strip. The menu shows as an overlay without animation.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtils;

import app.editor.config.PhotoActionLauncher;
import res.R;

/**
 * Actions on the selected photo: replace it through the picker (request 50), turn it a quarter,
 * flip it, crop it (the crop screen, request 65), paint mosaic over it (the mosaic screen, request
 * 66), move it one place back or forward in the strip.
 */
public class StitchSingleEditMenu extends BaseMenu implements View.OnClickListener {
    private final StitchActivity mActivity;
    private final StitchView stitchView;

    public StitchSingleEditMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        // Every id must exist in the layout, since the loop sets listeners with no null check.
        int[] ids = {R.id.single_replace, R.id.single_rotate, R.id.single_flip_h, R.id.single_flip_v,
                R.id.single_crop, R.id.single_mosaic, R.id.single_move_back, R.id.single_move_forward, R.id.single_done};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Opens the picker for one photo, returned to the stitch screen's onActivityResult.
     */
    static void pickPhoto(StitchActivity activity, int requestCode) {
        // Allows one photo with select type 6; the caller's request code, 49 from the add menu or
        // 50 from replace, comes back with the result.
        PhotoSelectActivity.openActivity(activity, requestCode, new PhotoSelectCallback(),
                new PhotoSelectParams().setSelectType(6).setMaxCount(1));
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_stitch_single_edit;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 72);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        StitchPhoto photo = stitchView.getCurrentPhoto();
        // With no current photo, any button, not just done, closes the menu, so the later branches
        // always have a non-null photo.
        if (id == R.id.single_done || photo == null) {
            mActivity.hideMenu();
        } else if (id == R.id.single_replace) {
            pickPhoto(mActivity, 50);
        } else if (id == R.id.single_rotate) {
            // Each in-place change is followed by refresh so the strip redraws with it.
            photo.rotate();
            stitchView.refresh();
        } else if (id == R.id.single_flip_h) {
            photo.flipH();
            stitchView.refresh();
        } else if (id == R.id.single_flip_v) {
            photo.flipV();
            stitchView.refresh();
        } else if (id == R.id.single_crop) {
            // Crop starts from the photo's original data with its stored crop config, while mosaic
            // below is given the photo's real path.
            PhotoActionLauncher.startCrop(mActivity, 65, photo.getPhoto().getData(), photo.getCropConfig());
        } else if (id == R.id.single_mosaic) {
            PhotoActionLauncher.startWithPath(mActivity, photo.getRealPath(), 66);
        } else if (id == R.id.single_move_back) {
            // -1 moves the photo one place back and 1 one place forward.
            stitchView.moveCurrentPhoto(-1);
        } else if (id == R.id.single_move_forward) {
            stitchView.moveCurrentPhoto(1);
        }
    }
}
