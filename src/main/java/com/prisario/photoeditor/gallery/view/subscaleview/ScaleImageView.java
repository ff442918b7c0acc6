/*
 * ImageView drawn through a matrix built from two parts: baseMatrix rotates the image by
 * orientation and fits it centered in the view, and userMatrix adds the pinch, double-tap and pan
 * changes. Every new drawable, bitmap or size rebuilds baseMatrix and clears userMatrix through
 * resetZoom, and applyMatrix joins the two after each change.
 */
package com.prisario.photoeditor.gallery.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image view of the preview pages: the image fits the view, rotated by its orientation;
 * when zoom is enabled a pinch or a double tap scales it (up to the max scale) and a drag pans it.
 * It is also an ImageView, so Glide can load straight into it.
 */
public class ScaleImageView extends AppCompatImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    /**
     * Always baseMatrix followed by userMatrix; see applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float maxScale = 4f;
    /**
     * Total zoom from user gestures, kept within [1, maxScale] by zoomBy; 1 means the fitted view.
     */
    private float scale = 1f;
    private boolean zoomEnabled = true;
    private int orientation;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps count as clicks only while zoom is enabled.
                return zoomEnabled && performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                // When zoomed, a factor of 1/scale returns to 1 (for example, scale 3 gives 1/3);
                // otherwise it zooms to 2, or to maxScale if that is smaller.
                zoomBy(scale > 1f ? 1f / scale : Math.min(2f, maxScale), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags pan only while zoomed; at scale 1 they go unhandled.
                if (scale <= 1f) {
                    return false;
                }
                userMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public void setImage(ImageSource source, int orientation) {
        // Set before setImageBitmap, whose resetZoom reads the orientation.
        this.orientation = orientation;
        setImageBitmap(source.bitmap);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            resetZoom();
        }
    }

    public boolean isReady() {
        return getDrawable() != null;
    }

    public void resetScaleAndCenter() {
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    private void resetZoom() {
        userMatrix.reset();
        scale = 1f;
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable or a laid-out size, baseMatrix stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            baseMatrix.postRotate(orientation, src.centerX(), src.centerY());
            // Gives the rotated bounds; for example, 4000x3000 rotated by 90 about its center
            // becomes (500, -500, 3500, 3500), which is 3000 wide and 4000 tall. In a 1080x1920
            // view the fit scale is then min(0.36, 0.48) = 0.36, centered.
            baseMatrix.mapRect(src);
            baseMatrix.postConcat(rectToRect(src, new RectF(0, 0, getWidth(), getHeight())));
        }
        applyMatrix();
    }

    private static Matrix rectToRect(RectF src, RectF dst) {
        Matrix m = new Matrix();
        m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        return m;
    }

    private void zoomBy(float factor, float fx, float fy) {
        float target = Math.max(1f, Math.min(maxScale, scale * factor));
        // The factor is recomputed after clamping so the matrix matches scale; for example, scale
        // 3 with maxScale 4 and a pinch of 2 gives a target of 4 and a factor of 4/3.
        factor = target / scale;
        scale = target;
        userMatrix.postScale(factor, factor, fx, fy);
        if (scale == 1f) {
            // At scale 1, the leftover pan is dropped as well, so the image returns exactly to its
            // fitted position.
            userMatrix.reset();
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // While zoomed, the parent (for example, a pager) is told not to intercept, so drags pan
        // the image instead of changing the page.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Claiming the event while zoom is enabled keeps the whole gesture stream coming to the
        // detectors.
        return handled || zoomEnabled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
