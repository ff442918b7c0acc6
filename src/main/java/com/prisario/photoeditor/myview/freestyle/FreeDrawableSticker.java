/*
 * Drawable sticker that also stores a sticker count and a translation pair, and passes each touch
 * phase to an optional delegate listener, so the same sticker class can act as a delete, scale or
 * other control by swapping the delegate.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public final class FreeDrawableSticker extends BaseDrawableSticker implements StickerTouchListener {

    /**
     * Set only by the constructor; there is no setter, so it stays fixed for the sticker's life.
     */
    private int numOfStickers = 0;

    private float minSize = 20f, maxSize = 10f;

    public FreeDrawableSticker(Drawable drawable, int numOfStickers) {
        super(drawable);
        this.numOfStickers = numOfStickers;
    }

    private StickerTouchListener mStickerListener;
    /**
     * Only stored and returned here; drawing uses the inherited matrix, not these values.
     */
    private float translateX, translateY;

    public float getTransLateY() {
        return translateY;
    }

    public float getTransLateX() {
        return translateX;
    }

    public void setTranslateX(float translatedX) {
        translateX = translatedX;
    }

    public void setTranslateY(float translatedY) {
        translateY = translatedY;
    }

    public float getMinSize() {
        return minSize;
    }

    public void setMinSize(float min) {
        minSize = min;
    }

    public void drawSticker(Canvas canvas) {
        super.draw(canvas);
    }

    public void setStickerListener(StickerTouchListener listener) {
        mStickerListener = listener;
    }

    @Override
    public void onActionDown(FreeStyleView stickerView, MotionEvent event) {
        // With no delegate set, every touch phase is silently ignored.
        if (null != mStickerListener) {
            mStickerListener.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(FreeStyleView stickerView, MotionEvent event) {
        if (null != mStickerListener) {
            mStickerListener.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(FreeStyleView stickerView, MotionEvent event) {
        if (null != mStickerListener) {
            mStickerListener.onActionUp(stickerView, event);
        }
    }

    public int getNumOfStickers() {
        return numOfStickers;
    }

}
