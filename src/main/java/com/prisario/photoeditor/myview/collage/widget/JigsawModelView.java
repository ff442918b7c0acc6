package com.prisario.photoeditor.myview.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.myview.doodle.ScaleGesture;

import photo.editor.photofilter.photocollage.R;
import shape.ShapePathFactory;

/**
 * One photo cell of JigsawModelLayout. The photo fills the cell (scale 1) and is clipped to the
 * cell's shape (displayType, a ShapePathFactory type; corners rounded by the corner radius). Inside
 * the cell the user pans, pinches (ZoomGestureListener), flings (FlingRunnable) and double-taps
 * (ZoomAnimator) the photo; a gesture settles between minScale and maxScale. A single tap clicks
 * the view and tells the single-tap listener, a long press long-clicks it, a double tap tells the
 * double-tap listener; the action listener hears when a pan or pinch starts and when the touch
 * ends. While needDrawBoundary is set the shape's outline is drawn (the selected cell).
 */
public class JigsawModelView extends ImageView {

    final Context context;
    final Matrix matrix = new Matrix();
    final float[] matrixValues = new float[9];
    float normalizedScale = 1f;
    final float minScale = 1f;
    final float maxScale = 3f;
    int viewWidth;
    int viewHeight;

    private float matchViewWidth;
    private float matchViewHeight;
    // size of the picture fitted last; -1 until one is shown or after resetOriginBitmap
    private int shownWidth = -1;
    private int shownHeight = -1;
    private ViewState state = ViewState.NONE;
    private FlingRunnable fling;
    private SavedScaleState delayedZoom;
    private final ScaleGesture scaleGesture;
    private final GestureDetector gestureDetector;
    private final PointF last = new PointF();
    private final PointF down = new PointF();
    private boolean moved;
    private final int touchSlop;

    private CollagePhoto collagePhoto;
    private int displayType;
    private float cornerRadius;
    private boolean needDrawBoundary;
    private final Paint boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PhotoTapListener onSingleTapListener;
    private SelectionListener onDoubleTapListener;
    private TouchStateListener onActionListener;

    public JigsawModelView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        boundaryPaint.setColor(context.getResources().getColor(R.color.this_blue));
        scaleGesture = new ScaleGesture(context, new ZoomGestureListener(this));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                if (onSingleTapListener != null) {
                    onSingleTapListener.onPhotoTap(JigsawModelView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (fling != null) {
                    fling.cancelFling();
                }
                fling = new FlingRunnable(JigsawModelView.this, (int) velocityX, (int) velocityY);
                compatPostOnAnimation(fling);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // zooms in at the tap, or back to the filled cell when already zoomed
                if (state == ViewState.NONE && getDrawable() != null) {
                    float target = normalizedScale == minScale ? maxScale : minScale;
                    compatPostOnAnimation(new ZoomAnimator(JigsawModelView.this, target, e.getX(), e.getY(), false));
                }
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onFindSelected();
                }
                return true;
            }
        });
    }

    public CollagePhoto getCollagePhoto() {
        return collagePhoto;
    }

    public void setCollagePhoto(CollagePhoto collagePhoto) {
        this.collagePhoto = collagePhoto;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public boolean isNeedDrawBoundary() {
        return needDrawBoundary;
    }

    public void setNeedDrawBoundary(boolean needDrawBoundary) {
        this.needDrawBoundary = needDrawBoundary;
        invalidate();
    }

    public void setOnSingleTapListener(PhotoTapListener listener) {
        onSingleTapListener = listener;
    }

    public void setOnDoubleTapListener(SelectionListener listener) {
        onDoubleTapListener = listener;
    }

    public void setOnActionListener(TouchStateListener listener) {
        onActionListener = listener;
    }

    /**
     * The cell's shape in view coordinates (what the layout hit-tests).
     */
    public Region getBoundaryRegion() {
        Region region = new Region();
        region.setPath(shapePath(0), new Region(0, 0, getWidth(), getHeight()));
        return region;
    }

    /**
     * The cell as drawn now, for the ghost that follows the finger while cells are swapped.
     */
    public Bitmap getDrawingCacheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Forgets the picture shown, so the next one (another photo, flipped or turned) is fitted to the
     * cell anew; otherwise a picture of the same size (a filter applied) keeps zoom and position.
     */
    public void resetOriginBitmap() {
        shownWidth = -1;
        shownHeight = -1;
    }

    public Bundle saveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloat("scale", normalizedScale);
        if (getImageWidth() > 0 && getImageHeight() > 0) {
            // the picture point at the cell's centre, as fractions of the picture
            matrix.getValues(matrixValues);
            bundle.putFloat("focusX", (viewWidth / 2f - matrixValues[Matrix.MTRANS_X]) / getImageWidth());
            bundle.putFloat("focusY", (viewHeight / 2f - matrixValues[Matrix.MTRANS_Y]) / getImageHeight());
        }
        return bundle;
    }

    /**
     * Applied at once when a picture is shown, else when the next one is fitted.
     */
    public void restoreInstanceState(Bundle bundle) {
        delayedZoom = new SavedScaleState(this, bundle.getFloat("scale", 1f), bundle.getFloat("focusX", 0.5f),
                bundle.getFloat("focusY", 0.5f), ScaleType.MATRIX);
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null && (drawable.getIntrinsicWidth() != shownWidth || drawable.getIntrinsicHeight() != shownHeight)) {
            fitImageToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(shapePath(0));
        super.onDraw(canvas);
        canvas.restore();
        if (needDrawBoundary) {
            canvas.drawPath(shapePath(boundaryPaint.getStrokeWidth() / 2), boundaryPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGesture.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(x, y);
                down.set(x, y);
                if (fling != null) {
                    fling.cancelFling();
                }
                if (state != ViewState.ANIMATE_ZOOM) {
                    setState(ViewState.DRAG);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == ViewState.DRAG) {
                    matrix.postTranslate(getFixDragTrans(x - last.x, viewWidth, getImageWidth()),
                            getFixDragTrans(y - last.y, viewHeight, getImageHeight()));
                    fixTrans();
                    last.set(x, y);
                }
                if (!moved && (state == ViewState.ZOOM || Math.hypot(x - down.x, y - down.y) > touchSlop)) {
                    moved = true;
                    if (onActionListener != null) {
                        onActionListener.onTouchStart();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (state == ViewState.DRAG) {
                    setState(ViewState.NONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == ViewState.DRAG) {
                    setState(ViewState.NONE);
                }
                moved = false;
                if (onActionListener != null) {
                    onActionListener.onTouchEnd();
                }
                break;
        }
        setImageMatrix(matrix);
        return true;
    }

    final void setState(ViewState state) {
        this.state = state;
    }

    final float getImageWidth() {
        return matchViewWidth * normalizedScale;
    }

    final float getImageHeight() {
        return matchViewHeight * normalizedScale;
    }

    final void compatPostOnAnimation(Runnable runnable) {
        postOnAnimation(runnable);
    }

    /**
     * Keeps the picture over the whole cell: no gap shows at an edge while the picture is larger
     * than the cell, and a smaller one stays inside it.
     */
    final void fixTrans() {
        matrix.getValues(matrixValues);
        float fixTransX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixTransY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * fixTrans, and a picture smaller than the cell (pinched below scale 1) is centred.
     */
    final void fixScaleTrans() {
        fixTrans();
        matrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(matrixValues);
    }

    /**
     * Scales by deltaScale about the focus, held to minScale..maxScale, or to a quarter beyond
     * them while a pinch runs (stretchImageToSuper; ZoomGestureListener eases back at its end).
     */
    final void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerScale = stretchImageToSuper ? minScale * 0.75f : minScale;
        float upperScale = stretchImageToSuper ? maxScale * 1.25f : maxScale;
        float origScale = normalizedScale;
        normalizedScale *= deltaScale;
        if (normalizedScale > upperScale) {
            normalizedScale = upperScale;
            deltaScale = upperScale / origScale;
        } else if (normalizedScale < lowerScale) {
            normalizedScale = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTrans();
    }

    /**
     * A view point in picture pixels, held inside the picture when clipToBitmap.
     */
    final PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        matrix.getValues(matrixValues);
        float origW = getDrawable().getIntrinsicWidth();
        float origH = getDrawable().getIntrinsicHeight();
        float finalX = (x - matrixValues[Matrix.MTRANS_X]) * origW / getImageWidth();
        float finalY = (y - matrixValues[Matrix.MTRANS_Y]) * origH / getImageHeight();
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /**
     * A picture pixel in view coordinates.
     */
    final PointF transformCoordBitmapToTouch(float bx, float by) {
        matrix.getValues(matrixValues);
        float px = bx / getDrawable().getIntrinsicWidth();
        float py = by / getDrawable().getIntrinsicHeight();
        return new PointF(matrixValues[Matrix.MTRANS_X] + getImageWidth() * px,
                matrixValues[Matrix.MTRANS_Y] + getImageHeight() * py);
    }

    private static float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    private static float getFixDragTrans(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    private Path shapePath(float inset) {
        RectF rect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        return ShapePathFactory.createPath(displayType, rect, cornerRadius);
    }

    /**
     * Scale 1: the picture covers the cell, centred (the larger of the two side ratios). A zoom
     * waiting from restoreInstanceState is applied on top.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        shownWidth = drawable.getIntrinsicWidth();
        shownHeight = drawable.getIntrinsicHeight();
        float scale = Math.max((float) viewWidth / shownWidth, (float) viewHeight / shownHeight);
        matchViewWidth = shownWidth * scale;
        matchViewHeight = shownHeight * scale;
        normalizedScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        if (delayedZoom != null) {
            SavedScaleState zoom = delayedZoom;
            delayedZoom = null;
            scaleImage(zoom.normalizedScale, viewWidth / 2f, viewHeight / 2f, false);
            matrix.getValues(matrixValues);
            matrixValues[Matrix.MTRANS_X] = viewWidth / 2f - zoom.focusX * getImageWidth();
            matrixValues[Matrix.MTRANS_Y] = viewHeight / 2f - zoom.focusY * getImageHeight();
            matrix.setValues(matrixValues);
            fixTrans();
        }
        setImageMatrix(matrix);
    }
}
