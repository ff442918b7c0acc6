package com.lb.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar set-up of a window.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    /**
     * Colours the navigation bar. With blackIcon the bar's buttons are drawn dark (from API 26),
     * for light bar colours.
     */
    /**
     * Same as setNavigationBarVisible with the opposite flag.
     */
    public static void setNavigationBarHidden(Activity activity, boolean hidden) {
        setNavigationBarVisible(activity, !hidden);
    }

    /**
     * Shows the navigation bar, or hides it until the user swipes it back in from the edge.
     */
    public static void setNavigationBarVisible(Activity activity, boolean visible) {
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int current = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(visible ? current & ~flags : current | flags);
    }

    public static void setNavigationBar(Window window, int color, boolean blackIcon) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (blackIcon) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Lays the window out under a transparent status bar and sets the navigation bar. Immersive
     * hides both bars until the user swipes them in. The light flags ask for dark icons on the
     * bars; systemUiVisibility holds further flags to add.
     */
    public static void setSystemBars(Window window, boolean immersive, int navigationBarColor,
                                     boolean lightStatusBar, boolean lightNavigationBar, int systemUiVisibility) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(navigationBarColor);
        int flags = systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (lightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Hides the status bar and navigation bar; a swipe shows them for a while.
     */
    public static void setFullscreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Makes the status bar transparent with the activity's content laid out beneath it. With
     * blackIcon the bar's icons are drawn dark (from API 23), for light content.
     */
    public static void setStatusBarTransparent(Activity activity, boolean blackIcon) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = blackIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Moves the view's content down by the status bar's height, for views drawn under it.
     */
    public static void setStatusBarPadding(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenMetrics.getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Gives a placeholder view the height of the status bar, for layouts drawn under it.
     */
    public static void fitStatusBar(View statusBarView) {
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = ScreenMetrics.getStatusBarHeight(statusBarView.getContext());
        statusBarView.setLayoutParams(params);
    }
}
