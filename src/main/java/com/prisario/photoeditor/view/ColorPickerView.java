package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;

/**
 * Lies over the image being edited, which it is given as a bitmap of the same area. A ring marks
 * the picker; the user drags it and the listener gets the colour of the pixel under its centre at
 * every move, then onColorPickerEnd when the finger lifts.
 */
public class ColorPickerView extends View {

    public interface ColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private Bitmap currentBitmap;
    private ColorPickerChangeListener listener;
    private float pickerX = -1;
    private float pickerY = -1;
    private int color = Color.TRANSPARENT;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dp2px(context, 24);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dp2px(context, 3));
        ringPaint.setColor(Color.WHITE);
    }

    public void setOnColorPickerChangeListener(ColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The picture colours are taken from; null releases it.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /**
     * Puts the picker back in the middle of the view.
     */
    public void reset() {
        pickerX = -1;
        pickerY = -1;
        color = Color.TRANSPARENT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pickerX < 0) {
            pickerX = getWidth() / 2f;
            pickerY = getHeight() / 2f;
        }
        fillPaint.setColor(color);
        canvas.drawCircle(pickerX, pickerY, radius, fillPaint);
        canvas.drawCircle(pickerX, pickerY, radius, ringPaint);
        canvas.drawPoint(pickerX, pickerY, ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pickerX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
                pickerY = Math.max(0, Math.min(getHeight() - 1, event.getY()));
                if (currentBitmap != null && !currentBitmap.isRecycled() && getWidth() > 0 && getHeight() > 0) {
                    // The bitmap covers the view, so the same fraction of each side finds the pixel.
                    int x = (int) (pickerX * currentBitmap.getWidth() / getWidth());
                    int y = (int) (pickerY * currentBitmap.getHeight() / getHeight());
                    color = currentBitmap.getPixel(x, y);
                    if (listener != null) {
                        listener.onColorPicker(color);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onColorPickerEnd();
                }
                break;
        }
        return true;
    }
}
