package com.prisario.photoeditor.utils.color;

/**
 * One colour choice of the palettes. type 0 is a solid colour; the solid transparent entry stands
 * for "no colour" in the text-sticker colour panels. Equal type and colour make equal entries, so
 * a palette finds the entry a sticker uses.
 */
public class ColorEntity {
    private final int type;
    private final int color0;

    public ColorEntity(int type, int color0) {
        this.type = type;
        this.color0 = color0;
    }

    public int getType() {
        return type;
    }

    public int getColor0() {
        return color0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorEntity)) return false;
        ColorEntity other = (ColorEntity) o;
        return type == other.type && color0 == other.color0;
    }

    @Override
    public int hashCode() {
        return 31 * type + color0;
    }
}
