package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The collage background: one colour, or a picture filling the collage (cropped to it), showing
 * in its margin and between its areas. White until a colour or picture is chosen.
 */
public class CollageBgView extends View {
    private int color = Color.WHITE;
    private boolean pickerColor;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();

    public CollageBgView(Context context) {
        this(context, null);
    }

    public CollageBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * pickerColor: the colour was taken with the colour picker (rather than from the palette).
     */
    public void setColorBg(int color, boolean pickerColor) {
        this.color = color;
        this.pickerColor = pickerColor;
        this.bitmap = null;
        invalidate();
    }

    /**
     * A picture (a blurred photo or a background image) in place of the colour.
     */
    public void setBitmapBg(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.color = 0;
        this.pickerColor = false;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            canvas.drawColor(color);
            return;
        }
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
