/*
 * Links pinch gestures to a JigsawModelView. While the pinch lasts, it holds the view in ZOOM
 * state and applies each step's factor about the gesture focus. When the pinch ends, it resets the
 * state to NONE. If the scale has gone above maxScale or below minScale, it then starts a
 * ZoomAnimator back to that bound, centred on the view.
 */
package com.prisario.photoeditor.myview.collage.widget;

import com.prisario.photoeditor.myview.doodle.ScaleGesture;
import com.prisario.photoeditor.myview.doodle.ScaleGestureCallback;

final class ZoomGestureListener implements ScaleGestureCallback {

    final JigsawModelView view;

    ZoomGestureListener(JigsawModelView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGesture detector) {
        view.scaleImage(detector.getScaleFactor(), detector.getFocusX(),
                detector.getFocusY(), true);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGesture detector) {
        view.setState(ViewState.ZOOM);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGesture detector) {
        view.setState(ViewState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = view.normalizedScale;

        // Example: with maxScale 3 and an ending scale of 3.4, the zoom animates back to 3; a
        // scale already within range starts no animation.
        if (view.normalizedScale > view.maxScale) {
            targetZoom = view.maxScale;
            animateToZoomBoundary = true;

        } else if (view.normalizedScale < view.minScale) {
            targetZoom = view.minScale;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary) {
            ZoomAnimator runnable = new ZoomAnimator(view,
                    targetZoom, view.viewWidth / 2, view.viewHeight / 2,
                    true);
            view.compatPostOnAnimation(runnable);
        }
    }
}
