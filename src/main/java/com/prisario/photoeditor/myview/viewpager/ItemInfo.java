/*
 * Plain mutable holder of page fields, with no methods and no checks.
 */
package com.prisario.photoeditor.myview.viewpager;

final class ItemInfo {
    Object item;
    int position;
    boolean scrolling;
    float offset;
    float widthFactor;
}
