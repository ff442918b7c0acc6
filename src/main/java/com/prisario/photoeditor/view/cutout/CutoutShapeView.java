/*
 * Keeps the photo, the shape's bounds in photo pixels and one fit matrix with its inverse. onDraw
 * draws the photo through the matrix and shades the photo area outside the shape, touches are
 * mapped back through the inverse to move or scale the bounds, and cutoutBitmap renders the same
 * outline at the photo's full size. setOriginalBitmap has to come before cutoutBitmap, which reads
 * the photo's size.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;

import shape.ShapePathFactory;

/**
 * Cutout by a shape: action 1 keeps the whole photo, action 2 keeps what lies inside the shape
 * (centred, 0.6 of the photo's shorter side to start; one finger moves it, two resize it) and
 * leaves the rest transparent.
 */
public class CutoutShapeView extends View {

    /**
     * Called once the last finger lifts, and only in action 2, since other touches are refused.
     */
    public interface OnCutoutShapeChangeListener {
        void onCutoutShapeChange();
    }

    private Bitmap originalBitmap;
    private int action = 1;
    private ShapeEntity shapeEntity = new ShapeEntity(0);
    /**
     * Bounds handed to ShapePathFactory, kept in photo pixels so they do not depend on the view's
     * size.
     */
    private final RectF shapeRect = new RectF();
    private OnCutoutShapeChangeListener listener;
    private final Matrix matrix = new Matrix();
    /**
     * Maps view touches into photo pixels; rebuilt together with the matrix.
     */
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the previous two-finger event, in view pixels; only its ratio to the next
     * one is used.
     */
    private float lastSpan;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
    }

    public void setOnCutoutShapeChangeListener(OnCutoutShapeChangeListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // E.g. a 1000 x 800 photo gets a 480 px square at (260, 160, 740, 640).
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6f;
        shapeRect.set((bitmap.getWidth() - side) / 2f, (bitmap.getHeight() - side) / 2f, (bitmap.getWidth() + side) / 2f, (bitmap.getHeight() + side) / 2f);
        updateMatrix();
        invalidate();
    }

    public int getAction() {
        return action;
    }

    /** 1 no shape (the whole photo), 2 the shape. */
    public void setAction(int action) {
        this.action = action;
        invalidate();
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    /** The shape's outline in photo pixels (the radius is in dp). */
    private Path shapePath() {
        float radius = shapeEntity.getRadius() * getResources().getDisplayMetrics().density;
        return ShapePathFactory.createPath(shapeEntity.getDisplayType(), shapeRect, radius);
    }

    /** The photo, transparent outside the shape (or whole with no shape). */
    public Bitmap cutoutBitmap() {
        Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (action != 2) {
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            return result;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Only the path's alpha matters: SRC_IN then keeps photo pixels where the path was drawn,
        // including its anti-aliased edge, and leaves the rest transparent.
        canvas.drawPath(shapePath(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Without a photo or before layout the matrix stays identity, and so does its inverse.
        matrix.reset();
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // E.g. a 1080 x 1920 view and a 1000 x 800 photo: scale min(1.08, 2.4) = 1.08, so the
            // photo is 1080 x 864 and moved down (1920 - 864) / 2 = 528.
            float scale = Math.min(getWidth() / (float) originalBitmap.getWidth(), getHeight() / (float) originalBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f, (getHeight() - originalBitmap.getHeight() * scale) / 2f);
        }
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (originalBitmap == null) {
            return;
        }
        canvas.drawBitmap(originalBitmap, matrix, bitmapPaint);
        if (action == 2) {
            // the part that goes is shaded
            Path outside = new Path();
            outside.addRect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), Path.Direction.CW);
            outside.op(shapePath(), Path.Op.DIFFERENCE);
            // Built in photo pixels and then mapped, so the shading covers the photo and not the
            // letterbox around it.
            outside.transform(matrix);
            canvas.drawPath(outside, shadePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture, so its later events are not delivered here.
        if (originalBitmap == null || action != 2) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = point[0];
                lastY = point[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Scales about the centre by the span ratio, each half at least 8 photo
                    // pixels; e.g. a span going from 100 to 200 turns a 480 square into 960. The
                    // check avoids dividing by a span not yet recorded.
                    if (lastSpan > 0) {
                        float scale = span / lastSpan;
                        float cx = shapeRect.centerX();
                        float cy = shapeRect.centerY();
                        float halfW = Math.max(8f, shapeRect.width() * scale / 2f);
                        float halfH = Math.max(8f, shapeRect.height() * scale / 2f);
                        shapeRect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
                    }
                    lastSpan = span;
                } else {
                    shapeRect.offset(point[0] - lastX, point[1] - lastY);
                    lastX = point[0];
                    lastY = point[1];
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays (index 0 or 1) becomes the reference, so the next
                // one-finger move does not jump by the gap between fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                float[] rest = {event.getX(keep), event.getY(keep)};
                inverse.mapPoints(rest);
                lastX = rest[0];
                lastY = rest[1];
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onCutoutShapeChange();
                }
                break;
        }
        return true;
    }

    /**
     * Distance between pointers 0 and 1; called only while at least two are down.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
