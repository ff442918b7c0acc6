/*
 * Builds a Path for a collage shape number inside a rectangle. Every shape except the default
 * rectangle is centred and sized by the shorter side, so it keeps its proportions. createPath
 * picks the shape, and polygon traces the star, hexagon and diamond from evenly spaced corners.
 */
package shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The outline of a collage area shape inside rect: 0 rectangle (corners rounded by radius),
 * 1 circle, 2 heart, 3 five-pointed star, 4 hexagon, 5 diamond. Other types give the rectangle.
 */
public final class ShapePathFactory {

    private ShapePathFactory() {
    }

    public static Path createPath(int shape, RectF rect, float radius) {
        Path path = new Path();
        float cx = rect.centerX();
        float cy = rect.centerY();
        // In a 200x100 rect, for example, half is 50: the circle has radius 50 and is centred at
        // the middle of the rect.
        float size = Math.min(rect.width(), rect.height());
        float half = size / 2;
        switch (shape) {
            case 1:
                path.addCircle(cx, cy, half, Path.Direction.CW);
                break;
            case 2:
                // The heart is two cubic curves, from the bottom point up to a dip 0.6 of half
                // above the centre and back down the other side.
                float top = cy - half * 0.6f;
                path.moveTo(cx, cy + half);
                path.cubicTo(cx - half * 1.4f, cy + half * 0.1f, cx - half * 0.9f, cy - half * 1.3f, cx, top);
                path.cubicTo(cx + half * 0.9f, cy - half * 1.3f, cx + half * 1.4f, cy + half * 0.1f, cx, cy + half);
                path.close();
                break;
            case 3:
                polygon(path, cx, cy, half, 10, true);
                break;
            case 4:
                polygon(path, cx, cy, half, 6, false);
                break;
            case 5:
                polygon(path, cx, cy, half, 4, false);
                break;
            default:
                // Only this rounded rectangle uses radius, and it fills the whole rect rather than
                // a centred square.
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
                break;
        }
        return path;
    }

    /**
     * A regular polygon with its first corner straight up; star alternates outer and inner corners.
     */
    private static void polygon(Path path, float cx, float cy, float radius, int corners, boolean star) {
        for (int i = 0; i < corners; i++) {
            // Corner i sits at -90 degrees plus i/corners of a full turn. Since screen y grows
            // downward, -90 degrees is straight up and later corners go clockwise.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / corners;
            // The star uses ten corners and pulls each odd one in to 0.4 of the radius, which
            // gives five points. With 4 corners, the diamond's corners fall at the top, right,
            // bottom and left.
            float r = star && i % 2 == 1 ? radius * 0.4f : radius;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
