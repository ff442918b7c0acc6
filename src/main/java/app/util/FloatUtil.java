package app.util;

/**
 * Float helpers: comparison that allows for rounding (as for aspect ratios computed from sizes)
 * and linear interpolation.
 */
public final class FloatUtil {
    private static final float EPSILON = 0.001f;

    private FloatUtil() {
    }

    /**
     * True when a and b differ by less than 0.001.
     */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * The value at fraction t of the way from start to end.
     */
    public static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }

    /**
     * The fraction of the way from start to end at which value lies (the inverse of lerp).
     */
    public static float inverseLerp(float start, float end, float value) {
        return (value - start) / (end - start);
    }
}
