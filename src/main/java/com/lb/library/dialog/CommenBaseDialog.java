/*
 * Builds a base dialog from a Params object and records it in a static map keyed by context string
 * plus tag. The constructor sets up the window, inflates either a bottom-sheet or a normal layout,
 * and asks the subclass for its content view. It then places that view centered or at the bottom
 * and applies the cancel and background settings. Static helpers close cached dialogs by key, by
 * activity prefix or all at once. While they iterate, the sDismissing flag stops dismiss() from
 * removing its own map entry.
 */
package com.lb.library.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lb.library.CollectionUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.DialogStyles;
import com.lb.library.LogUtils;
import com.lb.library.SimpleWebViewIds;
import com.lb.library.SimpleWebViewLayout;
import com.lb.library.SystemBarUtils;
import com.lb.library.ViewUtils;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import java.util.HashMap;
import java.util.Map;

import configchange.ConfigurationChangeListener;

public abstract class CommenBaseDialog extends Dialog implements ConfigurationChangeListener {

    /**
     * Maps each cache key to its dialog. Every key begins with the context's toString(), so all
     * dialogs of one activity share that prefix. An entry stays until dismiss() or one of the
     * static helpers removes it.
     */
    protected static final Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<>();
    public static final String TAG = "CommonBaseDialog";
    /**
     * True only while a static helper is removing entries inside removeIf; dismiss() checks it and
     * skips its own DIALOG_CACHE.remove, so the map is changed only by the iteration that owns it.
     */
    private static boolean sDismissing = false;

    /**
     * Matches by prefix: with an activity whose toString() is "MainActivity@1a2b", any key
     * starting with that text is dismissed and removed, whatever tag follows it.
     */
    public static void dismissDialogInActivity(Activity activity) {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        try {
            sDismissing = true;
            final String prefix = activity.toString();
            // The entry is removed even when dismiss() throws; the error is only logged, so one
            // broken dialog does not stop the rest from being cleared.
            CollectionUtils.removeIf(DIALOG_CACHE, item -> {
                if (item.getKey().startsWith(prefix)) {
                    try {
                        item.getValue().dismiss();
                    } catch (Exception e) {
                        LogUtils.d(TAG, e);
                    }
                    return true;
                }
                return false;
            });
        } finally {
            sDismissing = false;
        }
    }

    /**
     * Same loop as dismissDialogInActivity but with no key filter, so every cached dialog is
     * dismissed and the map ends empty.
     */
    public static void dismissAll() {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        try {
            sDismissing = true;
            CollectionUtils.removeIf(DIALOG_CACHE, item -> {
                try {
                    item.getValue().dismiss();
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
                return true;
            });
        } finally {
            sDismissing = false;
        }
    }

    /**
     * getCacheKey memoizes its result on the Params, so passing the same Params object yields the
     * key under which the dialog was registered.
     */
    public static void dismissDialogWithParams(Activity activity, Params params) {
        dismissDialogWithTag(params.getCacheKey(activity));
    }

    /**
     * Removes the entry before dismissing, so the dialog's own remove in dismiss() finds nothing;
     * an unknown tag does nothing.
     */
    public static void dismissDialogWithTag(String tag) {
        if (DIALOG_CACHE.isEmpty()) {
            return;
        }
        CommenBaseDialog dialog = DIALOG_CACHE.remove(tag);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.d(TAG, e);
            }
        }
    }

    /**
     * Holds the container view and carries the dialog's background, corner radii and, for bottom
     * sheets, the sheet behavior.
     */
    protected final CommonContainerLayout mBackgroundView;
    protected View mContentView;
    protected final InterceptTouchCoordinatorLayout mCoordinatorLayout;
    /**
     * Parent of the subclass content view; for bottom content its own width and bottom gravity set
     * the visible size.
     */
    protected final FrameLayout mContainerView;
    protected Params mParams;
    protected final FrameLayout mRootView;
    /**
     * The same key the constructor put into DIALOG_CACHE, used by dismiss() to remove this
     * dialog's entry.
     */
    protected String tag;
    /**
     * Read once in the constructor and not updated on configuration changes.
     */
    protected boolean mLandscape;

    /**
     * Created only when both bottomContent and bottomSheet are set; otherwise null, and dismiss()
     * goes straight to super.dismiss().
     */
    protected BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;

    public View getRootView() {
        return mRootView;
    }

    /**
     * Finishes the two-step bottom-sheet dismiss: once the hide animation reaches STATE_HIDDEN,
     * dismiss() runs again and this time closes the dialog.
     */
    protected final BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * A themeRes of 0 falls back to the default theme. Window setup comes before setContentView
     * because Android only accepts requestFeature before content is set.
     */
    public CommenBaseDialog(Context context, Params params) {
        super(context, params.themeRes != 0 ? params.themeRes : DialogStyles.defaultTheme);
        mParams = params;
        tag = params.getCacheKey(context);
        // Registers the dialog as soon as it is constructed, before show(), so the static helpers
        // can reach it right away.
        DIALOG_CACHE.put(mParams.getCacheKey(context), this);
        mLandscape = ScreenMetrics.isLandscape(context);

        Window window = getWindow();
        if (window != null) {
            setWindowFeature(window);
            setSystemUiFlags(window);
            setWindowParams(window);
        }

        setContentView(mParams.bottomSheet ? SimpleWebViewLayout.dialogBottomSheet : SimpleWebViewLayout.dialogNormal);

        mRootView = findViewById(SimpleWebViewIds.dialogRoot);

        mCoordinatorLayout = findViewById(SimpleWebViewIds.dialogCoordinator);
        // The flag is inverted: the coordinator intercepts touches only when
        // params.interceptTouchEvent is false.
        mCoordinatorLayout.setInterceptTouchEvent(!mParams.interceptTouchEvent);

        mBackgroundView = findViewById(SimpleWebViewIds.dialogBackground);
        mBackgroundView.setOnConfigurationChangeListener(this);

        mContainerView = findViewById(SimpleWebViewIds.dialogContainer);
        //disable all system window fit.
        disableFitSystemWindow(mRootView);
        // Called after every layout view is found and before the prepare methods, which add
        // mContentView to mContainerView. Subclass instance fields are not yet initialized when it
        // runs from this constructor.
        mContentView = onCreateView(getContext(), mParams);
        if (mParams.bottomContent) {
            prepareBottomContentView();
        } else {
            prepareContentView();
        }
        // Runs last because it styles mBackgroundView and looks up the touch-outside view inside
        // the inflated layout.
        setDialogAttributes();
    }

    /**
     * The params key listener sees key-up events first; returning true consumes the event before
     * default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (mParams != null && mParams.onKeyListener != null) {
            if (mParams.onKeyListener.onKey(this, keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Walks from the given view up through every View ancestor and clears fitsSystemWindows on
     * each; the loop ends at the first parent that is not a View, such as the window root.
     */
    private void disableFitSystemWindow(View root) {
        View child = root;
        do {
            child.setFitsSystemWindows(false);
            ViewParent parent = child.getParent();
            child = parent instanceof View ? (View) parent : null;
        } while (child != null);
    }

    /**
     * Acts only for WIDTH_AUTO and recomputes the width for the new configuration. A centered
     * dialog resizes both window and background view. Bottom content resizes the container, since
     * the background already spans the full width. A bottom sheet without bottom content resizes
     * the background.
     */
    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        if (mContentView == null || mParams == null || mParams.width != Params.WIDTH_AUTO) {
            return;
        }
        // Takes 90% of the window width, for example 900 px when the window is 1000 px wide.
        int width = ScreenMetrics.getWindowWidthForConfiguration(getContext(), newConfig, 0.9f);

        if (!mParams.bottomSheet) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.width = width;
                    window.setAttributes(attributes);
                }
            }
            ViewGroup.LayoutParams layoutParams = mBackgroundView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.width = width;
            mBackgroundView.setLayoutParams(layoutParams);
        } else if (mParams.bottomContent) {
            ViewGroup.LayoutParams layoutParams = mContainerView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.width = width;
            mContainerView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mBackgroundView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.width = width;
            mBackgroundView.setLayoutParams(layoutParams);
        }
    }

    /**
     * System bar styling applies only when systemUiEnabled is set; fullscreen is applied after it
     * and independently.
     */
    public void setSystemUiFlags(Window window) {
        if (mParams.systemUiEnabled) {
            SystemBarUtils.setSystemBars(window, mParams.immersive, mParams.navigationBarColor, mParams.lightStatusBar, mParams.lightNavigationBar, mParams.systemUiVisibility);
        }
        if (mParams.fullscreen) {
            SystemBarUtils.setFullscreen(window);
        }
    }

    /**
     * Must run before setContentView; noTitle defaults to true.
     */
    public void setWindowFeature(Window window) {
        if (mParams.noTitle) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * A bottom-sheet window fills the screen so the coordinator layout can place the sheet, while
     * a centered dialog's window takes the requested size. Dimming is always enabled. A gravity of
     * 0 keeps the theme's value, and -1 leaves soft input, cutout and animations unchanged.
     */
    public void setWindowParams(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (attrs == null) {
            return;
        }
        if (mParams.bottomSheet) {
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            attrs.width = mParams.width != Params.WIDTH_AUTO ? mParams.width : ScreenMetrics.getWindowWidth(getContext(), 0.9f);
            attrs.height = mParams.height;
        }
        attrs.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attrs.dimAmount = mParams.dimAmount;

        if (mParams.gravity != 0) {
            attrs.gravity = mParams.gravity;
        }

        if (mParams.softInputMode != -1) {
            attrs.softInputMode = mParams.softInputMode;
        }
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip it.
        if (mParams.cutoutMode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = mParams.cutoutMode;
        }
        window.setAttributes(attrs);
        // A transparent window background lets the background view's drawable and corner radii
        // show as the visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (mParams.windowAnimations != -1) {
            window.setWindowAnimations(mParams.windowAnimations);
        }
    }

    /**
     * Removes the sheet callback on detach so a detached dialog no longer reacts to sheet state
     * changes.
     */
    @Override
    public void onDetachedFromWindow() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.removeBottomSheetCallback(mBottomSheetCallback);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Adds the callback after super so it is registered only while the dialog is attached;
     * onDetachedFromWindow removes it again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.addBottomSheetCallback(mBottomSheetCallback);
        }
    }

    @NonNull
    @Override
    public Bundle onSaveInstanceState() {
        // With saveInstanceState off, an empty Bundle is returned, so no dialog view state is
        // saved.
        return (mParams != null && mParams.saveInstanceState) ? super.onSaveInstanceState() : new Bundle();
    }

    /**
     * Subclasses build and return the content view, which the constructor then places into
     * mContainerView.
     */
    public abstract View onCreateView(Context context, Params params);

    /**
     * call after content view inflated.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setDialogAttributes() {
        setCancelable(mParams.cancelable);
        setCanceledOnTouchOutside(mParams.canceledOnTouchOutside);

        // The touch-outside view is optional in the layout. It consumes every touch and dismisses
        // on ACTION_DOWN only when both cancelable and canceledOnTouchOutside are set.
        View transparent = mRootView.findViewById(SimpleWebViewIds.dialogTouchOutside);

        if (transparent != null) {
            transparent.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mParams.cancelable && mParams.canceledOnTouchOutside) {
                        dismiss();
                    }
                }
                return true;
            });
        }

        ViewUtils.setConsumeTouch(mBackgroundView, true);
        // With no background drawable given, the view falls back to plain white.
        if (mParams.background != null) {
            mBackgroundView.setBackground(mParams.background);
        } else {
            mBackgroundView.setBackgroundColor(Color.WHITE);
        }
        if (mParams.cornerRadii != null) {
            mBackgroundView.setRadiusArray(mParams.cornerRadii);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null && mParams.fullscreen) {
            //keep the window not focusable while it is being shown in fullscreen mode.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (window != null) {
            if (mParams.fullscreen) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        // The params show listener is invoked directly after super.show().
        if (mParams != null && mParams.onShowListener != null) {
            mParams.onShowListener.onShow(this);
        }
    }

    /**
     * Any exception is logged and swallowed, so dismissing a dialog whose window is already gone
     * does not propagate an error. The params dismiss listener is called directly here before
     * super.dismiss().
     */
    @Override
    public void dismiss() {
        try {
            if (!sDismissing) {
                DIALOG_CACHE.remove(tag);
            }
            // A hideable sheet that is still visible is first animated to STATE_HIDDEN. The
            // callback then calls dismiss() again, and this time the state is hidden, so the
            // listener is told once and super.dismiss() runs.
            if (mBottomSheetBehavior != null && mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN
                    && mBottomSheetBehavior.isHideable()) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                if (mParams != null) {
                    if (mParams.onDismissListener != null) {
                        mParams.onDismissListener.onDismiss(this);
                    }
                }
                super.dismiss();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e);
        }
    }

    /**
     * Centers the background in the coordinator at the given width with wrapped height. WIDTH_AUTO
     * on a 1000 px window gives 900 px. The content fills the container's width and uses
     * params.height.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void prepareContentView() {
        int width = mParams.width == Params.WIDTH_AUTO ? ScreenMetrics.getWindowWidth(getContext(), 0.9f) : mParams.width;
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mBackgroundView.setLayoutParams(layoutParams);
        mContainerView.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mParams.height));
    }

    /**
     * The sheet can be swiped or hidden away only when interceptTouchEvent and cancelable are both
     * true. It starts expanded, and a peek height of Integer.MAX_VALUE with skipCollapsed keeps it
     * from resting in a partly collapsed state.
     */
    public void prepareBottomContentView() {
        if (mParams.bottomSheet) {
            mBottomSheetBehavior = new BottomSheetBehavior<>();
            mBottomSheetBehavior.setHideable(mParams.interceptTouchEvent ? mParams.cancelable : false);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetBehavior.setPeekHeight(Integer.MAX_VALUE);
            mBottomSheetBehavior.setSkipCollapsed(true);
        }
        // The background spans the full width at the top; the container inside it is anchored
        // bottom-center with the computed width.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        if (mParams.bottomSheet) {
            layoutParams.setBehavior(mBottomSheetBehavior);
        }
        mBackgroundView.setLayoutParams(layoutParams);

        int width = mParams.width == Params.WIDTH_AUTO ? ScreenMetrics.getWindowWidth(getContext(), 0.9f) : mParams.width;

        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(width, mParams.height);
        containerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mContainerView.setLayoutParams(containerLayoutParams);
        mContainerView.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mParams.height));
        if (mParams.bottomSheet) {
            // Accessibility services get a dismiss action only when the dialog is cancelable, and
            // performing it runs the same dismiss() path as a swipe.
            ViewCompat.setAccessibilityDelegate(mBackgroundView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    boolean dismissable = false;
                    if (mParams.cancelable) {
                        info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                        dismissable = true;
                    }
                    info.setDismissable(dismissable);
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mParams.cancelable) {
                        dismiss();
                        return true;
                    }

                    return super.performAccessibilityAction(host, action, args);
                }
            });
        }
    }

    /**
     * Forwards to the coordinator so child views can stop it from taking over a touch gesture.
     */
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (mCoordinatorLayout != null) {
            mCoordinatorLayout.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * A mutable bag of public fields read throughout the dialog; applyTheme fills a consistent set
     * for centered or bottom dialogs.
     */
    public static abstract class Params {
        /**
         * A sentinel distinct from MATCH_PARENT (-1) and WRAP_CONTENT (-2), meaning 90% of the
         * current window width.
         */
        public static final int WIDTH_AUTO = -10;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnKeyListener onKeyListener;
        /**
         * A layout size, or {@link #WIDTH_AUTO} for a width relative to the screen.
         */
        public int width;
        public int height;
        /**
         * Default {@link DialogStyles#defaultTheme}.
         */
        public int themeRes = DialogStyles.defaultTheme;
        public float dimAmount;
        public Drawable background;
        public boolean bottomSheet = true;
        public boolean bottomContent;
        public boolean systemUiEnabled;
        public boolean immersive;
        public boolean lightStatusBar;
        public boolean lightNavigationBar;
        public int navigationBarColor;
        public int systemUiVisibility;
        public boolean fullscreen;
        /**
         * -1 here, in cutoutMode and in windowAnimations means leave the window's value unchanged.
         */
        public int softInputMode = -1;
        public int cutoutMode = -1;
        public String customTag;
        public String cacheKey;
        public int windowAnimations = -1;
        public int gravity;
        public boolean interceptTouchEvent = true;
        public boolean noTitle = true;
        public boolean saveInstanceState = true;
        public boolean keepShowing;
        public boolean clipToOutline;
        /**
         * Corner radii applied to the background view.
         */
        public float[] cornerRadii;
        public int contentPaddingLeft;
        public int contentPaddingTop;
        public int contentPaddingRight;
        public int contentPaddingBottom;

        /**
         * Bottom sets full width, bottom sheet and content, and light status bar styling. Center
         * turns the sheet off, uses WIDTH_AUTO and the center theme. Both share a white
         * background, cancel on outside touch, 0.35 dim and wrapped height.
         */
        public void applyTheme(boolean bottom) {
            background = new ColorDrawable(Color.WHITE);
            cancelable = true;
            canceledOnTouchOutside = true;
            dimAmount = 0.35f;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (bottom) {
                bottomSheet = true;
                bottomContent = true;
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                systemUiEnabled = true;
                immersive = false;
                navigationBarColor = 0;
                lightStatusBar = true;
                systemUiVisibility = 0;
                lightNavigationBar = false;
                themeRes = DialogStyles.bottomTheme;
                windowAnimations = DialogStyles.bottomAnimation;
            } else {
                bottomSheet = false;
                width = WIDTH_AUTO;
                themeRes = DialogStyles.defaultTheme;
                windowAnimations = DialogStyles.centerAnimation;
            }
        }

        /**
         * Computed once and then reused, so later calls with another context return the first key.
         * With customTag "share" and a context printing "MainActivity@1a2b", the key is
         * "MainActivity@1a2bshare". Without a tag, the hash of this Params' toString() is appended
         * instead.
         */
        public String getCacheKey(Context context) {
            if (cacheKey == null) {
                if (customTag == null) {
                    cacheKey = context.toString() + toString().hashCode();
                } else {
                    cacheKey = context.toString() + customTag;
                }
            }
            return cacheKey;
        }
    }

}
