package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The icon of a pen parameter: type 1 (size) a solid dot, type 2 (softness or opacity) a soft
 * dot; selected draws it in the accent colour. A tap switches between the two types.
 */
public class PenParamsIconView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type = 1;
    private boolean select;

    public PenParamsIconView(Context context) {
        this(context, null);
    }

    public PenParamsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setType(type == 1 ? 2 : 1);
            }
        });
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        paint.setColor(select ? 0xFFFFA726 : Color.WHITE);
        paint.setMaskFilter(type == 1 ? null : new BlurMaskFilter(radius / 2f, BlurMaskFilter.Blur.NORMAL));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
