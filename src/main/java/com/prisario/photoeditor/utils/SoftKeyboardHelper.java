/*
 * Follows the soft keyboard by watching an activity's decor view for layout changes through a
 * GlobalLayoutListener, and keeps one helper in a static field. attach builds and registers a new
 * helper and then sets its callback. detach must get the same activity; it removes that listener
 * and clears the field.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardHelper {
    private static SoftKeyboardHelper instance;
    int keyboardHeight;
    SoftKeyboardCallback keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void detach(Activity activity) {
        // Does nothing when no helper is attached.
        if (instance != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(instance.layoutListener);
            instance = null;
        }
    }

    private SoftKeyboardHelper(Activity activity) {
        final View activityRootView = activity.getWindow().getDecorView();
        final Rect rect = new Rect();
        layoutListener = new GlobalLayoutListener(this, activityRootView, rect);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void attach(Activity activity, SoftKeyboardCallback l) {
        instance = new SoftKeyboardHelper(activity);
        instance.keyboardListener = l;
    }
}
