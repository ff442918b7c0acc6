package utils;

/**
 * Two-finger gesture steps: from the old finger positions (x1,y1),(x2,y2) to the new ones
 * (x3,y3),(x4,y4).
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /** The ratio of the new finger distance to the old one (1 when the old distance is 0). */
    public static float calculateScale(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float before = (float) Math.hypot(x2 - x1, y2 - y1);
        float after = (float) Math.hypot(x4 - x3, y4 - y3);
        return before == 0 ? 1f : after / before;
    }

    /** The turn of the line between the fingers, in degrees, clockwise on screen (-180 to 180). */
    public static float calculateRotation(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        double before = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        double after = Math.toDegrees(Math.atan2(y4 - y3, x4 - x3));
        double turn = after - before;
        while (turn > 180) {
            turn -= 360;
        }
        while (turn < -180) {
            turn += 360;
        }
        return (float) turn;
    }
}
