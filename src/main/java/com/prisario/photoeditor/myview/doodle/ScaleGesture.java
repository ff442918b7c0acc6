package com.prisario.photoeditor.myview.doodle;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * The platform pinch detector, telling a ScaleGestureCallback (scale factor since the last step,
 * focus point) instead of the platform listener.
 */
public class ScaleGesture extends ScaleGestureDetector {

    public ScaleGesture(Context context, final ScaleGestureCallback callback) {
        super(context, new OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return callback.onScale((ScaleGesture) detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return callback.onScaleBegin((ScaleGesture) detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                callback.onScaleEnd((ScaleGesture) detector);
            }
        });
    }
}
