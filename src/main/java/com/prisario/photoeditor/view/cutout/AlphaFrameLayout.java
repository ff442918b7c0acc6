/*
 * Paints a backdrop under its children in onDraw, chosen by two flags whose setters flip them and
 * then call invalidate: hiding wins over the black style, and otherwise white is filled and grey
 * squares are laid in alternating cells.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The cutout's backdrop: a grey-white checkerboard (transparent areas show as checks) or plain
 * black; it can also be hidden (plain editor background).
 */
public class AlphaFrameLayout extends FrameLayout {

    private static final int CELL = 24;
    private final Paint paint = new Paint();
    private boolean blackStyle;
    private boolean hideBackground;

    public AlphaFrameLayout(Context context) {
        this(context, null);
    }

    public AlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, so without this the backdrop would never appear.
        setWillNotDraw(false);
    }

    public void switchBackground() {
        blackStyle = !blackStyle;
        invalidate();
    }

    public boolean isBlackStyle() {
        return blackStyle;
    }

    public void setHideBackground(boolean hide) {
        hideBackground = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hideBackground) {
            return;
        }
        if (blackStyle) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        canvas.drawColor(Color.WHITE);
        paint.setColor(0xFFCCCCCC);
        for (int y = 0; y < getHeight(); y += CELL) {
            // Odd rows start one cell in, e.g. y = 24 is row 1 and starts at x = 24; stepping two
            // cells leaves the white ones between.
            for (int x = (y / CELL) % 2 * CELL; x < getWidth(); x += CELL * 2) {
                canvas.drawRect(x, y, x + CELL, y + CELL, paint);
            }
        }
    }
}
