/*
 * Draws an eight-dot spinner that turns while started and draws nothing otherwise. A repeating int
 * animator runs from 0 to 360 over one second, storing each value as the angle and invalidating.
 * draw rotates the whole ring by that angle. start and stop set the started flag that gates
 * drawing.
 */
package drawables;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.lb.library.ApplicationHolder;

import app.resources.ColorIds;

public class SpinnerDrawable
        extends Drawable
        implements Animatable {
    public final Paint paint;
    /**
     * Resolved while the object is being built, so ApplicationHolder must already hold a context
     * before any instance is created.
     */
    public final int color = ContextCompat.getColor(ApplicationHolder.getInstance().getContext(), ColorIds.spinnerColor);
    public float angle;
    public Animator animator;
    public boolean started;

    public SpinnerDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        initAnimator();
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public final void initAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 360);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAngle((Integer) animation.getAnimatedValue());
                SpinnerDrawable.this.invalidateSelf();
            }
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(1000);
        this.animator = valueAnimator;
    }

    @Override
    public void draw(Canvas canvas) {
        if (started) {
            Rect bounds = getBounds();
            canvas.save();
            canvas.rotate(angle, bounds.exactCenterX(), bounds.exactCenterY());
            // A 110px-wide bounds gives radius 10, and cy = top + 10 puts the first dot touching
            // the top edge.
            float radius = bounds.width() / 11f;
            float cx = bounds.centerX();
            float cy = bounds.top + radius;
            // eight dots around the center, each one more transparent than the last
            for (int a = 0; a < 8; ++a) {
                canvas.save();
                canvas.rotate(45f * a, bounds.exactCenterX(), bounds.exactCenterY());
                // Alpha drops by 12 per dot: dot 0 gets 255 and dot 7 gets 255 - 84 = 171, giving
                // the fading tail.
                paint.setColor(ColorUtils.setAlphaComponent(color, 255 - a * 12));
                canvas.drawCircle(cx, cy, radius, paint);
                canvas.restore();
            }
            canvas.restore();
        }
    }

    /**
     * Alpha and color-filter requests have no effect here; the dots keep the fixed color and
     * getAlpha always reports 0xFF.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Cancelling first makes a second start restart the turn from 0 instead of being ignored.
        animator.cancel();
        started = true;
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        started = false;
        // Resetting the angle and invalidating clears the dots at once, because draw paints
        // nothing while started is false.
        setAngle(0);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        // Reflects the animator's state, not the started flag.
        return animator.isRunning();
    }

    @Override
    public int getAlpha() {
        return 0xFF;
    }

}
