/*
 * Square colour swatch drawn in one of four looks chosen by style: 0 a none icon on a neutral
 * fill, 1 a picker icon over the picked colour or the neutral fill, 2 a checkerboard, and any
 * other value (3 by default) a flat colour, outlined when white. The outline, a rounded rectangle
 * for shape 0 or a circle otherwise, lives in regionPath, which is rebuilt when size, shape or
 * corner radius change. Theme 1, the default when the theme background is dark, swaps the neutral
 * greys and icon tint.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.ColorUtils;
import com.lb.library.DensityUtils;


import app.resources.ColorIds;
import app.resources.DrawableIds;

public class ColorButton extends View {
    private final Paint paint;
    private final Drawable noneDrawable;
    private final Drawable pickerDrawable;
    /**
     * The two cell colours of the style 2 checkerboard.
     */
    private final Pair<Integer, Integer> colorPair = new Pair<>(Color.WHITE, 0xffd8d8d8);
    private final Path regionPath = new Path();
    /**
     * Side of one checkerboard cell in pixels, 4 dp.
     */
    private final int colorSpace;
    private int color;
    private int theme = 0;
    private int shape = 0;
    private int radius;
    private int style = 3;
    private boolean isPickerColor;

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        radius = DensityUtils.dp2px(context, 4.0F);
        colorSpace = DensityUtils.dp2px(context, 4.0F);
        noneDrawable = ContextCompat.getDrawable(context, DrawableIds.colorNone);
        pickerDrawable = ContextCompat.getDrawable(context, DrawableIds.colorPicker);
        setTheme(getDefaultTheme(context));
        setColor(Color.WHITE, false);
    }

    /**
     * Returns 1 when the theme background colour counts as dark, else 0, the values setTheme
     * expects.
     */
    public static int getDefaultTheme(Context context) {
        return ColorUtils.isDark(ContextCompat.getColor(context, ColorIds.themeBackground)) ? 1 : 0;
    }

    private void setShapeRegionPath() {
        // With the 1 dp white-colour outline centred on this path, the 0.5 dp inset puts its outer
        // edge exactly on the view bounds.
        int offset = DensityUtils.dp2px(getContext(), 0.5f);
        if (shape == 0) {
            RectF rectF = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
            regionPath.reset();
            regionPath.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        } else {
            regionPath.reset();
            // The circle radius uses the width only, which works because onMeasure keeps the view
            // square.
            regionPath.addCircle(getWidth() / 2.0F, getHeight() / 2.0F, getWidth() / 2.0F - offset, Path.Direction.CCW);
        }
    }

    public int getColor() {
        return color;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (style == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(theme == 0 ? 0xff303030 : 0xffe8e8e8);
            canvas.drawPath(regionPath, paint);
            noneDrawable.draw(canvas);
        } else if (style == 1) {
            paint.setStyle(Paint.Style.FILL);
            // The picked colour shows only after setColor marked it as custom; otherwise the
            // neutral theme grey sits behind the icon.
            paint.setColor(isPickerColor ? color : theme == 0 ? 0xff303030 : 0xffe8e8e8);
            canvas.drawPath(regionPath, paint);
            pickerDrawable.draw(canvas);
        } else if (style == 2) {
            // checkerboard background
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.clipPath(regionPath);
            for (int left = 0; left < getWidth(); left += colorSpace) {
                for (int top = 0; top < getHeight(); top += colorSpace) {
                    // A cell is white when left plus top is an even multiple of the cell size:
                    // with 4 px cells, (0,0) and (4,4) give 0 and 8, white, while (4,0) gives 4,
                    // grey.
                    paint.setColor((left + top) % (colorSpace * 2) == 0 ? colorPair.first : colorPair.second);
                    canvas.drawRect(left, top, left + colorSpace, top + colorSpace, paint);
                }
            }
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(regionPath, paint);
            // Only pure white gets an outline; this leaves the paint in stroke style, which is why
            // every branch resets it to fill first.
            if (color == Color.WHITE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1.0f));
                paint.setColor(theme == 0 ? 0xff303030 : 0xffe8e8e8);
                canvas.drawPath(regionPath, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size each spec allows, then re-measures with both sides set to the smaller, so
        // a 60 by 40 slot yields a 40 by 40 button.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int length = Math.min(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY));
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setShapeRegionPath();
        // Icons are inset by w / 4.5 on every side: a 90 px button places them from 20 to 70.
        int space = (int) (w / 4.5f);
        noneDrawable.setBounds(space, space, w - space, h - space);
        pickerDrawable.setBounds(space, space, w - space, h - space);
    }

    public void setColor(int color, boolean isCustomColor) {
        this.color = color;
        this.isPickerColor = isCustomColor;
        // The picker tint is only updated when style is already 1, so setStyle(1) must come before
        // setColor for the icon to follow the colour.
        if (style == 1) {
            if (isCustomColor) {
                // A custom color switches the picker icon to black or white by comparing
                // androidx.core.graphics.ColorUtils.calculateLuminance(color) with 0.5.
                pickerDrawable.setColorFilter(new LightingColorFilter(1, androidx.core.graphics.ColorUtils.calculateLuminance(color) >= 0.5D ? Color.BLACK : Color.WHITE));
            } else {
                // A LightingColorFilter with multiplier 1 all but zeroes each channel and adds the
                // given colour, so the icon takes that colour: white on theme 0, the icon tint
                // otherwise.
                pickerDrawable.setColorFilter(new LightingColorFilter(1, theme == 0 ? Color.WHITE : ContextCompat.getColor(getContext(), ColorIds.iconTint)));
            }
        }
        invalidate();
    }

    public void setRectangleRadius(int radius) {
        // Affects only shape 0; the circle ignores it.
        this.radius = radius;
        setShapeRegionPath();
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        setShapeRegionPath();
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setTheme(int theme) {
        this.theme = theme;
        // Only the none icon is retinted here; the picker icon keeps its filter until the next
        // setColor.
        noneDrawable.setColorFilter(new LightingColorFilter(1, theme == 0 ? Color.WHITE : ContextCompat.getColor(getContext(), ColorIds.iconTint)));
        invalidate();
    }
}
