package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "AI" button that hands the cutout to the background eraser app; while that app is not
 * installed it carries a small badge (setShowAd).
 */
public class AiSegmentButton extends AppCompatTextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showAd;

    public AiSegmentButton(Context context) {
        this(context, null);
    }

    public AiSegmentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showAd) {
            float r = Math.min(getWidth(), getHeight()) / 10f;
            canvas.drawCircle(getWidth() - r * 1.5f, r * 1.5f, r, badgePaint);
        }
    }
}
