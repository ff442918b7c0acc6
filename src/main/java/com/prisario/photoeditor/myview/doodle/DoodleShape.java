package com.prisario.photoeditor.myview.doodle;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shape of a stroke: HAND_WRITE follows the finger; the others are drawn from where the finger
 * went down to where it is now.
 */
public enum DoodleShape {
    HAND_WRITE,
    LINE,
    HOLLOW_ROUND_RECT,
    HOLLOW_OVAL,
    ARROW;

    /**
     * Sets path to this shape between (sx, sy) and (ex, ey); size is the stroke width.
     */
    void toPath(Path path, float sx, float sy, float ex, float ey, float size) {
        path.reset();
        RectF rect = new RectF(Math.min(sx, ex), Math.min(sy, ey), Math.max(sx, ex), Math.max(sy, ey));
        switch (this) {
            case HOLLOW_ROUND_RECT:
                path.addRoundRect(rect, size * 2, size * 2, Path.Direction.CW);
                break;
            case HOLLOW_OVAL:
                path.addOval(rect, Path.Direction.CW);
                break;
            case ARROW:
                path.moveTo(sx, sy);
                path.lineTo(ex, ey);
                // the head: two strokes 30 degrees off the shaft, four stroke widths long
                for (double angle : new double[]{Math.PI / 6, -Math.PI / 6}) {
                    double[] head = DoodleGeometry.rotateVector(sx - ex, sy - ey, angle, size * 4);
                    path.moveTo(ex, ey);
                    path.lineTo(ex + (float) head[0], ey + (float) head[1]);
                }
                break;
            default:
                path.moveTo(sx, sy);
                path.lineTo(ex, ey);
                break;
        }
    }
}
