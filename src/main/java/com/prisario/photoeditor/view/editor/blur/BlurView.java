/*
 * Holds the original, a separately made blurred copy and the area state (circle or band centre and
 * radius, or the stroke lists), all in the original's pixels. createMask turns that state into an
 * alpha mask, and drawResult draws the blurred copy with the original masked over it; onDraw does
 * this through the fit matrix each frame and createSaveBitmap through the identity at full size.
 * Touches pass through the inverse matrix into the same pixels, and the strokes with their redo
 * list form the manual undo stack whose sizes go to the listener. setOriginalBitmap must come
 * first, since drawing and saving read its size.
 */
package com.prisario.photoeditor.view.editor.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The blur tool's canvas: the blurred photo with the original shown through an area mask. Area
 * type 0 keeps a circle sharp, 1 a horizontal band, 2 the painted strokes blur (manual; the eraser
 * takes them back). "Select area" turns the mask over: the area is blurred and the rest kept. One
 * finger moves the circle or band, two fingers resize it; in manual mode one finger paints.
 */
public class BlurView extends View {

    /**
     * Receives both list sizes after an undo, a redo or a finished manual stroke.
     */
    public interface OnManualStackChangedListener {
        void onStackChanged(int undoSize, int redoSize);
    }

    /**
     * A manual stroke: its path and width in original pixels, fixed at touch-down, and whether it
     * gives the sharp area back.
     */
    private static final class Stroke {
        final Path path;
        final float size;
        final boolean eraser;

        Stroke(Path path, float size, boolean eraser) {
            this.path = path;
            this.size = size;
            this.eraser = eraser;
        }
    }

    /** The sharp part of the area fades out over the last quarter of its radius or half-height. */
    private static final float FEATHER = 0.75f;

    private Bitmap originalBitmap;
    private Bitmap blurBitmap;
    private int areaType;
    private boolean selectArea;
    private boolean manualEraser;
    private float manualPathSize = 40;
    private boolean showOriginal;
    private boolean showGuide;
    /**
     * Applied in order, so a later stroke wins where strokes cross.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Undone strokes, the last undone at the end; any new stroke clears it.
     */
    private final List<Stroke> redoStrokes = new ArrayList<>();
    private Stroke currentStroke;
    private OnManualStackChangedListener listener;
    // area geometry in bitmap pixels
    private float centerX;
    private float centerY;
    /**
     * Circle radius, or the band's half-height, in original pixels.
     */
    private float radius;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private float lastSpan;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(3);
        guidePaint.setColor(Color.WHITE);
    }

    public void setOnManualStackChangedListener(OnManualStackChangedListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        centerX = bitmap.getWidth() / 2f;
        centerY = bitmap.getHeight() / 2f;
        // E.g. a 1200 x 800 photo starts with the centre at (600, 400) and a radius of 200.
        radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;
        updateMatrix();
        invalidate();
    }

    public void setBlurBitmap(Bitmap bitmap) {
        // drawResult stretches it to the original's size, so it may be made smaller.
        blurBitmap = bitmap;
        invalidate();
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
        invalidate();
    }

    public void setBlurSelectArea(boolean selectArea) {
        this.selectArea = selectArea;
        invalidate();
    }

    public void setManualEraser(boolean eraser) {
        // Applies from the next stroke on; nothing drawn changes, so there is no redraw.
        this.manualEraser = eraser;
    }

    /** The brush size in view pixels. */
    public void setManualPathSize(int size) {
        this.manualPathSize = size;
        // Only the guide circle uses it now; strokes already made keep their width.
        invalidate();
    }

    public void manualUndo() {
        if (!strokes.isEmpty()) {
            // The stroke moves between lists rather than being dropped, so redo restores it
            // exactly.
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            onStackChanged();
        }
    }

    public void manualRedo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            onStackChanged();
        }
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        invalidate();
    }

    public void showGuide() {
        showGuide = true;
        invalidate();
    }

    public void hideGuide() {
        showGuide = false;
        invalidate();
    }

    private void onStackChanged() {
        invalidate();
        if (listener != null) {
            listener.onStackChanged(strokes.size(), redoStrokes.size());
        }
    }

    /**
     * The result at the original's size: the blurred layer, with the original drawn over it where
     * the mask keeps it.
     */
    public Bitmap createSaveBitmap() {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The identity matrix draws at the original's pixels, so the result needs no scaling.
        drawResult(canvas, new Matrix());
        return result;
    }

    /** Draws the mixed result through bitmapMatrix (bitmap pixels to canvas). */
    private void drawResult(Canvas canvas, Matrix bitmapMatrix) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // With no blurred copy only the masked original is drawn, and the rest stays transparent.
        if (blurBitmap != null) {
            canvas.save();
            canvas.concat(bitmapMatrix);
            canvas.drawBitmap(blurBitmap, null, new RectF(0, 0, width, height), bitmapPaint);
            canvas.restore();
        }
        Bitmap sharp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas sharpCanvas = new Canvas(sharp);
        sharpCanvas.drawBitmap(originalBitmap, 0, 0, null);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN scales each copied pixel's alpha by the mask's, so feathered mask edges blend the
        // two layers.
        sharpCanvas.drawBitmap(createMask(width, height), 0, 0, maskPaint);
        canvas.save();
        canvas.concat(bitmapMatrix);
        canvas.drawBitmap(sharp, 0, 0, bitmapPaint);
        canvas.restore();
        sharp.recycle();
    }

    /** Opaque where the original shows, transparent where the blurred layer shows. */
    Bitmap createMask(int width, int height) {
        Bitmap area = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(area);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (areaType == 0) {
            // Opaque out to 0.75 of the radius, then fading; e.g. radius 200 keeps 150 px fully
            // sharp and blurs from 200 px out. The 1 px floor keeps the gradient's radius
            // positive.
            paint.setShader(new RadialGradient(centerX, centerY, Math.max(radius, 1f),
                    new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT}, new float[]{0f, FEATHER, 1f}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
        } else if (areaType == 1) {
            float half = Math.max(radius, 1f);
            // A vertical gradient over the full width: with centerY 400 and half 200 it runs from
            // 200 to 600, fully opaque from 250 to 550, and CLAMP leaves everything above and
            // below transparent.
            paint.setShader(new LinearGradient(0, centerY - half, 0, centerY + half,
                    new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0f, (1 - FEATHER) / 2, (1 + FEATHER) / 2, 1f}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            // manual: the strokes mark the blurred part; the area is what they leave
            canvas.drawColor(Color.BLACK);
            // Starting all black means every pixel is sharp until a stroke clears it.
            drawStrokes(canvas);
        }
        if (!selectArea) {
            return area;
        }
        // Black minus the area under DST_OUT gives alpha 1 - a, so a half-faded edge stays
        // half-faded while the kept and blurred parts swap.
        Bitmap inverted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas invertedCanvas = new Canvas(inverted);
        invertedCanvas.drawColor(Color.BLACK);
        Paint out = new Paint();
        out.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        invertedCanvas.drawBitmap(area, 0, 0, out);
        area.recycle();
        return inverted;
    }

    private void drawStrokes(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        for (Stroke stroke : strokes) {
            paint.setStrokeWidth(stroke.size);
            // a blur stroke clears the sharp area, an eraser stroke gives it back
            paint.setXfermode(new PorterDuffXfermode(stroke.eraser ? PorterDuff.Mode.SRC_OVER : PorterDuff.Mode.CLEAR));
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the bitmap into the view, centred. */
    private void updateMatrix() {
        matrix.reset();
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / (float) originalBitmap.getWidth(), getHeight() / (float) originalBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f, (getHeight() - originalBitmap.getHeight() * scale) / 2f);
        }
        matrix.invert(inverse);
    }

    private float viewToBitmap(float length) {
        // Divides by the fit scale; e.g. at scale 0.5 a 40 px brush is 80 original pixels.
        return inverse.mapRadius(length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (originalBitmap == null) {
            return;
        }
        // Also used while no blurred copy is set.
        if (showOriginal || blurBitmap == null) {
            canvas.drawBitmap(originalBitmap, matrix, bitmapPaint);
            return;
        }
        // Builds a fresh mask and sharp layer at the original's size on every frame.
        drawResult(canvas, matrix);
        if (showGuide) {
            float[] center = {getWidth() / 2f, getHeight() / 2f};
            // The brush preview sits at the view's centre and is sized in view pixels, as the
            // brush is.
            canvas.drawCircle(center[0], center[1], manualPathSize / 2f, guidePaint);
        } else if (areaType == 0) {
            float[] point = {centerX, centerY};
            matrix.mapPoints(point);
            // Only the circle type gets an outline; mapRadius turns the radius into view pixels.
            canvas.drawCircle(point[0], point[1], matrix.mapRadius(radius), guidePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // In manual mode one finger paints: only the first pointer's position is used, and the
        // circle or band geometry is left alone.
        if (areaType == 2) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(point[0], point[1]);
                    currentStroke = new Stroke(path, viewToBitmap(manualPathSize), manualEraser);
                    // Added at touch-down so the stroke is part of the mask while being drawn; a
                    // new stroke drops what could be redone.
                    strokes.add(currentStroke);
                    redoStrokes.clear();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentStroke != null) {
                        currentStroke.path.lineTo(point[0], point[1]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (currentStroke != null) {
                        // The 0.1 px step gives a tap a non-zero length, so its round cap leaves a
                        // dot. A cancelled stroke is kept like a finished one.
                        currentStroke.path.lineTo(point[0] + 0.1f, point[1]);
                        currentStroke = null;
                        // The listener hears of the stroke only here, once it is finished.
                        onStackChanged();
                    }
                    break;
            }
            invalidate();
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = point[0];
                lastY = point[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the reference, so the next one-finger move does
                // not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                float[] rest = {event.getX(remaining), event.getY(remaining)};
                inverse.mapPoints(rest);
                lastX = rest[0];
                lastY = rest[1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        // Scales by the span ratio with a 10 px floor; e.g. radius 200 and a span
                        // going from 200 to 300 gives 300.
                        radius = Math.max(10f, radius * span / lastSpan);
                    }
                    lastSpan = span;
                } else {
                    // The band uses only centerY, so there a sideways drag moves nothing visible.
                    centerX += point[0] - lastX;
                    centerY += point[1] - lastY;
                    lastX = point[0];
                    lastY = point[1];
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Distance between pointers 0 and 1 in view pixels; only ratios of it are used.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
