/*
 * Sticker that draws one Drawable at its intrinsic size under the sticker's matrix, and drops its
 * drawable reference on release.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.view.sticker.Sticker;

public class BaseDrawableSticker extends Sticker {

    private Drawable mDrawable;

    private Rect mRealBounds;

    public BaseDrawableSticker(Drawable drawable) {
        mDrawable = drawable;
        // Bounds are fixed here from the intrinsic size and reused by every draw; a drawable with
        // no intrinsic size reports -1, which gives an empty rectangle.
        mRealBounds = new Rect(0, 0, getFinalWidth(), getFinalHeight());
    }

    @Override
    public final Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * 画出Sticker
     */
    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        // Between save and restore, so the transform applies only to this sticker.
        canvas.concat(getMatrix());
        mDrawable.setBounds(mRealBounds);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getFinalWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public final int getFinalHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public final void release() {
        super.release();
        if (mDrawable != null) {
            mDrawable = null;
        }
    }

}
