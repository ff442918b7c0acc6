/*
 * Animates a JigsawModelView from its current scale to a target scale over 500 ms while sliding
 * the chosen focus point toward the view centre. The constructor fixes the focus in bitmap
 * coordinates and records its starting screen position. Each frame computes an eased progress,
 * rescales about that bitmap point, and moves it onto the line from its start to the centre. It
 * reposts itself until progress reaches 1.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

final class ZoomAnimator implements Runnable {

    final JigsawModelView view;

    ZoomAnimator(JigsawModelView view, float scale, float focusX, float focusY,
                 boolean stretchImageToSuper) {
        this.view = view;

        interpolator = new AccelerateDecelerateInterpolator();

        view.setState(ViewState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startScale = view.normalizedScale;
        targetScale = scale;
        this.stretchImageToSuper = stretchImageToSuper;
        // The focus is kept in bitmap coordinates so it stays on the same image point while the
        // scale changes.
        PointF coord =
                view.transformCoordTouchToBitmap(focusX, focusY, false);
        this.focusX = coord.x;
        this.focusY = coord.y;
        startPoint =
                view.transformCoordBitmapToTouch(this.focusX, this.focusY);
        // The centre uses integer division, so for an odd size it is rounded down.
        endPoint = new PointF(view.viewWidth / 2, view.viewHeight / 2);
    }

    private long startTime;

    private static final float ZOOM_TIME = 500;

    private float startScale;

    private float targetScale;

    private PointF startPoint;

    private PointF endPoint;

    private float focusX;

    private float focusY;

    private boolean stretchImageToSuper;

    private AccelerateDecelerateInterpolator interpolator;

    @Override
    public void run() {
        float t = interpolate();
        float deltaScale = (targetScale - startScale) * t;
        // scaleImage takes a relative factor, so the absolute target is divided by the current
        // scale; for example, start 1, target 3 and t 0.5 give 2, and a current scale of 1.5 gives
        // a factor of about 1.33.
        double scale = startScale + deltaScale;
        view.scaleImage(scale / view.normalizedScale, focusX, focusY,
                stretchImageToSuper);

        float tX = startPoint.x + (endPoint.x - startPoint.x) * t;
        float tY = startPoint.y + (endPoint.y - startPoint.y) * t;
        PointF coord =
                view.transformCoordBitmapToTouch(focusX, focusY);
        // Shifting by the gap between the desired and the actual screen position of the focus puts
        // that image point exactly on its interpolated path.
        view.matrix.postTranslate(tX - coord.x, tY - coord.y);
        view.fixScaleTrans();
        view.setImageMatrix(view.matrix);

        // Progress reaches exactly 1 because elapsed time is clamped to 1 and the
        // accelerate-decelerate curve maps 1 to 1, so the loop ends in NONE state.
        if (t < 1f) {
            view.compatPostOnAnimation(this);
        } else {
            view.setState(ViewState.NONE);
        }
    }

    private float interpolate() {
        long currTime = System.currentTimeMillis();
        // Example: 250 ms elapsed gives 0.5, which the symmetric curve also maps to 0.5.
        float elapsed = (currTime - startTime) / ZOOM_TIME;
        elapsed = Math.min(1f, elapsed);
        return interpolator.getInterpolation(elapsed);
    }
}
