package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen view of the whole strip, scaled down to fit and centred on a dark background.
 */
public class StitchPreview extends View {
    private final List<StitchPhoto> photos = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private int orientation;
    private int borderColor;
    private int borderWidth;

    public StitchPreview(Context context) {
        this(context, null);
    }

    public StitchPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the photos as the stitch view lays them out, across this view's width (vertical) or
     * height (horizontal), then scaled down until the whole strip fits.
     */
    public void show(List<StitchPhoto> list, int orientation, int borderColor, int borderWidth) {
        photos.clear();
        photos.addAll(list);
        this.orientation = orientation;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (photos.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF[] rects = StitchView.layout(photos, orientation, orientation == 1 ? getWidth() : getHeight(), borderWidth);
        RectF all = rects[photos.size()];
        if (all.width() <= 0 || all.height() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() / all.width(), getHeight() / all.height());
        canvas.save();
        canvas.translate((getWidth() - all.width() * scale) / 2, (getHeight() - all.height() * scale) / 2);
        canvas.scale(scale, scale);
        StitchView.drawStrip(canvas, photos, rects, borderColor, paint, matrix);
        canvas.restore();
    }

    /**
     * The preview covers the screen, so touches stop here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
