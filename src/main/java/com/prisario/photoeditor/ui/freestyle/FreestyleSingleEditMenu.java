/*
 * Applies one-tap actions to the FreeStyleView's current photo. Rotation and flips change the
 * photo, then reload the view's bitmaps; crop and mosaic hand off to other screens with request
 * codes 65 and 66; delete removes the photo and closes the menu. The current photo is read on each
 * click, so each button acts on whichever photo is selected at that moment.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.content.Intent;
import android.view.View;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.lb.library.DensityUtils;

import app.editor.config.PhotoActionLauncher;

/**
 * Actions on the selected photo: turn it a quarter, flip it, crop it (the crop screen, request 65),
 * paint mosaic over it (the mosaic screen, request 66), remove it.
 */
public class FreestyleSingleEditMenu extends BaseMenu implements View.OnClickListener {
    private final FreestyleActivity mActivity;
    private final FreeStyleView freeStyleView;

    public FreestyleSingleEditMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        int[] ids = {R.id.freestyle_single_rotate, R.id.freestyle_single_flip_h, R.id.freestyle_single_flip_v,
                R.id.freestyle_single_crop, R.id.freestyle_single_mosaic, R.id.freestyle_single_delete, R.id.freestyle_single_done};
        for (int id : ids) {
            // Every action button, done included, goes to the one onClick.
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_freestyle_single_edit;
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
        FreestylePhoto photo = freeStyleView.getCurrentPhoto();
        // With no current photo, every button just closes the menu, so the branches below can rely
        // on a photo being there.
        if (id == R.id.freestyle_single_done || photo == null) {
            mActivity.hideMenu();
        } else if (id == R.id.freestyle_single_rotate) {
            photo.rotate(mActivity);
            // The photo is changed first and the bitmaps reloaded after, so the view draws the new
            // orientation.
            freeStyleView.loadBitmaps();
        } else if (id == R.id.freestyle_single_flip_h) {
            photo.hFlip(mActivity);
            freeStyleView.loadBitmaps();
        } else if (id == R.id.freestyle_single_flip_v) {
            photo.vFlip(mActivity);
            freeStyleView.loadBitmaps();
        } else if (id == R.id.freestyle_single_crop) {
            // The crop screen gets the photo's data and its crop config under request code 65.
            PhotoActionLauncher.startCrop(mActivity, 65, photo.getPhoto().getData(), photo.getCropConfig());
        } else if (id == R.id.freestyle_single_mosaic) {
            Intent intent = new Intent(mActivity, MosaicActivity.class);
            intent.putExtra(MosaicActivity.MOSAIC_PATH, photo.getPath());
            // The mosaic screen is given the photo's path and is started for a result under
            // request code 66.
            mActivity.startActivityForResult(intent, 66);
        } else if (id == R.id.freestyle_single_delete) {
            freeStyleView.removeCurrentPhoto();
            mActivity.hideMenu();
        }
    }
}
