/*
 * A three-item menu popup for a draft, whose items map to rename, copy and delete on a listener
 * set after construction. Each tap closes the popup first and then calls the listener, if one is
 * set. showPopupWindow measures the content and opens it either over the anchor or lifted above
 * it, depending on how much screen lies below the anchor's top.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtils;

import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StyleIds;
import app.resources.ViewIds;

public class DraftMenuPopup extends BasePopup implements View.OnClickListener {

    /**
     * This may stay null: onClick still closes the popup but reports nothing.
     */
    private DraftMenuListener onDraftMenuListener;
    public DraftMenuPopup(BaseActivity baseActivity) {
        super(baseActivity, true);
    }

    @Override
    public int getAnimationStyle() {
        return StyleIds.animStyleDraft;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, DrawableIds.popupBackground);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layoutDraftMenu;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public boolean isOutsideTouchable() {
        return false;
    }

    @Override
    public void onBindView(View view) {
        view.findViewById(ViewIds.idDraftFirst).setOnClickListener(this);
        view.findViewById(ViewIds.idDraftSecond).setOnClickListener(this);
        view.findViewById(ViewIds.idDraftThird).setOnClickListener(this);
    }

    /**
     * Every item closes the menu, then the listener hears which: rename, copy or delete.
     */
    @Override
    public void onClick(View view) {
        // Dismissing before the null check means the menu closes even when no listener is set.
        dismiss();
        if (onDraftMenuListener == null) {
            return;
        }
        int id = view.getId();
        // Ids other than the three bound in onBindView only close the menu.
        if (id == ViewIds.idDraftFirst) {
            onDraftMenuListener.onRename();
        } else if (id == ViewIds.idDraftSecond) {
            onDraftMenuListener.onCopy();
        } else if (id == ViewIds.idDraftThird) {
            onDraftMenuListener.onDelete();
        }
    }

    public void setOnDraftMenuListener(DraftMenuListener draftMenuListener) {
        this.onDraftMenuListener = draftMenuListener;
    }

    @Override
    public void showPopupWindow(View view) {
        // The screen height and the anchor's on-screen top decide whether the content fits below
        // the anchor's top edge.
        int screenHeight = ScreenMetrics.getScreenHeight(mActivity);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mContentView.measure(0, 0);
        // The popup's right edge lands 40dp right of the anchor's left edge. For example, at
        // density 2 a 400px-wide content gives -400 + 80 = -320.
        int xOffset = (-mContentView.getMeasuredWidth()) + DensityUtils.dp2px(mActivity, 40.0f);
        // If the room from the anchor's top to the screen bottom is larger than the content, an
        // offset of minus the anchor height puts the popup's top at the anchor's top. Otherwise
        // the popup is lifted by its height plus 10dp. For example, with a 2000px screen, an
        // anchor top at 1800 and 300px of content, 200 < 300, so y = -300 - 20 = -320 at density
        // 2.
        int height = screenHeight - location[1] > mContentView.getMeasuredHeight() ? -view.getHeight() : (-mContentView.getMeasuredHeight()) - DensityUtils.dp2px(mActivity, 10.0f);
        mPopupWindow.showAsDropDown(view, xOffset, height);
    }

    public interface DraftMenuListener {
        void onRename();

        void onCopy();

        void onDelete();
    }
}
