/*
 * Shows a picture scaled to fit and centred, turns finger positions into strokes in image pixels,
 * and paints each ended stroke onto a mutable ARGB copy of the picture. The gesture listener calls
 * startStroke, moveStroke and endStroke in that order; the last two do nothing without a started
 * stroke. Ended strokes sit on a stack: undo pops one and repaints the copy from the picture, redo
 * repaints only the stroke it restores. The stack listener hears both stack sizes after each
 * change.
 */
package com.prisario.photoeditor.myview.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.myview.TouchDownListener;
import com.prisario.photoeditor.myview.doodle.core.DoodleItem;
import com.prisario.photoeditor.myview.doodle.core.DoodleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints strokes over a picture. The picture is shown whole and centred; strokes are kept in image
 * pixels, drawn onto a copy of the picture as they end, and can be undone and redone. save() hands
 * the painted copy to the callback.
 */
public class DoodleView extends View implements DoodleItem {
    /**
     * The unedited picture: the eraser's shader and undo read from it, and this class never draws
     * on it.
     */
    private final Bitmap bitmap;
    /**
     * The painted copy holding every ended stroke; onDraw shows it and save hands it out.
     */
    private final Bitmap doodleBitmap;
    private final Canvas doodleCanvas;
    private final DoodleCallback callback;
    private DoodleDefaultTouchDetector touchDetector;
    private DoodleStackChangedListener stackListener;
    private TouchDownListener touchDownListener;
    /**
     * Ended strokes, oldest first; undone holds strokes taken off by undo, the last undone at the
     * end, and is emptied when a new stroke ends.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * The stroke under the finger, drawn live in onDraw but not on the copy until it ends; null
     * between strokes.
     */
    private Stroke current;
    private com.prisario.photoeditor.myview.doodle.core.DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private DoodleColor color;
    private float size = 10;
    /**
     * Screen pixels per image pixel and the offset of the picture's top-left corner, set in
     * onSizeChanged; until then the picture draws unscaled at the origin.
     */
    private float centerScale = 1;
    private float transX;
    private float transY;
    private boolean ready;

    /**
     * optimizeDrawing: ended strokes are drawn once onto the painted copy, which is always so here.
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleCallback callback,
                      DoodleDefaultTouchDetector defaultDetector) {
        super(context);
        this.bitmap = bitmap;
        this.doodleBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.doodleCanvas = new Canvas(doodleBitmap);
        this.callback = callback;
        this.touchDetector = defaultDetector;
    }

    public void setDefaultTouchDetector(DoodleDefaultTouchDetector detector) {
        this.touchDetector = detector;
    }

    public void setOnStackChangedListener(DoodleStackChangedListener listener) {
        this.stackListener = listener;
    }

    public void setOnTouchDownListener(TouchDownListener listener) {
        this.touchDownListener = listener;
    }

    public com.prisario.photoeditor.myview.doodle.core.DoodlePen getPen() {
        return pen;
    }

    public void setPen(com.prisario.photoeditor.myview.doodle.core.DoodlePen pen) {
        this.pen = pen;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    /**
     * The picture the doodle started from.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Image pixels per screen pixel of the shown picture.
     */
    public float getUnitSize() {
        return 1 / centerScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the picture inside the view keeping its aspect: a 1000×500 picture in a 1080×1920
        // view gives min(1.08, 3.84) = 1.08, so it shows 1080×540 with transX 0 and transY (1920 −
        // 540) / 2 = 690.
        centerScale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        transX = (w - bitmap.getWidth() * centerScale) / 2;
        transY = (h - bitmap.getHeight() * centerScale) / 2;
        // onReady fires once, on the first non-empty size; later size changes only recompute scale
        // and offset.
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (callback != null) {
                callback.onReady(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is moved and scaled into image pixels, so strokes stored in image pixels land
        // at the right place and width; restore ends this for the rest of the view.
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(centerScale, centerScale);
        canvas.drawBitmap(doodleBitmap, 0, 0, null);
        if (current != null) {
            // The live stroke goes on the screen canvas only, over the copy.
            current.draw(canvas, bitmap);
        }
        pen.draw(canvas, this);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a detector touches are not consumed and no stroke starts.
        return touchDetector != null && touchDetector.onTouchEvent(event);
    }

    final void startStroke(float x, float y) {
        // The stroke keeps a copy of the pen and the colour, width and shape set at touch-down, so
        // later setters change only new strokes.
        current = new Stroke(pen.copy(), color, size, shape);
        current.path.moveTo(toImageX(x), toImageY(y));
        current.lastX = toImageX(x);
        current.lastY = toImageY(y);
        // The touch-down point anchors the shapes that are drawn from it to the finger.
        current.startX = current.lastX;
        current.startY = current.lastY;
        invalidate();
        if (touchDownListener != null) {
            touchDownListener.OnTouchDown();
        }
    }

    final void moveStroke(float x, float y) {
        if (current == null) {
            return;
        }
        float ix = toImageX(x);
        float iy = toImageY(y);
        if (current.shape == DoodleShape.HAND_WRITE) {
            // Hand strokes curve with the previous point as control and end at the midpoint to the
            // new one, smoothing the line: from last (10, 10) to (20, 30) the curve ends at (15,
            // 20).
            current.path.quadTo(current.lastX, current.lastY, (ix + current.lastX) / 2, (iy + current.lastY) / 2);
        } else {
            // Other shapes rebuild the whole path from the touch-down point to the finger on each
            // move.
            current.shape.toPath(current.path, current.startX, current.startY, ix, iy, current.size);
        }
        current.lastX = ix;
        current.lastY = iy;
        invalidate();
    }

    final void endStroke() {
        if (current == null) {
            return;
        }
        if (current.shape == DoodleShape.HAND_WRITE) {
            // The curves stop at midpoints, so this joins the path to the last finger position.
            current.path.lineTo(current.lastX, current.lastY);
        }
        // Drawn onto the copy once here; from now on onDraw shows it through the copy.
        current.draw(doodleCanvas, bitmap);
        strokes.add(current);
        current = null;
        undone.clear();
        onStackChanged();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Strokes cannot be lifted off the copy, so redraw starts again from the picture and
            // repaints every remaining stroke.
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            Stroke stroke = undone.remove(undone.size() - 1);
            // Redo draws only this stroke over the copy: it was the last one drawn before undo
            // took it, and no stroke has ended since, as that would have emptied undone.
            stroke.draw(doodleCanvas, bitmap);
            strokes.add(stroke);
            onStackChanged();
        }
    }

    /**
     * Hands the painted picture to the callback.
     */
    public void save() {
        if (callback != null) {
            // Hands over the copy the view keeps drawing on, not a new bitmap.
            callback.onSaved(this, doodleBitmap, null);
        }
    }

    private void redraw() {
        // Covers the copy with the picture, then repaints the kept strokes oldest first so later
        // ones stay on top.
        doodleCanvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : strokes) {
            stroke.draw(doodleCanvas, bitmap);
        }
        onStackChanged();
    }

    private void onStackChanged() {
        invalidate();
        if (stackListener != null) {
            stackListener.onStackChanged(strokes.size(), undone.size());
        }
    }

    private float toImageX(float x) {
        // Inverse of the onDraw transform: with transY 690 and scale 1.08, a touch at y 744 maps
        // to (744 − 690) / 1.08 = 50 in the picture.
        return (x - transX) / centerScale;
    }

    private float toImageY(float y) {
        return (y - transY) / centerScale;
    }

    /**
     * One stroke in image pixels, with the pen, colour and width it was drawn with.
     */
    private static final class Stroke {
        final Path path = new Path();
        final com.prisario.photoeditor.myview.doodle.core.DoodlePen pen;
        final DoodleColor color;
        final float size;
        final DoodleShape shape;
        float startX;
        float startY;
        float lastX;
        float lastY;

        Stroke(com.prisario.photoeditor.myview.doodle.core.DoodlePen pen, DoodleColor color, float size, DoodleShape shape) {
            this.pen = pen;
            this.color = color;
            this.size = size;
            this.shape = shape;
        }

        void draw(Canvas canvas, Bitmap original) {
            // A new paint for each draw, so one stroke's shader or colour never carries into the
            // next.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size);
            if (color != null) {
                // Without a colour the paint keeps Paint's default black.
                color.config(paint);
            }
            // The pen comes after the colour so the eraser's shader wins.
            pen.config(new DoodleState(paint, original));
            canvas.drawPath(path, paint);
        }
    }
}
