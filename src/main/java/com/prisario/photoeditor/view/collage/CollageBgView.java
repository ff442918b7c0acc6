package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The collage background: one colour over the whole collage, showing in its margin and between
 * its areas. White until a colour is chosen.
 */
public class CollageBgView extends View {
    private int color = Color.WHITE;
    private boolean pickerColor;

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
        canvas.drawColor(color);
    }
}
