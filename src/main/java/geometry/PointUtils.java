package geometry;

import android.graphics.PointF;

/**
 * Point geometry in view pixels.
 */
public final class PointUtils {

    private PointUtils() {
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * out = a + (b - a) * t.
     */
    public static void interpolate(PointF out, PointF a, PointF b, float t) {
        out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    /**
     * Distance from p to the line through a and b.
     */
    public static float distanceToLine(PointF a, PointF b, PointF p) {
        float length = distance(a, b);
        if (length == 0) {
            return distance(a, p);
        }
        return Math.abs((b.x - a.x) * (a.y - p.y) - (a.x - p.x) * (b.y - a.y)) / length;
    }

    /**
     * The foot of the perpendicular from p onto the line through a and b.
     */
    public static PointF getPerpendicularFoot(PointF a, PointF b, PointF p) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0) {
            return new PointF(a.x, a.y);
        }
        float t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared;
        return new PointF(a.x + dx * t, a.y + dy * t);
    }
}
