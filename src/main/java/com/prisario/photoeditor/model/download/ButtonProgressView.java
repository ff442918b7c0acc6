/*
 * A download button drawn as a rounded rectangle in one of three states: default text, a progress
 * fill, or finished text. Colours, texts, radius and text size come from the styled attributes
 * read once in the constructor, and init builds the paints from them. setProgress moves the state
 * to loading or finish and invalidates, and onDraw recolours the shared paints for the current
 * state before drawing. onSizeChanged must run before drawing, because every draw method fills the
 * rectangle it creates.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.StyleableIds;
import com.lb.library.DensityUtils;

/**
 * 用于资源下载按钮
 */
public class ButtonProgressView extends View {
	/**
	 * State codes used by onDraw and setState; any other stored value makes onDraw draw nothing.
	 */
	private final int STATE_DEFAULT = 0;
	private final int STATE_LOADING = 1;
	private final int STATE_FINISH = 2;
	private RectF backgroundRect;
	private Paint textPaint, bgPaint, progressPaint;
	private float radius;
	private int defaultWidth = 100;
	private int defaultheight = 40;
	private int defaultBackgroundColor;
	private int loadingBackgroundColor;
	private int progressBackgroundColor;
	private int defaultTextColor;
	private int loadedTextColor;
	private String defaultText;
	private String loadedText;
	private float textSize;
	private int state;
	private float progress;
	private int mWidth;
	private int mHeight;

	public ButtonProgressView(Context context) {
		this(context, null);
	}

	public ButtonProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index into the BUTTON_PROGRESS_VIEW array, and each getter's
		// second argument is the fallback when the attribute is absent; the TypedArray is recycled
		// right after reading.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.BUTTON_PROGRESS_VIEW, 0, 0);
		radius = a.getDimension(7, 0);
		defaultBackgroundColor = a.getInteger(0, Color.BLUE);
		loadingBackgroundColor = a.getInteger(5, Color.GRAY);
		progressBackgroundColor = a.getInteger(6, Color.BLUE);
		defaultTextColor = a.getInteger(2, Color.WHITE);
		loadedTextColor = a.getInteger(4, Color.WHITE);
		defaultText = a.getString(1);
		loadedText = a.getString(3);
		textSize = a.getDimension(8, 28f);
		a.recycle();
		init();
	}

	private void init() {
		bgPaint = new Paint();
		bgPaint.setColor(defaultBackgroundColor);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setAntiAlias(true);
		bgPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2f));
		progressPaint = new Paint();
		progressPaint.setColor(progressBackgroundColor);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2f));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setColor(defaultTextColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// bgPaint and textPaint are shared by all states, so their colours are set again on every
		// draw rather than once in init; the loading state draws no text and leaves textPaint
		// alone.
		switch (state) {
		case STATE_DEFAULT:
			textPaint.setColor(defaultTextColor);
			bgPaint.setColor(defaultBackgroundColor);
			drawDefault(canvas);
			break;
		case STATE_LOADING:
			bgPaint.setColor(loadingBackgroundColor);
			drawProgress(canvas);
			break;
		case STATE_FINISH:
			textPaint.setColor(loadedTextColor);
			bgPaint.setColor(progressBackgroundColor);
			drawFinish(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Default sizes are given in dp and converted to pixels before being matched against the
		// parent's spec.
		int width = measureSize(DensityUtils.dp2px(this.getContext(), defaultWidth), widthMeasureSpec);
		int height = measureSize(DensityUtils.dp2px(this.getContext(), defaultheight), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.mWidth = w;
		this.mHeight = h;
		backgroundRect = new RectF(0, 0, w, h);

	}

	private void drawDefault(Canvas canvas) {
		canvas.drawRoundRect(backgroundRect, radius, radius, bgPaint);
		// getTextBaseline turns the vertical centre into a baseline so the text sits centred; the
		// x value is the centre because textPaint aligns text to its centre.
		canvas.drawText(defaultText, getWidth() / 2, DensityUtils.getTextBaseline(textPaint, getHeight() / 2), textPaint);
	}

	private void drawProgress(Canvas canvas) {
		// save and restore keep the clip below from affecting anything drawn later on this canvas.
		canvas.save();
		canvas.drawRoundRect(backgroundRect, radius, radius, bgPaint);
		// The clip keeps the second rounded rectangle to the left part of the view in proportion
		// to progress out of 100; for example a width of 300 px at progress 40 paints the first
		// 120 px in the progress colour over the loading background.
		canvas.clipRect(new RectF(0, 0, mWidth * progress / 100, mHeight));
		canvas.drawRoundRect(backgroundRect, radius, radius, progressPaint);
		canvas.restore();
	}

	private void drawFinish(Canvas canvas) {
		canvas.drawRoundRect(backgroundRect, radius, radius, bgPaint);
		canvas.drawText(loadedText, getWidth() / 2, DensityUtils.getTextBaseline(textPaint, getHeight() / 2), textPaint);
	}

	private int measureSize(int defaultSize, int spec) {
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);
		// EXACTLY uses the parent's size, AT_MOST caps the default by it, and UNSPECIFIED takes
		// the default; for example a 200 px default under AT_MOST 150 gives 150.
		return mode == MeasureSpec.EXACTLY ? size : (mode == MeasureSpec.AT_MOST ? Math.min(defaultSize, size) : defaultSize);
	}

	/**
	 * 设置按钮状态，可选STATE_DEFAULT(0)，STATE_LOADING(1)，STATE_FINISH(2)
	 */
	public void setState(int state) {
		// Stores the value without checking it against the three codes, then requests a redraw.
		this.state = state;
		invalidate();
	}

	/**
	 * 设置下载进度
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		// Exactly 100 switches to the finished state; any other value, including one above 100,
		// keeps the loading state.
		if (progress == 100) {
			state = STATE_FINISH;
		} else {
			state = STATE_LOADING;
		}
		invalidate();
	}
}
