/*
 * A text view for a tab-like indicator whose text colours come from a state list built from the
 * unselected and theme colours. While the view is selected it also draws a small theme-coloured
 * dot centred on its bottom edge. Every constructor runs init, so the paint and radius exist
 * before any draw.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lb.library.ColorUtils;
import com.lb.library.DensityUtils;

import resources.Colors;

public class TextViewIndicator extends AppCompatTextView {
    private Paint paint;
    private int radius;

    public TextViewIndicator(Context context) {
        super(context);
        init();
    }

    public TextViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), Colors.theme_color));
        radius = DensityUtils.dp2px(getContext(), 2f);
        setTextColor(ColorUtils.createColorStateList(ContextCompat.getColor(getContext(), Colors.theme_text_unselected),
                ContextCompat.getColor(getContext(), Colors.theme_color)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The centre is one radius above the bottom, so the 2dp dot touches the bottom edge;
            // at density 3 the radius is 6px and the dot is centred 6px above the bottom.
            canvas.drawCircle(getWidth() / 2f, getHeight() - radius, radius, paint);
        }
    }
}
