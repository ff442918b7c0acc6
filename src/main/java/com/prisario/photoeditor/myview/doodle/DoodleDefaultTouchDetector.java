/*
 * Feeds each touch event to a platform GestureDetector that reports down and scroll to the
 * listener, then passes a lifted or cancelled finger to the listener's onUp itself, which ends the
 * stroke.
 */
package com.prisario.photoeditor.myview.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The doodle view's touch handling: gestures go to the listener, and so does the lifted finger.
 */
public class DoodleDefaultTouchDetector {
    private final GestureDetector detector;
    private final DoodleOnTouchGestureListener listener;

    public DoodleDefaultTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, listener);
        // A finger held still would otherwise start a long press, after which the detector stops
        // reporting scrolls.
        this.detector.setIsLongpressEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onUp(event);
        }
        // Always true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
