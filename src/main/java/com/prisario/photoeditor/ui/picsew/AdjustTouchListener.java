/*
 * Touch listener for the adjust panel; it returns true for every event, so touches stop at the
 * panel.
 */
package com.prisario.photoeditor.ui.picsew;

import android.view.MotionEvent;
import android.view.View;

class AdjustTouchListener implements View.OnTouchListener {
    final BottomEditMenu menu;

    AdjustTouchListener(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
