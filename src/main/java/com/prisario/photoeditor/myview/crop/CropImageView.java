/*
 * Shows a picture whole and centred with a crop window over it, kept in pixels of the picture as
 * shown. Rotating or flipping makes a new bitmap through transform and resets the window, while
 * rotation and flipped record the total turn so turnMatrix can map back to the picture as set. A
 * touch is mapped into picture pixels: the down picks a corner, and each move then resizes from
 * that corner or moves the window. The crop itself runs through ThreadPool and is posted back to
 * the listener.
 */
package com.prisario.photoeditor.myview.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.thread.ThreadPool;

/**
 * Shows a picture whole and centred with a crop window over it. Dragging inside the window moves
 * it, dragging near a corner resizes it (keeping the ratio when it is fixed); rotate and flip turn
 * the picture itself. The window is kept in picture pixels; getCropRect/setCropRect give it in the
 * pixels of the picture as it was set, before the turn (getRotatedDegrees, isFlipped).
 */
public class CropImageView extends View {
    /**
     * The picture as shown; transform replaces it with a turned copy.
     */
    private Bitmap bitmap;
    /**
     * In pixels of the current bitmap, not view pixels; onDraw and the touch code convert with
     * scale, transX and transY.
     */
    private final RectF window = new RectF();
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private CropCompleteListener listener;
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picture-to-view mapping set by layoutPicture; scale stays 1 until the view has a size.
     */
    private float scale = 1;
    private float transX;
    private float transY;
    /**
     * -1 means the current gesture moves the window rather than resizing it.
     */
    private int dragCorner = -1;
    private float lastX;
    private float lastY;
    /**
     * Size of the picture as set, which turnMatrix needs to find where the turned bounds land.
     */
    private int sourceWidth;
    private int sourceHeight;
    /** the picture as shown: the one set, flipped across when flipped, then turned by rotation */
    private int rotation;
    private boolean flipped;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnCropImageCompleteListener(CropCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        sourceWidth = bitmap == null ? 0 : bitmap.getWidth();
        sourceHeight = bitmap == null ? 0 : bitmap.getHeight();
        rotation = 0;
        flipped = false;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        resetWindow();
    }

    public boolean isFixAspectRatio() {
        return fixedAspectRatio;
    }

    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(aspectX, aspectY);
    }

    /**
     * The smallest window side a drag leaves (16 view pixels), in picture pixels.
     */
    public int getMinCropResultWidth() {
        // Example: at scale 0.5 this is 16 / 0.5 = 32 picture pixels; rounding never gives less
        // than 1.
        return Math.max(1, Math.round(16 / scale));
    }

    public int getMinCropResultHeight() {
        return getMinCropResultWidth();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        resetWindow();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        transform(matrix);
        rotation = (rotation + degrees) % 360;
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(matrix);
        // a flip after a turn is the flip first and the turn the other way
        flipped = !flipped;
        // Example: turned 90 then flipped across gives the flipped picture turned 270, so 90
        // becomes 270.
        rotation = (360 - rotation) % 360;
    }

    public void flipImageVertically() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transform(matrix);
        flipped = !flipped;
        // A vertical flip is a horizontal flip plus a 180 turn, so the turn becomes 180 minus
        // rotation; adding 540 instead of 180 keeps the result from going negative. Example: 90
        // stays 90, 0 becomes 180.
        rotation = (540 - rotation) % 360;
    }

    public int getRotatedDegrees() {
        return rotation;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * The window in the pixels of the picture as it was set.
     */
    public RectF getCropRect() {
        Matrix inverse = new Matrix();
        // A flip and a turn always invert; mapRect then gives the window's bounds in the picture
        // as set.
        turnMatrix().invert(inverse);
        RectF rect = new RectF();
        inverse.mapRect(rect, window);
        return rect;
    }

    /**
     * Puts the window at rect, given in the pixels of the picture as it was set, within the
     * picture.
     */
    public void setCropRect(RectF rect) {
        if (bitmap == null) {
            return;
        }
        // Maps into the shown picture, then clips to its bounds.
        turnMatrix().mapRect(window, rect);
        window.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /**
     * From the picture as set to the picture as shown.
     */
    private Matrix turnMatrix() {
        Matrix matrix = new Matrix();
        if (flipped) {
            matrix.postScale(-1, 1);
        }
        // Rotating about the origin moves the picture off it, so the mapped bounds give the shift
        // back to 0,0, as createBitmap does. Example: 400x300 turned 90 spans x -300..0, so it is
        // shifted right by 300.
        matrix.postRotate(rotation);
        RectF bounds = new RectF(0, 0, sourceWidth, sourceHeight);
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        return matrix;
    }

    /**
     * Cuts the picture to the window on a worker thread; the listener hears of it on the main
     * thread.
     */
    public void getCroppedImageAsync() {
        // Captured now, so a later turn or window change does not reach the running crop.
        final Bitmap source = bitmap;
        final RectF rect = new RectF(window);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                // With no picture or a window under one pixel, the result holds a null bitmap.
                if (source != null && rect.width() >= 1 && rect.height() >= 1) {
                    // Width and height are capped so rounding cannot reach past the bitmap.
                    // Example: left 10.6 rounds to 11, so at most 400 - 11 = 389 wide on a 400
                    // pixel picture.
                    cropped = Bitmap.createBitmap(source, Math.round(rect.left), Math.round(rect.top),
                            Math.min(Math.round(rect.width()), source.getWidth() - Math.round(rect.left)),
                            Math.min(Math.round(rect.height()), source.getHeight() - Math.round(rect.top)));
                }
                final CropResult result = new CropResult(cropped);
                // View.post runs the callback on the main thread; the listener is read only then.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        });
    }

    private void transform(Matrix matrix) {
        if (bitmap == null) {
            return;
        }
        // The window is reset afterwards, so a turn or flip drops the user's window.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetWindow();
    }

    /**
     * The whole picture, or with a fixed ratio the largest window of that ratio, centred.
     */
    private void resetWindow() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (fixedAspectRatio) {
            // Compares the picture's ratio with aspectX:aspectY by cross-multiplying. Example:
            // 400x300 at 1:1 gives 400 > 300, so w becomes 300 and the window is 300x300 starting
            // at left 50.
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        window.set(left, top, left + w, top + h);
        // A turn can swap width and height, so the fit is worked out again.
        layoutPicture();
        invalidate();
    }

    private void layoutPicture() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole picture in view. Example: view 1000x800, picture
        // 400x300 gives scale 2.5, transX 0 and transY 25.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        transX = (getWidth() - bitmap.getWidth() * scale) / 2;
        transY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path outside = new Path();
        // Even-odd fill shades only the part of the picture outside the window.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.restore();
        // Drawn after restore, in view pixels, so the border's stroke is not scaled with the
        // picture.
        canvas.drawRect(transX + window.left * scale, transY + window.top * scale,
                transX + window.right * scale, transY + window.bottom * scale, border);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Undoes the draw transform so the touch is in picture pixels, like the window.
        float x = (event.getX() - transX) / scale;
        float y = (event.getY() - transY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner is chosen once per gesture; a down away from every corner moves the
                // window.
                dragCorner = cornerAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resize(dragCorner, x, y);
                } else {
                    move(x - lastX, y - lastY);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Saved for every event, including the down, so the first move's delta is measured from
        // the down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom within 24 dp, else -1.
     */
    private int cornerAt(float x, float y) {
        // 24 dp turned into picture pixels; when corners overlap in a small window, the first in
        // this order wins.
        float touch = 24 * getResources().getDisplayMetrics().density / scale;
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(corners[i][0] - x) < touch && Math.abs(corners[i][1] - y) < touch) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        // Clamps the step so the window stays inside the picture without changing size.
        dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
        dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
        window.offset(dx, dy);
    }

    private void resize(int corner, float x, float y) {
        // 16 view pixels in picture pixels, the same floor getMinCropResultWidth reports.
        float min = 16 / scale;
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        // the corner across from the dragged one stays
        float fixedX = corner == 0 || corner == 3 ? window.right : window.left;
        float fixedY = corner == 0 || corner == 1 ? window.bottom : window.top;
        // Width runs from the fixed corner to the finger, never below min.
        float w = Math.max(min, corner == 0 || corner == 3 ? fixedX - x : x - fixedX);
        float h = Math.max(min, corner == 0 || corner == 1 ? fixedY - y : y - fixedY);
        if (fixedAspectRatio) {
            // With a fixed ratio the height follows the width, capped by the room from the fixed
            // edge to the picture's edge. Example: 4:3 with w 400 gives h 300; with only 200 above
            // the fixed bottom, h is 200 and w about 266.7.
            h = w * aspectY / aspectX;
            float maxH = fixedY == window.bottom ? fixedY : bitmap.getHeight() - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / aspectY;
            }
        }
        // Grows away from the fixed corner so that corner stays in place.
        float left = fixedX == window.right ? fixedX - w : fixedX;
        float top = fixedY == window.bottom ? fixedY - h : fixedY;
        window.set(left, top, left + w, top + h);
    }
}
