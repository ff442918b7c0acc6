/*
 * A global-layout listener is registered on each activity's decor view and kept in a static map
 * keyed by that activity. setListener first removes any earlier listener for the same activity. On
 * each layout pass, the covered height is compared with a fifth of the decor height, and callbacks
 * fire only when the state flips between shown and hidden.
 */
package com.lfj.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells an activity when the soft keyboard comes up or goes down, from the height its window's
 * visible frame loses: more than a fifth of the decor view's height counts as the keyboard.
 * One listener per activity; removeListener drops it.
 */
public final class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyboardShow(int height);

        void keyboardHide(int height);
    }

    /**
     * An entry stays in this map until removeListener is called for that activity.
     */
    private static final Map<Activity, SoftKeyBoardListener> LISTENERS = new HashMap<>();

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;
    private final Rect frame = new Rect();
    private int keyboardHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        removeListener(activity);
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity, listener);
        LISTENERS.put(activity, keyBoardListener);
        keyBoardListener.rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardListener);
    }

    public static void removeListener(Activity activity) {
        SoftKeyBoardListener keyBoardListener = LISTENERS.remove(activity);
        if (keyBoardListener != null) {
            keyBoardListener.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardListener);
        }
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(frame);
        // This is the height below the visible frame: for example, a decor of 2000 px with
        // frame.bottom at 1200 gives 800, which is above the 400 threshold, so the keyboard counts
        // as shown.
        int covered = rootView.getHeight() - frame.bottom;
        boolean shown = covered > rootView.getHeight() / 5;
        // A keyboardHeight of 0 means hidden; it keeps the height reported at show, so
        // keyboardHide reports that same value even if the frame has changed since.
        if (shown && keyboardHeight == 0) {
            keyboardHeight = covered;
            listener.keyboardShow(covered);
        } else if (!shown && keyboardHeight != 0) {
            int height = keyboardHeight;
            keyboardHeight = 0;
            listener.keyboardHide(height);
        }
    }
}
