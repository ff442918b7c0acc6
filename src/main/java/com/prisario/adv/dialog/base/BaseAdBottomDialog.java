/*
 * Builds a full-screen dialog that holds subclass content in a bottom container, and a tap on the
 * area around that container dismisses it. The constructor picks the theme from the AdState
 * config. prepareContentView inflates the shared frame on its first call and swaps in the subclass
 * layout on every call. show applies full-screen window attributes after the base show. Subclasses
 * name their layout through getLayoutId and wire its views in onBindContentView, and callers must
 * invoke prepareContentView themselves because show never calls it.
 */
package com.prisario.adv.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ads.config.AdState;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvDrawableIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.AdvThemeIds;
import com.lb.library.SystemBarUtils;
import com.lb.library.ViewUtils;

public abstract class BaseAdBottomDialog extends Dialog {
    protected View mRootView;
    protected FrameLayout mBottomContainer;
    /**
     * Read by the constructor to pick the theme and by prepareContentView to pick the background
     * drawable and the system bar setup; it cannot change after construction.
     */
    protected final AdState mDialogConfig;

    public BaseAdBottomDialog(Context context, AdState dialogConfig) {
        // The theme has to be passed in the super call, so the choice reads the argument, since
        // the field is not yet assigned at this point.
        super(context, dialogConfig.isEnabled() ? AdvThemeIds.ad_bottom_dialog_translucent : AdvThemeIds.ad_bottom_dialog);
        this.mDialogConfig = dialogConfig;
    }

    public abstract int getLayoutId();

    public abstract void onBindContentView(View contentView);

    /**
     * Passed as the last argument to SystemBarUtils.setSystemBars, so overriding it changes the
     * value used there.
     */
    public int getNavigationBarColor() {
        return Color.TRANSPARENT;
    }

    public final void prepareContentView() {
        // The frame is inflated only on the first call, so the outside listener, the background
        // and the system bar setup are applied once, and later calls only replace the content.
        if (mRootView == null) {
            mRootView = getLayoutInflater().inflate(AdvLayoutIds.ad_bottom_dialog, null);
            // Tapping outside the bottom content dismisses the dialog
            mRootView.findViewById(AdConstants.bottom_dialog_outside).setOnClickListener((v) -> dismiss());
            mBottomContainer = mRootView.findViewById(AdConstants.bottom_dialog_container);
            ViewUtils.setConsumeTouch(mBottomContainer, true);
            mBottomContainer.setBackgroundResource(mDialogConfig.isForceShow() ? AdvDrawableIds.bottom_dialog_background_alt : AdvDrawableIds.bottom_dialog_background);
            setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mDialogConfig.isEnabled()) {
                Window window = getWindow();
                if (window != null) {
                    SystemBarUtils.setSystemBars(window, false, Color.TRANSPARENT, true, !mDialogConfig.isForceShow(), getNavigationBarColor());
                }
            }
        } else {
            // Clearing the old content first keeps the container holding exactly one content view
            // after each call.
            mBottomContainer.removeAllViews();
        }

        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        // Full width with wrapped height, so the content's own height sets how tall the bottom
        // area is.
        mBottomContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Binding runs after the view is attached, so subclasses receive it already inside the
        // container.
        onBindContentView(contentView);
    }

    /**
     * Makes the window fill the whole screen with a transparent background, dims what lies behind
     * by 0.6 and turns off window animations; subclasses can override it to change this.
     */
    public void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.horizontalMargin = 0;
        attrs.dimAmount = 0.6f;
        attrs.windowAnimations = 0;
        window.setAttributes(attrs);
    }

    @Override
    public void show() {
        super.show();
        // getWindow can return null, and then the window setup is skipped.
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }

}
