/*
 * Draws a two-state toggle: a rounded track whose colour blends between a checked and an unchecked
 * colour, and a thumb that slides to one end of the track and changes shape between a circle
 * (unchecked) and an upright capsule (checked). onMeasure sizes the track and thumb, so it must
 * run before any drawing or animation. A click flips the state and calls startSwitchAnimation.
 * That method drives the two @Keep setters by property name, and onDraw reads those values to
 * place and shape the thumb.
 */
package com.prisario.view.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import app.ui.StyleableIds;

import java.util.Locale;

public class SwitchButton extends View {
    private final Paint mPaint;
    /**
     * Track bounds with a 1.75:1 width-to-height ratio, centred in the padded content area by
     * onMeasure.
     */
    private final RectF mBackgroundRectF;
    /**
     * Reused by getThumbPath2 for each frame's arcs, so the rects are not reallocated on every
     * draw.
     */
    private final RectF mTopArcRectF;
    private final RectF mBottomArcRectF;
    private final RectF mLeftArcRectF;
    private final RectF mRightArcRectF;

    private boolean mChecked;
    /**
     * Runs from 0 to 1 during a switch. Its default of 1 makes the first draw show the settled
     * state with no blend.
     */
    private float mColorGradientFactor = 1.0f;
    /**
     * How far the thumb centre sits back from its resting end. startSwitchAnimation animates it
     * down to 0.
     */
    private float mButtonCenterXOffset;
    private long mAnimateDuration = 200;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private int mBackgroundColorUnchecked = 0xff7e8eaf;
    private int mBackgroundColorChecked = 0xff5b78ee;
    private int mButtonColor = 0xffffffff;

    private float mBackgroundRadius;
    private float mThumbCloseRadius;
    private float mThumbOpenWidth;
    private float mCenterY;


    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes override the field defaults only when attrs is non-null, and the TypedArray is
     * recycled once read.
     */
    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.switchButtonAttrs);
            mBackgroundColorChecked = a.getColor(StyleableIds.stateOne, mBackgroundColorChecked);
            mBackgroundColorUnchecked = a.getColor(StyleableIds.stateThree, mBackgroundColorUnchecked);
            mButtonColor = a.getColor(StyleableIds.stateTwo, mButtonColor);
            mChecked = a.getBoolean(StyleableIds.stateZero, mChecked);
            a.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mBackgroundRectF = new RectF();
        mTopArcRectF = new RectF();
        mBottomArcRectF = new RectF();
        mLeftArcRectF = new RectF();
        mRightArcRectF = new RectF();

        // Each click inverts the state and always animates.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!isChecked(), true);
            }
        });
    }

    public interface OnCheckedChangeListener {
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Blends each ARGB channel linearly. For example, at fraction 0.5 the red goes from 0x7e (126)
     * to 0x5b (91) as 126 + 0.5 × (91 − 126) = 108.5, which the int cast truncates to 108.
     */
    private int getCurrentColor(float fraction, int color1, int color2) {
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);

        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        int a = (int) (a1 + fraction * (a2 - a1));
        int r = (int) (r1 + fraction * (r2 - r1));
        int g = (int) (g1 + fraction * (g2 - g1));
        int b = (int) (b1 + fraction * (b2 - b1));

        return Color.argb(a, r, g, b);
    }

    /**
     * @param fraction 渐变因子
     * @param centerX  按钮当前的中心X
     * @param centerY  按钮当前的中心Y
     * @return 根据当前中心点centerX和centerY计算按钮的路径，渐变因子fraction为1表示已到达当前选中状态的形状
     */
    private Path getThumbPath2(float fraction, float centerX, float centerY) {
        float startX;
        float startY;
        float endX;
        float endY;
        float leftArcRight;
        float topArcY;
        float bottomArcX;
        float bottomArcY;

        // s = sqrt(R² − (R − w/2)²) is the half-width of the closed circle at the height of the
        // capsule's top end, so (centerX − s, startY) lies on that circle.
        float startX1 = centerX - (float) Math.sqrt(Math.pow(mThumbCloseRadius, 2) - Math.pow(mThumbCloseRadius - mThumbOpenWidth / 2, 2));
        float startX2 = centerX - mThumbOpenWidth / 2;
        if (isChecked()) {
            startX = startX1 + (startX2 - startX1) * fraction;
        } else {
            startX = startX2 + (startX1 - startX2) * fraction;
        }
        startY = centerY - mThumbCloseRadius + mThumbOpenWidth / 2;

        float endX1 = centerX + (float) Math.sqrt(Math.pow(mThumbCloseRadius, 2) - Math.pow(mThumbCloseRadius - mThumbOpenWidth / 2, 2));
        float endX2 = centerX + mThumbOpenWidth / 2;
        if (isChecked()) {
            endX = endX1 + (endX2 - endX1) * fraction;
        } else {
            endX = endX2 + (endX1 - endX2) * fraction;
        }
        endY = centerY + mThumbCloseRadius - mThumbOpenWidth / 2;

        // The bulge of the left arc past startX. When the value is R − s, the arc is exactly the
        // closed circle of radius R.
        float leftArcX = mThumbCloseRadius - (float) Math.sqrt(Math.pow(mThumbCloseRadius, 2) - Math.pow(mThumbCloseRadius - mThumbOpenWidth / 2, 2));
        if (isChecked()) {
            // Shrinks toward 0.5 rather than 0 when checked, so leftArcHalfHeight / leftArcRight
            // below stays finite.
            leftArcRight = leftArcX - (leftArcX - 0.5f) * fraction;
        } else {
            leftArcRight = 0.5f + (leftArcX - 0.5f) * fraction;
        }

        // The top arc's centre moves from centerY (sharing the circle's centre) to startY, where
        // it becomes a half-circle cap of radius w/2.
        float topArcY2 = centerY - mThumbCloseRadius + mThumbOpenWidth / 2;
        if (isChecked()) {
            topArcY = centerY + (topArcY2 - centerY) * fraction;
        } else {
            topArcY = topArcY2 + (centerY - topArcY2) * fraction;
        }

        bottomArcX = centerX;
        float bottomArcY2 = centerY + mThumbCloseRadius - mThumbOpenWidth / 2;
        if (isChecked()) {
            bottomArcY = centerY + (bottomArcY2 - centerY) * fraction;
        } else {
            bottomArcY = bottomArcY2 + (centerY - bottomArcY2) * fraction;
        }

        Path path = new Path();
        path.moveTo(startX, startY);

        // 左边半圆
        final float leftArcHalfHeight = (endY - startY) / 2;
        // With half-chord h and bulge b, θ = atan(h/b). The angle is 180 − 2θ, and h / sin of it
        // gives the radius (h² + b²) / 2b of the circle through both chord ends. For the unchecked
        // case, h = R − w/2 and b = R − s, so that radius comes out as R.
        float leftArcAngle = (float) (180 - Math.atan(leftArcHalfHeight / leftArcRight) / Math.PI * 180 * 2);
        float leftArcY2 = (float) (leftArcHalfHeight / Math.sin(leftArcAngle / 180f * Math.PI));

        // A circle of that radius whose leftmost point is leftArcRight to the left of startX,
        // centred vertically on centerY.
        mLeftArcRectF.set(startX - leftArcRight, centerY - leftArcY2, startX - leftArcRight + leftArcY2 * 2, centerY + leftArcY2);

        // In the settled checked shape, each side is a straight edge of the capsule.
        if (isChecked() && fraction == 1) {
            path.lineTo(startX, endY);
        } else {
            // Starts at the top-left point and sweeps counter-clockwise through the leftmost point
            // down to (startX, endY).
            path.arcTo(mLeftArcRectF, -180 + leftArcAngle, -leftArcAngle * 2);
        }

        // 下边小圆弧
        float bottomArcRadius = (float) Math.sqrt(Math.pow(centerX - startX, 2) + Math.pow(endY - bottomArcY, 2));
        // Centred on the thumb's vertical axis, so by symmetry this circle passes through both
        // (startX, endY) and (endX, endY).
        mBottomArcRectF.set(bottomArcX - bottomArcRadius, bottomArcY - bottomArcRadius, bottomArcX + bottomArcRadius, bottomArcY + bottomArcRadius);
        // As endY − bottomArcY shrinks toward 0, this angle nears 90, and the sweep from 180
        // through −180 becomes a half-circle cap.
        float bottomArcAngle = (float) (Math.atan((bottomArcX - startX) / (endY - bottomArcY)) / Math.PI * 180);
        path.arcTo(mBottomArcRectF, 90 + bottomArcAngle, -bottomArcAngle * 2);

        // 右边半圆
        mRightArcRectF.set(endX + leftArcRight - leftArcY2 * 2, centerY - leftArcY2, endX + leftArcRight, centerY + leftArcY2);
        if (isChecked() && fraction == 1) {
            path.lineTo(endX, startY);
        } else {
            // Mirrors the left arc on the right side, running from the lower point up to (endX,
            // startY).
            path.arcTo(mRightArcRectF, leftArcAngle, -leftArcAngle * 2);
        }

        // 上边小圆弧
        float topArcRadius = (float) Math.sqrt(Math.pow(endX - centerX, 2) + Math.pow(topArcY - startY, 2));
        mTopArcRectF.set(centerX - topArcRadius, topArcY - topArcRadius, centerX + topArcRadius, topArcY + topArcRadius);
        // Closes the outline back to the start point through the top of the thumb.
        float topArcAngle = (float) (Math.atan((endX - centerX) / (topArcY - startY)) / Math.PI * 180);
        path.arcTo(mTopArcRectF, -90 + topArcAngle, -topArcAngle * 2);

        return path;
    }

    private boolean isRtl() {
        // Either the view's own layout direction or the default locale's direction counts as
        // right-to-left.
        int requestedLayoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL || requestedLayoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Blends from the previous state's colour to the current one, so a factor of 1 shows the
        // current state's colour.
        if (isChecked()) {
            mPaint.setColor(getCurrentColor(mColorGradientFactor, mBackgroundColorUnchecked, mBackgroundColorChecked));
        } else {
            mPaint.setColor(getCurrentColor(mColorGradientFactor, mBackgroundColorChecked, mBackgroundColorUnchecked));
        }
        canvas.drawRoundRect(mBackgroundRectF, mBackgroundRadius, mBackgroundRadius, mPaint);

        mPaint.setColor(mButtonColor);
        float startX;
        // Checked rests at the right end and unchecked at the left, swapped under RTL. The offset
        // pulls the thumb back toward the other end.
        if (isRtl() ? !isChecked() : isChecked()) {
            startX = mBackgroundRectF.right - mPaint.getStrokeWidth() - mThumbCloseRadius - mButtonCenterXOffset;
        } else {
            startX = mBackgroundRectF.left + mPaint.getStrokeWidth() + mThumbCloseRadius + mButtonCenterXOffset;
        }

        canvas.drawPath(getThumbPath2(mColorGradientFactor, startX, mCenterY), mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();

        mCenterY = getPaddingTop() + contentHeight / 2f;
        // For example, with a 100×40 content area, 100 ≥ 70 gives a radius of 20, a margin of (100
        // − 70) / 2 = 15, and a 70×40 track. The stroke width is then 5, R is 15 and w is 11.25.
        if (contentWidth >= contentHeight * 1.75f) {
            mBackgroundRadius = contentHeight / 2f;
            float surplusOffset = (contentWidth - contentHeight * 1.75f) / 2f;
            mBackgroundRectF.set(
                    getPaddingLeft() + surplusOffset,
                    getPaddingTop(),
                    getPaddingLeft() + contentWidth - surplusOffset,
                    getPaddingTop() + contentHeight);
        } else {
            mBackgroundRadius = contentWidth / 1.75f / 2f;
            float surplusOffset = (contentHeight - contentWidth / 1.75f) / 2f;
            mBackgroundRectF.set(
                    getPaddingLeft(),
                    getPaddingTop() + surplusOffset,
                    getPaddingLeft() + contentWidth,
                    getPaddingTop() + contentHeight - surplusOffset);
        }

        // The paint only fills, so this stroke width serves as the gap between the track edge and
        // the thumb.
        mPaint.setStrokeWidth(mBackgroundRadius / 4f);
        mThumbCloseRadius = mBackgroundRadius - mPaint.getStrokeWidth();
        mThumbOpenWidth = mThumbCloseRadius * 0.75f;
    }

    public void setAnimateDuration(long duration) {
        mAnimateDuration = duration;
    }

    public void setBackgroundColorChecked(int color) {
        mBackgroundColorChecked = color;
    }

    public void setBackgroundColorUnchecked(int color) {
        mBackgroundColorUnchecked = color;
    }

    @Keep
    public void setButtonCenterXOffset(float buttonCenterXOffset) {
        mButtonCenterXOffset = buttonCenterXOffset;
    }

    public void setButtonColor(int color) {
        mButtonColor = color;
    }

    /**
     * The state is set first, so during the animation onDraw already anchors the thumb at the new
     * end and blends toward the new colour.
     */
    public void setChecked(boolean check, boolean animate) {
        mChecked = check;
        if (animate) {
            startSwitchAnimation();
        } else {
            invalidate();
        }
    }

    /**
     * Reached by name "colorGradientFactor" from startSwitchAnimation, like
     * setButtonCenterXOffset.
     */
    @Keep
    public void setColorGradientFactor(float colorGradientFactor) {
        mColorGradientFactor = colorGradientFactor;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    }

    public void startSwitchAnimation() {
        // 按钮中心范围
        float buttonMaxCenterXOffset = mBackgroundRectF.right - mBackgroundRectF.left - mThumbCloseRadius * 2 - mPaint.getStrokeWidth() * 2;
        AnimatorSet animatorSet = new AnimatorSet();

        // Starting at the full travel places the thumb at the old end, then it slides to 0 at the
        // new end.
        ObjectAnimator buttonCenterXOffsetAnimator = ObjectAnimator.ofFloat(this, "buttonCenterXOffset", buttonMaxCenterXOffset, 0);
        buttonCenterXOffsetAnimator.setDuration(mAnimateDuration);
        // Only this animator redraws the view, and the colour animator shares its duration, so
        // each redraw also picks up the current colour factor.
        buttonCenterXOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        ObjectAnimator colorGradientFactorAnimation = ObjectAnimator.ofFloat(this, "colorGradientFactor", 0f, 1f);
        colorGradientFactorAnimation.setDuration(mAnimateDuration);

        // Both animators start together, so position, colour and shape finish on the same frame.
        animatorSet.play(buttonCenterXOffsetAnimator).with(colorGradientFactorAnimation);
        animatorSet.start();
    }
}
