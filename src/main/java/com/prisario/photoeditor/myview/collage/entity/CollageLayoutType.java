package com.prisario.photoeditor.myview.collage.entity;

/**
 * The kind of collage layout: the number of photos it holds.
 */
public final class CollageLayoutType {

    private final int amount;

    public CollageLayoutType(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
