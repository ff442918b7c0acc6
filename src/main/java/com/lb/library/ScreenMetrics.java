package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen and configuration queries: orientation, screen and window sizes, status bar height.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Same as {@link #isLandscape}, for an activity's own configuration.
     */
    public static boolean isActivityLandscape(Activity activity) {
        return isLandscape(activity);
    }

    /**
     * True on tablets: the smallest screen width is at least 600dp.
     */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Screen width and height in pixels. With real, the whole display including system bars is
     * measured, otherwise the area apps may use. With sorted, the shorter side comes first, so
     * the answer does not depend on the orientation.
     */
    public static int[] getScreenSize(Context context, boolean real, boolean sorted) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (real) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (sorted && width > height) {
            return new int[]{height, width};
        }
        return new int[]{width, height};
    }

    /**
     * The width of the display in its current orientation, in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The framework's status_bar_height dimension, or 0 where the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The given share of the current window width, in pixels.
     */
    public static int getWindowWidth(Context context, float ratio) {
        return getWindowWidthForConfiguration(context, context.getResources().getConfiguration(), ratio);
    }

    /**
     * The given share of the window width the configuration describes, in pixels.
     */
    public static int getWindowWidthForConfiguration(Context context, Configuration configuration, float ratio) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (configuration.screenWidthDp * density * ratio);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
