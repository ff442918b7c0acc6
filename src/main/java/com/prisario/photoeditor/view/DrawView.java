/*
 * Records finger strokes as StrokePath objects and renders them through two stacked child views.
 * On ACTION_DOWN a new StrokePath takes a snapshot of the current pen settings, is pushed onto
 * currentPaths and handed to FrontView, which draws only that live stroke. BackView composites
 * lastPaths and then currentPaths in its own layer, so eraser strokes (DST_OUT) cut through the
 * strokes drawn before them. Undo and redo move strokes between currentPaths and trashPaths.
 * saveState commits currentPaths into lastPaths, which undo, redo and clearPath never touch. One
 * shared Paint is reconfigured by every StrokePath.draw call.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.myview.doodle.DoodleGeometry;
import com.lb.library.DensityUtils;

import java.util.Iterator;
import java.util.Stack;

public class DrawView extends FrameLayout {
	private int opacity = 100;
	private OnTouchDownListener onTouchDownListener;
	private OnPathStackChangedListener pathStackChanged;
	private PorterDuffXfermode porterDuffXfermode;
	private boolean drawEnable;
	private BackView mBackView;
	private FrontView mFrontView;

	/**
	 * BackView is added before FrontView, so FrameLayout draws the live stroke on top of the
	 * composited strokes.
	 */
	public DrawView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		setPenColor(Color.CYAN);
		setPenSize(10);
		setPenStyle(PenStyle.PEN);
		mBackView = new BackView(context);
		mBackView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mBackView);
		mFrontView = new FrontView(context);
		mFrontView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mFrontView);
	}

	/**
	 * Only the undoable and redoable strokes are dropped; strokes committed by saveState into
	 * lastPaths stay visible.
	 */
	public void clearPath() {
		currentPaths.clear();
		trashPaths.clear();
		invalidatePath(true);
		if (pathStackChanged != null) {
			pathStackChanged.onChanged(currentPaths.size(), trashPaths.size());
		}
	}

	public int getPenSize() {
		return penSize;
	}

	public PenStyle getPenStyle() {
		return penStyle;
	}

	/**
	 * Without force, only the view showing the live stroke is redrawn. An eraser stroke is shown
	 * through BackView, because DST_OUT has to composite against the earlier strokes in that
	 * layer.
	 */
	public void invalidatePath(boolean force) {
		if (force) {
			mBackView.invalidate();
			mFrontView.invalidate();
		} else {
			if (penStyle == DrawView.PenStyle.ERASER) {
				mBackView.invalidate();
			} else {
				mFrontView.invalidate();
			}
		}
	}

	/**
	 * Returning drawEnable means that when drawing is off, the ACTION_DOWN is not consumed and the
	 * gesture goes to other views.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drawEnable) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (onTouchDownListener != null) {
						onTouchDownListener.onTouchDown();
					}
					lastX = event.getX();
					lastY = event.getY();
					StrokePath strokePath = new StrokePath();
					strokePath.configure(penSize, penColor, opacity, penStyle);
					currentPaths.push(strokePath);
					mFrontView.setPath(strokePath);
					// Shape styles skip moveTo because their add methods rewind the path and
					// rebuild it from the fixed down point on every move; for them lastX and lastY
					// stay at that point.
					if (penStyle == DrawView.PenStyle.ERASER
							|| penStyle == DrawView.PenStyle.PEN
							|| penStyle == DrawView.PenStyle.DASH
							|| penStyle == DrawView.PenStyle.BLUR) {
						currentPaths.peek().moveTo(lastX, lastY);
					}
					invalidatePath(false);
					// Starting a new stroke discards the redo history, and the listener then
					// reports a trashCount of 0.
					trashPaths.clear();
					if (pathStackChanged != null) {
						pathStackChanged.onChanged(currentPaths.size(), trashPaths.size());
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (penStyle == DrawView.PenStyle.LINE) {
						currentPaths.peek().addLine(lastX, lastY, event.getX(), event.getY());
					} else if (penStyle == DrawView.PenStyle.RECT) {
						currentPaths.peek().addRect(lastX, lastY, event.getX(), event.getY());
					} else if (penStyle == DrawView.PenStyle.OVAL) {
						currentPaths.peek().addOval(lastX, lastY, event.getX(), event.getY());
					} else if (penStyle == DrawView.PenStyle.ARROW) {
						currentPaths.peek().addArrow(lastX, lastY, event.getX(), event.getY());
					} else {
						// Freehand smoothing uses the previous point as the quad control point and
						// the midpoint as its end. Moves under 4 px on both axes are ignored.
						// Example: from last (0,0) a move to (10,6) adds quadTo(0,0,5,3), and last
						// becomes (10,6).
						if (Math.abs(event.getX() - lastX) >= 4 || Math.abs(event.getY() - lastY) >= 4) {
							currentPaths.peek().addQuad(lastX, lastY, (event.getX() + lastX) / 2, (event.getY() + lastY) / 2);
							lastX = event.getX();
							lastY = event.getY();
						}
					}
					invalidatePath(false);
					break;
				case MotionEvent.ACTION_UP:
					if (penStyle == DrawView.PenStyle.LINE) {
						currentPaths.peek().addLine(lastX, lastY, event.getX(), event.getY());
					} else if (penStyle == DrawView.PenStyle.RECT) {
						currentPaths.peek().addRect(lastX, lastY, event.getX(), event.getY());
					} else if (penStyle == DrawView.PenStyle.OVAL) {
						currentPaths.peek().addOval(lastX, lastY, event.getX(), event.getY());
					} else if (penStyle == DrawView.PenStyle.ARROW) {
						currentPaths.peek().addArrow(lastX, lastY, event.getX(), event.getY());
					} else {
						// The final freehand segment is added with no 4 px threshold, so even a
						// short tap ends with a quad.
						currentPaths.peek().addQuad(lastX, lastY, (event.getX() + lastX) / 2, (event.getY() + lastY) / 2);
					}
					// FrontView drops the stroke and both views redraw, so the finished stroke is
					// now drawn only by BackView.
					mFrontView.setPath(null);
					invalidatePath(true);
					break;
				default:
					break;
			}
		}
		return drawEnable;
	}

	public void redo() {
		// Stack.pop throws EmptyStackException when trashPaths is empty, so callers need a
		// trashCount above 0 from the listener first.
		StrokePath strokePath = trashPaths.pop();
		currentPaths.add(strokePath);
		if (pathStackChanged != null) {
			pathStackChanged.onChanged(currentPaths.size(), trashPaths.size());
		}
		invalidatePath(true);
	}

	/**
	 * Strokes moved into lastPaths become permanent: undo, redo and clearPath only work on
	 * currentPaths and trashPaths.
	 */
	public void saveState() {
		lastPaths.addAll(currentPaths);
		currentPaths.clear();
		trashPaths.clear();
		if (pathStackChanged != null) {
			pathStackChanged.onChanged(currentPaths.size(), trashPaths.size());
		}
	}

	public void setDrawEnable(boolean isDrawEnable) {
		drawEnable = isDrawEnable;
	}

	public void setOnPathStackChanged(OnPathStackChangedListener onPathStackChanged) {
		this.pathStackChanged = onPathStackChanged;
	}

	public void setOnTouchDownListener(OnTouchDownListener onTouchDownListener) {
		this.onTouchDownListener = onTouchDownListener;
	}

	/**
	 * The value is a percentage from 0 to 100; StrokePath.draw scales it to a Paint alpha from 0
	 * to 255.
	 */
	public void setPenAlpha(int alpha) {
		this.opacity = alpha;
	}

	public void setPenColor(int color) {
		penColor = color;
	}

	/**
	 * penSize is kept in the pixels returned by DensityUtils.dp2px, and StrokePath uses that value
	 * as its stroke width and arrow size.
	 */
	public void setPenSize(int size) {
		penSize = DensityUtils.dp2px(getContext(), size);
	}

	public void setPenStyle(PenStyle style) {
		penStyle = style;
	}

	public void undo() {
		// As with redo, popping an empty currentPaths throws EmptyStackException, so pathCount
		// must be above 0.
		StrokePath strokePath = currentPaths.pop();
		trashPaths.add(strokePath);
		if (pathStackChanged != null) {
			pathStackChanged.onChanged(currentPaths.size(), trashPaths.size());
		}
		invalidatePath(true);
	}

	public class BackView extends View {

		public BackView(Context context) {
			super(context);
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The offscreen layer starts transparent, so eraser strokes clear pixels to
			// transparency inside it. Because lastPaths is drawn before currentPaths, an eraser
			// affects only strokes that came before it.
			int save = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
			Iterator iterator;
			StrokePath path;
			// The loop's update clause does the drawing: each iteration assigns path in the body,
			// then draws it before hasNext is tested again.
			for (iterator = lastPaths.iterator(); iterator.hasNext(); path.draw(canvas, paint)) {
				path = (StrokePath) iterator.next();
			}
			for (iterator = currentPaths.iterator(); iterator.hasNext(); path.draw(canvas, paint)) {
				path = (StrokePath) iterator.next();
			}
			canvas.restoreToCount(save);
		}
	}

	public class FrontView extends View {
		private StrokePath path;

		public FrontView(Context context) {
			super(context);
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// FrontView holds only the in-progress stroke; it is null between gestures.
			if (path != null) {
				path.draw(canvas, paint);
			}
		}

		public void setPath(StrokePath path) {
			this.path = path;
		}
	}

	/**
	 * A single stroke with its own width, color, opacity and style, fixed by configure at
	 * touch-down so later pen changes don't restyle it.
	 */
	public class StrokePath {
		private RectF bounds;
		private int color;
		private int opacity;
		private Path path = new Path();
		private PenStyle style;
		private int strokeWidth;

		public void addArrow(float startX, float startY, float endX, float endY) {
			this.path.rewind();
			// Head size comes from penSize. For penSize 20: length 20, width 10, beta = atan(0.5)
			// ≈ 0.464 rad, radian = hypot(10,20) ≈ 22.4.
			float length = 1.0f * DrawView.this.penSize;
			double width = length / 2.0f;
			path.moveTo(startX, startY);
			path.lineTo(endX, endY);
			// the two head edges are the line direction rotated by +/- beta and scaled to radian
			double beta = Math.atan(width / length);
			double radian = Math.hypot(width, length);
			float dx = endX - startX;
			float dy = endY - startY;
			double[] firstPoint = DoodleGeometry.rotateVector(dx, dy, beta, radian);
			double[] secondPoint = DoodleGeometry.rotateVector(dx, dy, -beta, radian);
			// The rotated vectors are subtracted from the tip, so the head points lie back toward
			// the start. close() then joins the second head point back to the tip, making a
			// triangle.
			path.moveTo(endX, endY);
			path.lineTo((float) (endX - secondPoint[0]), (float) (endY - secondPoint[1]));
			path.lineTo((float) (endX - firstPoint[0]), (float) (endY - firstPoint[1]));
			this.path.close();
		}

		public void draw(Canvas canvas, Paint paint) {
			// Opacity maps from a percentage to a byte with truncation; for example 50 gives 0.5 ×
			// 255 = 127.5, stored as 127.
			int alpha = (int) ((((float) this.opacity) / 100.0f) * 255.0f);
			paint.setColor(this.color);
			paint.setStrokeWidth((float) this.strokeWidth);
			// An eraser always uses full alpha with DST_OUT, so it removes what is under it
			// completely whatever the opacity.
			if (this.style == PenStyle.ERASER) {
				paint.setAlpha(255);
				paint.setXfermode(DrawView.this.porterDuffXfermode);
			} else {
				paint.setAlpha(alpha);
				paint.setXfermode(null);
			}
			// Every property is set again on each call because the Paint is shared, and a dash
			// effect or xfermode from the previous stroke would otherwise carry over. The dash is
			// on and off for 2× width each; width 10 gives 20 on and 20 off.
			if (this.style == DrawView.PenStyle.DASH) {
				paint.setPathEffect(new DashPathEffect(new float[]{(float) (this.strokeWidth * 2), (float) (this.strokeWidth * 2)}, 0.0f));
			} else {
				paint.setPathEffect(null);
			}
			// Blur is two passes: a soft pass at 4× width with blur radius 2× width (40 and 20 for
			// width 10), then the final drawPath draws a sharp core at normal width in white.
			if (this.style == DrawView.PenStyle.BLUR) {
				paint.setStrokeWidth((float) (this.strokeWidth * 4));
				paint.setColor(this.color);
				paint.setMaskFilter(new BlurMaskFilter((float) (this.strokeWidth * 2), BlurMaskFilter.Blur.NORMAL));
				paint.setAlpha((int) ((((float) this.opacity) / 100.0f) * 255.0f));
				canvas.drawPath(this.path, paint);
				paint.setStrokeWidth((float) this.strokeWidth);
				paint.setColor(Color.WHITE);
				paint.setMaskFilter(null);
				paint.setAlpha((int) ((((float) this.opacity) / 100.0f) * 255.0f));
			}
			canvas.drawPath(this.path, paint);
		}

		public void addLine(float startX, float startY, float endX, float endY) {
			this.path.rewind();
			this.path.moveTo(startX, startY);
			this.path.lineTo(endX, endY);
		}

		public void moveTo(float x, float y) {
			this.path.moveTo(x, y);
		}

		/**
		 * bounds is reused across move events instead of building a new RectF each time. The
		 * rectangle spans from the down point to the current finger point.
		 */
		public void addOval(float startX, float startY, float endX, float endY) {
			this.path.rewind();
			if (this.bounds == null) {
				this.bounds = new RectF(startX, startY, endX, endY);
			} else {
				this.bounds.set(startX, startY, endX, endY);
			}
			this.path.addOval(this.bounds, Path.Direction.CCW);
		}

		/**
		 * The first pair is the quad control point and the second pair is its end point.
		 */
		public void addQuad(float startX, float startY, float endX, float endY) {
			this.path.quadTo(startX, startY, endX, endY);
		}

		public void addRect(float startX, float startY, float endX, float endY) {
			this.path.rewind();
			if (this.bounds == null) {
				this.bounds = new RectF(startX, startY, endX, endY);
			} else {
				this.bounds.set(startX, startY, endX, endY);
			}
			// Corners are rounded with a fixed 3 px radius on both axes, independent of stroke
			// width.
			this.path.addRoundRect(this.bounds, 3.0f, 3.0f, Path.Direction.CCW);
		}

		public void configure(int strokeWidth, int color, int opacity, PenStyle style) {
			if (style == PenStyle.ERASER) {
				// Eraser strokes are twice the pen width; penSize 20 gives 40.
				strokeWidth *= 2;
			}
			this.strokeWidth = strokeWidth;
			this.color = color;
			this.opacity = opacity;
			this.style = style;
		}

	}

	/**
	 * ERASER, PEN, DASH and BLUR are freehand and built from quads. LINE, RECT, OVAL and ARROW are
	 * shapes rebuilt from the down point on each move.
	 */
	public enum PenStyle {
		ERASER,
		PEN,
		DASH,
		BLUR,
		LINE,
		RECT,
		OVAL,
		ARROW
	}

	public interface OnPathStackChangedListener {
		/**
		 * Called after every change to the stacks, so callers can enable undo when pathCount > 0
		 * and redo when trashCount > 0.
		 */
		void onChanged(int pathCount, int trashCount);
	}

	public interface OnTouchDownListener {
		void onTouchDown();
	}

	private float lastX = 0;
	private float lastY = 0;
	private Stack<StrokePath> currentPaths = new Stack<>();
	/**
	 * Committed strokes from saveState, drawn under currentPaths.
	 */
	private Stack<StrokePath> lastPaths = new Stack<>();
	private Stack<StrokePath> trashPaths = new Stack<>();
	private Paint paint = new Paint();
	public int penSize;
	private int penColor;
	public PenStyle penStyle;
}
