package com.prisario.photoeditor.view.cutout.shape;

/** A group of cutout shapes: its type number and its name (translated by ShapeHelper). */
public class ShapeTypeEntity {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShapeTypeEntity && ((ShapeTypeEntity) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
