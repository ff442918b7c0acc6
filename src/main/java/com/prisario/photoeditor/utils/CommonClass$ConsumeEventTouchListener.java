/*
 * Reports every touch as handled, so touches stop at the view it is set on.
 */
package com.prisario.photoeditor.utils;

import android.view.MotionEvent;
import android.view.View;

public class CommonClass$ConsumeEventTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
