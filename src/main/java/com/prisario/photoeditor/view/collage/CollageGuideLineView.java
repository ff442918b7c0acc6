/*
 * Draws snap guides for the area the bound CollageView is working on. It repaints whenever that
 * view draws, and on each draw reads the view's action and current area, then strokes orange lines
 * on the area's edges or centre lines as its snap flags say. Nothing shows before bindCollageView
 * is called, or while the action is ACTION_NONE.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lines over the collage showing where the photo being moved or turned has snapped: the area's
 * edges when its photo lines up with them, its centre lines when it stands at a right angle.
 */
public class CollageGuideLineView extends View {
    private CollageView collageView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageGuideLineView(Context context) {
        this(context, null);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF8F00"));
        // The stroke is one density unit wide, so the line is about one dp thick on any screen.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void bindCollageView(CollageView collageView) {
        this.collageView = collageView;
        // Repaints after every draw of the collage view, so the guides follow each move and turn
        // without the collage view calling this one.
        collageView.getViewTreeObserver().addOnDrawListener(new android.view.ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (collageView == null || collageView.getAction() == CollageView.ACTION_NONE) {
            return;
        }
        CollageItem area = collageView.getCurrentArea();
        if (area == null) {
            return;
        }
        android.graphics.RectF bounds = area.getBounds();
        // Snap on x marks the left edge from top to bottom; snap on y marks the top edge from left
        // to right.
        if (area.isSnapX()) {
            canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, paint);
        }
        if (area.isSnapY()) {
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, paint);
        }
        // A snapped turn draws both centre lines, which cross at the centre of the area's bounds.
        if (area.isSnapRotate()) {
            canvas.drawLine(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom, paint);
            canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), paint);
        }
    }
}
