package geometry;

import com.prisario.photoeditor.view.collage.CollagePoint;

/**
 * The bounding box of a segment between two collage points, in the layout's 0..1 frame.
 */
public final class LineSegment {

    private LineSegment() {
    }

    public static float minX(CollagePoint a, CollagePoint b) {
        return Math.min(a.posX, b.posX);
    }

    public static float minY(CollagePoint a, CollagePoint b) {
        return Math.min(a.posY, b.posY);
    }

    public static float maxX(CollagePoint a, CollagePoint b) {
        return Math.max(a.posX, b.posX);
    }

    public static float maxY(CollagePoint a, CollagePoint b) {
        return Math.max(a.posY, b.posY);
    }
}
