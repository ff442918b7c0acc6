/*
 * Item decoration that spaces each RecyclerView item by a fixed amount and paints those gaps with
 * a solid colour drawn over the items. Left and right offsets are always the full spacing. Top and
 * bottom use the full value only at the list's ends and half between items, so two neighbouring
 * halves add up to one full gap.
 */
package com.prisario.photoeditor.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class DividerDecoration
        extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * Mirrors the paint colour so getColor can report it; setColor keeps both in step.
     */
    private int color;
    private int spacing;

    public DividerDecoration(int spacing) {
        this.spacing = spacing;
        color = Color.WHITE;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    // Item offsets
    @Override
    public final void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(out, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int totalCount = parent.getAdapter().getItemCount();
        // With spacing 20, a single item gets 20 on every side. The first of several gets top 20
        // and bottom 10, middle items 10 and 10, and the last 10 and 20. Odd spacing rounds the
        // halves down, e.g. 15 gives 7.
        if (totalCount == 1) {
            out.set(spacing, spacing, spacing, spacing);
            return;
        }
        if (itemPosition == 0) {
            out.set(spacing, spacing, spacing, spacing / 2);
        } else if (itemPosition == totalCount - 1) {
            out.set(spacing, spacing / 2, spacing, spacing);
        } else {
            out.set(spacing, spacing / 2, spacing, spacing / 2);
        }
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    // Draws the dividers around every child
    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        float startLeft = (float) recyclerView.getPaddingLeft();
        float startTop = (float) recyclerView.getPaddingTop();
        float endRight = (float) (recyclerView.getMeasuredWidth() - recyclerView.getPaddingRight());
        float endBottom = (float) (recyclerView.getMeasuredHeight() - recyclerView.getPaddingBottom());
        // Top band of height spacing from y 0, limited to the horizontal padding. Each child then
        // adds a band under it, a strip along the left edge and a strip to its right, each spacing
        // wide.
        canvas.drawRect(startLeft, 0f, endRight, (float) spacing, paint);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Margins are added so the bands start where the child's margin box ends rather than
            // overlapping it.
            int childBottom = view.getBottom() + layoutParams.bottomMargin;
            int dividerBottom = childBottom + spacing;
            int childRight = view.getRight() + layoutParams.rightMargin;
            int dividerRight = childRight + spacing;
            if (paint != null) {
                canvas.drawRect(startLeft, (float) childBottom, endRight, (float) dividerBottom, paint);
                canvas.drawRect(0f, startTop, (float) spacing, endBottom, paint);
                canvas.drawRect((float) childRight, startTop, (float) dividerRight, endBottom, paint);
            }
        }
    }
}
