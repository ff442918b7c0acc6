/*
 * Seek bar that paints its current progress number inside a colored circle. The circle sits in the
 * top padding band, above the track, and slides horizontally with the progress. animStart runs an
 * int animator from 0 to 255 or back. Each frame, onAnimationUpdate turns that value into the
 * alpha of the text and circle colors, which onDraw then uses. Touches that start in the upper
 * half of the top padding are refused.
 */
package com.prisario.photoeditor.myview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtils;

@Deprecated
public class NumberSeekBar extends AppCompatSeekBar implements ValueAnimator.AnimatorUpdateListener {
    private int circleColor;
    private int textColor;
    private int radius;
    private Paint paint;
    private Rect rect;
    private ValueAnimator valueAnimator;

    public NumberSeekBar(Context context) {
        super(context);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets up the paint, rect, animator and colors that onDraw and animStart
     * use.
     */
    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setTextSize(DensityUtils.sp2px(context, 12.0f));
        this.paint.setColor(Color.CYAN);
        this.paint.setAntiAlias(true);
        this.rect = new Rect();
        this.valueAnimator = ObjectAnimator.ofInt();
        this.valueAnimator.addUpdateListener(this);
        this.circleColor = 5738495;
        this.textColor = 16777215;
        this.radius = DensityUtils.dp2px(context, 12.0f);
    }

    /**
     * Fading in animates alpha 0 to 255 and fading out animates 255 to 0, starting from the
     * current animator state.
     */
    public void animStart(boolean fadeIn) {
        if (fadeIn) {
            this.valueAnimator.setIntValues(0, 255);
        } else {
            this.valueAnimator.setIntValues(255, 0);
        }
        this.valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        this.textColor = Color.argb(value, 255, 255, 255);
        this.circleColor = Color.argb(value, 87, 143, 255);
        // While the bar is pressed, the new colors are only stored and no redraw is requested
        // here; they appear at the next draw.
        if (!isPressed()) {
            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String progress = "" + getProgress();
        this.paint.getTextBounds(progress, 0, progress.length(), this.rect);
        this.paint.setColor(this.circleColor);
        // Progress maps linearly over the width minus twice the left padding, then shifts right by
        // the left padding. For example, width 300, padding 20, max 100 and progress 50 give
        // 260*50/100+20 = 150.
        float cx = (((float) ((getWidth() - (getPaddingLeft() * 2)) * getProgress())) / ((float) getMax())) + ((float) getPaddingLeft());
        // Half the top padding is used as the text baseline, so the label sits in the padding band
        // above the track.
        float cy = ((float) getPaddingTop()) / 2.0f;
        // The circle center is raised by half the text height so the number, drawn with its
        // baseline at cy, sits roughly in the middle.
        canvas.drawCircle(cx, cy - (((float) this.rect.height()) / 2.0f), (float) this.radius, this.paint);
        this.paint.setColor(this.textColor);
        canvas.drawText(progress, cx - (((float) this.rect.width()) / 2.0f), cy, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the bar takes no gesture that starts in the
        // label area.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < ((float) (getPaddingTop() >> 1))) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
