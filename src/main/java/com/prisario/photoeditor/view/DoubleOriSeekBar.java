/*
 * A platform SeekBar that can draw a centre-anchored fill and shows a floating badge with the
 * current value above the thumb. In double-orientation mode, which the constructor enables, onDraw
 * paints the track, the fill from the horizontal midpoint and the thumb itself. It shows the value
 * relative to the midpoint, so max 100 yields -50 to 50. Otherwise the superclass draws the bar.
 * In both modes, while enabled, it adds a circle and text whose alpha is animated by animStart
 * through onAnimationUpdate.
 */
package com.prisario.photoeditor.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class DoubleOriSeekBar extends AppCompatSeekBar implements ValueAnimator.AnimatorUpdateListener {
	private Paint paint;
	private Rect rect;
	private ValueAnimator valueAnimator;
	private int textColor, circleColor;
	private int radius;

	private boolean isDoubleOri;
	private Drawable backgroundDrawable;
	private Drawable progressDrawable;
	private int progressDrawableHeight;

	public DoubleOriSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		 // Left-to-right is forced so that progress always grows rightward, matching the x
		 // arithmetic in onDraw.
		 setLayoutDirection(LAYOUT_DIRECTION_LTR);
		// A new drawable from the default progress drawable's constant state serves as the track,
		// so drawing it does not alter the superclass's own progress drawable.
		backgroundDrawable = getProgressDrawable().getConstantState().newDrawable();
		progressDrawable = new ColorDrawable(context.getResources().getColor(R.color.white_primary));
		progressDrawableHeight = DensityUtils.dp2px(context, 6);
		isDoubleOri = true;
		paint = new Paint();
		paint.setTextSize(DensityUtils.sp2px(context, 12f));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.CYAN);
		paint.setAntiAlias(true);
		rect = new Rect();
		valueAnimator = ObjectAnimator.ofInt();
		valueAnimator.addUpdateListener(this);
		// both colors start fully transparent until animStart fades them in
		circleColor = 0x414141;
		textColor = 0xffffff;
		radius = DensityUtils.dp2px(context, 14);
	}

	/**
	 * Runs the shared animator over alpha from 0 to 255 to show the badge, or from 255 to 0 to
	 * hide it.
	 */
	public void animStart(boolean isVisable) {
		if (isVisable) {
			valueAnimator.setIntValues(0, 255);
		} else {
			valueAnimator.setIntValues(255, 0);
		}
		valueAnimator.start();
	}

	public boolean getDoubleOri() {
		return isDoubleOri;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Only the alpha changes; the RGB parts of both badge colours stay fixed.
		int value = (Integer) animation.getAnimatedValue();
		textColor = Color.argb(value, 255, 255, 255);
		circleColor = Color.argb(value, 65, 65, 65);
		if (!isPressed()) {
			invalidate();
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int availableWidth, availableHeight;
		if (isDoubleOri) {
			availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
			availableHeight = getHeight();
			int top = availableHeight - progressDrawableHeight >> 1;
			backgroundDrawable.setBounds(getPaddingLeft(), top, getPaddingLeft() + availableWidth,
					top + progressDrawableHeight);
			backgroundDrawable.draw(canvas);
			// With max 100 and progress 80, percent is 0.8 and the fill spans from the midpoint to
			// 80% of the padded width; at 30 it spans from 30% back to the midpoint.
			float percent = (float) getProgress() / getMax();
			if (getProgress() > getMax() / 2) {
				progressDrawable.setBounds(availableWidth / 2 + getPaddingLeft(), top,
						(int) (percent * availableWidth) + getPaddingLeft(), top + progressDrawableHeight);
			} else {
				progressDrawable.setBounds((int) (percent * availableWidth) + getPaddingLeft(), top,
						availableWidth / 2 + getPaddingLeft(), top + progressDrawableHeight);
			}
			progressDrawable.draw(canvas);
			int thumbOffset = getThumbOffset();

			if (getThumb() != null) {
				int saveCount = canvas.save();
				// The thumb's bounds are set by the superclass, so the canvas is shifted by the
				// left padding minus the thumb offset to place it like the stock drawing does.
				canvas.translate(getPaddingLeft() - thumbOffset, getPaddingTop());
				getThumb().draw(canvas);
				canvas.restoreToCount(saveCount);
			}

		} else {
			super.onDraw(canvas);
		}

		if (isEnabled()) {
			String progress = "" + (isDoubleOri ? (getProgress() - getMax() / 2) : getProgress());
			paint.getTextBounds(progress, 0, progress.length(), rect);
			paint.setColor(circleColor);
			float progressX = ((float) ((getWidth() - getPaddingLeft() * 2) * getProgress())) / getMax()
					+ getPaddingLeft();

			// The badge baseline sits two radii above the view centre; the circle is raised half
			// the text height so the digits fall inside it.
			float progressY = getHeight() / 2f - radius * 2;
			canvas.drawCircle(progressX, progressY - rect.height() / 2f, radius, paint);
			paint.setColor(textColor);
			canvas.drawText(progress, progressX, progressY, paint);
		}

	}

	/**
	 * @param isDoubleOri
	 *            the isDoubleOri to set
	 */
	public void setDoubleOri(boolean isDoubleOri) {
		this.isDoubleOri = isDoubleOri;
		invalidate();
	}

}
