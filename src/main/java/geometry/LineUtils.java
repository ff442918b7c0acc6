/*
 * Answers questions about collage layout lines using only their two end points: whether a line is
 * vertical or horizontal, its slope, and where two lines cross. calculateIntersection writes into
 * a point the caller owns instead of returning a new one.
 */
package geometry;

import com.prisario.photoeditor.view.collage.CollageLine;
import com.prisario.photoeditor.view.collage.CollagePoint;

/**
 * Line geometry for the collage layout lines.
 */
public final class LineUtils {

    private LineUtils() {
    }

    public static boolean isVertical(CollageLine line) {
        // Floats are compared exactly, so end points that differ only by rounding do not count as
        // vertical.
        return line.startPoint.posX == line.endPoint.posX;
    }

    public static boolean isHorizontal(CollageLine line) {
        return line.startPoint.posY == line.endPoint.posY;
    }

    /**
     * dy/dx; a vertical line gives Float.MAX_VALUE.
     */
    public static float getSlope(CollageLine line) {
        float dx = line.endPoint.posX - line.startPoint.posX;
        if (dx == 0) {
            return Float.MAX_VALUE;
        }
        return (line.endPoint.posY - line.startPoint.posY) / dx;
    }

    /**
     * Puts point where the two (infinite) lines cross; parallel lines leave it unchanged.
     */
    public static void calculateIntersection(CollagePoint point, CollageLine a, CollageLine b) {
        float x1 = a.startPoint.posX, y1 = a.startPoint.posY, x2 = a.endPoint.posX, y2 = a.endPoint.posY;
        float x3 = b.startPoint.posX, y3 = b.startPoint.posY, x4 = b.endPoint.posX, y4 = b.endPoint.posY;
        // d is the cross product of the two direction vectors; it is zero for parallel or
        // coincident lines, and also when either line has zero length.
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0) {
            return;
        }
        float c1 = x1 * y2 - y1 * x2;
        float c2 = x3 * y4 - y3 * x4;
        // Cramer's rule with c1 and c2 as each line's end-point determinants; for a from (0,0) to
        // (1,1) and b from (0,1) to (1,0), d is -2, c1 is 0 and c2 is -1, which gives (0.5, 0.5).
        point.posX = (c1 * (x3 - x4) - (x1 - x2) * c2) / d;
        point.posY = (c1 * (y3 - y4) - (y1 - y2) * c2) / d;
    }
}
