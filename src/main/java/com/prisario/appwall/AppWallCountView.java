/*
 * Draws a short count string in white, centred in a square view sized from the text height plus 3
 * dp; text longer than one character is drawn smaller to fit.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AppWallCountView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shown until setText replaces it.
     */
    private String text = "7";
    private float textSize;

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // 8 dp in pixels, truncated by dp2px; e.g. 12 px at density 1.5.
        this.textSize = (float) dp2px(getContext(), 8.0f);
    }

    /**
     * The result is truncated: 8 dp at density 1.5 gives 12 px.
     */
    public static int dp2px(Context paramContext, float paramFloat) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramFloat, paramContext.getResources().getDisplayMetrics());
    }

    public static float getTextBaseLine(Paint paramPaint, float paramCenterY) {
        Paint.FontMetrics localFontMetrics = paramPaint.getFontMetrics();
        // Baseline for text centred on the given y: with top -10, bottom 3 and descent 2.5, a
        // centre of 20 gives 20 - 2.5 + 6.5 = 24.
        return paramCenterY - localFontMetrics.descent + (localFontMetrics.bottom - localFontMetrics.top) / 2.0F;
    }

    public static int getTextHeight(Paint paramPaint) {
        Paint.FontMetrics localFontMetrics = paramPaint.getFontMetrics();
        // Rounded up: descent 2.5 and ascent -9.3 give 11.8, so 12.
        return (int) Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text of two or more characters is drawn at 72% of the base size, e.g. 8.64 px from 12
        // px; a single character uses the full size, nudged 0.5 px left and 2 px up.
        if ((this.text != null) && (this.text.length() > 1)) {
            this.paint.setTextSize(0.72F * this.textSize);
            canvas.drawText(this.text, getWidth() / 2.0F, getTextBaseLine(this.paint, getHeight() / 2.0F) - 0.5F,
                    this.paint);
            return;
        }
        this.paint.setTextSize(this.textSize);
        canvas.drawText(this.text, getWidth() / 2.0F - 0.5F, getTextBaseLine(this.paint, getHeight() / 2.0F) - 2.0F,
                this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base size is set again before measuring because onDraw may have left the paint at
        // the smaller size.
        this.paint.setTextSize(this.textSize);
        // Both dimensions get the same exact size whatever the parent asks: 12 px of text height
        // plus 3 dp (4 px at density 1.5) gives 16 px square.
        int measureSpec = MeasureSpec.makeMeasureSpec(
                getTextHeight(this.paint) + dp2px(getContext(), 3.0F),
                MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
