package com.lfj.common.view.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Selected-tab indicator for a TabLayout: a short bar with round ends, of fixed width, centred
 * under the tab. TabLayout sizes the drawable to the tab and tints it with its indicator colour;
 * until then the bar has the theme's accent colour.
 */
public class TabIndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final int width;
    private final int height;

    public TabIndicatorDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        paint.setColor(array.getColor(0, 0xFF000000));
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float left = bounds.centerX() - width / 2f;
        barRect.set(left, bounds.bottom - height, left + width, bounds.bottom);
        canvas.drawRoundRect(barRect, height / 2f, height / 2f, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (tint != null) {
            paint.setColor(tint.getColorForState(getState(), tint.getDefaultColor()));
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
