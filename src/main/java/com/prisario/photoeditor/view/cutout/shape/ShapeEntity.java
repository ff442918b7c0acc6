package com.prisario.photoeditor.view.cutout.shape;

/**
 * One cutout shape: its type (the group it is listed under), the outline it draws
 * (shape.ShapePathFactory's shape number) and its corner radius in dp.
 */
public class ShapeEntity {

    private int shapeType;
    private int displayType;
    private float radius;

    public ShapeEntity(int displayType) {
        this.displayType = displayType;
    }

    public int getShapeType() {
        return shapeType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShapeEntity)) {
            return false;
        }
        ShapeEntity other = (ShapeEntity) o;
        return shapeType == other.shapeType && displayType == other.displayType && radius == other.radius;
    }

    @Override
    public int hashCode() {
        return (shapeType * 31 + displayType) * 31 + Float.floatToIntBits(radius);
    }
}
