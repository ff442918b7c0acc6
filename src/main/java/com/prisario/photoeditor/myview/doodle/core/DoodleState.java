package com.prisario.photoeditor.myview.doodle.core;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * The paint of one stroke while its pen sets it up, with the picture the doodle started from.
 */
public final class DoodleState {
    private final Paint paint;
    private final Bitmap original;

    public DoodleState(Paint paint, Bitmap original) {
        this.paint = paint;
        this.original = original;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getOriginal() {
        return original;
    }
}
