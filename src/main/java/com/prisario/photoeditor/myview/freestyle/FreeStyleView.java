/*
 * A FrameLayout that draws a background, its child views, a list of StickerImage layers each
 * placed by its own matrix, outlines and corner icons for the selected layer, and a frame drawable
 * on top. Touch handling picks the topmost sticker under the first finger and then drags it,
 * pinch-zooms and rotates it with two fingers, or hands move and up events to a touched corner
 * icon. A gesture snapshots the sticker matrix into downMatrix at touch down, and each move
 * rebuilds the matrix from that snapshot using the midPoint, oldDistance and oldRotation
 * baselines. Filter changes run as tasks on BackgroundExecutor that reload sticker images through
 * Glide with the sticker's own loader transform.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.math.MathUtils;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.photoeditor.StyleableIds;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.callback.BackgroundObjListener;
import com.prisario.photoeditor.myview.freestyle.attribute.FreeAttribute;
import com.prisario.photoeditor.myview.freestyle.loader.StickerLayoutLoader;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.utils.thread.BackgroundExecutor;
import com.lb.library.DensityUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import photo.editor.photofilter.photocollage.R;

public class FreeStyleView extends FrameLayout implements BackgroundObjListener {
	/**
	 * Bit masks for flip(); they can be OR-ed together, so 3 flips about both axes.
	 */
	public static final int FLIP_HORIZONTALLY = 0x1;
	public static final int FLIP_VERTICALLY = 0x1 << 1;

	/**
	 * Default value of minClickDelayTime, in milliseconds.
	 */
	private static final int DEFAULT_MIN_CLICK_DELAY_TIME = 200;

	/**
	 * Order is both draw order and reverse hit-test order: index 0 is drawn first (bottom), and
	 * the last entry is drawn on top and tested first by findHandlingSticker.
	 */
	final List<StickerImage> stickers = new ArrayList<>();
	/**
	 * Largest finger travel on each axis that onTouchUp still treats as a tap rather than a drag.
	 */
	private final int touchSlop;

	/**
	 * Maps the background bitmap into the view; rebuilt by setBackgroundBitmapFitView.
	 */
	private final Matrix matrix;
	private final Paint paint;

	/**
	 * Corner controls drawn around the selected sticker; each icon's getNumOfStickers value 0 to 3
	 * picks the corner it sits on.
	 */
	private final List<FreeDrawableSticker> icons = new ArrayList<>(4);

	/**
	 * borderPaint outlines only the selected sticker; borderColorPaint outlines every sticker
	 * while borderColor is non-zero.
	 */
	private final Paint borderPaint = new Paint();
	private final Paint borderColorPaint = new Paint();
	private int borderWidth;
	/**
	 * Opaque white by default; setting 0 turns off the per-sticker outlines in drawStickers.
	 */
	private int borderColor = 0xffffffff;

	/**
	 * Receives the layout bounds, in the parent's coordinates, from onLayout.
	 */
	private final RectF stickerRect = new RectF();
	/**
	 * sizeMatrix is scratch for transformSticker; downMatrix holds the selected sticker's matrix
	 * at touch down; moveMatrix is rebuilt from downMatrix on every move, so a gesture applies its
	 * total change once instead of adding up small steps.
	 */
	private final Matrix sizeMatrix = new Matrix();
	private final Matrix downMatrix = new Matrix();
	private final Matrix moveMatrix = new Matrix();

	/**
	 * Four mapped corners as x,y pairs, filled by getStickerPoints; bounds holds the unmapped
	 * corners from fillBounds.
	 */
	private final float[] bitmapPoints = new float[8];
	private final float[] bounds = new float[8];
	/**
	 * Scratch arrays reused by hit tests and center mapping, so touch events do not allocate.
	 */
	private final float[] point = new float[2];
	private final PointF currentCenterPoint = new PointF();
	private final float[] tmp = new float[2];
	/**
	 * Pivot for scale and rotate; the calculateMidPoint methods fill and return this same object.
	 */
	private PointF midPoint = new PointF();
	/**
	 * Baselines captured at touch down or second-finger down; the current distance divided by
	 * oldDistance gives the scale, and the current angle minus oldRotation gives the turn.
	 */
	private float oldDistance = 0f;
	private float oldRotation = 0f;
	// 0 none, 1 drag, 2 zoom with two fingers, 3 icon, 4 click
	private int currentMode = 0;
	/**
	 * Position of the first finger at touch down, read by drag, icon and sticker hit tests and tap
	 * detection.
	 */
	private float downX;
	private float downY;
	/**
	 * The selected sticker; border and icons are drawn only around it.
	 */
	private StickerImage handlingSticker;
	private FreeDrawableSticker currentIcon;
	private long lastClickTime = 0;
	private int minClickDelayTime = DEFAULT_MIN_CLICK_DELAY_TIME;
	/**
	 * Only stored and returned by this class.
	 */
	private String mBackgroundImagePath;
	private int mBackgroundBlurProgress;

	/**
	 * The constructing Context is cast, so the view must be created with a FreeStyleActivity, or
	 * construction throws ClassCastException.
	 */
	FreeStyleActivity mActivity;

	private StickerOperationListener onStickerOperationListener;
	private boolean locked;
	private boolean constrained;
	/**
	 * True when the latest touch down selected a different sticker; passed to onStickerSelected on
	 * a tap, then cleared.
	 */
	private boolean isHandlingStickerChanged;

	/**
	 * Scaled-size thresholds in pixels: once a sticker is at or past them, the gesture scale is
	 * clamped to its getScaleLimit.
	 */
	private int mMinDistance;
	private int mMaxDistance;

	/**
	 * Drawable resource painted over everything; 0 means no frame.
	 */
	private int frameDrawableId;

	/**
	 * Holds an Integer color, a Drawable or a Bitmap; drawBackground chooses how to paint by its
	 * type.
	 */
	private Object background;

	/**
	 * Read once from the styled attributes in the constructor.
	 */
	private final boolean showIcons;
	private final boolean showBorder;
	private final boolean bringToFrontCurrentSticker;

	public FreeStyleView(final Context context) {
		this(context, null);
	}

	public FreeStyleView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FreeStyleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mActivity = (FreeStyleActivity) context;
		// Routes through the overridden setBackgroundColor to setBackgroundObj before matrix
		// exists. This works only because an Integer background skips the bitmap fitting that uses
		// matrix.
		setBackgroundColor(0xffffffff);
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Default clamp thresholds: 40 dp for shrinking and the screen width for growing.
		mMinDistance = DensityUtil.dip2px(context, 40);
		mMaxDistance = ScreenMetrics.getMetrics(context).widthPixels;

		TypedArray array = null;
		try {
			array = context.obtainStyledAttributes(attrs, StyleableIds.attrGroup54);
			// Defaults: icons shown, selection border hidden, no bring-to-front, border alpha 255.
			showIcons = array.getBoolean(4, true);
			showBorder = array.getBoolean(3, false);
			bringToFrontCurrentSticker = array.getBoolean(2, false);

			borderPaint.setAntiAlias(true);
			// Half of this stroke is used in drawStickers as the distance each edge is drawn past
			// its corners.
			borderWidth = DensityUtil.dip2px(context, 2.5f);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(array.getColor(1, getResources().getColor(R.color.this_blue)));
			borderPaint.setAlpha(array.getInteger(0, 0xff));

			borderColorPaint.setAntiAlias(true);
			borderColorPaint.setStrokeWidth(borderWidth);
			borderColorPaint.setColor(borderColor);

		} finally {
			// Recycled in finally so the TypedArray is returned even if reading an attribute
			// throws.
			if (array != null)
				array.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Updated only when the bounds changed.
		if (changed) {
			stickerRect.left = left;
			stickerRect.top = top;
			stickerRect.right = right;
			stickerRect.bottom = bottom;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit matrix depends on the view size, so a Bitmap background is refitted on every
		// resize.
		if (background instanceof Bitmap) {
			setBackgroundBitmapFitView(w, h);
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Layer order: background under the children, stickers over the children, frame over
		// everything.
		drawBackground(canvas);
		super.dispatchDraw(canvas);
		drawStickers(canvas);
		drawFrame(canvas);
	}

	private void drawBackground(final Canvas canvas) {
		if (background instanceof Drawable) {
			((Drawable) background).setBounds(0, 0, getWidth(), getHeight());
			((Drawable) background).draw(canvas);
		} else if (background instanceof Bitmap) {
			canvas.drawBitmap((Bitmap) background, matrix, paint);
		} else {
			// Any other background must be an Integer; a null background fails here when it is
			// unboxed.
			canvas.drawColor((Integer) background);
		}
	}

	private void drawFrame(final Canvas canvas) {
		if (frameDrawableId > 0) {
			// The frame drawable is fetched from resources on every draw.
			Drawable drawable = getResources().getDrawable(frameDrawableId);
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
	}


	protected void drawStickers(final Canvas canvas) {
		float x1, y1, x2, y2, x3, y3, x4, y4;
		// Integer half-stroke; for a 5 px stroke this is 5 / 2 = 2 px. Each edge is drawn this far
		// past its corners so the thick lines meet without notches.
		final int borderOutWidth = borderWidth / 2;
		for (int i = 0; i < stickers.size(); i++) {
			final StickerImage sticker = stickers.get(i);
			if (sticker != null) {
				sticker.drawSticker(canvas);

				if (borderColor != 0) {
					// The four edges drawn are corners 1–2, 1–3, 2–4 and 3–4, so corners 1 and 4
					// lie diagonally opposite.
					getStickerPoints(sticker, bitmapPoints);
					x1 = bitmapPoints[0];
					y1 = bitmapPoints[1];
					x2 = bitmapPoints[2];
					y2 = bitmapPoints[3];
					x3 = bitmapPoints[4];
					y3 = bitmapPoints[5];
					x4 = bitmapPoints[6];
					y4 = bitmapPoints[7];
					// 根据旋转角度调整边框坐标
					if (sticker.getAngle() >= -90 && sticker.getAngle() <= 90) {
						canvas.drawLine(x1 - borderOutWidth, y1, x2 + borderOutWidth, y2, borderColorPaint);
						canvas.drawLine(x1, y1 - borderOutWidth, x3, y3 + borderOutWidth, borderColorPaint);
						canvas.drawLine(x2, y2 - borderOutWidth, x4, y4 + borderOutWidth, borderColorPaint);
						canvas.drawLine(x3 - borderOutWidth, y3, x4 + borderOutWidth, y4, borderColorPaint);
					} else {
						canvas.drawLine(x1 + borderOutWidth, y1, x2 - borderOutWidth, y2, borderColorPaint);
						canvas.drawLine(x1, y1 + borderOutWidth, x3, y3 - borderOutWidth, borderColorPaint);
						canvas.drawLine(x2, y2 + borderOutWidth, x4, y4 - borderOutWidth, borderColorPaint);
						canvas.drawLine(x3 + borderOutWidth, y3, x4 - borderOutWidth, y4, borderColorPaint);
					}
				}
			}
		}
		// Selection decorations need a selected sticker, an unlocked view and at least one of
		// border or icons enabled.
		if (handlingSticker == null || locked || !(showBorder || showIcons)) {
			return;
		}

		getStickerPoints(handlingSticker, bitmapPoints);

		x1 = bitmapPoints[0];
		y1 = bitmapPoints[1];

		x2 = bitmapPoints[2];
		y2 = bitmapPoints[3];

		x3 = bitmapPoints[4];
		y3 = bitmapPoints[5];

		x4 = bitmapPoints[6];
		y4 = bitmapPoints[7];

		if (showBorder) {
			// 根据旋转角度调整边框坐标
			if (handlingSticker.getAngle() >= -90 && handlingSticker.getAngle() <= 90) {
				canvas.drawLine(x1 - borderOutWidth, y1, x2 + borderOutWidth, y2, borderPaint);
				canvas.drawLine(x1, y1 - borderOutWidth, x3, y3 + borderOutWidth, borderPaint);
				canvas.drawLine(x2, y2 - borderOutWidth, x4, y4 + borderOutWidth, borderPaint);
				canvas.drawLine(x3 - borderOutWidth, y3, x4 + borderOutWidth, y4, borderPaint);
			} else {
				canvas.drawLine(x1 + borderOutWidth, y1, x2 - borderOutWidth, y2, borderPaint);
				canvas.drawLine(x1, y1 + borderOutWidth, x3, y3 - borderOutWidth, borderPaint);
				canvas.drawLine(x2, y2 + borderOutWidth, x4, y4 - borderOutWidth, borderPaint);
				canvas.drawLine(x3 + borderOutWidth, y3, x4 - borderOutWidth, y4, borderPaint);
			}
		}

		// Angle of the edge from corner 3 to corner 4, so icons turn with the sticker. For corners
		// (0,100) and (100,100), atan2(0, 100) gives 0 degrees.
		float rotation = calculateRotation(x4, y4, x3, y3);

		if (showIcons) {
			for (int i = 0; i < icons.size(); i++) {
				final FreeDrawableSticker icon = icons.get(i);
				// place each icon on the corner given by its position index
				switch (icon.getNumOfStickers()) {
					case 0:
						configIconMatrix(icon, x1, y1, rotation);
						break;
					case 1:
						configIconMatrix(icon, x2, y2, rotation);
						break;
					case 2:
						configIconMatrix(icon, x3, y3, rotation);
						break;
					case 3:
						configIconMatrix(icon, x4, y4, rotation);
						break;
				}

				icon.drawSticker(canvas);
			}
		}
	}

	/**
	 * Stores the target point as the icon's translate, which findCurrentIconTouched reads as the
	 * icon center. It rotates the icon about its own center, then shifts it so that center lands
	 * on the point. A 40 px icon at (200,300) is moved by (180,280).
	 */
	protected void configIconMatrix(@NonNull final FreeDrawableSticker icon, final float x, final float y, final float rotation) {
		icon.setTranslateX(x);
		icon.setTranslateY(y);
		icon.getMatrix().reset();

		icon.getMatrix().postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
		icon.getMatrix().postTranslate(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
	}

	/**
	 * Angle in degrees, from -180 to 180, of the vector from (x3,y3) to (x4,y4).
	 */
	protected float calculateRotation(final float x4, final float y4, final float x3, final float y3) {
		final double rad = Math.atan2(y4 - y3, x4 - x3);
		return (float) Math.toDegrees(rad);
	}

	/**
	 * Angle from pointer 1 to pointer 0; 0 when fewer than two pointers are down.
	 */
	protected float calculateRotation(@Nullable final MotionEvent event) {
		if (event == null || event.getPointerCount() < 2) {
			return 0f;
		}
		return calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}

	/**
	 * Gives 0 with fewer than two pointers; that value would become oldDistance, the divisor in
	 * handleCurrentMode.
	 */
	protected float calculateDistance(@Nullable final MotionEvent event) {
		if (event == null || event.getPointerCount() < 2) {
			return 0f;
		}
		return MathUtils.dist(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}

	/**
	 * Returns the shared midPoint object, not a new PointF.
	 */
	protected PointF calculateMidPoint(@Nullable final MotionEvent event) {
		if (event == null || event.getPointerCount() < 2) {
			midPoint.set(0, 0);
			return midPoint;
		}
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		midPoint.set(x, y);
		return midPoint;
	}

	/**
	 * Screen-space center of the selected sticker, used as the pivot for single-finger zoom and
	 * rotate from an icon.
	 */
	protected PointF calculateMidPoint() {
		if (handlingSticker == null) {
			midPoint.set(0, 0);
			return midPoint;
		}
		handlingSticker.getMappedCenter(midPoint, point, tmp);
		return midPoint;
	}

	/**
	 * Moves every sticker by half the size change so they stay centered when the canvas grows from
	 * the current size to width×height; nothing is scaled. From w = 1000 to width = 1200, scaleX
	 * is 1.2 and tw = 1000·0.2/2 = 100, which equals (1200−1000)/2. Needs a laid-out view, since a
	 * zero size makes the offsets non-finite.
	 */
	public void reLayoutSticker(int width, int height) {
		final int w = getWidth(), h = getHeight();
		final float scaleX = width / (w + 0f);
		final float tw = w * (scaleX - 1) / 2;
		final float scaleY = height / (h + 0f);
		final float th = h * (scaleY - 1) / 2;
		for (int i = 0; i < stickers.size(); i++) {
			final StickerImage tempSticker = stickers.get(i);
			if (tempSticker != null) {
				tempSticker.getMatrix().postTranslate(tw, th);
			}
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		if (locked) {
			return super.onInterceptTouchEvent(ev);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stored before the hit tests because findCurrentIconTouched and
				// findHandlingSticker read downX and downY.
				downX = ev.getX();
				downY = ev.getY();

				// Takes the whole gesture away from the child views when the down lands on an icon
				// or a sticker.
				return findCurrentIconTouched() != null || findHandlingSticker() != null;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (locked) {
			return super.onTouchEvent(event);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false on a down that hits nothing means the rest of this gesture is
				// not sent to this view.
				if (!onTouchDown(event)) {
					return false;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDistance = calculateDistance(event);
				oldRotation = calculateRotation(event);
				midPoint = calculateMidPoint(event);

				// Enters pinch mode only when the second finger lands inside the selected sticker
				// and the first finger's down point is not on an icon; the sticker's scale is then
				// reset to 1.
				if (handlingSticker != null
						&& isInStickerArea(handlingSticker, event.getX(1), event.getY(1))
						&& findCurrentIconTouched() == null) {
					currentMode = 2;
					resetStickerScale();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				handleCurrentMode(event);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp(event);
				break;
			// Lifting any finger ends the gesture; the finger still down does not resume dragging.
			case MotionEvent.ACTION_POINTER_UP:
				currentMode = 0;
				break;
		}

		return true;
	}

	protected void handleCurrentMode(final MotionEvent event) {
		switch (currentMode) {
			case 0:
				break;
			case 1:
				if (handlingSticker != null) {
					// Drag is the down-time matrix plus the total finger offset. A down at
					// (100,100) now at (130,90) gives a shift of (30,−10) from the original
					// position.
					moveMatrix.set(downMatrix);
					moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
					handlingSticker.setMatrix(moveMatrix);
					// When constrained, the sticker's center is then pulled back inside the view.
					if (constrained) {
						constrainSticker(handlingSticker);
					}
				}
				break;
			case 2:
				if (handlingSticker != null) {
					final float distance = calculateDistance(event);
					float rotation = calculateRotation(event);

					moveMatrix.set(downMatrix);
					// Ratio of current to starting finger spread: from 200 px apart to 300 gives
					// 1.5. The scale is clamped to getScaleLimit only when the sticker is already
					// at or past the size threshold, and a ratio of exactly 1 skips scaling.
					float scale = distance / oldDistance;
					if (scale > 1) {//放大超过设置的最大倍数
						if (handlingSticker.getScaledSize() >= mMaxDistance) {
							if (scale > handlingSticker.getScaleLimit()) {
								scale = handlingSticker.getScaleLimit();
							}
						}
						moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						handlingSticker.setScale(scale);
					} else if (scale < 1) {//缩小小于设置的最小倍数
						if (handlingSticker.getScaledSize() <= mMinDistance) {
							if (scale < handlingSticker.getScaleLimit()) {
								scale = handlingSticker.getScaleLimit();
							}
						}
						moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						handlingSticker.setScale(scale);
					}
					// Rotation is the angle change since the baseline, about the same pivot as the
					// scale.
					moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
					handlingSticker.setMatrix(moveMatrix);
				}
				break;
			case 3:
				if (handlingSticker != null && currentIcon != null) {
					currentIcon.onActionMove(this, event);
				}
				break;
		}
	}

	protected void onTouchUp(final MotionEvent event) {
		long currentTime = SystemClock.uptimeMillis();

		if (currentMode == 3 && currentIcon != null && handlingSticker != null) {
			currentIcon.onActionUp(this, event);
		}

		// A drag that moved less than touchSlop on both axes counts as a tap. With touchSlop 16, a
		// move of (5,3) reports onStickerSelected along with whether the selection changed.
		if (currentMode == 1
				&& Math.abs(event.getX() - downX) < touchSlop
				&& Math.abs(event.getY() - downY) < touchSlop
				&& handlingSticker != null) {
			currentMode = 4;

			if (onStickerOperationListener != null) {
				onStickerOperationListener.onStickerSelected(handlingSticker, isHandlingStickerChanged);
			}
			isHandlingStickerChanged = false;
		}

		currentMode = 0;
		lastClickTime = currentTime;
	}

	protected boolean onTouchDown(@NonNull final MotionEvent event) {
		currentMode = 1;

		downX = event.getX();
		downY = event.getY();

		// Baselines for single-finger icon zoom: the distance and angle between the sticker center
		// and the finger. With the center at (500,500) and a down at (600,500), oldDistance is
		// 100.
		midPoint = calculateMidPoint();
		oldDistance = MathUtils.dist(midPoint.x, midPoint.y, downX, downY);
		oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);

		// Icons are tested before stickers, so a corner icon that overlaps another sticker wins,
		// and the current selection is kept.
		currentIcon = findCurrentIconTouched();
		if (currentIcon != null) {
			currentMode = 3;
			currentIcon.onActionDown(this, event);
		} else {
			StickerImage historyHandler = handlingSticker;
			handlingSticker = findHandlingSticker();
			// Changed only when the new hit is non-null and not equal to the previous selection.
			isHandlingStickerChanged = handlingSticker != null && !handlingSticker.equals(historyHandler);
		}

		if (handlingSticker != null) {
			downMatrix.set(handlingSticker.getMatrix());
			// Moving the sticker to the end of the list puts it on top for both drawing and hit
			// testing.
			if (bringToFrontCurrentSticker) {
				stickers.remove(handlingSticker);
				stickers.add(handlingSticker);
			}
		}

		// With no sticker, the listener hears a deselect; the gesture is kept only when an icon
		// was hit.
		if (handlingSticker == null) {
			if (onStickerOperationListener != null) {
				onStickerOperationListener.onStickerDeselected();
			}
			if (currentIcon == null) {
				handlingSticker = null;
				invalidate();
				return false;
			}
		}
		invalidate();
		return true;
	}

	/**
	 * An icon counts as hit when the down point is within twice its getMinSize of the icon center.
	 * With minSize 20 the radius is 40, compared as a squared distance of 1600. Earlier icons in
	 * the list win.
	 */
	protected FreeDrawableSticker findCurrentIconTouched() {
		for (final FreeDrawableSticker icon : icons) {
			float x = icon.getTranslateX() - downX;
			float y = icon.getTranslateY() - downY;
			float distance_pow_2 = x * x + y * y;
			if (distance_pow_2 <= Math.pow(icon.getMinSize() + icon.getMinSize(), 2)) {
				return icon;
			}
		}

		return null;
	}

	protected StickerImage findHandlingSticker() {
		// Searches from the top layer down, so overlapping stickers resolve to the one drawn last.
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (isInStickerArea(stickers.get(i), downX, downY)) {
				return stickers.get(i);
			}
		}

		return null;
	}

	protected boolean isInStickerArea(@NonNull final Sticker sticker, final float downX, final float downY) {
		// Reuses tmp, so its contents are overwritten by every hit test.
		tmp[0] = downX;
		tmp[1] = downY;
		return sticker.contains(tmp);
	}

	public void zoomAndRotateCurrentSticker(@NonNull final MotionEvent event) {
		zoomAndRotateSticker(handlingSticker, event);
	}

	/**
	 * Acts only when exactly one pointer is down. It uses the midPoint, oldDistance, oldRotation
	 * and downMatrix captured in onTouchDown, with the same clamping as two-finger zoom.
	 */
	public void zoomAndRotateSticker(@Nullable final Sticker sticker, @NonNull final MotionEvent event) {
		if (sticker != null && event.getPointerCount() == 1) {
			final float distance = MathUtils.dist(midPoint.x, midPoint.y, event.getX(), event.getY());
			float rotation = calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());

			moveMatrix.set(downMatrix);
			float scale = distance / oldDistance;
			if (scale > 1) {//放大超过设置的最大倍数
				if (handlingSticker.getScaledSize() >= mMaxDistance) {
					if (scale > handlingSticker.getScaleLimit()) {
						scale = handlingSticker.getScaleLimit();
					}
				}
				moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				handlingSticker.setScale(scale);
			} else if (scale < 1) {//缩小小于设置的最小倍数
				if (handlingSticker.getScaledSize() <= mMinDistance) {
					if (scale < handlingSticker.getScaleLimit()) {
						scale = handlingSticker.getScaleLimit();
					}
				}
				moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				handlingSticker.setScale(scale);
			}
			moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
			handlingSticker.setMatrix(moveMatrix);
		}
	}

	public void flipCurrentSticker(final int direction) {
		flip(handlingSticker, direction);
	}

	public void flip(@Nullable final StickerImage sticker, final int direction) {
		if (sticker != null) {
			// preScale works in the sticker's own coordinates before its current transform, so the
			// flip turns about the unmapped center and the sticker keeps its place on screen; each
			// flip toggles the matching flag.
			sticker.getCenter(midPoint);
			if ((direction & FLIP_HORIZONTALLY) > 0) {
				sticker.getMatrix().preScale(-1, 1, midPoint.x, midPoint.y);
				sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
			}
			if ((direction & FLIP_VERTICALLY) > 0) {
				sticker.getMatrix().preScale(1, -1, midPoint.x, midPoint.y);
				sticker.setFlippedVertically(!sticker.isFlippedVertically());
			}

			invalidate();
		}
	}

	public void rotateSelectedSticker(StickerImage sticker) {
		if (sticker != null) {
			// Updates the sticker's loader state, then reloads its image through Glide with the
			// sticker's transform. The memory cache is skipped so the same path is decoded again,
			// the size is capped at 640×640, and the result goes to a target that holds this view
			// and the sticker.
			sticker.loadRotated90(mActivity);
			Glide.with(mActivity)
					.load(sticker.getPath())
					.skipMemoryCache(true)
					.transform(sticker.getLoader())
					.override(640, 640)
					.into(new StickerDrawableTarget(this, sticker));
		}
	}

	public void flipSelectedSticker(StickerImage sticker, boolean isHorizontal) {
		if (sticker != null) {
			// Horizontal uses loadFlipped and vertical uses loadMirrored; the reload follows the
			// same Glide path but delivers to StickerIconTarget.
			if (isHorizontal) {
				sticker.loadFlipped(mActivity);
			} else {
				sticker.loadMirrored(mActivity);
			}
			Glide.with(mActivity)
					.load(sticker.getPath())
					.skipMemoryCache(true)
					.transform(sticker.getLoader())
					.override(640, 640)
					.into(new StickerIconTarget(this, sticker));
		}
	}

	/**
	 * Replaces the selected sticker in its list slot, so its layer stays the same. Returns false
	 * when there is no selection or no replacement.
	 */
	public boolean replace(@Nullable StickerImage sticker, boolean needStayState, boolean keepFilter) {
		if (handlingSticker != null && sticker != null) {
			final float width = getWidth();
			final float height = getHeight();
			// Keeping state copies the matrix and flip flags, and the filter parameters when
			// keepFilter is set.
			if (needStayState) {
				sticker.setMatrix(handlingSticker.getMatrix());
				sticker.setFlippedVertically(handlingSticker.isFlippedVertically());
				sticker.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
				// carry the filter params of the replaced sticker over
				if (keepFilter) {
					sticker.loadWithParams(mActivity, handlingSticker.getModel());
					sticker.loadWithParamsCached(mActivity, handlingSticker.getSourceModel());
				}
			} else {
				sticker.getMatrix().reset();

				// 居中
				float translateX = (width - sticker.getWidth()) / 2;
				float translateY = (height - sticker.getHeight()) / 2;
				sticker.getMatrix().postTranslate(translateX, translateY);

				// 等比缩放
				float scaleFactor = width < height ? width / sticker.getDrawable().getIntrinsicWidth()
						: height / sticker.getDrawable().getIntrinsicHeight();
				sticker.getMatrix().postScale(scaleFactor / 2, scaleFactor / 2, width / 2, height / 2);
			}
			// The selected sticker is expected to be in the list; a -1 index would make set throw.
			int index = stickers.indexOf(handlingSticker);
			stickers.set(index, sticker);
			handlingSticker = sticker;

			invalidate();
			return true;
		} else {
			return false;
		}
	}

	public boolean remove(@Nullable StickerImage sticker) {
		// The last remaining sticker cannot be removed: a toast is shown even if the argument is
		// not in the list.
		if (stickers.size() <= 1) {
			ToastUtil.show(mActivity, mActivity.getString(R.string.collage_photos_could_not_be_empty));
			return false;
		}
		if (stickers.contains(sticker)) {
			stickers.remove(sticker);

			if (onStickerOperationListener != null) {
				onStickerOperationListener.onStickerRemoved();
			}

			// Selection is cleared only when the removed sticker was the selected one.
			if (handlingSticker == sticker) {
				handlingSticker = null;
			}

			invalidate();

			return true;
		} else {
			return false;
		}
	}

	public boolean removeCurrentSticker() {
		return remove(handlingSticker);
	}

	/**
	 * release is called on the selected sticker only; the others are just dropped from the list.
	 */
	public void removeAllStickers() {
		stickers.clear();
		if (handlingSticker != null) {
			handlingSticker.release();
			handlingSticker = null;
		}
		invalidate();
	}

	public FreeStyleView addSticker(@NonNull final StickerImage sticker) {
		return addSticker(sticker, 1);
	}

	public FreeStyleView addSticker(@NonNull final StickerImage sticker, final int position) {
		if (ViewCompat.isLaidOut(FreeStyleView.this)) {
			addStickerImmediately(sticker, position);
		} else {
			// When ViewCompat.isLaidOut reports false, the add is posted and runs later, reading the view
			// size at that time.
			post(new AddStickerTask(this, sticker, position));
		}
		return this;
	}

	protected void addStickerImmediately(@NonNull StickerImage sticker, int position) {
		// Centers the sticker, then scales it to a third of the fitted size about the view center,
		// since x/2 + width/2 equals getWidth()/2. In a 1080×1440 view, a 2160×2160 drawable gives
		// min(0.667, 0.5) = 0.5, so it is scaled by about 0.167.
		float x = getWidth() - sticker.getWidth();
		float y = (getHeight() - sticker.getHeight()) / 2f;
		sticker.getMatrix().postTranslate(x / 2, y);

		float scaleFactorWidth = getWidth() / (float) sticker.getDrawable().getIntrinsicWidth();
		float scaleFactorHeight = getHeight() / (float) sticker.getDrawable().getIntrinsicHeight();
		float scaleFactor = Math.min(scaleFactorHeight, scaleFactorWidth);
		sticker.getMatrix().postScale(scaleFactor / 3, scaleFactor / 3,
				x / 2 + sticker.getWidth() / 2,
				y + sticker.getHeight() / 2);

		// The new sticker is appended on top and becomes the selection.
		handlingSticker = sticker;
		stickers.add(sticker);
		invalidate();
	}

	protected void setStickerPosition(Sticker sticker, int position) {
	}

	/**
	 * Replaces the sticker's matrix with one that centers it and fits the shorter view side to
	 * half. A 500 px wide sticker in a 1000×1600 view gets 1000/500/2 = 1.0.
	 */
	protected void transformSticker(@Nullable final Sticker sticker) {
		if (sticker == null) {
			return;
		}
		sizeMatrix.reset();

		final float width = getWidth();
		final float height = getHeight();
		final float stickerWidth = sticker.getWidth();
		final float stickerHeight = sticker.getHeight();
		//translate sticker to center
		final float offsetX = (width - stickerWidth) / 2;
		final float offsetY = (height - stickerHeight) / 2;
		sizeMatrix.postTranslate(offsetX, offsetY);

		final float scaleFactor;
		if (width <= height) {
			scaleFactor = width / stickerWidth;
		} else {
			scaleFactor = height / stickerHeight;
		}
		sizeMatrix.postScale(scaleFactor / 2f, scaleFactor / 2f, width / 2f, height / 2f);

		sticker.getMatrix().reset();
		sticker.setMatrix(sizeMatrix);

		invalidate();
	}

	/**
	 * Shifts the sticker so its mapped center lies within 0..width and 0..height; the edges may
	 * still extend past the view. A center at x = −30 is moved by +30.
	 */
	protected void constrainSticker(@NonNull final Sticker sticker) {
		int width = getWidth();
		int height = getHeight();
		sticker.getMappedCenter(currentCenterPoint, point, tmp);
		float moveX = 0;
		float moveY = 0;
		if (currentCenterPoint.x < 0) {
			moveX = -currentCenterPoint.x;
		}

		if (currentCenterPoint.x > width) {
			moveX = width - currentCenterPoint.x;
		}

		if (currentCenterPoint.y < 0) {
			moveY = -currentCenterPoint.y;
		}

		if (currentCenterPoint.y > height) {
			moveY = height - currentCenterPoint.y;
		}

		sticker.getMatrix().postTranslate(moveX, moveY);
	}

	public float[] getStickerPoints(@Nullable final Sticker sticker) {
		final float[] points = new float[8];
		getStickerPoints(sticker, points);
		return points;
	}

	/**
	 * A null sticker yields eight zeros. Otherwise the unmapped corners from fillBounds are mapped
	 * through the sticker's matrix into dst.
	 */
	public void getStickerPoints(@Nullable final Sticker sticker, @NonNull final float[] dst) {
		if (sticker == null) {
			Arrays.fill(dst, 0);
			return;
		}
		sticker.fillBounds(bounds);
		sticker.mapPoints(dst, bounds);
	}

	/**
	 * swap the layer
	 */
	public void swapLayers(int oneLayer, int otherLayer) {
		if (stickers.size() < oneLayer || stickers.size() < otherLayer) {
			return;
		}
		Collections.swap(stickers, oneLayer, otherLayer);
		invalidate();
	}

	/**
	 * bring the sticker to the target layer
	 */
	public void sendToLayer(int oneLayer, int otherLayer) {
		if (stickers.size() < oneLayer || stickers.size() < otherLayer) {
			return;
		}
		StickerImage sticker = stickers.get(oneLayer);
		stickers.remove(oneLayer);
		stickers.add(otherLayer, sticker);
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		setBackgroundObj(color);
	}

	public FreeStyleView setConstrained(final boolean constrained) {
		// Takes effect from the next drag move.
		this.constrained = constrained;
		postInvalidate();
		return this;
	}

	public boolean isConstrained() {
		return constrained;
	}

	@Override
	public void setBackground(Drawable background) {
		setBackgroundObj(background);
	}

	/**
	 * Blocks on Glide's submit().get(), so it must run off the main thread. updateImageDrawable
	 * chooses loadWithParams over the cached variant before the reload.
	 */
	final void updateBitmap(@NonNull StickerImage sticker, @Nullable Filter source, boolean updateImageDrawable) {
		if (updateImageDrawable) {
			sticker.loadWithParams(mActivity, source);
		} else {
			sticker.loadWithParamsCached(mActivity, source);
		}

		try {
			Drawable drawable = Glide.with(mActivity)
					.load(sticker.getPath())
					.skipMemoryCache(true)
					.transform(sticker.getLoader())
					.override(640, 640)
					.submit().get();
			sticker.setDrawable(drawable);
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public Bitmap createBitmap(float scale) {
		// Clears the selection first so the border and icons are left out of the image; the
		// selection is not restored. At scale 0.5, a 1080×1440 view gives a 540×720 bitmap, with
		// +0.5 rounding to the nearest pixel.
		handlingSticker = null;
		Bitmap bitmap = Bitmap.createBitmap((int) (getWidth() * scale + 0.5f), (int) (getHeight() * scale + 0.5f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		draw(canvas);
		return bitmap;
	}

	public StickerImage getCurrentSticker() {
		return handlingSticker;
	}

	public void updateSticker() {
		// Drops stickers whose files no longer exist. They are collected first so the list is not
		// changed while it is being scanned, and the selection is cleared if it was dropped.
		List<StickerImage> deleteStickers = new ArrayList<>();
		for (int i = stickers.size() - 1; i >= 0; i--) {
			final StickerImage tempSticker = stickers.get(i);
			if (!FileNameUtil.isExists(tempSticker.getPath())) {
				deleteStickers.add(tempSticker);
			}
		}
		if (deleteStickers.size() > 0) {
			stickers.removeAll(deleteStickers);
			if (deleteStickers.contains(handlingSticker)) {
				handlingSticker = null;
			}
			invalidate();
		}
	}

	public FreeStyleView setLocked(final boolean locked) {
		this.locked = locked;
		invalidate();
		return this;
	}

	public FreeStyleView setOnStickerOperationListener(@Nullable final StickerOperationListener onStickerOperationListener) {
		this.onStickerOperationListener = onStickerOperationListener;
		return this;
	}

	public StickerOperationListener getOnStickerOperationListener() {
		return onStickerOperationListener;
	}

	public boolean isNoneSticker() {
		return getStickerCount() == 0;
	}

	public int getStickerCount() {
		return stickers.size();
	}

	public boolean isLocked() {
		return locked;
	}

	public int getMinClickDelayTime() {
		return minClickDelayTime;
	}

	public FreeStyleView setMinClickDelayTime(int minClickDelayTime) {
		this.minClickDelayTime = minClickDelayTime;
		return this;
	}

	public List<StickerImage> getStickers() {
		return stickers;
	}

	public void resetStickerScale() {
		if (handlingSticker != null) {
			handlingSticker.setScale(1);
		}
	}

	public List<FreeDrawableSticker> getIcons() {
		return icons;
	}

	public void setIcons(List<FreeDrawableSticker> icons) {
		// Copies the given icons into the existing list.
		this.icons.clear();
		this.icons.addAll(icons);
		invalidate();
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		// A color of 0 turns off the per-sticker outlines.
		this.borderColor = borderColor;
		this.borderColorPaint.setColor(borderColor);
		invalidate();
	}

	public String getBackgroundImagePath() {
		// Returns an empty string instead of null.
		return mBackgroundImagePath == null ? "" : mBackgroundImagePath;
	}

	public void setBackgroundImagePath(String mBackgroundImagePath) {
		this.mBackgroundImagePath = mBackgroundImagePath;
	}

	public int getBackgroundBlurProgress() {
		return mBackgroundBlurProgress;
	}

	public void setBackgroundBlurProgress(int mBackgroundBlurProgress) {
		this.mBackgroundBlurProgress = mBackgroundBlurProgress;
	}


	@Override
	public void setBackgroundObj(Object background) {
		this.background = background;
		if (this.background instanceof Bitmap) {
			// Fits a Bitmap right away at the current size. Before layout that size is 0, which
			// gives a zero scale until onSizeChanged fits it again.
			setBackgroundBitmapFitView(getWidth(), getHeight());
		}
		invalidate();
	}

	public void setBackgroundBitmapFitView(int w, int h) {
		Bitmap bitmap = (Bitmap) background;
		matrix.reset();
		// Center-crop fit: the bitmap is scaled so that it covers the view and the overflow is
		// split evenly. A 2000×1000 bitmap in a 1000×1000 view takes the else branch with scale 1
		// and offset (1000−2000)/2 = −500, cropping 500 px from each side.
		if ((float) w / (float) h > (float) bitmap.getWidth() / (float) bitmap.getHeight()) {//view的宽高比大于图片的宽高比
			float scale = w / (float) bitmap.getWidth();
			float height = h - scale * bitmap.getHeight();
			height = height / 2;
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, height);
		} else {
			float scale = h / (float) bitmap.getHeight();
			float width = w - scale * bitmap.getWidth();
			width = width / 2;
			matrix.postScale(scale, scale);
			matrix.postTranslate(width, 0);
		}
	}

	public int getFrameDrawableId() {
		return frameDrawableId;
	}

	public void setFrameDrawableId(int frameDrawableId) {
		this.frameDrawableId = frameDrawableId;
		invalidate();
	}

	public StickerImage getHandlingSticker() {
		return handlingSticker;
	}

	public void setHandlingSticker(StickerImage handlingSticker) {
		// Does not invalidate; the next draw shows the change.
		this.handlingSticker = handlingSticker;
	}

	public Object getBackgroundObj() {
		return background;
	}

	public void setMinDistance(int mMinDistance) {
		this.mMinDistance = mMinDistance;
	}

	/**
	 * Lays out stickers using the preset that StickerLayoutLoader returns for this count. A null
	 * or empty list is ignored and the existing stickers are kept. The preset list must have at
	 * least count entries.
	 */
	public void setStickers(List<StickerImage> stickers) {
		if (stickers == null || stickers.size() == 0)
			return;
		this.stickers.clear();
		int count = stickers.size();
		StickerLayoutLoader.getInstance(mActivity);
		List<FreeAttribute> freeAttributes = StickerLayoutLoader.getLayouts(count);
		for (int i = 0; i < count; i++) {
			StickerImage sticker = stickers.get(i);
			FreeAttribute freeAttribute = freeAttributes.get(i);
			int w = sticker.getWidth() >> 1;
			int h = sticker.getHeight() >> 1;
			// Centers each sticker on a fraction of the view size: translateX 0.25 in a 1000 px
			// view, with a 400 px sticker, gives 250 − 200 = 50, so its center is at 250.
			float transX = freeAttribute.getTranslateX() * getWidth() - w;
			float transY = freeAttribute.getTranslateY() * getHeight() - h;
			sticker.getMatrix().postTranslate(transX, transY);
			float scaleFactorWidth = getWidth() / (float) sticker.getDrawable().getIntrinsicWidth();
			float scaleFactorHeight = getHeight() / (float) sticker.getDrawable().getIntrinsicHeight();
			float scale = Math.min(scaleFactorHeight, scaleFactorWidth);
			// Fit scale divided by the preset scale, then the preset rotation, both about the
			// sticker's center.
			scaleFactorWidth = scale / freeAttribute.getScale();
			scaleFactorHeight = scale / freeAttribute.getScale();
			sticker.getMatrix().postScale(scaleFactorWidth, scaleFactorHeight, transX + w, transY + h);
			float rotate = freeAttribute.getRotate();
			sticker.getMatrix().postRotate(rotate, transX + w, transY + h);
			this.stickers.add(sticker);
		}
		if (ViewCompat.isLaidOut(this)) {
			invalidate();
		}
	}

	public void setFilter(Filter filter, boolean isUpdateImage) {
		// Shows the processing state, then applies the filter on BackgroundExecutor through
		// FilterShowTask.
		mActivity.processing(true);
		BackgroundExecutor.execute(new FilterShowTask(this, filter, isUpdateImage));
	}

	public void setFilter(StickerImage stickerImage, Filter filter, boolean isUpdateImage) {
		// Same as the overload above, but applied to one sticker through UpdateStickerTask.
		mActivity.processing(true);
		BackgroundExecutor.execute(new UpdateStickerTask(this, stickerImage, filter, isUpdateImage));
	}
}
