/*
 * Draws a centered horizontal row of round-capped line segments, one per page, with the selected
 * segment in white and the others in translucent white. The count and selection setters store the
 * new value and request a redraw through postInvalidate, which may be called from any thread.
 * onPageSelected only forwards to the selection setter.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;

public class PagerIndicator extends View {
    private int mLineLength, mSpace;
    private Paint mPaint;
    private int mSelectColor = Color.WHITE;
    private int mUnselectedColor = 0x66FFFFFF;
    private int mCount = 1;
    private int mSelectPosition;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineLength = DensityUtil.dp2px(context, 28f);
        mSpace = DensityUtil.dp2px(context, 10f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(DensityUtil.dp2px(context, 3f));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private int getCircleWidth() {
        // Total width of the row; for example, 3 segments of 28dp with 10dp gaps give 3*28 + 2*10
        // = 104dp.
        return mCount * mLineLength + (mCount - 1) * mSpace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int circleWidth = getCircleWidth();
        // Left edge that centers the row; if the row is wider than the view, this value is
        // negative and the row starts past the left side.
        int x = (getWidth() - circleWidth) / 2;
        int y = getHeight() / 2;
        for (int i = 0; i < mCount; i++) {
            // Only the index equal to mSelectPosition is highlighted, so a position outside
            // 0..mCount-1 leaves every segment unselected.
            mPaint.setColor(i == mSelectPosition ? mSelectColor : mUnselectedColor);
            canvas.drawLine(x + (mLineLength + mSpace) * i, y, x + (mLineLength + mSpace) * i + mLineLength, y, mPaint);
        }
    }

    public void onPageSelected(int position) {
        setSelectPosition(position);
    }

    public void setCircleCount(int count) {
        this.mCount = count;
        postInvalidate();
    }

    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
        postInvalidate();
    }
}
