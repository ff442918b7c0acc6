package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The single-photo editor's poster preview: the photo filling the view (centre crop) and, once a
 * poster template is chosen, its frame image over it. Dragging moves the photo under the frame.
 */
public class PosterView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final Rect frameRect = new Rect();
    private Bitmap bitmap;
    private Bitmap frame;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public PosterView(Context context) {
        super(context);
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows bitmap with frame (null: none) over it, the photo centred again.
     */
    public void setBitmaps(Bitmap bitmap, Bitmap frame) {
        this.bitmap = bitmap;
        this.frame = frame;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    /**
     * The poster at width × height: what the view shows, scaled by scale.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        drawPoster(canvas);
        return result;
    }

    private void drawPoster(Canvas canvas) {
        if (bitmap != null) {
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f + offsetX,
                    (getHeight() - bitmap.getHeight() * scale) / 2f + offsetY);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        if (frame != null) {
            frameRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, frameRect, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPoster(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetX += event.getX() - lastX;
            offsetY += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
