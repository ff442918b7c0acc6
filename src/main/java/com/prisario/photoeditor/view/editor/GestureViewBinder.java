/*
 * Turns touches on a parent view into translation, scale and rotation of a child view. The touch
 * listener installed in the constructor tracks the last pointer positions in firstPoint and
 * secondPoint and turns each move into deltas. It accumulates these into the public transform
 * fields and pushes them to the target through the clamp and apply methods. Scale stays within
 * minScale..maxScale, and translation stays within bounds derived from the parent and target
 * sizes. A second touch-down within 250 ms resets the whole transform.
 */
package com.prisario.photoeditor.view.editor;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import utils.GeometryUtils;

/**
 * 双指操作视图
 */
public class GestureViewBinder {

    public ViewGroup parentView;
    public View targetView;
    public boolean translationEnabled;//是否可平移
    public boolean scaleEnabled;//是否可缩放
    public boolean rotationEnabled;//是否可旋转

    public float translationX = 0;//平移横坐标
    public float boundLeft;//左边界
    public float boundTop;//上边界
    public float boundRight;//右边界
    public float boundBottom;//下边界

    public float translationY = 0;//平移纵坐标
    public PointF secondPoint;//第二个手指点
    public PointF firstPoint;//第一个手指位置

    public float scale = 1;//缩放大小
    public float minScale = 0.5f;//最小缩放值
    public float maxScale = 3;//最大缩放值

    public float rotation = 0;//旋转大小

    public boolean doubleTapEnabled = true;//双击重置
    public long lastDownTime;//上次点击时间
    public boolean isDown;//是否点击


    public static GestureViewBinder create(ViewGroup parentView, View targetView, boolean translationEnabled, boolean scaleEnabled, boolean rotationEnabled) {
        return new GestureViewBinder(parentView, targetView, translationEnabled, scaleEnabled, rotationEnabled);
    }

    /**
     * Fields and view are reset together, so later deltas start from the identity transform.
     */
    public final void resetTransform() {
        translationX = 0;
        translationY = 0;
        scale = 1;
        rotation = 0;
        targetView.setTranslationX(0);
        targetView.setTranslationY(0);
        targetView.setScaleX(1);
        targetView.setScaleY(1);
        targetView.setRotation(0);
    }

    public void reset() {
        resetTransform();
    }

    public final void applyRotation() {
        // Java's % keeps the sign: 370 becomes 10 and -370 becomes -10.
        rotation = rotation % 360;
        targetView.setRotation(rotation);
    }

    public final void clampAndApplyScale() {
        // For example, 0.4 is raised to 0.5 and 3.5 is lowered to 3.
        if (scale < minScale) {
            scale = minScale;
        }
        if (scale > maxScale) {
            scale = maxScale;
        }
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        // Translation is clamped again because its bounds depend on the new scale.
        clampAndApplyTranslation();
    }

    public final void clampAndApplyTranslation() {
        if (scale >= 1) {
            // For example, parent width 1000, target 800 and scale 2 give 500 + 800 - 400 = 900,
            // so translationX is kept within -900..900.
            boundLeft = parentView.getWidth() / 2f + targetView.getWidth() / 2f * scale - targetView.getWidth() / 2f;
            boundRight = boundLeft;
            boundTop = parentView.getHeight() / 2f + targetView.getHeight() / 2f * scale - targetView.getHeight() / 2f;
            boundBottom = boundTop;
        } else {
            // Below scale 1 the limit is half the parent size, so a parent height of 1600 gives
            // ±800.
            boundLeft = parentView.getWidth() / 2f;
            boundRight = boundLeft;
            boundTop = parentView.getHeight() / 2f;
            boundBottom = boundTop;
        }
        if (translationX < -boundLeft) {
            translationX = -boundLeft;
        }
        if (translationX > boundRight) {
            translationX = boundRight;
        }
        if (translationY < -boundTop) {
            translationY = -boundTop;
        }
        if (translationY > boundBottom) {
            translationY = boundBottom;
        }
        targetView.setTranslationX(translationX);
        targetView.setTranslationY(translationY);
    }

    public GestureViewBinder(ViewGroup parentView, View targetView, boolean translationEnabled, boolean scaleEnabled, boolean rotationEnabled) {
        this.parentView = parentView;
        this.targetView = targetView;
        this.translationEnabled = translationEnabled;
        this.scaleEnabled = scaleEnabled;
        this.rotationEnabled = rotationEnabled;
        // The non-clickable target does not take the touch stream that the parent's listener
        // relies on.
        this.targetView.setClickable(false);
        firstPoint = new PointF();
        secondPoint = new PointF();
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            firstPoint.x = motionEvent.getX(0);
                            firstPoint.y = motionEvent.getY(0);
                            isDown = true;
                            // A down within 250 ms of the previous recorded down resets the
                            // transform. lastDownTime is not updated on this path, so a third
                            // quick tap is measured from the first one.
                            if (doubleTapEnabled && (System.currentTimeMillis() - lastDownTime) < 250) {
                                resetTransform();
                                return false;
                            }
                            lastDownTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            firstPoint.x = motionEvent.getX(0);
                            firstPoint.y = motionEvent.getY(0);
                            secondPoint.x = motionEvent.getX(1);
                            secondPoint.y = motionEvent.getY(1);
                            // Once a second finger lands, single-finger moves stop translating
                            // until a fresh ACTION_DOWN sets isDown again.
                            isDown = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (motionEvent.getPointerCount() == 1 && translationEnabled && isDown) {
                                // Only the motion since the last event is added, because
                                // firstPoint is refreshed below; a move from x 100 to 130 adds 30.
                                translationX += (motionEvent.getX(0) - firstPoint.x);
                                translationY += (motionEvent.getY(0) - firstPoint.y);
                                clampAndApplyTranslation();
                                firstPoint.x = motionEvent.getX(0);
                                firstPoint.y = motionEvent.getY(0);
                            } else {
                                if (motionEvent.getPointerCount() < 2) {
                                    break;
                                }
                                if (scaleEnabled) {
                                    // Scale is multiplied by the factor calculateScale returns for
                                    // the old and new pointer pairs, then clamped.
                                    scale = scale * GeometryUtils.calculateScale(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y, motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                                    clampAndApplyScale();
                                }
                                if (rotationEnabled) {
                                    rotation += GeometryUtils.calculateRotation(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y, motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1));
                                    applyRotation();
                                }
                                // Both points are refreshed after each move, so the next scale
                                // factor and rotation are relative to this event.
                                firstPoint.x = motionEvent.getX(0);
                                firstPoint.y = motionEvent.getY(0);
                                secondPoint.x = motionEvent.getX(1);
                                secondPoint.y = motionEvent.getY(1);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true keeps the parent receiving the rest of the gesture's events.
                return true;
            }
        });
    }
}
