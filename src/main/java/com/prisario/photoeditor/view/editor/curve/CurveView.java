/*
 * Touches on onTouchEvent become unit coordinates that pick, add or drag a dot in the list for the
 * current type, then notifyChanged redraws and sends all four sampled curves to the listener.
 * sample turns a dot list into values by a cubic Hermite between neighbouring dots, with slopes
 * from slopes; onDraw draws the same samples over a quarter grid. The shared state is the curves
 * map, the type and current, a dot object inside one of the lists that drags change in place.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import curve.ColorAdjustType;

/**
 * Edits four tone curves (RGB, red, green, blue), each a list of control dots from (0,0) to (1,1)
 * joined by a monotone cubic. A touch near a dot picks it, elsewhere it adds one on the curve;
 * dragging moves the current dot between its neighbours (the two end dots only up and down).
 * Every change reports the four curves sampled at SAMPLES points from x = 0 to 1.
 */
public class CurveView extends View {

    /**
     * Each array holds SAMPLES values in [0, 1], freshly built on each change.
     */
    public interface OnCurveChangeListener {
        void onCurveChanged(float[] rgb, float[] red, float[] green, float[] blue);
    }

    public static final int SAMPLES = 511;
    /**
     * In unit coordinates, so the hit box is 6% of the view's width by 6% of its height around a
     * dot.
     */
    private static final float TOUCH_SLOP = 0.06f;

    /**
     * Each list stays ordered by x and keeps its first and last dot at x 0 and 1, since new dots
     * go between the ends and interior drags stay between neighbours.
     */
    private final Map<ColorAdjustType, List<PointF>> curves = new EnumMap<>(ColorAdjustType.class);
    private ColorAdjustType type = ColorAdjustType.RGB;
    /**
     * Null when no dot is picked.
     */
    private PointF current;
    private OnCurveChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every enum value gets its own list, so curves.get never returns null here.
        for (ColorAdjustType t : ColorAdjustType.values()) {
            curves.put(t, identity());
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
    }

    private static List<PointF> identity() {
        List<PointF> dots = new ArrayList<>();
        dots.add(new PointF(0, 0));
        dots.add(new PointF(1, 1));
        return dots;
    }

    public void setOnCurveChangeListener(OnCurveChangeListener listener) {
        this.listener = listener;
    }

    public void setColorAdjustType(ColorAdjustType type) {
        this.type = type;
        // current belongs to the previous list; clearing it keeps a later drag from moving a dot
        // that is not shown.
        current = null;
        invalidate();
    }

    /** The current dot can be moved freely and removed: it is not an end dot. */
    public boolean canMoveCurrentAdjustDot() {
        List<PointF> dots = curves.get(type);
        // An end dot gives index 0 or size - 1 and a dot not in the list gives -1, so all of these
        // return false.
        return current != null && dots.indexOf(current) > 0 && dots.indexOf(current) < dots.size() - 1;
    }

    public void removeCurrentAdjustDot() {
        if (canMoveCurrentAdjustDot()) {
            curves.get(type).remove(current);
            current = null;
            notifyChanged();
        }
    }

    /** The curve being edited is still the identity. */
    public boolean getCurrentAdjustIsDefault() {
        List<PointF> dots = curves.get(type);
        for (PointF dot : dots) {
            // Only coordinates count, so extra dots on the diagonal such as (0.5, 0.5) still give
            // true; their slopes all come out 1, so the curve is still the straight line.
            if (dot.x != dot.y) {
                return false;
            }
        }
        return true;
    }

    /** Puts the curve being edited back to the identity. */
    public void reset() {
        // A new list replaces the old one, so current, which points into the old list, must be
        // dropped too.
        curves.put(type, identity());
        current = null;
        notifyChanged();
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            // All four curves are resampled on every change, even when only one was edited.
            listener.onCurveChanged(sample(ColorAdjustType.RGB), sample(ColorAdjustType.R), sample(ColorAdjustType.G), sample(ColorAdjustType.B));
        }
    }

    /** The curve's y at SAMPLES x values from 0 to 1. */
    float[] sample(ColorAdjustType t) {
        List<PointF> dots = curves.get(t);
        int n = dots.size();
        float[] slopes = slopes(dots);
        float[] out = new float[SAMPLES];
        int segment = 0;
        for (int i = 0; i < SAMPLES; i++) {
            float x = i / (SAMPLES - 1f);
            // x only grows, so the segment only moves forward; the n - 2 bound keeps segment + 1 a
            // valid index. With dots (0,0), (0.5,0.8), (1,1), sample 255 has x = 0.5, stays in
            // segment 0 with t2 = 1 and gives 0.8.
            while (segment < n - 2 && x > dots.get(segment + 1).x) {
                segment++;
            }
            PointF a = dots.get(segment);
            PointF b = dots.get(segment + 1);
            // Two dots can share an x (a dot added at x 0 or 1), so the width is floored to avoid
            // dividing by zero; t2 is then clamped.
            float h = Math.max(b.x - a.x, 1e-6f);
            float t2 = Math.max(0f, Math.min(1f, (x - a.x) / h));
            float t3 = t2 * t2 * t2;
            float tt = t2 * t2;
            float y = (2 * t3 - 3 * tt + 1) * a.y + (t3 - 2 * tt + t2) * h * slopes[segment]
                    + (-2 * t3 + 3 * tt) * b.y + (t3 - tt) * h * slopes[segment + 1];
            out[i] = Math.max(0f, Math.min(1f, y));
        }
        return out;
    }

    /** Fritsch-Carlson slopes: the curve between dots does not overshoot them. */
    private static float[] slopes(List<PointF> dots) {
        int n = dots.size();
        float[] delta = new float[n - 1];
        for (int i = 0; i < n - 1; i++) {
            delta[i] = (dots.get(i + 1).y - dots.get(i).y) / Math.max(dots.get(i + 1).x - dots.get(i).x, 1e-6f);
        }
        float[] m = new float[n];
        // The end slopes are just the one-sided secants.
        m[0] = delta[0];
        m[n - 1] = delta[n - 2];
        for (int i = 1; i < n - 1; i++) {
            // Where the secants change sign or one is flat, the slope is 0, so the dot is a peak,
            // valley or flat point.
            m[i] = delta[i - 1] * delta[i] <= 0 ? 0 : (delta[i - 1] + delta[i]) / 2;
        }
        for (int i = 0; i < n - 1; i++) {
            // A flat segment forces both its end slopes to 0 so it stays flat between its dots.
            if (delta[i] == 0) {
                m[i] = 0;
                m[i + 1] = 0;
            } else {
                float a = m[i] / delta[i];
                float b = m[i + 1] / delta[i];
                float s = a * a + b * b;
                // When a² + b² exceeds 9, both are scaled by 3 / √s onto that limit; in the
                // example, segment 1 has a = 2.5 and b = 1, so s = 7.25 and nothing changes.
                if (s > 9) {
                    float tau = 3 / (float) Math.sqrt(s);
                    m[i] = tau * a * delta[i];
                    m[i + 1] = tau * b * delta[i];
                }
            }
        }
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the size is 0 and the divisions below would fail.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        // y is flipped so 0 is the bottom; touches outside the view clamp to its edge.
        float y = Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight()));
        List<PointF> dots = curves.get(type);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // The first dot within slop, in list order, wins.
                for (PointF dot : dots) {
                    if (Math.abs(dot.x - x) < TOUCH_SLOP && Math.abs(dot.y - y) < TOUCH_SLOP) {
                        current = dot;
                        break;
                    }
                }
                if (current == null) {
                    // Starting at 1 and stopping at size - 1 keeps a new dot between the two end
                    // dots.
                    int index = 1;
                    while (index < dots.size() - 1 && dots.get(index).x < x) {
                        index++;
                    }
                    // y comes from the nearest sample of the current curve, so the dot lands on
                    // the drawn line; x = 0.3 reads sample 153.
                    current = new PointF(x, sample(type)[Math.round(x * (SAMPLES - 1))]);
                    dots.add(index, current);
                }
                notifyChanged();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    int index = dots.indexOf(current);
                    if (index > 0 && index < dots.size() - 1) {
                        // Interior dots stay 0.01 inside their neighbours: with neighbours at 0.2
                        // and 0.5, a touch at 0.6 gives x = 0.49. End dots keep their x.
                        current.x = Math.max(dots.get(index - 1).x + 0.01f, Math.min(dots.get(index + 1).x - 0.01f, x));
                    }
                    current.y = y;
                    notifyChanged();
                }
                return true;
            default:
                // Lift and cancel leave current set, so removeCurrentAdjustDot can still act on
                // the last touched dot.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        linePaint.setColor(0x40FFFFFF);
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(w * i / 4f, 0, w * i / 4f, h, linePaint);
            canvas.drawLine(0, h * i / 4f, w, h * i / 4f, linePaint);
        }
        int color = type == ColorAdjustType.R ? Color.RED : type == ColorAdjustType.G ? Color.GREEN : type == ColorAdjustType.B ? Color.BLUE : Color.WHITE;
        linePaint.setColor(color);
        // The same samples the listener gets, drawn as 510 straight pieces.
        float[] values = sample(type);
        Path path = new Path();
        for (int i = 0; i < SAMPLES; i++) {
            float px = w * i / (SAMPLES - 1f);
            float py = h * (1 - values[i]);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        canvas.drawPath(path, linePaint);
        for (PointF dot : curves.get(type)) {
            // The picked dot is drawn yellow, the others in the curve's colour, with a 12 px
            // radius.
            dotPaint.setColor(dot == current ? Color.YELLOW : color);
            canvas.drawCircle(dot.x * w, (1 - dot.y) * h, 12, dotPaint);
        }
    }
}
