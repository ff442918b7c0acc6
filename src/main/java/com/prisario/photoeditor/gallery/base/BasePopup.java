/*
 * Base for popups anchored to a view. The constructor sets up a focusable, wrap-content
 * PopupWindow that closes on outside touches, and show asks the subclass for content through
 * createView and places it at the anchor's bottom edge using top-right gravity. createView returns
 * null here, so subclasses must override it before show is called.
 */
package com.prisario.photoeditor.gallery.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lb.library.ScreenMetrics;

public class BasePopup implements View.OnClickListener {
    public BaseActivity mContext;
    public PopupWindow mPopupWindow;
    public View mParentView;

    public BasePopup(BaseActivity context) {
        mContext = context;
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is set so that touches outside the window dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View createView() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    public void show(View parentView) {
        View contentView = createView();
        mParentView = parentView;
        mPopupWindow.setContentView(contentView);
        View parentView_ = mParentView;
        int[] parentLocation = new int[2];
        int[] location = new int[2];
        parentView_.getLocationOnScreen(location);
        int parentHeight = parentView_.getHeight();
        int screenHeight = ScreenMetrics.getDisplayMetrics(parentView_.getContext()).heightPixels;
        int screenWidth = ScreenMetrics.getDisplayMetrics(parentView_.getContext()).widthPixels;
        // Passing 0 for both specs means UNSPECIFIED, which gives the content its natural size.
        contentView.measure(0, 0);
        contentView.getMeasuredHeight();
        // x becomes the negated screen width minus the content width, for example 1080 and 400
        // give -680; y is the anchor's bottom on screen, for example top 200 plus height 96 gives
        // 296.
        parentLocation[0] = screenWidth - contentView.getMeasuredWidth();
        parentLocation[1] = location[1] + parentHeight;
        parentLocation[0] = -parentLocation[0];
        if (!ScreenMetrics.isLandscape(mContext)) {
            mPopupWindow.showAtLocation(mParentView, Gravity.TOP | Gravity.RIGHT, parentLocation[0], parentLocation[1]);
        } else {
            // In landscape the x offset is half the anchor's width instead.
            mPopupWindow.showAtLocation(mParentView, Gravity.TOP | Gravity.RIGHT, mParentView.getWidth() / 2, parentLocation[1]);
        }
    }


    public void closePop() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

}
