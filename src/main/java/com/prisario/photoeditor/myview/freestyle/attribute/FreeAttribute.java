/*
 * Plain data holder for one preset sticker placement read from the layout XML: the sticker count
 * it belongs to, an x and y translation, a scale and a rotation.
 */
package com.prisario.photoeditor.myview.freestyle.attribute;

public final class FreeAttribute {
    private int numOfStickers;
    private float translateX = 0.0f, translateY = 0.0f;
    /**
     * Scale starts at 0.0, not 1.0; objects made by the layout loader always have it set from the
     * XML.
     */
    private float scale = 0.0f;
    private float rotate = 0.0f;

    public void setNumOfStickers(int m) {
        numOfStickers = m;
    }

    public int getNumOfStickers() {
        return numOfStickers;
    }

    public void setTranslateX(float x) {
        translateX = x;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateY(float y) {
        translateY = y;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setScale(float s) {
        scale = s;
    }

    public float getScale() {
        return scale;
    }

    public void setRotate(float r) {
        rotate = r;
    }

    public float getRotate() {
        return rotate;
    }

    /**
     * Lists all five fields, useful when logging a parsed layout.
     */
    @Override
    public String toString() {
        return "FreeAttribute{" +
                "numOfStickers=" + numOfStickers +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", scale=" + scale +
                ", rotate=" + rotate +
                '}';
    }
}
