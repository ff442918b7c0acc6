/*
 * Drives a RadarView rotation loop: each message adds 3 degrees to the view's shared mRotate
 * angle, requests a redraw, rebuilds mMatrix from that angle, and posts the next message through
 * the view's mHandler.
 */
package com.prisario.photoeditor.gallery.view;

import android.os.Handler;
import android.os.Message;

final class RotateHandler extends Handler {
    final RadarView radarView;

    RotateHandler(RadarView view) {
        radarView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        radarView.mRotate = radarView.mRotate + 3;
        radarView.postInvalidate();
        // Resetting first makes the matrix hold only the current total angle, instead of adding
        // this turn on top of the previous rotation.
        radarView.mMatrix.reset();
        radarView.mMatrix.preRotate(radarView.mRotate, 0, 0);
        // Keep rotating every 20 ms.
        radarView.mHandler.sendEmptyMessageDelayed(1, 20L);
    }
}
