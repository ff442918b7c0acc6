/*
 * Draws a round colour swatch with a picker icon centred on top, kept square by onMeasure.
 * setPickerColor stores the colour, tints the icon for contrast and requests a redraw.
 * onSizeChanged fits the icon into the inner half of the view, and onDraw fills the circle before
 * drawing the icon. A colour of 0 means nothing has been picked, which shows the default button
 * colour with a white icon.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import photo.editor.photofilter.photocollage.R;

public class ColorPickerButton extends View {
    private int pickerColor;
    private int defaultColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth, viewHeight;
    private Drawable drawable;

    public ColorPickerButton(Context context) {
        this(context, null);
    }

    public ColorPickerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
        defaultColor = ContextCompat.getColor(context, R.color.editor_button_bg_color);
        drawable = ContextCompat.getDrawable(context, R.drawable.vector_color_picker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because 0 doubles as "unset", fully transparent black is drawn as the default colour.
        if (pickerColor == 0) {
            paint.setColor(defaultColor);
        } else {
            paint.setColor(pickerColor);
        }
        // The radius is half the width, which fills the view because onMeasure makes it square.
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f, paint);
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // 高度和宽度一样
        widthMeasureSpec = heightMeasureSpec = Math.min(childWidthSize, childHeightSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
    }

    /**
     * Callback that is called when the size of your view has changed.
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // The icon is inset by a quarter of the width on each side, so at 80 px it spans 20 to 60,
        // half the view.
        int margin = w / 4;
        drawable.setBounds(margin, margin, w - margin, h - margin);
    }

    public void setPickerColor(int color) {
        this.pickerColor = color;
        if (pickerColor == 0) {
            drawable.setColorFilter(new LightingColorFilter(1, 0xFFFFFFFF));
        } else {
            // The multiply colour 1 almost removes the icon's own colour and the add colour sets
            // it. The icon therefore turns black on light swatches (luminance 0.5 or more) and
            // white on dark ones.
            drawable.setColorFilter(new LightingColorFilter(1, ColorUtils.calculateLuminance(color) >= 0.5 ? 0xFF000000 : 0xFFFFFFFF));
        }
        invalidate();
    }
}
