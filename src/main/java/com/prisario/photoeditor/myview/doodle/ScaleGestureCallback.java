package com.prisario.photoeditor.myview.doodle;

/**
 * Told by a ScaleGesture when a pinch begins, at each step of it, and when it ends.
 */
public interface ScaleGestureCallback {

    boolean onScale(ScaleGesture detector);

    boolean onScaleBegin(ScaleGesture detector);

    void onScaleEnd(ScaleGesture detector);
}
