/*
 * Hosts one child page inside its own FrameLayout and forwards back presses, the menu view and the
 * title view to that child. replaceChildPageItem detaches the previous child and attaches the new
 * one, which also starts the new child's load.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;

public class AlbumParentPageItem extends ParentPagerItem {
    private ParentPagerItem mChildItem;
    private ViewGroup mParent;

    public AlbumParentPageItem(BaseActivity baseActivity) {
        super(baseActivity);
        this.mParent = new FrameLayout(baseActivity);
        this.mContentView = this.mParent;
    }

    @Override
    public void detachFromParent() {
        if (this.mChildItem != null) {
            this.mChildItem.detachFromParent();
        }
    }

    @Override
    public View getMainMenuView(BasePopup popupWindow) {
        // A child must already be set by replaceChildPageItem before this is called.
        return this.mChildItem.getMainMenuView(popupWindow);
    }

    @Override
    public View getOperationTitleView() {
        return this.mChildItem.getOperationTitleView();
    }

    @Override
    public boolean onBackPressed() {
        if (this.mChildItem != null) {
            return this.mChildItem.onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    public void replaceChildPageItem(ParentPagerItem item) {
        if (this.mChildItem != null) {
            this.mChildItem.detachFromParent();
        }
        this.mChildItem = item;
        this.mChildItem.attachToParent(this.mParent);
    }
}
