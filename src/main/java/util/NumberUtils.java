package util;

/**
 * Number rounding.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * value rounded half up to the given number of decimals.
     */
    public static float round(float value, int decimals) {
        double factor = Math.pow(10, decimals);
        return (float) (Math.round(value * factor) / factor);
    }
}
