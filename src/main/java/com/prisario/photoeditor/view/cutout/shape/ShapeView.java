/*
 * Square image view that draws a white path, with the default fill style, over its image, inset by
 * 8 dp on every side. The path is rebuilt from the shape entity's display type and dp radius
 * whenever the view size or the entity changes.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lb.library.DensityUtils;
import com.lfj.common.view.square.SquareImageView;

import shape.ShapePathFactory;

public class ShapeView extends SquareImageView {

    private Paint paint;
    private Path path;
    private int padding;
    private RectF viewRect;
    /**
     * The default entity lets onSizeChanged build a path before setShapeEntity is called.
     */
    private ShapeEntity shapeEntity = new ShapeEntity(0);

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        path = new Path();
        padding = DensityUtils.dp2px(context, 8.0f);
        viewRect = new RectF();
    }

    private void initPath() {
        path.reset();
        // The radius is converted from dp to pixels. Before the first layout, viewRect is still
        // all zeros.
        path.addPath(ShapePathFactory.createPath(shapeEntity.getDisplayType(), viewRect, DensityUtils.dp2px(getContext(), shapeEntity.getRadius())));
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 120 px view at density 3 has 24 px padding, which gives a rect from 24 to
        // 96.
        viewRect.set(padding, padding, w - padding, h - padding);
        initPath();
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        // The path is rebuilt right away; a null entity would throw inside initPath.
        this.shapeEntity = shapeEntity;
        initPath();
    }
}
