package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.prisario.photoeditor.entity.TemplatePhoto;

/**
 * One photo slot of a poster template, placed by TemplateViewGroup at its location (fractions
 * of the poster). The photo fills the slot (centre crop); on top of that come the edits made to
 * it: the kept ones, then the ones of the open edit session (quarter turns, flips, moves, zoom)
 * and the free rotation of that session (getPutDegrees). An empty slot shows a plus sign.
 */
public class TemplateView extends View {

    private final RectF location;
    private final int index;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix keptMatrix = new Matrix();
    private final Matrix sessionMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float putDegrees;
    private TemplatePhoto photo;
    private Bitmap bitmap;
    private Bitmap source;

    public TemplateView(Context context, int index, RectF location) {
        super(context);
        this.index = index;
        this.location = location;
        emptyPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    /**
     * The slot's place in the poster: left, top, right and bottom as fractions of its size.
     */
    public RectF getLocation() {
        return location;
    }

    public int getIndex() {
        return index;
    }

    public TemplatePhoto getPhoto() {
        return photo;
    }

    /**
     * The photo as decoded, before its filters.
     */
    public Bitmap getSource() {
        return source;
    }

    /**
     * Shows the photo drawn through its filters in place of the one shown.
     */
    public void setFilteredBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Puts the photo, decoded as bitmap, into the slot, without edits.
     */
    public void setPhoto(TemplatePhoto photo, Bitmap bitmap) {
        this.photo = photo;
        this.bitmap = bitmap;
        this.source = bitmap;
        resetOperation();
    }

    public float getPutDegrees() {
        return putDegrees;
    }

    public void rotate(float degrees) {
        putDegrees = degrees;
        invalidate();
    }

    public void rotateQuarter() {
        sessionMatrix.postRotate(90, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void flip(boolean horizontal) {
        sessionMatrix.postScale(horizontal ? -1 : 1, horizontal ? 1 : -1, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * Moves the photo by a tenth of the slot's width (dx) or height (dy), for dx, dy of -1, 0, 1.
     */
    public void translateStep(int dx, int dy) {
        translate(dx * getWidth() / 10f, dy * getHeight() / 10f);
    }

    public void translate(float dx, float dy) {
        sessionMatrix.postTranslate(dx, dy);
        invalidate();
    }

    public void zoom(float factor) {
        sessionMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * Keeps the session's edits: they join the kept ones and the session starts again at zero.
     */
    public void saveOperation() {
        keptMatrix.postConcat(sessionMatrix);
        keptMatrix.postRotate(putDegrees, getWidth() / 2f, getHeight() / 2f);
        sessionMatrix.reset();
        putDegrees = 0;
    }

    /**
     * Clears every edit: the photo fills the slot as when it was put in.
     */
    public void resetOperation() {
        keptMatrix.reset();
        sessionMatrix.reset();
        putDegrees = 0;
        invalidate();
    }

    private Matrix getDrawMatrix() {
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        drawMatrix.postConcat(keptMatrix);
        drawMatrix.postConcat(sessionMatrix);
        drawMatrix.postRotate(putDegrees, getWidth() / 2f, getHeight() / 2f);
        return drawMatrix;
    }

    /**
     * Draws the photo with its edits in the slot's own coordinates; nothing for an empty slot.
     */
    public void drawPhoto(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, getDrawMatrix(), bitmapPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            drawPhoto(canvas);
            return;
        }
        emptyPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), emptyPaint);
        emptyPaint.setColor(Color.DKGRAY);
        float arm = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawLine(getWidth() / 2f - arm, getHeight() / 2f, getWidth() / 2f + arm, getHeight() / 2f, emptyPaint);
        canvas.drawLine(getWidth() / 2f, getHeight() / 2f - arm, getWidth() / 2f, getHeight() / 2f + arm, emptyPaint);
    }
}
