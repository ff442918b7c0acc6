/*
 * Frame layout that paints a thin divider along its top edge beneath its children, using a 1 dp
 * anti-aliased stroke that init builds once and every constructor calls.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;

public class BottomMenuFrameLayout extends FrameLayout {
    private Paint paint;

    public BottomMenuFrameLayout(Context context) {
        super(context);
        init();
    }

    public BottomMenuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1.0F));
        paint.setColor(ContextCompat.getColor(getContext(), ColorIds.bottomMenuDivider));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn before the children so they cover it; the stroke is centred on y = 0, so only its
        // lower half falls inside the view.
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        super.dispatchDraw(canvas);
    }
}
