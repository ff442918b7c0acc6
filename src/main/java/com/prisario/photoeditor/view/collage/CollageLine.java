/*
 * A straight divider between two CollagePoints, classed as horizontal (0) or vertical (1). topLine
 * and bottomLine are the parallel neighbours found by CollageLayout that bound its movement.
 * tryShift moves it along its perpendicular axis and keeps the move only if no line in the layout
 * ends up out of bounds.
 */
package com.prisario.photoeditor.view.collage;

import geometry.LineSegment;
import geometry.LineUtils;

public class CollageLine {

    public CollageLine topLine;
    public CollageLine bottomLine;
    public CollageLine startLink;
    public CollageLine endLink;

    public CollagePoint startPoint;
    public CollagePoint endPoint;

    public final CollagePoint savedStart = new CollagePoint();
    public final CollagePoint savedEnd = new CollagePoint();

    /**
     * 方向，0：水平，1：垂直
     */
    public int orientation;
    public float angle;

    /**
     * Throws a RuntimeException for any line LineUtils reports as neither vertical nor horizontal;
     * the three-argument constructor below takes the orientation as given without this check.
     */
    public CollageLine(CollagePoint startPoint, CollagePoint endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        if (LineUtils.isVertical(this)) {
            this.orientation = 1;
        } else if (LineUtils.isHorizontal(this)) {
            this.orientation = 0;
        } else {
            throw new RuntimeException("Line: current only support two direction");
        }
        this.angle = LineUtils.getSlope(this);
    }

    public CollageLine(CollagePoint startPoint, CollagePoint endPoint, int orientation) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.orientation = orientation;
        this.angle = LineUtils.getSlope(this);
    }

    /**
     * 是否超出合理的可移动范围
     *
     * @return 线条超出范围时返回true
     */
    public boolean isOutOfBounds() {
        // A tolerance of 0.1 in unit coordinates, a tenth of the layout's side. Returns true when
        // either end point's moving coordinate is under bottomLine's minimum plus 0.1 or over
        // topLine's maximum minus 0.1; both neighbours must be set.
        float epsilon = 0.1f;
        if (orientation == 0) {
            if (startPoint.posY < bottomLine.getMinY() + epsilon
                    || startPoint.posY > topLine.getMaxY() - epsilon) {
                return true;
            }
            if (endPoint.posY < bottomLine.getMinY() + epsilon
                    || endPoint.posY > topLine.getMaxY() - epsilon) {
                return true;
            }
        } else {
            if (startPoint.posX < bottomLine.getMinX() + epsilon
                    || startPoint.posX > topLine.getMaxX() - epsilon) {
                return true;
            }
            if (endPoint.posX < bottomLine.getMinX() + epsilon
                    || endPoint.posX > topLine.getMaxX() - epsilon) {
                return true;
            }
        }
        return false;
    }

    public float getMinX() {
        return LineSegment.minX(startPoint, endPoint);
    }

    public float getMinY() {
        return LineSegment.minY(startPoint, endPoint);
    }

    public float getMaxX() {
        return LineSegment.maxX(startPoint, endPoint);
    }

    public float getMaxY() {
        return LineSegment.maxY(startPoint, endPoint);
    }

    /**
     * Saves both end points into the reused scratch points and shifts them. The owner then
     * recomputes the areas and checks every line. On failure the saved coordinates are restored
     * and the areas recomputed again, so a rejected move leaves everything as before. Returns
     * whether the move was kept.
     */
    public boolean tryShift(CollageLayout owner, float offset) {
        savedStart.posX = startPoint.posX;
        savedStart.posY = startPoint.posY;
        savedEnd.posX = endPoint.posX;
        savedEnd.posY = endPoint.posY;
        if (this.orientation == 0) {
            startPoint.posY += offset;
            endPoint.posY += offset;
        } else {
            startPoint.posX += offset;
            endPoint.posX += offset;
        }
        owner.resetAreas();
        // 移动后有线条越界则恢复原位置
        if (owner.hasLineOutOfBounds()) {
            startPoint.posX = savedStart.posX;
            startPoint.posY = savedStart.posY;
            endPoint.posX = savedEnd.posX;
            endPoint.posY = savedEnd.posY;
            owner.resetAreas();
            return false;
        }
        return true;
    }
}
