/*
 * Touch listener for the filter panel; it returns true for every event, so touches stop there.
 */
package com.prisario.photoeditor.ui.picsew;

import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements View.OnTouchListener {
    final BottomEditMenu menu;

    FilterTouchListener(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
