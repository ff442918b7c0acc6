package com.prisario.base.popup;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisario.photoeditor.base.BaseActivity;

/**
 * A popup window of the editor screens. A subclass gives its layout, background and animation,
 * binds its views in onBindView and places itself in showPopupWindow; show(anchor) shows it.
 */
public abstract class BasePopup {

    protected final BaseActivity mActivity;
    protected final View mContentView;
    protected final PopupWindow mPopupWindow;

    /**
     * wrapContent sizes the window to its content; otherwise it fills the width.
     */
    public BasePopup(BaseActivity activity, boolean wrapContent) {
        mActivity = activity;
        mContentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        mPopupWindow = new PopupWindow(mContentView, wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getBackgroundDrawable());
        mPopupWindow.setAnimationStyle(getAnimationStyle());
        mPopupWindow.setFocusable(isFocusable());
        mPopupWindow.setOutsideTouchable(isOutsideTouchable());
        onBindView(mContentView);
    }

    public abstract int getLayoutId();

    public abstract void onBindView(View view);

    public abstract void showPopupWindow(View anchor);

    public int getAnimationStyle() {
        return 0;
    }

    public Drawable getBackgroundDrawable() {
        return null;
    }

    public boolean isFocusable() {
        return true;
    }

    public boolean isOutsideTouchable() {
        return true;
    }

    public void show(View anchor) {
        showPopupWindow(anchor);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
