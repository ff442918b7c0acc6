/*
 * A horizontal slider view that draws its own rounded track, fill and round thumb, and turns
 * touches into a progress value from 0 to maxProgress. onSizeChanged fixes the track rectangle;
 * onDraw and the touch handler both map progress to an x position inside it. onDraw stores the
 * thumb's hit area in thumbRect, and the next ACTION_DOWN tests against it. A listener hears
 * start, change and stop events. In double-orientation mode the fill grows outward from the track
 * centre instead of from the left end.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.R;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;

import androidx.core.graphics.ColorUtils;

public class CustomSeekBar extends View {

	/**
	 * isDrag is true from an accepted ACTION_DOWN until up, cancel or a second pointer; while set,
	 * moves update progress and the thumb halo is drawn.
	 */
	private boolean isDrag, isDoubleOri;
	private int maxProgress, progress, progressHeight, progressRadius, thumbRadius, thumbShadowRadius, viewWidth,
			viewHeight;
	private int backgroundColor, progressColor, thumbColor, thumbShadowColor;
	private GradientDrawable backgroundDrawable, progressDrawable, thumbDrawable, thumbShadowDrawable;
	/**
	 * thumbRect ends each onDraw holding the halo-sized bounds, so touch hit-testing uses the
	 * larger halo circle, not the solid thumb.
	 */
	private Rect backgroundRect, thumbRect;
	private RectF downRect;
	private SeekBarListener listener;

	public CustomSeekBar(Context context) {
		this(context, null);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes are read by index into the CustomSeekBar styleable array, each with a
		// fallback default when the attribute is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
		isDoubleOri = typedArray.getBoolean(1, false);
		maxProgress = typedArray.getInt(2, 100);
		progress = typedArray.getInt(3, 50);
		progressHeight = (int) typedArray.getDimension(5, 10);
		progressRadius = (int) typedArray.getDimension(6, 5);
		thumbRadius = (int) typedArray.getDimension(8, 20);
		// The halo is 3dp wider than the thumb on every side; onMeasure and onSizeChanged size the
		// view and track around this larger radius.
		thumbShadowRadius = thumbRadius + DensityUtils.dp2px(context, 3);
		backgroundColor = typedArray.getInt(0, Color.GRAY);
		progressColor = typedArray.getInt(4, Color.BLUE);
		thumbColor = typedArray.getInt(7, Color.BLUE);
		// The halo reuses the thumb colour at about half opacity (alpha 128 of 255).
		thumbShadowColor = ColorUtils.setAlphaComponent(thumbColor, 128);
		typedArray.recycle();

		backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		backgroundDrawable.setColor(backgroundColor);
		backgroundDrawable.setCornerRadius(progressRadius);

		progressDrawable = new GradientDrawable();
		progressDrawable.setShape(GradientDrawable.RECTANGLE);
		progressDrawable.setColor(progressColor);
		progressDrawable.setCornerRadius(progressRadius);

		thumbDrawable = new GradientDrawable();
		thumbDrawable.setShape(GradientDrawable.OVAL);
		thumbDrawable.setColor(thumbColor);
		thumbDrawable.setCornerRadius(thumbRadius);

		thumbShadowDrawable = new GradientDrawable();
		thumbShadowDrawable.setShape(GradientDrawable.OVAL);
		thumbShadowDrawable.setColor(thumbShadowColor);
		thumbShadowDrawable.setCornerRadius(thumbShadowRadius);

		backgroundRect = new Rect();
		thumbRect = new Rect();
		downRect = new RectF();
	}

	/**
	 * Maps a touch x to progress: clamp to the track ends, then scale linearly. With the track
	 * from 30 to 330 and max 100, x=180 gives 150/300*100 = 50, and x=400 clamps to 330 and gives
	 * 100; the cast truncates toward zero.
	 */
	private void setProgress(float position) {
		int start = backgroundRect.left;
		int end = backgroundRect.right;
		if (position < start) {
			position = start;
		} else if (position > end) {
			position = end;
		}
		progress = (int) ((position - start) / backgroundRect.width() * maxProgress);
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progress, true);
		}
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		backgroundDrawable.draw(canvas);

		// The fill is anchored at the track centre, and its corners are squared so it meets the
		// middle flush. Progress above half of the max fills rightward, otherwise leftward.
		if (isDoubleOri) {
			progressDrawable.setCornerRadius(0);
			// With max 100, progress 75 gives 150 > 100, so the fill runs from centreX to left +
			// 0.75 of the width; progress 50 takes the else branch and draws an empty fill.
			if (progress * 2 > maxProgress) {
				progressDrawable.setBounds(backgroundRect.centerX(), backgroundRect.top,
						(int) (backgroundRect.left + 1.0f * progress / maxProgress * backgroundRect.width()),
						backgroundRect.bottom);
			} else {
				progressDrawable.setBounds(
						(int) (backgroundRect.left + 1.0f * progress / maxProgress * backgroundRect.width()),
						backgroundRect.top, backgroundRect.centerX(), backgroundRect.bottom);
			}

		} else {
			progressDrawable.setCornerRadius(progressRadius);
			progressDrawable.setBounds(backgroundRect.left, backgroundRect.top,
					(int) (backgroundRect.left + 1.0f * progress / maxProgress * backgroundRect.width()),
					backgroundRect.bottom);
		}

		progressDrawable.draw(canvas);
		// The thumb centre uses the same progress-to-x formula as the fill's moving edge, so the
		// thumb always sits on that edge.
		int centerX = (int) (backgroundRect.left + 1.0f * progress / maxProgress * backgroundRect.width());
		int centerY = backgroundRect.centerY();
		thumbRect.set(centerX - thumbRadius, centerY - thumbRadius, centerX + thumbRadius, centerY + thumbRadius);
		thumbDrawable.setBounds(thumbRect);
		thumbRect.set(centerX - thumbShadowRadius, centerY - thumbShadowRadius, centerX + thumbShadowRadius,
				centerY + thumbShadowRadius);
		// The halo is drawn first, only during a drag, so the solid thumb paints over its centre.
		if (isDrag) {
			thumbShadowDrawable.setBounds(thumbRect);
			thumbShadowDrawable.draw(canvas);
		}
		thumbDrawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultWidth = ScreenMetrics.getScreenWidth(getContext());
		// Without an exact height, the view is tall enough for the full halo plus 10px above and
		// below.
		int defaultHeight = thumbShadowRadius * 2 + 10 * 2;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : defaultWidth,
				heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : defaultHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		viewWidth = w;
		viewHeight = h;
		// The track is inset by the halo radius on both sides, so a thumb at 0 or max stays fully
		// inside the view. It is centred vertically.
		int left = getPaddingLeft() + thumbShadowRadius;
		int top = (viewHeight - progressHeight) / 2;
		int right = viewWidth - getPaddingRight() - thumbShadowRadius;
		int bottom = top + progressHeight;
		backgroundRect.set(left, top, right, bottom);
		backgroundDrawable.setBounds(backgroundRect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touches up to 20px outside the track still count, giving a thin track a larger
			// target.
			downRect.set(backgroundRect.left - 20, backgroundRect.top - 20, backgroundRect.right + 20,
					backgroundRect.bottom + 20);
			// Pressing the thumb itself starts a drag without moving it; pressing elsewhere near
			// the track jumps progress to the touch x.
			if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				isDrag = true;
				invalidate();
			} else if (downRect.contains((int) event.getX(), (int) event.getY())) {
				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				isDrag = true;
				setProgress(event.getX());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDrag)
				setProgress(event.getX());
			break;
		case MotionEvent.ACTION_CANCEL:
		// A second finger landing ends the drag, just as lifting or cancelling does.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
			if (isDrag) {
				isDrag = false;
				invalidate();
				if (listener != null) {
					listener.onStopTrackingTouch(this);
				}
			}
			break;
		}
		// Returning false for a DOWN that missed both areas means this view receives no further
		// events from that gesture.
		return isDrag;
	}

	public void setDoubleOri(boolean isDoubleOri) {
		this.isDoubleOri = isDoubleOri;
		invalidate();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// When disabled, fill and thumb turn grey; onTouchEvent then ignores all touches.
		if (enabled) {
			progressDrawable.setColor(progressColor);
			thumbDrawable.setColor(thumbColor);
		} else {
			progressDrawable.setColor(Color.GRAY);
			thumbDrawable.setColor(Color.GRAY);
		}
		invalidate();
	}

	public void setOnSeekBarChangeListener(SeekBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Programmatic change: the value is stored as given and reported with fromUser false, unlike
	 * the touch path.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progress, false);
		}
	}

	public interface SeekBarListener {
		void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(CustomSeekBar seekBar);

		void onStopTrackingTouch(CustomSeekBar seekBar);
	}
}
