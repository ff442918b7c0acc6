/*
 * Wraps a Drawable whose intrinsic size is the sticker's size, so the matrix maps drawable pixels
 * straight onto the view. BitmapSticker swaps in an adjusted drawable through setDrawable.
 */
package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker image from the sticker panels, drawn at its intrinsic size through the matrix.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this(drawable, null);
    }

    public DrawableSticker(Drawable drawable, String path) {
        this.drawable = drawable;
        setPath(path);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the sticker's matrix from carrying over to whatever the
        // canvas draws next.
        canvas.save();
        canvas.concat(getMatrix());
        // Bounds are set again on every draw because setDrawable may have put in a drawable of
        // another size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
