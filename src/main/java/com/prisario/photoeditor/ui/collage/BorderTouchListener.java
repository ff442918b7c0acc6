/*
 * Touch listener tied to a BorderPanel that consumes every touch it receives and does nothing
 * else.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;

class BorderTouchListener implements View.OnTouchListener {

    final BorderPanel owner;

    BorderTouchListener(BorderPanel borderPanel) {
        owner = borderPanel;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
