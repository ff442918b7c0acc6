/*
 * A bar of buttons that act on the collage view's current area, all routed through one onClick.
 * Flips change the area and redraw at once, while replace and rotate open other menus of the
 * activity. Crop and mosaic launch other screens with request codes 65 and 66, and delete removes
 * the photo and closes the menu. With no current area, every button only closes the menu.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageView;

import app.editor.config.PhotoActionLauncher;
import res.R;

/**
 * Actions on the selected area's photo: replace it (the add menu in replace mode), turn and zoom
 * it (the rotate menu), flip it, crop it (the crop screen, request 65) or paint mosaic over it (the
 * mosaic screen, request 66), whose results the collage screen puts in its place, or remove it.
 */
public class CollageSingleEditMenu extends BaseMenu implements View.OnClickListener {
    private final CollageActivity mActivity;
    private final CollageView collageView;

    public CollageSingleEditMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        // Each button in the layout reaches this listener only through this array; an id left out
        // would do nothing.
        int[] ids = {R.id.single_replace, R.id.single_rotate, R.id.single_flip_h, R.id.single_flip_v,
                R.id.single_crop, R.id.single_mosaic, R.id.single_delete, R.id.single_done};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_collage_single_edit;
    }

    @Override
    public int getHeight() {
        // 72 dp, converted to pixels for the screen's density.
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
        CollageItem area = collageView.getCurrentArea();
        // Checked first, so a tap after the selection is gone only closes the menu instead of
        // acting on a null area.
        if (id == R.id.single_done || area == null) {
            mActivity.hideMenu();
        } else if (id == R.id.single_replace) {
            mActivity.showAddMenu(1);
        } else if (id == R.id.single_rotate) {
            mActivity.showSingleRotateMenu();
        } else if (id == R.id.single_flip_h) {
            area.flipHorizontal();
            collageView.invalidate();
        } else if (id == R.id.single_flip_v) {
            area.flipVertical();
            collageView.invalidate();
        } else if (id == R.id.single_crop && collageView.getCurrentPhoto() != null) {
            CollagePhoto photo = collageView.getCurrentPhoto();
            PhotoActionLauncher.startCrop(mActivity, 65, photo.getPhoto().getData(), photo.getCropConfig());
        } else if (id == R.id.single_mosaic && collageView.getCurrentPhoto() != null) {
            PhotoActionLauncher.startWithPath(mActivity, collageView.getCurrentPhoto().getRealPath(), 66);
        } else if (id == R.id.single_delete) {
            // The menu closes after removal because its actions need a selected photo.
            collageView.removeCurrentPhoto();
            mActivity.hideMenu();
        }
    }
}
