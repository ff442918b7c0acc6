/*
 * TextView with 10dp vertical padding that marks its selected state with a rounded underline. The
 * underline runs across the middle half of the width, just above the bottom edge, in a fixed
 * color.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class UnderLineTextView extends TextView {
    private int lineColor;
    private int lineWidth;

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DensityUtils.dp2px(context, 10.0f);
        setPadding(0, padding, 0, padding);
        this.lineWidth = DensityUtils.dp2px(context, 3.0f);
        this.lineColor = context.getResources().getColor(R.color.this_blue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The underline is drawn with the text paint itself, so that paint's color is set back to
        // the text color before the text is drawn.
        getPaint().setColor(getCurrentTextColor());
        super.onDraw(canvas);
        if (isSelected()) {
            getPaint().setStrokeCap(Paint.Cap.ROUND);
            getPaint().setColor(this.lineColor);
            getPaint().setStrokeWidth((float) this.lineWidth);
            // The line spans from a quarter to three quarters of the width (50 to 150 for a 200px
            // view) and sits one line width above the bottom.
            canvas.drawLine((float) (getWidth() >> 2), (float) (getHeight() - this.lineWidth), (float) ((getWidth() * 3) >> 2), (float) (getHeight() - this.lineWidth), getPaint());
        }
    }
}
