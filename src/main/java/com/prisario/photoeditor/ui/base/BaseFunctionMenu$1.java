/*
 * Touch listener that consumes every touch event it receives, so none reaches the views beneath.
 */
package com.prisario.photoeditor.ui.base;

import android.view.MotionEvent;
import android.view.View;

class BaseFunctionMenu$1 implements View.OnTouchListener {
    BaseFunctionMenu this$0;

    BaseFunctionMenu$1(BaseFunctionMenu baseFunctionMenu) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
