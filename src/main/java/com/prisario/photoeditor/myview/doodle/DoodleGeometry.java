package com.prisario.photoeditor.myview.doodle;

/**
 * Vector helpers of the doodle pens.
 */
public final class DoodleGeometry {

    private DoodleGeometry() {
    }

    /**
     * The vector (x, y) turned by angle (radians) and scaled to the given length, as {x, y}.
     */
    public static double[] rotateVector(double x, double y, double angle, double length) {
        double rx = x * Math.cos(angle) - y * Math.sin(angle);
        double ry = x * Math.sin(angle) + y * Math.cos(angle);
        double magnitude = Math.hypot(rx, ry);
        if (magnitude == 0) {
            return new double[]{0, 0};
        }
        return new double[]{rx / magnitude * length, ry / magnitude * length};
    }
}
