package com.prisario.photoeditor.myview.doodle;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a finger's moves into strokes of the doodle view: down starts one, scrolling extends it,
 * lifting the finger ends it.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final DoodleView doodleView;

    /**
     * selectionListener: told of selected items; strokes here are not selectable, so none is called.
     */
    public DoodleOnTouchGestureListener(DoodleView doodleView, Object selectionListener) {
        this.doodleView = doodleView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        doodleView.startStroke(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        doodleView.moveStroke(e2.getX(), e2.getY());
        return true;
    }

    void onUp(MotionEvent e) {
        doodleView.moveStroke(e.getX(), e.getY());
        doodleView.endStroke();
    }
}
